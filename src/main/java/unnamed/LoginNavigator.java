package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

public class LoginNavigator {

    /**
     * Records login source 2, starts push, tells the module apps (global_user_event, login=true),
     * then opens home with killOther so earlier screens are closed.
     */
    public static void openHome(Activity mActivity) {
        PreferencesUtil.set("login_from", 2);
        UmengHelper.initPush();
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        SmartApplication.invokeEvent("global_user_event", bundle);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "home").putString("killOther", "true"));
    }
}
