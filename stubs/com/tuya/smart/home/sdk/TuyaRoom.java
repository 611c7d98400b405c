/* Part of the home SDK stand-in: a room handle behind TuyaHomeSdk.newRoomInstance(roomId). */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    /** Moves the device of the room's home into this room. */
    public void addDevice(String devId, final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.room.device.add", Boolean.class, result -> callback.onSuccess(),
                callback::onError, "roomId", roomId, "devId", devId);
    }
}
