package com.tuya.smart.commonbiz.bean;

/** One dp as a row's tile shows and controls it. */
public interface IDpParseBean {
    String getDpId();

    /** "bool", "enum" or "value". */
    String getType();

    /** The dps to send for a click: a bool dp toggled, else the current value. */
    String getDps();

    Object getCurDpValue();

    /**
     * getDps and getStatus work from the value set here.
     */
    void updateCurDpValue(Object value);

    /** The value as shown. */
    String getStatus();

    String getName();

    String getIconFont();
}
