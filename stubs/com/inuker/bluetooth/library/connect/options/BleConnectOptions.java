/* Stand-in for the inuker BluetoothKit BLE client (not served by a registry): the members the app calls. */
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    /** Tries after the first, and the time each attempt waits for the peer. */
    public int connectRetry;
    public int connectTimeout;

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        /**
         * Ignored here; the real builder keeps it.
         */
        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
