/* Stand-in for the vendor SDK's device that came up with a pairing token: its id and name. */
package com.tuya.smart.interior.device.bean;

public class GwDevResp {
    private String id;
    private String name;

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
}
