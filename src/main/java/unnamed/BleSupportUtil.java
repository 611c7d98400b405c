package unnamed;

import android.content.Context;

import com.tuya.smart.homepage.R;

public final class BleSupportUtil {
    public static boolean isBleSupported(Context context) {
        // Either resource flag being true counts as BLE support.
        boolean bleAbleMeshNet = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean bleMesh = context.getResources().getBoolean(R.bool.is_need_ble_support);
        if (bleMesh || bleAbleMeshNet) {
            return true;
        }
        return false;
    }

}
