package com.tuya.smart.camera.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day and time helpers of the cloud playback (local time zone). */
public class CalendarUtils {
    /** The start of the day after the one holding time (ms). */
    public static long getTodayEnd(long time) {
        // Uses the default time zone, so the day bounds are local.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding a day rolls over the month and year: a time on Dec 31 gives Jan 1 00:00. On a
        // daylight-saving change day the result is not the start of the day plus 86400000.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** A time in seconds as "HH:mm:ss". */
    public static String getHourMinuteSeconds(int time) {
        // 1000L keeps the product in long; time * 1000 as int overflows past about 24 days. The
        // default zone applies: 0 gives "00:00:00" under UTC and "08:00:00" under UTC+8.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time * 1000L));
    }
}
