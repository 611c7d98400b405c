package com.tuya.smart.cmera.uiview.adapter.item;

/** A row that CameraSettingCommonRecycleAdapter shows. */
public interface IDisplayableItem {
}
