/*
 * Builds parse results from DeviceBeans and caches them, devices by id and groups by group id;
 * getDeviceParse only reads these caches, so a matching update call must come before it. A group's
 * result is built entirely from one chosen member, its schema and its values alike. Each DpParse
 * holds its own current value, which updateCurDpValue replaces and getDps and getStatus read.
 */
package com.tuya.smart.commonbiz;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device service: parses a device's schema and dps into its main switch (the first bool dp whose code
 * starts with "switch") and its other writable bool, enum and number dps. A group is parsed from its first
 * device's schema with its first online device's values.
 */
public class DeviceService extends AbsDeviceService {
    /**
     * Concurrent maps whose entries are replaced on each update; a group entry is removed again
     * when no member resolves or the group is dissolved.
     */
    private final Map<String, IClientParseBean> devices = new ConcurrentHashMap<>();
    private final Map<Long, IClientParseBean> groups = new ConcurrentHashMap<>();

    @Override
    public IClientParseBean updateDeviceParseData(DeviceBean device) {
        ClientParse parse = new ClientParse(device);
        devices.put(device.getDevId(), parse);
        return parse;
    }

    @Override
    public IClientParseBean updateGroupParseData(GroupBean group) {
        DeviceBean shown = null;
        for (String devId : group.getDevIds()) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Keeps the first member the SDK knows and replaces it only with a later online one
            // while the kept one is offline: with A offline and B and C online it picks B; with
            // none online it keeps A.
            if (device != null && (shown == null || !shown.getIsOnline() && device.getIsOnline())) {
                shown = device;
            }
        }
        // When no id resolves to a device, the stale cached entry is dropped and null is returned.
        if (shown == null) {
            groups.remove(group.getId());
            return null;
        }
        ClientParse parse = new ClientParse(shown);
        groups.put(group.getId(), parse);
        return parse;
    }

    @Override
    public IClientParseBean getDeviceParse(String devId) {
        return devices.get(devId);
    }

    @Override
    public IClientParseBean getDeviceParse(long groupId) {
        return groups.get(groupId);
    }

    /** Forgets the group, tells the listeners and has the device lists reload. */
    @Override
    public void onGroupDissolved(long groupId) {
        // The entry is removed before the listeners run, so they no longer find the group through
        // getDeviceParse.
        groups.remove(groupId);
        for (OnDeviceServiceListener listener : listeners) {
            listener.onGroupDissolved(groupId);
        }
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
    }

    static class ClientParse implements IClientParseBean {
        private DpParse switchDp;
        private final List<IDpParseBean> dps = new ArrayList<>();

        ClientParse(DeviceBean device) {
            List<SchemaBean> schema = new ArrayList<>(device.getSchemaMap().values());
            Collections.sort(schema, new Comparator<SchemaBean>() {
                @Override
                public int compare(SchemaBean a, SchemaBean b) {
                    // Ids compare as integers, so "2" sorts before "10"; an id that is not a
                    // number makes Integer.valueOf throw.
                    return Integer.valueOf(a.getId()).compareTo(Integer.valueOf(b.getId()));
                }
            });
            for (SchemaBean dp : schema) {
                String type = dp.getSchemaType();
                // Read-only dps and any type other than bool, enum and value are skipped.
                if ("ro".equals(dp.getMode()) || !"bool".equals(type) && !"enum".equals(type) && !"value".equals(type)) {
                    continue;
                }
                // A name in the device's dp-name map wins over the schema's name.
                String name = device.getDpName().containsKey(dp.getId()) ? device.getDpName().get(dp.getId()) : dp.getName();
                DpParse parse = new DpParse(dp, name, device.getDps().get(dp.getId()));
                // Only the first qualifying bool in id order becomes the switch; a later one such
                // as switch_2 joins the list.
                if (switchDp == null && "bool".equals(type) && dp.getCode().startsWith("switch")) {
                    switchDp = parse;
                } else {
                    dps.add(parse);
                }
            }
        }

        public boolean hasSwitch() {
            return switchDp != null;
        }

        public boolean hasDpOperate() {
            return !dps.isEmpty();
        }

        public int getSwitchStatus() {
            // 0 without a switch, 1 when its value is true, and 2 when it is false or null.
            return switchDp == null ? 0 : Boolean.TRUE.equals(switchDp.value) ? 1 : 2;
        }

        public String getSwitchDpId() {
            return switchDp == null ? null : switchDp.getDpId();
        }

        public IDpParseBean getSwitchDpParseBean() {
            return switchDp;
        }

        public List<IDpParseBean> getDpParseBeanList() {
            return dps;
        }
    }

    static class DpParse implements INumDpParseBean, IEnumDpParseBean {
        private final SchemaBean schema;
        private final JSONObject property;
        private final String name;
        private Object value;

        DpParse(SchemaBean schema, String name, Object value) {
            this.schema = schema;
            this.name = name;
            this.value = value;
            // A missing property gives an empty object, so getMax, getMin and getScale return 0
            // and getRangList returns an empty list.
            property = schema.getProperty() == null ? new JSONObject() : JSONObject.parseObject(schema.getProperty());
        }

        public String getDpId() {
            return schema.getId();
        }

        public String getType() {
            return schema.getSchemaType();
        }

        public String getDps() {
            // For a bool the JSON carries the opposite of the current value, so sending it toggles
            // the dp: with dp 1 true it gives {"1":false}, and with null it gives true; other
            // types send their current value.
            return getDps("bool".equals(getType()) ? !Boolean.TRUE.equals(value) : value);
        }

        public String getDps(Object value) {
            JSONObject dps = new JSONObject();
            dps.put(getDpId(), value);
            return dps.toJSONString();
        }

        public Object getCurDpValue() {
            return value;
        }

        public void updateCurDpValue(Object value) {
            this.value = value;
        }

        public String getStatus() {
            if ("bool".equals(getType())) {
                return TuyaSdk.getApplication().getString(Boolean.TRUE.equals(value) ? R.string.device_on : R.string.device_off);
            }
            if ("value".equals(getType()) && value instanceof Number) {
                // The raw integer is shifted by scale: 235 with scale 1 and unit °C shows
                // "23.5°C"; longValue truncates a fractional value first.
                return BigDecimal.valueOf(((Number) value).longValue(), getScale()).toPlainString() + (property.containsKey("unit") ? property.getString("unit") : "");
            }
            // Enums and non-numeric values show as their string form, and as "null" when there is
            // no value.
            return String.valueOf(value);
        }

        public String getName() {
            return name;
        }

        public String getIconFont() {
            return schema.getCode();
        }

        public String getShowType() {
            return "value";
        }

        public int getMax() {
            return property.getIntValue("max");
        }

        public int getMin() {
            return property.getIntValue("min");
        }

        public int getStep() {
            // Step is at least 1, so a missing or zero step gives 1.
            return Math.max(1, property.getIntValue("step"));
        }

        public int getScale() {
            return property.getIntValue("scale");
        }

        public List<Object> getRangList() {
            // Returns the schema's range array itself, or a new empty list when the key is absent.
            return property.containsKey("range") ? property.getJSONArray("range") : new ArrayList<Object>();
        }

        public List<String> getDisplayNameList() {
            List<String> names = new ArrayList<>();
            for (Object item : getRangList()) {
                names.add(String.valueOf(item));
            }
            return names;
        }
    }
}
