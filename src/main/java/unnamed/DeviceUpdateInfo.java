package unnamed;

/** A device's change on the event bus: type 1 removed, 2 its info changed. */
public class DeviceUpdateInfo {
    private final String devId;
    /**
     * 1 when the device was removed, 2 when its info changed.
     */
    private final int type;

    public DeviceUpdateInfo(String devId, int type) {
        this.devId = devId;
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }
}
