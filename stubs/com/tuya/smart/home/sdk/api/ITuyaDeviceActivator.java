/* Stand-in for the vendor SDK's activator interface: the pairing token of the signed-in user. */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;

public interface ITuyaDeviceActivator {
    void getActivatorToken(ITuyaActivatorCreateToken callback);
}
