/*
 * Mutable holder for one device during scanning and configuration, with its progress status, a
 * connection type, its id, name and icon, optional gateway info, the SDK device bean, a string
 * list and a free-form extra. Status codes run from 0x1001 to 0x1003 and type codes from 1 to 7,
 * so the two sets never overlap. The setters store whatever they are given without checking it
 * against these constants.
 */
package com.tuya.smart.tuyaconfig.base.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class DeviceScanConfigBean {


    /**
     * Status values for configStatus, meaning begin, failure and success as named.
     */
    public static final int DEVICE_CONFIG_STATUS_BEGIN=0x1001;
    public static final int DEVICE_CONFIG_STATUS_FAILURE=0x1002;
    public static final int DEVICE_CONFIG_STATUS_SUCCESS=0x1003;
    /**
     * Type values for deviceType, one per connection method named in each constant.
     */
    public static final int DEVICE_CONFIG_TYPE_WIFI=1;
    public static final int DEVICE_CONFIG_TYPE_BLE=2;
    public static final int DEVICE_CONFIG_TYPE_GATEWAY=3;
    public static final int DEVICE_CONFIG_TYPE_MESH_GATEWAY=4;
    public static final int DEVICE_CONFIG_TYPE_MESH_SUB=5;
    public static final int DEVICE_CONFIG_TYPE_BLE_WIFI=6;
    public static final int DEVICE_CONFIG_TYPE_SIGMESH_SUB=7;

    /**
     * Each new bean starts in DEVICE_CONFIG_STATUS_BEGIN.
     */
    private int configStatus=DEVICE_CONFIG_STATUS_BEGIN;
    /**
     * Stays 0 until set, which matches none of the DEVICE_CONFIG_TYPE constants.
     */
    private int deviceType;
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;

    private GwInfoBean gwInfoBean;

    private DeviceBean deviceBean;

    /**
     * Null until setData is called.
     */
    private ArrayList<String> data;

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public GwInfoBean getGwInfoBean() {
        return gwInfoBean;
    }

    public void setGwInfoBean(GwInfoBean gwInfoBean) {
        this.gwInfoBean = gwInfoBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by every other holder
     * of this bean.
     */
    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    /**
     * Null until setExtra is called; its content is not interpreted anywhere in this class.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
