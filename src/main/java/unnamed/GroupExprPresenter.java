/*
 * Wraps the cloud calls for multi-control groups and switch menus. Each call builds its params and
 * goes through one inner Business, whose listener turns the answer into a handler message with a
 * success or failure code set for that call. Callers get nothing back and must wait for the
 * message on the handler given to the constructor. onDestroy ends the business before the model
 * itself is torn down.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;

/**
 * The cloud calls of multi-control groups and switch menus. Each answer is posted to the owner's
 * handler: 1003/1004 group saved or not, 1005/1006 a switch dp's links or their error, 1007/1008 a
 * group enabled or disabled or not, 1009/1010 a device's switch menu or its error.
 */
public class GroupExprPresenter extends BaseModel {
    private final GroupBusiness business = new GroupBusiness();

    public GroupExprPresenter(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void queryMenuDetail(String devId) {
        ApiParams params = new ApiParams("tuya.m.device.switch.menu", "1.0");
        params.putPostData("devId", devId);
        // 1009 carries the parsed MenuSwitchDetailBean, and 1010 carries the error code and
        // message.
        business.request(params, MenuSwitchDetailBean.class, 1009, 1010);
    }

    public void queryGroupLink(String devId, String dpId) {
        ApiParams params = new ApiParams("tuya.m.device.multi.group.query", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("dpId", dpId);
        // A dp's links are looked up by the device id and dp id together.
        business.request(params, PanelMutilGroupLinkBean.class, 1005, 1006);
    }

    public void saveOrUpdateGroup(String json) {
        ApiParams params = new ApiParams("tuya.m.device.multi.group.save", "1.0");
        params.putPostData("group", json);
        // The group goes as one JSON string that the caller has already built.
        business.request(params, GroupMutilExprBean.class, 1003, 1004);
    }

    public void enableGroup(long groupId) {
        setGroupEnabled(groupId, true);
    }

    public void disableGroup(long groupId) {
        setGroupEnabled(groupId, false);
    }

    /**
     * Enabling and disabling share one API and one pair of codes, 1007/1008. Only the posted
     * enabled flag tells them apart, so the handler cannot see which one was asked.
     */
    private void setGroupEnabled(long groupId, boolean enabled) {
        ApiParams params = new ApiParams("tuya.m.device.multi.group.enable", "1.0");
        params.putPostData("groupId", groupId);
        params.putPostData("enabled", enabled);
        business.request(params, Boolean.class, 1007, 1008);
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }

    /**
     * An inner class, so that its listener can reach the model's resultSuccess and resultError.
     */
    private class GroupBusiness extends Business {
        <T> void request(ApiParams params, Class<T> clazz, final int success, final int failure) {
            asyncRequest(params, clazz, new ResultListener<T>() {
                @Override
                public void onFailure(BusinessResponse response, T result, String apiName) {
                    // The response's error code and message go out under the caller's failure
                    // code.
                    resultError(failure, response.getErrorCode(), response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, T result, String apiName) {
                    // The parsed answer, typed by the class the caller passed, goes out under the
                    // success code.
                    resultSuccess(success, result);
                }
            });
        }
    }
}
