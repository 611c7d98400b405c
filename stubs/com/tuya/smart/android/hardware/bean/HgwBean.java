/* Stand-in for the vendor SDK's LAN gateway: its id, address (ip and UDP port) and protocol version. */
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
    private String gwId;
    private String ip;
    private int port;
    private String version;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
