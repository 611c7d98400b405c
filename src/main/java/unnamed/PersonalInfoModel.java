/*
 * Backs the profile page. getMenuItems builds six menu rows from the logged-in user and the
 * temperature setting. requestNickNameChange sends the name to the cloud and answers through the
 * base model's result messages: on failure, code 1 carries the cloud's error code and message.
 * onTimeZoneChanged sends its message without calling the cloud.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's model: its menu from the logged-in user, and the nick name change in the cloud
 * (2 with the new name, or 1). A changed time zone answers 6.
 */
public class PersonalInfoModel extends BaseModel {
    private final PersonalBusiness business = new PersonalBusiness();

    public PersonalInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public List<IMenuBean> getMenuItems() {
        // The user is read on each call, so rebuilding the menu picks up a changed nick name or
        // time zone.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        List<IMenuBean> items = new ArrayList<>();
        items.add(item(R.string.personal_avatar, "avatar", user.getHeadPic()));
        items.add(item(R.string.personal_nick_name, "nick_name", user.getNickName()));
        items.add(item(R.string.personal_timezone, "timezone", user.getTimezoneId()));
        // This row shows the unit sign from TemperatureUtils, not a user field.
        items.add(item(R.string.temperature_unit, "temperature_unit", TemperatureUtils.getTempUnitSign()));
        items.add(item(R.string.mobile_binding, "bind_phone", user.getMobile()));
        // The password row has no subtitle.
        items.add(item(R.string.personal_change_password, "change_password", null));
        return items;
    }

    /**
     * Each row uses one string as both its tag and its click key, and its title is resolved from
     * the resource id here.
     */
    private IMenuBean item(int title, String tag, String subTitle) {
        IMenuBean item = new IMenuBean();
        item.setTitle(mContext.getString(title));
        item.setTag(tag);
        item.setClick(tag);
        item.setSubTitle(subTitle);
        return item;
    }

    public String getNickName() {
        return TuyaHomeSdk.getUserInstance().getUser().getNickName();
    }

    public void requestNickNameChange(final String nickName) {
        business.updateNickName(nickName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The name that was sent is reported with 2; the Boolean result is not checked.
                resultSuccess(2, nickName);
            }
        });
    }

    public void onTimeZoneChanged() {
        resultSuccess(6, null);
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
