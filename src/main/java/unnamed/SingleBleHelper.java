package unnamed;

import com.tuya.smart.ble.api.SingleBleService;
import com.tuyasmart.stencil.manager.FamilyManager;

public class SingleBleHelper {

    /**
     * 扫描过滤接口
     *
     * @param scanRecord     广播数据
     * @param realName       设备名称
     * @param address        设备 mac
     */
    public static String scanFilter(byte[] scanRecord, String realName, String address) {
        SingleBleService singleBleService = (SingleBleService) AppContextHolder.getInstance().findService(SingleBleService.class.getName());
        if (singleBleService != null) {
            return singleBleService.scanFilter(scanRecord, realName, address);
        } else {
            return null;
        }
    }


    /**
     * 扫描过滤接口
     *
     * @param scanRecord     广播数据
     * @param realName       设备名称
     * @param address        设备 mac
     */
    public static String scanWifiFilter(byte[] scanRecord, String realName, String address) {
        SingleBleService singleBleService = (SingleBleService) AppContextHolder.getInstance().findService(SingleBleService.class.getName());
        if (singleBleService != null) {
            return singleBleService.scanWifiFilter(scanRecord, realName, address);
        } else {
            return null;
        }
    }

    /**
     * 在当前家庭下开始单蓝牙配网
     *
     * @param uuid 设备 uuid
     */
    public static void startConfig(String uuid) {

        SingleBleService singleBleService = (SingleBleService) AppContextHolder.getInstance().findService(SingleBleService.class.getName());
        if (singleBleService != null) {
            singleBleService.startConfig(FamilyManager.getInstance().getCurrentHomeId(), uuid);
        }
    }

    /**
     * 使用 ssidName ssidPwd 路由配网
     *
     * @param uuid     设备 uuid
     * @param ssidName wifi 名称
     * @param ssidPwd  wifi 密码
     * @param token    配网 token
     */
    public static void startWifiConfig(String uuid, String ssidName, String ssidPwd, String token) {
        SingleBleService singleBleService = (SingleBleService) AppContextHolder.getInstance().findService(SingleBleService.class.getName());
        if (singleBleService != null) {
            singleBleService.startWifiConfig(uuid,ssidName,ssidPwd,token);
        }
    }

    public static void stopWifiConfig() {
        SingleBleService singleBleService = (SingleBleService) AppContextHolder.getInstance().findService(SingleBleService.class.getName());
        if (singleBleService != null) {
            singleBleService.stopWifiConfig();
        }
    }
}
