/* Stand-in for the vendor SDK's activator: a pairing run that start() begins and stop() ends. */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();
}
