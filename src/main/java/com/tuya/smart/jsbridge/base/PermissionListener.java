package com.tuya.smart.jsbridge.base;

/** Hears the answer to a permission request of the H5 container page. */
public interface PermissionListener {
    /**
     * grantResults[i] answers permissions[i], as in Android's own permission callback.
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
