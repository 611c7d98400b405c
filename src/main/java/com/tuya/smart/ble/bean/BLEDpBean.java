package com.tuya.smart.ble.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** One dp of a device's report: id, type (1 bool, 2 value, 3 string, 4 enum index) and raw value. */
public class BLEDpBean {
    private final int id;
    private final int type;
    private final byte[] value;

    public BLEDpBean(int id, int type, byte[] value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** An enum's value: the schema range's entry at the index. */
    public Object getDpValueEnum(SchemaBean schema) {
        // The first byte, read unsigned (0 to 255). Without a schema, the index itself is
        // returned. For example, with range ["low","mid","high"], byte 2 gives "high".
        int index = value[0] & 0xFF;
        return schema == null ? index : JSONObject.parseObject(schema.getProperty()).getJSONArray("range").get(index);
    }

    public Object getDpValueExceptEnum() {
        if (type == 1) {
            // Any non-zero byte counts as true.
            return value[0] != 0;
        } else if (type == 2) {
            // Four bytes, big-endian. For example, 00 00 00 19 gives 25.
            return ByteBuffer.wrap(value).getInt();
        }
        // Every other type is read as UTF-8 text.
        return new String(value, StandardCharsets.UTF_8);
    }
}
