/*
 * Opens the shared scene editor with the condition section shown, on the automation first passed
 * to setEditScene.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Edits the automation handed to SceneDataModelManager.
 */
public class SmartEditActivity extends SceneEditActivity {
    public SmartEditActivity() {
        super(true, true);
    }

    public static Intent getEditSmartActivityIntent(Context context) {
        return new Intent(context, SmartEditActivity.class);
    }
}
