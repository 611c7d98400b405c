package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.tuyasmart.stencil.R;

/**
 * The overlay that shows a firmware upgrade's progress, then its outcome; the outcome can be closed.
 */
public class UpgradeProgressView {
    private final Context context;
    private ProgressDialog dialog;

    public UpgradeProgressView(Context context) {
        this.context = context;
    }

    public void show() {
        // The dialog is built once. Later show() calls only show it again.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Progress is a percentage, 0 to 100.
            dialog.setMax(100);
            // A message given before the first show keeps the dialog's message view, so later ones show.
            dialog.setMessage("");
        }
        // The dialog cannot be closed while an upgrade runs. showOutcome lets it be closed again.
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void showSuccess() {
        // Fills the bar even if the last progress reported was lower.
        setProgress(100);
        showOutcome(context.getString(R.string.firmware_upgrade_success));
    }

    public void showFailure() {
        showOutcome(context.getString(R.string.firmware_upgrade_failure));
    }

    /**
     * Does nothing before show() has built the dialog.
     */
    private void showOutcome(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
