/*
 * Reads two boolean resource flags and returns true when either BLE support or BLE mesh support is
 * enabled.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.homepage.R;

public final class BleSupportUtil {
    public static boolean isBleSupported(Context context) {
        boolean bleMeshSupport = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean bleSupport = context.getResources().getBoolean(R.bool.is_need_ble_support);
        if (bleSupport || bleMeshSupport) {
            return true;
        }
        return false;
    }

}
