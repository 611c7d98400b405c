package com.tuya.smart.commonbiz.bean;

import java.util.List;

/** A device's or group's dps as the home list shows them: its main switch and its other operable dps. */
public interface IClientParseBean {
    /**
     * When false, getSwitchStatus answers 0.
     */
    boolean hasSwitch();

    boolean hasDpOperate();

    /** 1 on, 2 off, 0 without a switch. */
    int getSwitchStatus();

    String getSwitchDpId();

    IDpParseBean getSwitchDpParseBean();

    List<IDpParseBean> getDpParseBeanList();
}
