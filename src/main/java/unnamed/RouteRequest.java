package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * A request to open a page by route name. The url is a route name, or a link such as
 * "scheme://route?key=value" whose query parameters become extras of the page.
 */
public class RouteRequest {
    final Context context;
    final String target;
    final Bundle extras = new Bundle();
    int requestCode = -1;

    public RouteRequest(Context context, String url) {
        this.context = context;
        // A null url ends with a null target and no extras.
        Uri uri = Uri.parse(url == null ? "" : url);
        if (uri.getScheme() == null) {
            int query = url == null ? -1 : url.indexOf('?');
            target = query < 0 ? url : url.substring(0, query);
            uri = Uri.parse("route://" + target + (query < 0 ? "" : url.substring(query)));
        } else {
            target = uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
        }
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                // A repeated key keeps its first value.
                extras.putString(key, uri.getQueryParameter(key));
            }
        }
    }

    public RouteRequest putParam(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteRequest setBundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
