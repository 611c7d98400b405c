/*
 * Stand-in for the vendor's encrypted key-value store: reads a value off the caller's thread and
 * hands it to the listener. Its store is the stats preferences file that unnamed.SpHelper writes.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.android.common.task.TuyaExecutor;

import unnamed.SpHelper;

public class KeyAssignmentsSetAsyc {
    public interface LongFinishListener {
        void onFinish(Long value);
    }

    public static void getLong(final String key, final long defValue, final LongFinishListener listener) {
        TuyaExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(SpHelper.getLong(key, defValue));
            }
        });
    }
}
