package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * The success page after devices were added: the home's rooms and the added devices.
 */
public interface IBindDeviceSuccessView {
    /**
     * A raw List: the element type is not fixed here.
     */
    void updateRoomList(List roomList);

    void getRoomListFail(String error);

    void updateDevList(List<DevConfigFacadeBean> devList);
}
