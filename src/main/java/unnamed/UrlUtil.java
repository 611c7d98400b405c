/*
 * resolveUrl adds device query parameters (imei, imsi, and a ttid taken from the build flavor)
 * unless the URL already has "ttid="; a null URL gives a fixed fallback host. appendQuery inserts
 * a parameter string before any fragment, using "?" or "&" as needed.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.app.GlobalConfig;

public class UrlUtil {
    public static String resolveUrl(String url) {
        if (url == null) {
            L.d("URL", "URL is null");
            // The fallback host is returned as it is, without device parameters.
            return "m.taobao.com";
        }
        return appendDeviceParams(url);
    }

    public static String appendQuery(String url, String paramString) {
        int searchIndex = url.indexOf("?");
        // "&" when a query already exists, otherwise "?".
        String appendedExpr = searchIndex != -1 ? "&" + paramString : "?" + paramString;
        int hashIndex = url.indexOf("#");
        if (hashIndex == -1) return url + appendedExpr;
        // "a?x=1#f" with "y=2" gives "a?x=1&y=2#f", and "a#f" gives "a?y=2#f"; when "#" comes
        // before "?", as in "a#f?x", the URL is returned unchanged.
        if (hashIndex >= searchIndex) {
            return url.substring(0, hashIndex) + appendedExpr + url.substring(hashIndex);
        }
        return url;
    }

    private static String appendDeviceParams(String url) {
        // Any "ttid=" in the URL skips appending, so a URL that was already resolved is not given
        // its parameters twice.
        if (url.contains("ttid=")) {
            return url;
        }
        StringBuilder moreParams = new StringBuilder();
        moreParams.append("imei=").append(PhoneUtil.getImei(TuyaSdk.getApplication()));
        moreParams.append("&imsi=").append(PhoneUtil.getImsi(TuyaSmartSdk.getApplication()));
        // The ttid value comes from the build flavor, not from the network ttid used in
        // RequestInfoUtil.
        String ttid = GlobalConfig.getFlavor();
        moreParams.append("&ttid=").append(ttid);
        return appendQuery(url, moreParams.toString());
    }
}
