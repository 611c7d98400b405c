/*
 * Pairs a DeviceTypeBeanWrapper with a name behind getters only; no constructor or setter here
 * assigns either field.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

public class DeviceTypeHolder {
    private DeviceTypeBeanWrapper wrapper;
    private String name;

    public DeviceTypeBeanWrapper getWrapper() {
        return wrapper;
    }

    public String getName() {
        return name;
    }
}
