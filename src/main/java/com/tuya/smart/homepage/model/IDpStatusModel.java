package com.tuya.smart.homepage.model;

/**
 * Operates a group's dps: operateGroupDp(groupUiId, dps) answers -2 when the group has no device, -3 when
 * none is online.
 */
public interface IDpStatusModel {
    /**
     * Takes the group's UI id as a String, not the long groupId.
     */
    int operateGroupDp(String groupId, String dps);
}
