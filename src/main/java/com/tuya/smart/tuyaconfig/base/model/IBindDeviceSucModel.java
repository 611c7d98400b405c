package com.tuya.smart.tuyaconfig.base.model;

/**
 * Loads the current home's rooms for the success page.
 */
public interface IBindDeviceSucModel {
    /**
     * Starts the load; the call itself returns nothing.
     */
    void queryRoomList();
}
