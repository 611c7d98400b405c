/* Stand-in for the vendor SDK's firmware upgrade info: one firmware module (type) of a device as the cloud reports it. */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

public class UpgradeInfoBean implements Serializable {
    /** The firmware module (0 = main module). */
    public int type;
    /** 0 = up to date, 1 = a newer firmware is ready, 2 = upgrading. */
    public int upgradeStatus;
    /** How the upgrade is offered (see RomUpgradeTypeEnum). */
    public int upgradeType;
    public String currentVersion;
    public String version;
    public String desc;
    public String typeDesc;
    /** Seconds; 0 = never upgraded. */
    public long lastUpgradeTime;
    /** Seconds. */
    public long firmwareDeployTime;
    /** The firmware file (a Bluetooth device takes it over its link). */
    public String url;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }
}
