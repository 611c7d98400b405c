package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.List;

/**
 * Adding a sub-device to a gateway: the model loads the sub-device categories of a capability.
 */
public interface IAddChild {
    interface IAddChildDevModel {
        /**
         * Loads the categories for this capability; getDeviceTypes() reads them back.
         */
        void loadDeviceTypes(int capability);

        List<DeviceTypeBean> getDeviceTypes();

        void onDestroy();
    }
}
