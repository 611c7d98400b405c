/*
 * Session snapshot whose timestamp and active flag are fixed at construction. Only the public name
 * field can change later, either directly or through setName.
 */
package com.tuya.smart.common;

public class SessionInfo {
    private final long timestamp;
    private final boolean active;
    public String name;
    public SessionInfo(long timestamp, String name, boolean active) {
        this.name = name;
        this.timestamp = timestamp;
        this.active = active;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
