package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.Locale;

/**
 * Account and app helpers: a phone number without its country prefix, the app's language, a restart,
 * whether a link may be given the signed-in user's H5 headers.
 */
public class AccountUtils {
    /** The languages by the index the settings keep under "TY_LANG"; 0 follows the system. */
    static final String[] LANGUAGES = {"", "en", "zh"};

    /** "86-13800000000" gives "13800000000"; a number without a prefix stays as it is. */
    public static String formatMobile(String mobile) {
        // Only the first dash splits the number: "1-800-5" gives "800-5". A null mobile throws.
        int dash = mobile.indexOf('-');
        return dash < 0 ? mobile : mobile.substring(dash + 1);
    }

    public static void updateLanguage(Application app, int index) {
        // Index 0 and any index out of range, e.g. -1 or 3, follow the system locale.
        Locale locale = index <= 0 || index >= LANGUAGES.length ? Locale.getDefault() : new Locale(LANGUAGES[index]);
        Configuration config = app.getResources().getConfiguration();
        config.setLocale(locale);
        // This changes the app-wide resources. Pages already shown keep their texts until they are
        // made again.
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
    }

    /** Starts the launcher page on a new task, in place of the pages that were open. */
    public static void restartApp(Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK only takes effect together with NEW_TASK. With both, the task's old pages are
        // dropped.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launcher);
    }

    /** An http(s) link to a domain that DomainWhitelist trusts. */
    public static boolean isValidUrl(String url) {
        // A null url parses as an empty URI with no scheme, so it gives false.
        Uri uri = Uri.parse(url == null ? "" : url);
        String scheme = uri.getScheme();
        // A link without a host, such as "http:foo", is rejected before the whitelist is asked.
        return ("http".equals(scheme) || "https".equals(scheme)) && uri.getHost() != null
                && DomainWhitelist.isTrustedDomain(uri.getHost());
    }
}
