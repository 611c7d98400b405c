package unnamed;

import android.net.Uri;

/** Account and link checks of the app. */
public class AccountUtils {
    /** An http(s) link to a domain that DomainWhitelist trusts. */
    public static boolean isValidUrl(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        String scheme = uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme)) && uri.getHost() != null
                && DomainWhitelist.isTrustedDomain(uri.getHost());
    }
}
