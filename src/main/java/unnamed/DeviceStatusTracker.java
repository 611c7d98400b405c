package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Bluetooth link state of the home's Bluetooth devices (12 = connected), and the report of the
 * offline ones (a JSON array of device ids) that the Bluetooth link is asked to reach.
 */
public class DeviceStatusTracker {
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

    public int getConnectState(String devId) {
        Integer state = STATES.get(devId);
        return state == null ? 0 : state;
    }

    public void reportDevices(String devIdsJson) {
        L.d("DeviceStatusTracker", "offline Bluetooth devices: " + devIdsJson);
    }

    public void clear() {
        STATES.clear();
    }
}
