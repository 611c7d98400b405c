package com.tuya.smart.common;

import unnamed.AppContextHolder;

/**
 * The SDK's services looked up by type in the app's one service registry (keyed by class name).
 */
public class ServiceLocator {
    public static <T> T getService(Class<T> type) {
        // A null lookup result passes through as null; a service of another type throws
        // ClassCastException.
        return type.cast(AppContextHolder.getInstance().findService(type.getName()));
    }
}
