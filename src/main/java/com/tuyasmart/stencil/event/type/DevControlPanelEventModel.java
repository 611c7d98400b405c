package com.tuyasmart.stencil.event.type;

/** The event that opens a (new) device's panel. */
public class DevControlPanelEventModel {
    /**
     * Not checked: a null id reaches the subscriber as it is.
     */
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
