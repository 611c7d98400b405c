package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/** The H5 container page starts activities for a result on behalf of its components. */
public interface ActivityLaunchInterceptor {
    /**
     * Starts intent from the page; requestCode tells the result apart later.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
