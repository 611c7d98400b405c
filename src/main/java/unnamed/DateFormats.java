package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts of the camera pages. */
public class DateFormats {
    /** The time of day ("HH:mm:ss") of a time in milliseconds. */
    public static String formatTime(long millis) {
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe. The time
        // uses the device's time zone.
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
