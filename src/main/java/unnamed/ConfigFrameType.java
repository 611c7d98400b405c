package unnamed;

/**
 * The frame types that DeviceConfigHelper sends to a LAN device or gateway.
 */
public enum ConfigFrameType {
    /**
     * getType gives these numbers, not the ordinal, so keep them when reordering or adding types.
     */
    ACTIVE(1), AP_CONFIG(2), ENABLE_WIFI(3);

    private final int type;

    ConfigFrameType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
