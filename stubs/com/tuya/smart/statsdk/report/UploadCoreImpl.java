/*
 * Stand-in for the vendor's stats SDK: schedules the upload of stored records. One upload runs at a
 * time on the SDK's executor, as LogUploadTask batches; a(...), called after a batch was accepted,
 * lets the next batch follow while stored records remain.
 */
package com.tuya.smart.statsdk.report;

import com.tuya.smart.android.common.task.TuyaExecutor;

import unnamed.LogUploadTask;
import unnamed.StatDbHelper;

public class UploadCoreImpl {
    private static final UploadCoreImpl INSTANCE = new UploadCoreImpl();
    private boolean running;
    private volatile boolean more;

    public static UploadCoreImpl c() {
        return INSTANCE;
    }

    /** Starts an upload unless one is running. */
    public synchronized void upload() {
        if (running) {
            return;
        }
        running = true;
        TuyaExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    do {
                        more = false;
                        new LogUploadTask().run();
                    } while (more);
                } finally {
                    synchronized (UploadCoreImpl.this) {
                        running = false;
                    }
                }
            }
        });
    }

    /** After an accepted batch; the stand-in sends the next one at once, delayed or not. */
    public void a(boolean delayed) {
        more = !StatDbHelper.queryLogs(1, 1).isEmpty();
    }
}
