package com.tuya.smart.jsbridge.base;

/** The H5 container page asks for permissions on behalf of its components. */
public interface PermissionAwareInterceptor {
    /**
     * The listener hears the answer, which carries the same requestCode.
     */
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
