/*
 * Loads the cloud's time-zone list and changes the user's time zone through PersonalBusiness,
 * posting results through BaseModel. After a successful update, the id is written to the SDK's
 * stored user and also kept here. onDestroy releases the business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimeZoneBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's time zones (2, or 1), and the user's time zone set in the cloud and kept with the user
 * (4, or 3).
 */
public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {
    private final PersonalBusiness business = new PersonalBusiness();
    /**
     * Starts empty, so getTimeZones returns an empty list until the first successful load.
     */
    private List<TimeZoneBean> timeZones = new ArrayList<>();
    /**
     * Null until updateTimeZone succeeds; it is never read back from the user.
     */
    private String timezoneId;

    public TimeZoneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadTimeZones() {
        business.queryTimeZones(new Business.ResultListener<ArrayList<TimeZoneBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<TimeZoneBean> result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<TimeZoneBean> result, String apiName) {
                // A failed load leaves the previous list in place.
                timeZones = result;
                resultSuccess(2, result);
            }
        });
    }

    @Override
    public void updateTimeZone(final String id) {
        business.updateTimeZone(id, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(3, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The user is updated and saved before code 4 is posted, so the receiver already
                // sees the new id in the stored user.
                User user = TuyaHomeSdk.getUserInstance().getUser();
                user.setTimezoneId(id);
                TuyaHomeSdk.getUserInstance().saveUser(user);
                timezoneId = id;
                resultSuccess(4, id);
            }
        });
    }

    @Override
    public List<TimeZoneBean> getTimeZones() {
        return timeZones;
    }

    @Override
    public String getTimezoneId() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
