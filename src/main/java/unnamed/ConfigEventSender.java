/*
 * Static helpers that wrap a configuration type, or an int command with or without a Bundle, into
 * ConfigTypeEvent or ConfigEvent and post it through the inherited send.
 */
package unnamed;

import android.os.Bundle;

import com.tuyasmart.stencil.event.EventSender;

public class ConfigEventSender extends EventSender {

    public static void sendConfigType(DeviceConfigType type) {
        send(new ConfigTypeEvent(type));
    }

    public static void sendCommand(int command) {
        send(new ConfigEvent(command));
    }

    public static void sendCommandWithBundle(int command, Bundle bundle) {
        send(new ConfigEvent(command, bundle));
    }
}
