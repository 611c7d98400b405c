package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

/**
 * Base of the success page's presenter: loads the current home's rooms (5 on success, 6 on
 * failure, to the subclass's handleMessage) and saves an added device's name and room.
 */
public class BindSuccessPresenterBase extends BasePresenter {
    protected Context context;
    protected IBindDeviceSuccessView view;
    private final IBindDeviceSucModel model;

    public BindSuccessPresenterBase(Context context, IBindDeviceSuccessView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model reports room results through mHandler, which reaches the subclass's
        // handleMessage as 5 or 6.
        model = new BindDeviceSucModel(context, mHandler);
    }

    public void getRoomList() {
        model.queryRoomList();
    }

    /** Renames the device, then puts it into the room (none when roomId is 0). */
    public void saveDevice(final String devId, String name, final long roomId, final IResultCallback callback) {
        // The rename comes first. If it fails, the room step is skipped and callback.onError gets
        // the rename's error.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // roomId 0 means no room, so the rename alone counts as success.
                if (roomId == 0) {
                    callback.onSuccess();
                } else {
                    // The room call reports to the same callback, so its failure reaches the
                    // caller even though the rename held.
                    TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, callback);
                }
            }
        });
    }
}
