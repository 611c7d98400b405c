package com.tuya.smart.ble.bean;

import android.text.TextUtils;

/** One device to link: its uuid, cloud devId, log-in key and product, the scan that found it, and its listener. */
public class BLELinkBean {
    /** A device's config (pairing or log-in) result, and the loss of its link. */
    public interface OnBLEConfigListener {
        void onConfigSuccess(String devId, String uuid, String name);

        void onError(String devId, String uuid, String name, String code, String msg);

        void onDisConnect(String devId, String uuid, String name, boolean isOtaOver);
    }

    /** The dps a device reports (a JSON of dp id to value), and the ack of a command. */
    public interface OnBLENotifyListener {
        void onNotifyDpStatus(String dps);

        void onCmdAckSucc();
    }

    private String uuid;
    /**
     * The cloud devId, set once activation succeeds.
     */
    private String virtualDevId;
    /**
     * The first six characters of the local key, stored by the presenter after activation.
     */
    private String loginKey;
    private String productId;
    private BLEScanDevBean devBean;
    private OnBLEConfigListener configListener;

    public BLEScanDevBean getConfigBean() {
        return devBean;
    }

    public void setDevBean(BLEScanDevBean devBean) {
        this.devBean = devBean;
    }

    /** Drops the scan, so the device is looked for again. */
    public void resetScanInfo() {
        // After this, getConfigBean returns null and a presenter cannot be built from this bean
        // until a new scan is set.
        devBean = null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVirtualDevId() {
        return virtualDevId;
    }

    public void setVirtualDevId(String virtualDevId) {
        this.virtualDevId = virtualDevId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void registerOnBLEConfigListener(OnBLEConfigListener listener) {
        // Only one listener is kept; registering again replaces it.
        configListener = listener;
    }

    public OnBLEConfigListener getConfigListener() {
        return configListener;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by uuid only: beans with different devIds are equal if their uuids match,
        // and two beans without a uuid are also equal.
        return o instanceof BLELinkBean && TextUtils.equals(uuid, ((BLELinkBean) o).uuid);
    }

    @Override
    public int hashCode() {
        // Matches equals, so the uuid must not change while the bean is in a hash set or map.
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out the login key.
        return "BLELinkBean{uuid=" + uuid + ", devId=" + virtualDevId + "}";
    }
}
