package unnamed;

import android.net.Uri;

/**
 * Menu targets: a route becomes the app's link "tuyaSmart://route"; a web link opens in the H5
 * page (route "tuyaweb"), any other target is handed to the router as it is.
 */
public class TargetParser {
    public static String parseTarget(String route) {
        return "tuyaSmart://" + route;
    }

    public static String parse(String target) {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            // The link is encoded so that its own ? and & stay inside the Uri parameter.
            return "tuyaweb?Uri=" + Uri.encode(target);
        }
        return target;
    }
}
