/*
 * Builds a new header map on each call for H5 pages: the app language (under two names), the
 * user's region code and phone code, and the web token that WebTokenManager saves under
 * "web_token_key" in the "h5_container" secure preferences. Headers whose value is unknown are
 * still sent, with empty strings.
 */
package unnamed;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.utils.SecuritySharePreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class H5HeaderProvider{

    public static Map<String,String> getH5Headers(){
        Map<String,String> tuyaHeaders = new HashMap<>();

        // Stays empty when there is no user or the user has no domain, so the header is always
        // present.
        String homeCode = "";
        String phoneCode = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null){
            if (user.getDomain() != null){
                homeCode = user.getDomain().getRegionCode();
            }

            phoneCode = user.getPhoneCode();
        }

        tuyaHeaders.put("Accept-Language", TyCommonUtil.getLang(AppContextHolder.getAppContext()));
        tuyaHeaders.put("tuya-area-code", homeCode);
        tuyaHeaders.put("tuya-country-code", phoneCode);
        tuyaHeaders.put("tuya-lang", TyCommonUtil.getLang(AppContextHolder.getAppContext()));
        // Reads the same store and key that WebTokenManager.saveToken writes; gives an empty
        // string when no token is stored.
        tuyaHeaders.put("tuya-token", new SecuritySharePreferencesUtil(AppContextHolder.getAppContext(), "h5_container").getStringValue("web_token_key", ""));
        return tuyaHeaders;
    }
}
