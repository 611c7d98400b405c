/* Stand-in for the vendor SDK's AP config frame: the Wi-Fi a device in AP mode joins. */
package com.tuya.sdk.config.bean;

public class APConfigBean {
    public String ssid;
    public String passwd;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
