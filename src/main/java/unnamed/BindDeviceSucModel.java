/*
 * Fetches the room list of the home that the family service reports as current, and hands the
 * result on through BaseModel's result callbacks. queryRoomList finds AbsFamilyService through
 * AppContextHolder, creates a home instance for that home id and asks it for rooms. Success
 * delivers the room list with code 5. Errors deliver the SDK's error code and message with code 6.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;

import java.util.List;

public class BindDeviceSucModel extends BaseModel implements IBindDeviceSucModel {

    public BindDeviceSucModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void queryRoomList() {
        AbsFamilyService familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                resultSuccess(5, roomBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(6, errorCode, errorMsg);
            }
        });
    }
}
