package com.tuya.smart.homepage.api;

/** Told by the homepage service when the rooms' members change or a family is created. */
public interface HomepageServiceListener {
    /**
     * Called directly, on whichever thread the room pages report the change from.
     */
    void onRoomRelationChanged();

    void onCreateFamilySuccess();
}
