/*
 * A plain holder with a getter and a setter for each field and no logic. Every field is a String
 * that stays null until it is set, so readers must handle a missing text or address.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * The AP-mode texts of a device type: the add button, the tip with its icon, the help button and page.
 */
public class DeviceTypeConfigBean {
    private String apAddBtText;
    private String apTip;
    private String apHelpBtText;
    /**
     * A page address, kept as an unparsed string.
     */
    private String apHelpUrl;
    /**
     * The address of the image shown with apTip, also kept as a string.
     */
    private String apTipIconUrl;

    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }
}
