/*
 * Shows the camera's low-battery warning level as a single seek bar row, offered only when the
 * camera supports that setting.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.Collections;
import java.util.List;

import unnamed.SeekBarItem;

/** The battery level at which the camera warns (dp 147), as a seek bar row with id 147. */
public class FuncElectricLowPowerTip implements ICameraFunc {
    private final ITuyaSmartCamera mCamera;

    public FuncElectricLowPowerTip(ITuyaSmartCamera camera) {
        mCamera = camera;
    }

    @Override
    public boolean isSupport() {
        return mCamera.isSupportElectricLowPowerTip();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Cast to int so the bar position and the subtitle text show the same whole number; for
        // example, 20 puts the bar at 20 and the subtitle reads "20".
        int value = (int) mCamera.getElectricLowPowerTipValue();
        SeekBarItem item = DelegateUtil.generateSeekBarItem(context.getString(R.string.camera_settings_electric_low_power), value);
        item.setSubTitle(String.valueOf(value));
        // Set after creation, since the DelegateUtil builder takes only the title and the value.
        item.setId(147);
        return Collections.<IDisplayableItem>singletonList(item);
    }
}
