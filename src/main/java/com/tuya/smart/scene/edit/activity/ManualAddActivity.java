package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Adds a manual scene to the current home.
 */
public class ManualAddActivity extends SceneEditActivity {
    /**
     * smart false, edit false: a fresh scene with no condition section.
     */
    public ManualAddActivity() {
        super(false, false);
    }

    public static Intent getAddManualSceneIntent(Context context) {
        return new Intent(context, ManualAddActivity.class);
    }
}
