/*
 * Shows the camera's power source as one read-only text row, offered only when the camera supports
 * it.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.Collections;
import java.util.List;

/** The camera's power source (dp 146). */
public class FuncElectricMode implements ICameraFunc {
    private final ITuyaSmartCamera mCamera;

    public FuncElectricMode(ITuyaSmartCamera camera) {
        mCamera = camera;
    }

    @Override
    public boolean isSupport() {
        return mCamera.isSupportElectricMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // The mode value is turned into text as it stands, with no mapping to a label, so the row
        // shows whatever number the camera reports.
        return Collections.<IDisplayableItem>singletonList(DelegateUtil.generateTextItem(
                context.getString(R.string.camera_settings_electric_mode), String.valueOf(mCamera.getElectricModeValue())));
    }
}
