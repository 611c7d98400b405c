package com.tuyasmart.stencil.event.type;

/** The event that opens a group's panel. */
public class GroupDeviceJumpEventModel {
    /**
     * Boxed, so it may be null; unboxing a null id throws.
     */
    private final Long groupId;

    public GroupDeviceJumpEventModel(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
    }
}
