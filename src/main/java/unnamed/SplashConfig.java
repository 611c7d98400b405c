/*
 * Reads the splash-ad switch AD_STATUS from the login:splash_ad_status config path, defaulting to
 * true when it is not set, and logs the value.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.tangram.api.TuyaConfig;

public class SplashConfig {

    public static boolean isSplashAdSupported() {
        boolean isSupport =
                TuyaConfig.path("login:splash_ad_status").valueBoolean("AD_STATUS", true);
        L.i("Splash-SplashConfig","isSupportSplashAd: " + isSupport);
        return isSupport;
    }
}
