package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * What the firmware page flow's presenter reports to its page.
 */
public interface IOTANewCallback {
    interface IOTANewView {
        /** The device's firmware modules; hasNewFirmware is true when a newer firmware is ready. */
        void showOTAInfo(List<UpgradeInfoBean> upgradeInfoBeans, boolean hasNewFirmware);

        /** The device is already upgrading. */
        void onUpdating(List<UpgradeInfoBean> upgradeInfoBeanList);

        /**
         * The check failed; code and error describe why.
         */
        void onCheckInfoFailed(String code, String error);

        /**
         * Progress of the stage given by type.
         */
        void onProgress(int type, int progress);

        /**
         * The stage given by type ended well.
         */
        void onSuccess(int type);

        /**
         * The stage given by type failed, with its code and error.
         */
        void onFailed(int type, String code, String error);
    }
}
