package com.tuya.smart.ble.bean;

/** The activation config of a device: its product and the cloud's random for the key proof. */
public class BLEConfigExBean {
    private String productId;
    /**
     * Appended to the auth key to make the proof for the register and activate calls.
     */
    private String random;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
