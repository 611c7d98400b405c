package com.tuya.smart.commonbiz.api.family;

/** Told when the current home changes. */
public interface OnFamilyChangeObserver {
    /**
     * Sent on every successful list load, also when the same home stays current.
     */
    void onFamilyShift(long homeId, String homeName);
}
