/*
 * Decides whether an upgrade entry is forced by mapping its upgrade type through
 * RomUpgradeTypeEnum.
 */
package unnamed;

import com.tuya.sdk.device.enums.RomUpgradeTypeEnum;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class UpgradeChecker {


    /**
     * A null entry counts as not forced.
     */
    public static boolean isForcedUpgrade(UpgradeInfoBean waitForUpgrade){
       return waitForUpgrade != null
                && RomUpgradeTypeEnum.to(waitForUpgrade.getUpgradeType()) == RomUpgradeTypeEnum.FORCED;
    }
}
