/*
 * Connects a time zone picker view to TimeZoneModel. loadTimeZones and applyTimeZone start model
 * work, and the model replies through mHandler. handleMessage then refreshes the list on 2,
 * reports the saved id on 4, and shows error text with its code on 1 or 3.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ITimeZoneInter;

public class TimeZonePresenter extends BasePresenter {
    private Context context;
    private ITimeZoneInter.ITimeZoneView view;
    private ITimeZoneInter.ITimeZoneModel model;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView view) {
        this.context = context;
        this.view = view;
        // The model gets mHandler, so its results come back as messages to handleMessage.
        model = new TimeZoneModel(context, mHandler);
    }

    public void loadTimeZones() {
        model.loadTimeZones();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                view.updateItemList(model.getTimeZones());
                break;
            case 1:
                Result result = (Result) msg.obj;
                // The toast joins message and code, so error "timeout" with code "500" shows
                // "timeout--500".
                ToastUtils.showToast(context, result.error + "--" + result.errorCode);
                break;
            case 3:
                Result error = (Result) msg.obj;
                ToastUtils.showToast(context, error.error + "--" + error.errorCode);
                break;
            case 4:
                view.updateTimeZoneSuccess(model.getTimezoneId());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The result comes back as message 4 with the model's value from getTimezoneId(), or 3 on failure.
     */
    public void applyTimeZone(String timezoneId){
        model.updateTimeZone(timezoneId);
    }
}
