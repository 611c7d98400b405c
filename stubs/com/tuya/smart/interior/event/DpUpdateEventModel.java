/* Stand-in for the vendor SDK's event-bus event of a device's dp report (dps as a JSON object). */
package com.tuya.smart.interior.event;

public class DpUpdateEventModel {
    private final String devId;
    private final String dps;

    public DpUpdateEventModel(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }
}
