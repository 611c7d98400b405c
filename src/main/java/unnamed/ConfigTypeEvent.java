/*
 * Event wrapping one DeviceConfigType, posted by ConfigEventSender.sendConfigType.
 */
package unnamed;

public class ConfigTypeEvent {

    private DeviceConfigType type;

    public ConfigTypeEvent(DeviceConfigType type) {
        this.type = type;
    }

    public DeviceConfigType getType() {
        return type;
    }
}
