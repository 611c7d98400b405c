/* Stand-in for the vendor SDK's pairing run: start, cancel, release. */
package com.tuya.smart.home.sdk.api.config;

public interface IConfig {
    void start();

    void cancel();

    void onDestroy();
}
