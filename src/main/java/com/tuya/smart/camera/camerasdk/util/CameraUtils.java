package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.text.format.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/** Small camera helpers. */
public class CameraUtils {
    /** A dp report (a JSON object) as a map of dp id to value. */
    public static Map<String, Object> toMap(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object, including an empty string or a
        // JSON array.
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values keep their org.json types. A nested object stays a JSONObject, and a JSON
            // null becomes JSONObject.NULL, not null.
            map.put(key, object.get(key));
        }
        return map;
    }

    public static boolean is24hoursModel(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** A time (ms) as hours and minutes, "HH:mm" or "h:mm". */
    public static String timeHMFormat(long time, boolean is24hours) {
        // Uses the device's time zone; Locale.US keeps ASCII digits. The 12-hour form has no
        // AM/PM, so 13:05 and 01:05 both show as "1:05".
        return new SimpleDateFormat(is24hours ? "HH:mm" : "h:mm", Locale.US).format(new Date(time));
    }
}
