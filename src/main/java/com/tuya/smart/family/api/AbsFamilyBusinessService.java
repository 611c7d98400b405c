package com.tuya.smart.family.api;

/** The family pages' service. */
public abstract class AbsFamilyBusinessService {
    /** Whether the no-family page is the top page. */
    public abstract boolean noFamilyActivityInTop();
}
