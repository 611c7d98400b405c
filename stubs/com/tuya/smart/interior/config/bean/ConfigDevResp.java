/* Stand-in for the vendor SDK's answer to "which devices came up with this pairing token". */
package com.tuya.smart.interior.config.bean;

import com.tuya.smart.interior.device.bean.GwDevResp;

import java.util.ArrayList;

public class ConfigDevResp {
    private ArrayList<GwDevResp> successDevices;
    private ArrayList<GwDevResp> errorDevices;

    public ArrayList<GwDevResp> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(ArrayList<GwDevResp> successDevices) {
        this.successDevices = successDevices;
    }

    public ArrayList<GwDevResp> getErrorDevices() {
        return errorDevices;
    }

    public void setErrorDevices(ArrayList<GwDevResp> errorDevices) {
        this.errorDevices = errorDevices;
    }
}
