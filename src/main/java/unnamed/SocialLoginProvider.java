/*
 * Exposes the Twitter and Facebook login objects from the plugin map. Both plugins are looked up
 * once, when this class is initialized, and each getter returns null when its plugin was not
 * registered.
 */
package unnamed;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginProvider {
    /**
     * Reading the manager here triggers its static plugin loading first, if that has not run yet.
     */
    private static final ITuyaTwitterLoginPlugin twitterPlugin = SocialLoginPluginManager.getPlugin(ITuyaTwitterLoginPlugin.class);

    private static final ITuyaFacebookLoginPlugin facebookPlugin = SocialLoginPluginManager.getPlugin(ITuyaFacebookLoginPlugin.class);


    public static ITuyaTwitterLogin getTwitterLogin() {
        if (twitterPlugin == null) {
            return null;
        } else {
            return twitterPlugin.getLogin();
        }
    }

    public static ITuyaFacebookLogin getFacebookLogin() {
        if (facebookPlugin == null) {
            return null;
        } else {
            return facebookPlugin.getLogin();
        }
    }
}
