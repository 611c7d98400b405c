package com.tuya.smart.jsbridge.base;

/** Hears the H5 container page's lifecycle. */
public interface LifecycleEventListener {
    /**
     * Each call follows the host page's own lifecycle step of the same name.
     */
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
