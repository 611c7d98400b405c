package com.tuya.smart.commonbiz.api.family;

/**
 * The family module's service, found in the service registry by this class's name: the current home
 * and the observers of its changes.
 */
public abstract class AbsFamilyService {
    /** The current home's id, 0 while the user has none. */
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    /**
     * An observer that also implements OnFamilyChangeExObserver is told the extra events too.
     * There is no separate register call for it.
     */
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void registerFamilyDetailObserver(OnFamilyDetailExObserver observer);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer);
}
