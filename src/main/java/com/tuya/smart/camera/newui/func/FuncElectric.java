/*
 * Shows the camera's battery level as one read-only text row on a settings page. The row is
 * offered only when the camera reports that it has this feature.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.Collections;
import java.util.List;

/** The camera's battery level (dp 145). */
public class FuncElectric implements ICameraFunc {
    private final ITuyaSmartCamera mCamera;

    public FuncElectric(ITuyaSmartCamera camera) {
        mCamera = camera;
    }

    @Override
    public boolean isSupport() {
        return mCamera.isSupportElectric();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // The value is the camera's current level with a percent sign appended, so a level of 80
        // reads as "80%". It is read again each time the rows are built.
        return Collections.<IDisplayableItem>singletonList(DelegateUtil.generateTextItem(
                context.getString(R.string.camera_settings_electric_value), mCamera.getElectricValue() + "%"));
    }
}
