package com.tuya.smart.tuyaconfig.base;

import com.facebook.drawee.backends.pipeline.Fresco;

import unnamed.AppContextHolder;
import unnamed.SyncTask;

/**
 * Initialises Fresco as a synchronous startup task, so image loading is ready before later steps
 * use it.
 */
public class TuyaConfigSyncPipeLine extends SyncTask {
    @Override
    public void run() {
        Fresco.initialize(AppContextHolder.getContext());
    }
}
