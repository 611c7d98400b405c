package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * A gateway's page: its sub-devices (with their product ids by device id), or why they could not
 * be loaded.
 */
public interface ISmartGateway {
    interface ISmartGatewayView {
        /**
         * pidList maps each sub-device's id to its product id.
         */
        void updateList(List<DeviceBean> list, Map<String, String> pidList);

        void getDevListFail(String code, String error);
    }
}
