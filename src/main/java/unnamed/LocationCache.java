/*
 * A process-wide singleton that stores a single LocationBean as JSON under one key in the private
 * SharedPreferences file "TY_LOCATION", replacing the previous value on each save.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationCache {
    private SharedPreferences prefs;
    private static LocationCache instance;
    private static final String LOCATION_CACHE = "TY_LOCATION";
    private static final String LOCATION_INFO = "LOCATION_INFO";
    private LocationCache(Context context) {
        prefs = context.getSharedPreferences(LOCATION_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized lazy creation; only the first caller's context is used, and later contexts are
     * ignored.
     */
    public synchronized static LocationCache getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCache(context);
        }
        return instance;
    }

    public void saveLocation(LocationBean locationBean) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOCATION_INFO, JSON.toJSONString(locationBean));
        // commit writes synchronously and returns only after the write finishes.
        editor.commit();
    }

    /**
     * When nothing is stored or parsing throws, a new empty LocationBean is returned.
     */
    public LocationBean loadLocation() {
        LocationBean locationBean = new LocationBean();
        try {
            String clientLocationJson = prefs.getString(LOCATION_INFO, "");
            if (!TextUtils.isEmpty(clientLocationJson)) {
                locationBean = JSON.parseObject(clientLocationJson, LocationBean.class);
            }
        } catch (Exception ignore) {
        }
        return locationBean;
    }
}
