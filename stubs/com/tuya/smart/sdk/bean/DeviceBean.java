/*
 * Stand-in for the vendor SDK's device bean, as the cloud stand-in hands it: the device, its product and
 * dp schema, its current dps and its link: "protocol" is wifi (the default), ble, mesh, meshwifi or zigbee.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String productId;
    private ProductBean productBean;
    private Map<String, SchemaBean> schemaMap = new HashMap<>();
    private Map<String, Object> dps = new HashMap<>();
    private Map<String, String> dpName = new HashMap<>();
    private boolean isOnline;
    private boolean isLocalOnline;
    private boolean isShare;
    private boolean virtual;
    private String protocol = "wifi";
    private long errorCode;
    private int displayOrder;
    private long time;
    private long dpMaxTime;
    private int devAttribute;
    private String localKey;
    private String uuid;
    private long attribute;
    private Map<String, Object> skills = new HashMap<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public boolean isCloudOnline() {
        return isOnline;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isBluetooth() {
        return "ble".equals(protocol);
    }

    public boolean isBleMesh() {
        return "mesh".equals(protocol) || isBleMeshWifi();
    }

    public boolean isBleMeshWifi() {
        return "meshwifi".equals(protocol);
    }

    public boolean isWifiDevice() {
        return "wifi".equals(protocol) || isBleMeshWifi();
    }

    public boolean isZigBeeSubDev() {
        return "zigbee".equals(protocol);
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Capability bits: 0x01 a Wi-Fi device, 0x08 a gateway. */
    public int getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(int devAttribute) {
        this.devAttribute = devAttribute;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }
}
