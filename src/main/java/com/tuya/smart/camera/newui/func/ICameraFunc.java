package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** One feature of a camera settings page: whether the camera has it, and the rows that show it. */
public interface ICameraFunc {
    boolean isSupport();

    /**
     * These are the rows to show when isSupport() is true. Each implementation here returns
     * exactly one row.
     */
    List<IDisplayableItem> getDisplayableItemClassType(Context context);
}
