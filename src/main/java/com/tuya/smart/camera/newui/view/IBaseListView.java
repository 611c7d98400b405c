/*
 * Implemented by a page that lists setting rows. CameraSettingPresenter pushes rows to it through
 * updateSettingList and opens pages through gotoActivity.
 */
package com.tuya.smart.camera.newui.view;

import android.content.Intent;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** A camera settings list page. */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();
}
