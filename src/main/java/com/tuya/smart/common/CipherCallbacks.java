package com.tuya.smart.common;

/** Callbacks of the SIG-mesh message and cipher classes. */
public interface CipherCallbacks {
    /** Gets the bytes that a message or cipher made (encrypted PDU or cipher output). */
    interface Callback {
        /**
         * result holds the whole output of one operation.
         */
        void onResult(byte[] result);
    }
}
