/*
 * Entry point for an image pick. On the host's UI thread it creates an ImagePicker, registers a
 * PickerEventListener for activity results, and then either requests storage permission first or
 * opens the picker at once. Without a host it replies with an error immediately.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;

import wendu.dsbridge.CompletionHandler;

public class ImagePickerLauncher {
    public static final void launch(final String bizType, final boolean cropMode, final boolean wrapForJs, final BridgeContext host, final int errorCode, final CompletionHandler<Object> callback) {
        if (host != null) {
            host.runOnUiThread(new Runnable() {
                public void run() {
                    // Request code 3 for crop mode and 4 otherwise; PickerEventListener handles
                    // both cases.
                    ImagePicker picker = new ImagePicker(host, cropMode ? 3 : 4, bizType, cropMode, wrapForJs, errorCode, callback);
                    PickerEventListener pickerEventListener = new PickerEventListener(picker, host);
                    // Registered before anything launches, so the result of the page started later
                    // reaches this picker.
                    host.addActivityListener(pickerEventListener);
                    // Below API 23, or without a permission interceptor, the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && host.getPermissionInterceptor() != null && host.getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                        // request code 2 is answered in PickerEventListener
                        host.getPermissionInterceptor().requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2, pickerEventListener);
                        // When permission is granted, the picker is opened later by
                        // PickerEventListener instead of here.
                        return;
                    }
                    picker.openPicker();
                }
            });
            return;
        }
        // Without a host, this reports RESPONSE_WEB_CONTAINER_INVALID on the calling thread.
        if (callback == null) {
            return;
        }
        // The reply carries only the error code, with no message and no success flag set.
        ErrorResponseData errorData = new ErrorResponseData();
        errorData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        if (wrapForJs) {
            callback.complete(String.format("JSON.stringify(%s)", new Object[]{JSON.toJSONString(errorData)}));
        } else {
            callback.complete(JSON.toJSONString(errorData));
        }
    }
}
