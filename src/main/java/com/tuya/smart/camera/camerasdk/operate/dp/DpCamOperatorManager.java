/*
 * Keeps one camera's dp values in a map that the device bean's dps seed and that updateDps and
 * updateValueCache later overwrite by key. Support, min, max and range queries read the dp's
 * schema property JSON. generateDps builds the fastjson command for one dp and turns a mode enum
 * into its dp value. notifySuccByID and notifyFailByID post a request's outcome through
 * CameraEventSender and pick the event action from the dp id. A success carries the cached value,
 * so updateValueCache has to run before notifySuccByID for the event to carry the new value.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the dp commands of one camera and caches its dp values (seeded from the device's dps), and tells
 * the app the result of each dp request as a camera event.
 */
public class DpCamOperatorManager {
    private final DeviceBean mDeviceBean;
    /**
     * Maps each dp id to its latest known value; a null bean or null dps leaves it empty.
     */
    private final Map<String, Object> mValues = new HashMap<>();

    public DpCamOperatorManager(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        if (deviceBean != null && deviceBean.getDps() != null) {
            mValues.putAll(deviceBean.getDps());
        }
    }

    /** The dps JSON that writes value to dp id; a mode is sent as its dp value. */
    public String generateDps(String id, Object value) {
        JSONObject dps = new JSONObject();
        // For example, generateDps("id", SoundSensitivityMode.HIGH) gives {"id":"1"}, because
        // HIGH's index is 1; a value that is not an enum is put as it is.
        dps.put(id, value instanceof Enum ? dpValue((Enum<?>) value) : value);
        return dps.toJSONString();
    }

    private static Object dpValue(Enum<?> mode) {
        try {
            // Calls the enum's public no-argument getDpValue by reflection; an enum without one,
            // or whose call fails, falls back to the constant's name, such as "HIGH".
            return mode.getClass().getMethod("getDpValue").invoke(mode);
        } catch (ReflectiveOperationException e) {
            return mode.name();
        }
    }

    public Object queryCurValueByID(String id) {
        return mValues.get(id);
    }

    public boolean querySupportByID(String id) {
        // A dp counts as supported only when the bean's schema map has an entry for its id.
        return schema(id) != null;
    }

    public Object queryMinValueByID(String id) {
        // An unknown dp, or a property without the key, gives null here and in queryMaxValueByID.
        return property(id).get("min");
    }

    public Object queryMaxValueByID(String id) {
        return property(id).get("max");
    }

    public ArrayList<Object> getRangeListByID(String id) {
        // Returns a new list copied from the schema's "range" array, or null when the property has
        // no such key, which includes an unknown dp.
        return property(id).containsKey("range") ? new ArrayList<>(property(id).getJSONArray("range")) : null;
    }

    public void updateDps(Map<String, Object> dps) {
        mValues.putAll(dps);
    }

    public void updateValueCache(String id, Object value) {
        mValues.put(id, value);
    }

    public boolean notifySuccByID(String id) {
        if (mDeviceBean == null) {
            return false;
        }
        // The event's payload is whatever the cache holds for this id at this moment.
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), action(id), subAction(id), mValues.get(id));
        return true;
    }

    public boolean notifyFailByID(String id, String code, String error) {
        if (mDeviceBean == null) {
            return false;
        }
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), action(id), subAction(id), code, error);
        return true;
    }

    private static CameraNotifyModel.ACTION action(String id) {
        // Id "147" maps to the low-power tip and "169" to the motion monitor; every other id is a
        // plain dp update.
        if ("147".equals(id)) {
            return CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP;
        }
        return "169".equals(id) ? CameraNotifyModel.ACTION.MOTION_MONITOR : CameraNotifyModel.ACTION.DP_UPDATE;
    }

    private static CameraNotifyModel.SUB_ACTION subAction(String id) {
        // Only "169" has a sub-action; every other id gets NONE.
        return "169".equals(id) ? CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING : CameraNotifyModel.SUB_ACTION.NONE;
    }

    private SchemaBean schema(String id) {
        return mDeviceBean == null || mDeviceBean.getSchemaMap() == null ? null : mDeviceBean.getSchemaMap().get(id);
    }

    private JSONObject property(String id) {
        SchemaBean schema = schema(id);
        // An unknown id, a missing schema map or a property that parses to null all give an empty
        // object, so the query methods never get null from here.
        JSONObject property = schema == null ? null : JSONObject.parseObject(schema.getProperty());
        return property == null ? new JSONObject() : property;
    }
}
