/*
 * A pipeline step whose run initializes Fresco with the context held by AppContextHolder.
 */
package com.tuya.smart.tuyaconfig.base;

import com.facebook.drawee.backends.pipeline.Fresco;

import unnamed.AppContextHolder;
import unnamed.PipeLine;

public class TuyaConfigSyncPipeLine extends PipeLine {
    @Override
    public void run() {
        Fresco.initialize(AppContextHolder.getContext());
    }
}
