package com.tuya.smart.commonbiz.api.family;

/** Told also when the user has no home left, the current home is left or renamed. */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    /**
     * Sent instead of onFamilyShift when the reloaded home list is empty.
     */
    void onNotifyNoneFamily();

    void onCurrentFamilyRemoved(long homeId, String ownerName, boolean isOwner);

    void onCurrentFamilyNameChanged(String familyName);
}
