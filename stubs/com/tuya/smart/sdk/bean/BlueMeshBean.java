/* Stand-in for the vendor SDK's mesh bean: a home's mesh, with the keys its nodes share. */
package com.tuya.smart.sdk.bean;

/**
 * Plain holder; its strings start null and ivIndex zero until set.
 */
public class BlueMeshBean {
    private String meshId;
    private String name;
    private String netKey;
    private String appKey;
    private int ivIndex;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetKey() {
        return netKey;
    }

    public void setNetKey(String netKey) {
        this.netKey = netKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(int ivIndex) {
        this.ivIndex = ivIndex;
    }
}
