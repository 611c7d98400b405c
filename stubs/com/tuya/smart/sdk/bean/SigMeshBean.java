/* Stand-in for the vendor SDK's SIG-mesh bean: a mesh with its net and app key indexes. */
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
    private int keyIndex;
    private int appKeyIndex;

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }
}
