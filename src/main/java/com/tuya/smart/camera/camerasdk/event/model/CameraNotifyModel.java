/*
 * An event the camera SDK posts on the bus; the constructor sets every field and nothing changes
 * them afterwards. Listeners filter on action and then switch on subAction. A status of 1 means
 * success, and obj carries a payload whose type depends on the event.
 */
package com.tuya.smart.camera.camerasdk.event.model;

/** A camera event on the event bus: what happened (action, sub-action), to which camera, status 1 for success. */
public class CameraNotifyModel {
    public enum ACTION {
        NONE, DEVICE_REMOVE, DEVICE_STATUS, DEVICE_UPDATE, NETWORK_STATUS, FIRMWARE_UPGRADE, MOTION_MONITOR,
        DP_UPDATE, CLOUD_VIDEO, CLOUD_CONFIG_DATA,
        MUTE_SET, RECORD, SNAP, ELECTRIC_LOW_POWER_TIP
    }

    public enum SUB_ACTION {
        NONE, START, PROGRESS, OVER, REQUEST_STATUS, MOTION_SCREEN_SETTING, ELECTRIC_LOW_POWER_TIP, MUTE_SET,
        PAUSE, RESUME, RECORD, SNAP, VIDEO_INFO,
        STOP, CLOUD_CONFIG_DATA
    }

    private final String devId;
    private final ACTION action;
    private final SUB_ACTION subAction;
    /**
     * 1 means success; the firmware page shows errorMsg for any other value.
     */
    private final int status;
    /**
     * An untyped payload whose type the listener must know from action and subAction;
     * FIRMWARE_UPGRADE with PROGRESS carries the progress that the firmware page formats.
     */
    private final Object obj;
    private final String errorCode;
    private final String errorMsg;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object obj,
                             String errorCode, String errorMsg) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
