package unnamed;

import com.tuya.smart.android.common.utils.L;

/** The BLE code's trace: each line logged under the device it is about. */
public enum TraceLogger {
    INSTANCE;

    public void trace(String id, String msg) {
        // Each line is tagged BleTrace and starts with the device id, so one device's lines can be
        // filtered.
        L.d("BleTrace", id + " " + msg);
    }
}
