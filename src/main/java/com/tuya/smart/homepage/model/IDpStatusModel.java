package com.tuya.smart.homepage.model;

/** Operates a group's dps: a(groupUiId, dps) answers -2 when the group has no device, -3 when none is online. */
public interface IDpStatusModel {
    int a(String groupId, String dps);
}
