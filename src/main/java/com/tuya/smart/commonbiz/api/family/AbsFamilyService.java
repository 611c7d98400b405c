package com.tuya.smart.commonbiz.api.family;

/**
 * The family (home) service that the app registers by class name: the home the user is in.
 */
public abstract class AbsFamilyService {
    public abstract long getCurrentHomeId();
}
