package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/** The homepage service: hands room and family changes that other modules report to the home list. */
public class HomepageServiceImpl extends AbsHomepageService {
    /**
     * A single listener. A second set replaces the first.
     */
    private HomepageServiceListener listener;

    @Override
    public void setHomepageServiceListener(HomepageServiceListener listener) {
        this.listener = listener;
    }

    /** Reported by the room pages when devices move between rooms. */
    public void onRoomRelationChanged() {
        // With no listener, for example after onDestroy, the change is dropped.
        if (listener != null) {
            listener.onRoomRelationChanged();
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
