/*
 * Keeps one static progress dialog that the user cannot cancel. showLoading reuses it for the same
 * Context and otherwise replaces it. dismissLoading hides it and drops the reference.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's one loading dialog: showing it again replaces the message, dismissLoading hides it.
 */
public class LoadingDialogUtils {
    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        showLoading(context, "");
    }

    public static void showLoading(Context context, int resId) {
        showLoading(context, context.getString(resId));
    }

    public static void showLoading(Context context, String message) {
        // A dialog built on another Context is dismissed first, so at most one exists at a time.
        if (dialog == null || dialog.getContext() != context) {
            dismissLoading();
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so the next showLoading builds a fresh dialog.
            dialog = null;
        }
    }
}
