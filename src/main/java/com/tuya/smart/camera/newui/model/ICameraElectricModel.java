package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The battery page's model: its rows and the low-battery alarm level (dp 147). */
public interface ICameraElectricModel extends IPanelModel {
    List<IDisplayableItem> getListShowData();

    /**
     * Together with getMaxElectricTip, this is the inclusive range the presenter clamps a new
     * level into.
     */
    int getMinElectricTip();

    int getMaxElectricTip();

    int getLowPowerLevelValue();

    void setLowPowerLevelValue(int value);

    /**
     * Sends the level most recently given to setLowPowerLevelValue.
     */
    void putElectricLowPowerLevelValue();
}
