package com.tuya.smart.uispecs.component.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import com.tuyasmart.stencil.R;

/**
 * The app's styled dialogs.
 */
public class FamilyDialogUtils {

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface SingleChooseListener {
        void onChoose(int which);

        void onCancelClick();
    }

    /** A title and a list of choices; leaving the dialog without a choice cancels. */
    public static void a(Context context, String title, String message, String[] items, final SingleChooseListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onChoose(which);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelClick();
            }
        }).show();
    }

    /** A title and a message with one confirm button. */
    public static void a(Context context, String title, String message, final ConfirmListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                }).show();
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /** A title and a message with a confirm and a cancel button. */
    public static void a(Context context, String title, String message, String confirm, String cancel,
                         final ConfirmAndCancelListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmClick();
                    }
                }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                }).show();
    }

    public static void showConfirmAndCancelDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        a(context, title, message, context.getString(R.string.ty_confirm), context.getString(R.string.cancel), listener);
    }

    /**
     * A title, a message and a custom view with a confirm and a cancel button; a button whose
     * listener answers false leaves the dialog open.
     */
    public static Dialog a(Context context, String title, String message, String confirm, String cancel, boolean cancelable,
                           View view, final BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view)
                .setCancelable(cancelable).setPositiveButton(confirm, null).setNegativeButton(cancel, null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onCancel(null)) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /** A title and a message with a confirm button and the app's cancel button. */
    public static void a(Context context, String title, String message, String confirm, ConfirmAndCancelListener listener) {
        a(context, title, message, confirm, context.getString(R.string.cancel), listener);
    }

    /** A custom view under a title and a message, with a cancel (first) and a confirm button. */
    public static Dialog a(Context context, String title, String message, View view, String cancel, String confirm,
                           BooleanConfirmAndCancelListener listener) {
        return a(context, title, message, confirm, cancel, true, view, listener);
    }
}
