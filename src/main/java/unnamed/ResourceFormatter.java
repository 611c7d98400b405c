package unnamed;

import android.content.Context;

public class ResourceFormatter {
    /** The string resource with its format arguments filled in. */
    public static String format(Context context, int resId, Object... args) {
        // Behaves like ResourceStringUtil.format; args fill the resource's format specifiers in
        // order.
        return context.getString(resId, args);
    }
}
