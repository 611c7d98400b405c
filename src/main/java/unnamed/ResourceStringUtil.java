package unnamed;

import android.content.Context;

/**
 * A string resource filled with its arguments.
 */
public class ResourceStringUtil {
    public static String format(Context context, int resId, Object... args) {
        // Extra args beyond the resource's specifiers are ignored; too few throw.
        return context.getString(resId, args);
    }
}
