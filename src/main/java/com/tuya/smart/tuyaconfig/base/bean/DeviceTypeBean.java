package com.tuya.smart.tuyaconfig.base.bean;

/**
 * One device category of the cloud's category scheme: its name, category code, pairing mode and
 * capability.
 */
public class DeviceTypeBean {
    private String name;
    /**
     * Passed on to the config page as "extra_gategory".
     */
    private String category;
    /**
     * DeviceTypeActivity picks the page from this: the WN type, 16 for NB-IoT, anything else the
     * EZ/AP page.
     */
    private int linkMode;
    private int capability;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** How the devices of the category pair: a ConfigMode type (EZ, AP, WN), or 16 for NB-IoT. */
    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }
}
