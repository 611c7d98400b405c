/*
 * Opens the home page's other screens from one activity. Most targets go through UrlRouter by
 * route name; the user tips screen is started with an explicit Intent. Some routes also send a
 * stat event.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.presenter.IRouterPresenter;
import com.tuyasmart.stencil.utils.ActivityUtils;

public class RouterPresenterImpl implements IRouterPresenter {
    private Activity activity;

    public RouterPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openSpeech() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "speech"));
        StatUtil.trackEvent("44roGFQqs6YEKgldNr01u");
    }

    @Override
    public void openUserTips( NoticeMsgBean bean) {
        if (null != bean) {
            String title = bean.getTitle();
            String url = bean.getContent();
            String buttonText = bean.getButtonText();
            long id = bean.getId();

            // UserTipsActivity reads the title, the content URL, the button text and the notice id
            // from these extras.
            Intent intent = new Intent(activity, UserTipsActivity.class);
            intent.putExtra("notice title", title);
            intent.putExtra("Uri", url);
            intent.putExtra("notice button text", buttonText);
            intent.putExtra("notice id", id);

            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    @Override
    public void openFriendShare(long homeId) {
        Bundle bundle = new Bundle();
        // The share type is always 1000. The home id is added only when it is positive, so 0 from
        // a missing family service is left out.
        bundle.putInt("receive share type", 1000);
        if (homeId > 0) {
            bundle.putLong("homeId", homeId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "friend").putExtras(bundle));
    }

    @Override
    public void openConfigDevice() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device"));
        StatUtil.trackEvent("4TJGW9Cbq4CEQfEsUNi1M");
    }

    @Override
    public void openNetDiagnosis() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "netdiagnosis_home"));
    }

    @Override
    public void openRoomManage() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "room_manage"));
        StatUtil.trackEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    @Override
    public void openFamilyAction() {
        // The same route name takes an action string, no_family here and meshRefresh below.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction").putString("action", "no_family"));
    }

    @Override
    public void openMeshAction() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "meshAction").putString("action", "meshRefresh"));
    }
}
