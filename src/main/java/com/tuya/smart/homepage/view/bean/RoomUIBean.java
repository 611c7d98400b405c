package com.tuya.smart.homepage.view.bean;

/** A room of the current home, as the room filter shows it. */
public class RoomUIBean {
    /**
     * Both fields are set once, in the constructor.
     */
    private final long roomId;
    private final String name;

    public RoomUIBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
