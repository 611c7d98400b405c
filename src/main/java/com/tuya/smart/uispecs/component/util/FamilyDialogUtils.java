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

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface SingleChooseListener {
        void onChoose(int index);

        void onCancelClick();
    }

    public interface SingleChoiceDialogListener {
        /** The chosen item. */
        void a(int index);

        /** Cancelled. */
        void a();
    }

    /** A title and a message with confirm and cancel buttons of the given texts. */
    public static void a(Context context, String title, String message, String confirm, String cancel,
                         final ConfirmAndCancelListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> listener.onConfirmClick())
                .setNegativeButton(cancel, (dialog, which) -> listener.onCancelClick()).show();
    }

    /** A list to choose one item from; a tap chooses it. */
    public static void a(Context context, String title, String message, String[] items, final SingleChooseListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (dialog, which) -> listener.onChoose(which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onCancelClick()).show();
    }

    /** A list with the current item checked; a tap chooses an item. */
    public static void a(Context context, String title, String message, String[] items, int selected,
                         final SingleChoiceDialogListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    dialog.dismiss();
                    listener.a(which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.a()).show();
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
