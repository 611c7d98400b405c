package com.tuya.smart.panel.firmware.model;

/**
 * What the download step's presenter reports to its page.
 */
public interface IDownloadPackageCallback {
    /**
     * Implemented by the download step's page.
     */
    interface IDownloadPackageView {
        /** No progress came for too long. */
        void onTimeOut();
    }
}
