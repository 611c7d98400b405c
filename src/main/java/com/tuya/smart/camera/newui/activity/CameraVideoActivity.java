package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.utils.MediaType;
import com.tuya.smart.personal.base.activity.VideoActivity;

/**
 * The camera's media viewer is the app's VideoActivity (personal module): this builds its intent
 * from a path of the given scheme ("file" for the local album) and the camera's media type.
 */
public class CameraVideoActivity {
    public static Intent getVideoActivity(String path, MediaType type, String scheme, Context context) {
        return VideoActivity.getVideoActivity(scheme + "://" + path,
                com.tuya.smart.personal.base.bean.MediaType.valueOf(type.name()), context);
    }
}
