package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import unnamed.ToastUtils;

/**
 * Runtime permissions: checks that ask for a missing permission with the request code, and the
 * reading of the answers.
 */
public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /** True when granted; else shows why it is needed, asks for it and answers false. */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String reason) {
        if (new CheckPermissionUtils(activity).hasPermission(permission)) {
            return true;
        }
        // The toast shows before the system dialog, on every call while the permission is missing.
        ToastUtils.showToast(activity, reason);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Asks without showing a reason, unlike requestPermission().
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean hasPermission(String permission) {
        // Below API 23 permissions are granted at install, so the check always passes there.
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether every asked permission was granted. */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, so it counts as refused.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the permission is held, else asks for it through the fragment with the request code. */
    public boolean checkSinglePermissionWhitFragment(Fragment fragment, String permission, int requestCode) {
        // The check runs against the activity, but the request goes through the fragment, so the
        // answer reaches the fragment's onRequestPermissionsResult().
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
