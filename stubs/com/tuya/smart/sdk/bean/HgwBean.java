/* Stand-in for the vendor SDK's LAN gateway bean: the gateway's id and its product. */
package com.tuya.smart.sdk.bean;

public class HgwBean {
    private String gwId;
    private String productKey;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
