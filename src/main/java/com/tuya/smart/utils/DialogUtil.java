package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuyasmart.stencil.R;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {

    /** A message with an OK button. */
    public static void showMessageDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        // With a null listener the button only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ty_confirm, listener).show();
    }

    /** A title and a message with confirm and cancel buttons, both reported to the listener. */
    public static void showConfirmAndCancelDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ty_confirm, listener).setNegativeButton(R.string.cancel, listener).show();
    }

    /** A title and a message with the given confirm and cancel buttons, both reported to the listener (not shown yet). */
    public static AlertDialog createDialog(Context context, String title, String message, String confirm, String cancel,
                                String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, listener).setNegativeButton(cancel, listener);
        // A neutral button is added only for non-empty text. It reports to the same listener with
        // BUTTON_NEUTRAL.
        if (neutral != null && !neutral.isEmpty()) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }
}
