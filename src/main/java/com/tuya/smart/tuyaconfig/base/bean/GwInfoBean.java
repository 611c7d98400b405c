package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A product's id, name and icon, as the cloud's product map gives them.
 */
public class GwInfoBean {
    /**
     * A plain holder; each field is null until its setter is called.
     */
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
