package com.tuya.smart.common;

/** The GATT MTU that mesh writes are split at (the default 23 less the 3-byte ATT header). */
public class MtuConfig {
    /**
     * One shared instance, created when the class loads.
     */
    private static final MtuConfig INSTANCE = new MtuConfig();

    public static MtuConfig getInstance() {
        return INSTANCE;
    }

    public int getMtu() {
        // The same value for every connection; the negotiated MTU is never read here.
        return 20;
    }
}
