/* Stand-in for the vendor SDK's scene listener: told when the scenes of a home change. */
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();
}
