/*
 * Opens the shared scene editor in edit mode without a condition section, on the scene first
 * passed to setEditScene.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Edits the manual scene handed to SceneDataModelManager.
 */
public class ManualEditActivity extends SceneEditActivity {
    public ManualEditActivity() {
        super(false, true);
    }

    public static Intent getEditManualActivityIntent(Context context) {
        return new Intent(context, ManualEditActivity.class);
    }
}
