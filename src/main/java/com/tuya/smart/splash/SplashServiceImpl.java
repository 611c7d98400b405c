package com.tuya.smart.splash;

/**
 * Keeps the experience flags that the splash screen gets from the cloud.
 */
public class SplashServiceImpl {
    /**
     * Static, so the flags outlive the splash page.
     */
    private static boolean experience;
    private static boolean expire;

    public static void setIsExperience(boolean isExperience) {
        experience = isExperience;
    }

    public static void setIsExpire(boolean isExpire) {
        expire = isExpire;
    }
}
