/*
 * Holds a camera's firmware state. The version strings and times are set through the Builder, and
 * the upgrade report is set afterwards with setInfoBean. The firmware page reads both versions and
 * the report's upgrade status from it.
 */
package com.tuya.smart.camera.camerasdk.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/** The camera's firmware: its versions and the latest upgrade report. */
public class CameraUpgradeInfoBean {
    private long lastUpgradeTime;
    private String currentVersion;
    private String version;
    private String desc;
    private long firmwareDeployTime;
    /**
     * The only field with a setter, so the report can be attached or replaced after the bean is
     * built.
     */
    private UpgradeInfoBean infoBean;

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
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

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public UpgradeInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(UpgradeInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public static class Builder {
        /**
         * One bean per Builder, which each method fills in place and returns itself for chaining.
         */
        private final CameraUpgradeInfoBean bean = new CameraUpgradeInfoBean();

        public Builder lastUpgradeTime(long time) {
            bean.lastUpgradeTime = time;
            return this;
        }

        public Builder currentVersion(String version) {
            bean.currentVersion = version;
            return this;
        }

        public Builder version(String version) {
            bean.version = version;
            return this;
        }

        public Builder desc(String desc) {
            bean.desc = desc;
            return this;
        }

        public Builder firmwareDeployTime(long time) {
            bean.firmwareDeployTime = time;
            return this;
        }

        public CameraUpgradeInfoBean build() {
            // Returns the builder's own bean, not a copy, so a Builder method called after build
            // still changes the bean already returned.
            return bean;
        }
    }
}
