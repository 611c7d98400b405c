/* Stand-in for the vendor SDK's server clock: the server time in seconds, kept from the last answer's offset. */
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();
    private volatile long offsetMillis;

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** Called when the SDK starts: the clock starts from the device time. */
    public void onCreated() {
        offsetMillis = 0;
    }

    /** Takes the server's time ("t" of an API answer, in milliseconds). */
    public void setServerTime(long serverMillis) {
        offsetMillis = serverMillis - System.currentTimeMillis();
    }

    public long getCurrentTimeStamp() {
        return (System.currentTimeMillis() + offsetMillis) / 1000;
    }
}
