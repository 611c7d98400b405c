package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that the config pages have added since the app started; the free-scan pages collect
 * them when a config page reports success.
 */
public class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();
    private final List<DeviceBean> devices = new ArrayList<>();

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<DeviceBean> getDevices() {
        // A copy is returned, so callers can iterate it while config pages add devices.
        return new ArrayList<>(devices);
    }

    public synchronized void addDevice(DeviceBean deviceBean) {
        // There is no duplicate check: a device added twice is listed twice.
        devices.add(deviceBean);
    }
}
