/*
 * Splits a device's report payload into dps, each a one-byte id, type and length followed by that
 * many value bytes.
 */
package com.tuya.smart.ble.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** A device's dp report: dp id, type, length and value each. */
public class BLEDpResponseBean {
    private final List<BLEDpBean> dpList = new ArrayList<>();

    public BLEDpResponseBean(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data);
        // Three bytes form the smallest header; one or two trailing bytes are ignored, and a
        // length longer than what remains throws BufferUnderflowException.
        while (in.remaining() >= 3) {
            int id = in.get() & 0xFF;
            int type = in.get() & 0xFF;
            byte[] value = new byte[in.get() & 0xFF];
            in.get(value);
            dpList.add(new BLEDpBean(id, type, value));
        }
    }

    public List<BLEDpBean> getDpList() {
        return dpList;
    }
}
