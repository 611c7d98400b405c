/*
 * Singleton whose only query returns the current home id, which it reads from the AbsFamilyService
 * registered under that class's name.
 */
package com.tuyasmart.stencil.manager;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import unnamed.AppContextHolder;

/**
 * The current home, as the registered family service keeps it.
 */
public class FamilyManager {
    private static final FamilyManager INSTANCE = new FamilyManager();

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentHomeId() {
        // The service is looked up afresh on every call, so nothing is cached here.
        return ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
    }
}
