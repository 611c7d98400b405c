/*
 * Passes results from the host back to one ImagePicker. Activity results with request code 3 or 4
 * unregister this listener and go to handleResult, but only if the picker has launched a page.
 * Permission results with request code 2, sent by ImagePickerLauncher, either open the picker or
 * reply error 2002.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;

public class PickerEventListener implements ActivityEventListener, PermissionListener {
    /**
     * Cast to BridgeContext when an activity result arrives; ImagePickerLauncher passes its host
     * here.
     */
    private Context context;
    private ImagePicker picker;

    public PickerEventListener(ImagePicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    /**
     * Other request codes are ignored, and the listener stays registered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
            case 4:
                // Only the picker that started the page takes its result, once.
                if (this.picker.launched) {
                    ((BridgeContext) this.context).removeActivityListener(this);
                    this.picker.handleResult(data, resultCode);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns true for every request code, including code 2 when the storage permission is not in
     * the list, which falls through to default.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                int i = 0;
                int length = permissions.length;
                // Scans for the storage permission; only its grant result decides the outcome.
                while (i < length) {
                    if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[i])) {
                        // A denial reports error 2002 with the storage permission tip.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (this.picker != null) {
                                this.picker.openPicker();
                            }
                            return true;
                        }
                        if (this.picker != null) {
                            this.picker.sendError(2002, this.context.getString(R.string.ty_permission_tip_write_storage));
                        }
                        return true;
                    }
                    i++;
                }
            default:
                return true;
        }
    }
}
