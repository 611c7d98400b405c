package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short and long toasts from text or a string resource.
 */
public class ToastUtils2 {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
