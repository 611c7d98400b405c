package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short and long toasts from text or a string resource, and the camera pages' toasts: plain text, or
 * a centred panel with an icon above the text.
 */
public class ToastUtils {
    public static void showText(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showPanel(Context context, int msgId, int iconResId) {
        TextView panel = new TextView(context);
        panel.setText(msgId);
        panel.setGravity(Gravity.CENTER);
        // The icon goes in the top slot, above the text.
        panel.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        // A toast with a custom view is built directly rather than through makeText.
        Toast toast = new Toast(context);
        toast.setView(panel);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // The resource is turned into text first, so it follows the same path as text toasts.
        showToast(context, context.getString(resId));
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
