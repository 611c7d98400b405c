/*
 * Opens the shared scene editor on a new, enabled automation, with the condition section shown for
 * picking its trigger device.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Adds an automation to the current home.
 */
public class SmartAddActivity extends SceneEditActivity {
    public SmartAddActivity() {
        super(true, false);
    }

    public static Intent getAddSmartActivityIntent(Context context) {
        return new Intent(context, SmartAddActivity.class);
    }
}
