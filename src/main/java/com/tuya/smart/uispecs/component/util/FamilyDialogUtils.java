package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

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
}
