package unnamed;

import android.app.Activity;

import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

public class LoginNavigator {

    /**
     * Records login source 2, starts push, then opens home with killOther so earlier screens are
     * closed.
     */
    public static void openHome(Activity mActivity) {
        PreferencesUtil.set("login_from", 2);
        UmengHelper.initPush();
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "home").putString("killOther", "true"));
    }
}
