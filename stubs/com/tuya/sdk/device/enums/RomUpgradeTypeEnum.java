/* Stand-in for the vendor SDK's firmware upgrade kinds: a reminded upgrade or a forced one. */
package com.tuya.sdk.device.enums;

public enum RomUpgradeTypeEnum {
    REMIND(0), FORCED(2);

    private final int type;

    RomUpgradeTypeEnum(int type) {
        this.type = type;
    }

    /** The kind of an upgrade type value, or null for an unknown one. */
    public static RomUpgradeTypeEnum to(int type) {
        for (RomUpgradeTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
