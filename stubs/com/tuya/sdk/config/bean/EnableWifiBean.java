/* Stand-in for the vendor SDK's enable frame: opens a gateway's pairing window for `time` seconds. */
package com.tuya.sdk.config.bean;

public class EnableWifiBean {
    public int type;
    public short time;

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(short time) {
        this.time = time;
    }
}
