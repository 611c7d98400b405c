/*
 * Receives a download's progress, failure code and message, or completion.
 */
package com.tuya.smart.splash.util;

public interface IDownLoaderListener {
    void onProgress(int progress);

    void onError(int error, String errorMsg);

    void onFinish();
}
