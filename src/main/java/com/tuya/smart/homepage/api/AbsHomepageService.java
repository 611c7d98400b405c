package com.tuya.smart.homepage.api;

/** The homepage module's service, found in the service registry by this class's name. */
public abstract class AbsHomepageService {
    /**
     * Holds a single listener. Setting another one replaces it.
     */
    public abstract void setHomepageServiceListener(HomepageServiceListener listener);

    /**
     * Drops the listener.
     */
    public abstract void onDestroy();
}
