/*
 * Backs the battery settings screen. It holds three battery functions bound to the camera and
 * builds the displayable rows from those that report support. It passes low-power tip reads and
 * writes to the camera. A new low-power level is staged by setLowPowerLevelValue and sent only by
 * putElectricLowPowerLevelValue. ELECTRIC_LOW_POWER_TIP events post an empty message 1.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.model.BaseCameraModel;
import com.tuya.smart.camera.newui.func.FuncElectric;
import com.tuya.smart.camera.newui.func.FuncElectricLowPowerTip;
import com.tuya.smart.camera.newui.func.FuncElectricMode;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ElectricTipItem;

public class CameraElectricModel extends BaseCameraModel implements ICameraElectricModel {
    /**
     * Filled once in the constructor, in a fixed order that sets the order of their rows.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>(); // 所有配置项
    private List<IDisplayableItem> mShowData = new ArrayList<IDisplayableItem>(); // 显示项

    /**
     * Staged level, 0 until setLowPowerLevelValue is called.
     */
    private int mLowPowerValue = 0;

    public CameraElectricModel(Context context, SafeHandler handler, String devid) {
        super(context, devid, handler);

        initData();
    }

    private void initData() {
        mAllFuncList.add(new FuncElectric(mTuyaSmartCamera));
        mAllFuncList.add(new FuncElectricMode(mTuyaSmartCamera));
        mAllFuncList.add(new FuncElectricLowPowerTip(mTuyaSmartCamera));
    }

    private void initShowData() {
        // Rebuilt from scratch on each call, so changes in support show up. The tip row always
        // comes first, followed by each supported function's rows in list order.
        mShowData.clear();

        // 电池状态
        mShowData.add(new ElectricTipItem());
        for (ICameraFunc iCameraFunc : mAllFuncList) {
            if (iCameraFunc.isSupport()) {
                mShowData.addAll(iCameraFunc.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The same list object is returned every time, so a reference a caller kept is cleared and
        // refilled by this call.
        initShowData();
        return mShowData;
    }

    @Override
    public int getMinElectricTip() {
        return mTuyaSmartCamera.getMinElectricTip();
    }

    @Override
    public int getMaxElectricTip() {
        return mTuyaSmartCamera.getMaxElectricTip();
    }

    @Override
    public int getLowPowerLevelValue() {
        // The camera's value is cast to int, which drops any fraction.
        return (int) mTuyaSmartCamera.getElectricLowPowerTipValue();
    }

    @Override
    public void setLowPowerLevelValue(int value) {
        mLowPowerValue = value;
    }

    @Override
    public void putElectricLowPowerLevelValue() {
        mTuyaSmartCamera.setElectricLowPowerTipValue(mLowPowerValue);
    }

    private void operateLowPowerTip(CameraNotifyModel event) {
        // The event's status and payload are not read; every such event posts the same empty
        // message.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getAction() == CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP) {
            operateLowPowerTip(event);
        }
    }
}
