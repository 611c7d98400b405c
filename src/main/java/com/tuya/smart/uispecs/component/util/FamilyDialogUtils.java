package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
        void onChoose(int index);

        /** Cancelled. */
        void onCancel();
    }

    /** A title and a message with confirm and cancel buttons of the given texts. */
    public static void showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                         final ConfirmAndCancelListener listener) {
        // Either button closes the dialog after telling the listener, so listener must not be
        // null. Back or an outside tap closes it without telling the listener.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> listener.onConfirmClick())
                .setNegativeButton(cancel, (dialog, which) -> listener.onCancelClick()).show();
    }

    /** A list to choose one item from; a tap chooses it. */
    public static void showListDialog(Context context, String title, String message, String[] items, final SingleChooseListener listener) {
        // A tap on an item closes the list and reports the item's index. Back or an outside tap
        // reports nothing.
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (dialog, which) -> listener.onChoose(which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onCancelClick()).show();
    }

    /** A list with the current item checked; a tap chooses an item. */
    public static void showSingleChoiceDialog(Context context, String title, String message, String[] items, int selected,
                         final SingleChoiceDialogListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    // Dismissed before the listener is told, so one tap both chooses and closes.
                    dialog.dismiss();
                    listener.onChoose(which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onCancel()).show();
    }

    /** A title and a message with one confirm button. */
    public static void showNoticeDialog(Context context, String title, String message, final ConfirmListener listener) {
        // Not cancelable, so only the confirm button closes it. A null listener only closes it.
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
        // Uses the app's own confirm and cancel texts.
        showConfirmAndCancelDialog(context, title, message, context.getString(R.string.ty_confirm), context.getString(R.string.cancel), listener);
    }

    /**
     * A title, a message and a custom view with a confirm and a cancel button; a button whose
     * listener answers false leaves the dialog open.
     */
    public static Dialog showCustomViewDialog(Context context, String title, String message, String confirm, String cancel, boolean cancelable,
                           View view, final BooleanConfirmAndCancelListener listener) {
        // The buttons get null handlers here and their own after show(). AlertDialog's handler
        // would close on any click, and getButton gives null before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view)
                .setCancelable(cancelable).setPositiveButton(confirm, null).setNegativeButton(cancel, null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only when the listener answers true; listener must not be null.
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
    public static void showConfirmAndCancelDialog(Context context, String title, String message, String confirm, ConfirmAndCancelListener listener) {
        showConfirmAndCancelDialog(context, title, message, confirm, context.getString(R.string.cancel), listener);
    }

    /** A custom view under a title and a message, with a cancel (first) and a confirm button. */
    public static Dialog showCustomViewDialog(Context context, String title, String message, View view, String cancel, String confirm,
                           BooleanConfirmAndCancelListener listener) {
        // The cancel text comes before confirm in this signature and is swapped when passed on;
        // the dialog is cancelable.
        return showCustomViewDialog(context, title, message, confirm, cancel, true, view, listener);
    }

    /** A number picked on a seek bar: told while it moves, when confirmed and when cancelled. */
    public interface SeekBarListener {
        void onProgressChanged(int value);

        void onConfirm(int value);

        void onCancel(int value);
    }

    /** A scaled number picked on a seek bar, as SeekBarListener. */
    public interface SeekBarFListener {
        void onProgressChanged(float value);

        void onConfirm(float value);

        void onCancel(float value);
    }

    /** A title and a message with two named buttons. */
    public static void showTwoButtonDialog(Context context, String title, String message, String confirm, String cancel, boolean cancelable,
                         final BooleanConfirmAndCancelListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is not read: AlertDialog closes on either button whatever the
                        // listener returns.
                        listener.onConfirm(null);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(null);
                    }
                }).show();
    }

    /** One of the items, the selected one checked; a click chooses it. */
    public static void showSingleChoiceDialog(Context context, String title, String[] items, int selected, final SingleChooseListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the listener is told, so one tap both chooses and
                        // closes.
                        dialog.dismiss();
                        listener.onChoose(which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                }).show();
    }

    /** A number from min to max by step on a seek bar, starting at value. */
    public static void showSeekBarDialog(Context context, String title, int min, int max, int step, int value, int style,
                         final SeekBarListener listener) {
        // Scale 0, so values are whole numbers, cut to int for the listener.
        seekBar(context, title, min, max, step, value, 0, new SeekBarFListener() {
            public void onProgressChanged(float value) {
                listener.onProgressChanged((int) value);
            }

            public void onConfirm(float value) {
                listener.onConfirm((int) value);
            }

            public void onCancel(float value) {
                listener.onCancel((int) value);
            }
        });
    }

    /** As the seek bar above, the number shown and answered divided by 10^scale. */
    public static void showSeekBarDialog(Context context, String title, int min, int max, int step, int value, int scale, int style,
                         SeekBarFListener listener) {
        seekBar(context, title, min, max, step, value, scale, listener);
    }

    private static void seekBar(Context context, String title, final int min, int max, final int step, int value,
                                final int scale, final SeekBarFListener listener) {
        final TextView shown = new TextView(context);
        final SeekBar bar = new SeekBar(context);
        // Bar positions count steps. Example: min 10, max 30, step 5 gives max 4, with positions 0
        // to 4 standing for 10, 15, 20, 25, 30. A remainder is dropped, so max 32 also gives 4. A
        // step of 0 throws ArithmeticException.
        bar.setMax((max - min) / step);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, so its on-screen size depends on screen density.
        layout.setPadding(48, 24, 48, 0);
        layout.addView(shown);
        layout.addView(bar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: min 150, step 5, progress 3, scale 1 gives (150 + 15) / 10 = 16.5.
                float picked = (min + progress * step) / (float) Math.pow(10, scale);
                // Decimals are shown only when scale is above 0; otherwise the value is shown as a
                // whole number.
                shown.setText(String.valueOf(scale > 0 ? picked : (int) picked));
                listener.onProgressChanged(picked);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached, so a start position other than 0 is shown and
        // reported at once. Example: value 22, min 10, step 5 gives position 2, standing for 20.
        bar.setProgress((value - min) / step);
        new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm and cancel both report the bar's current value, worked out as in
                        // onProgressChanged.
                        listener.onConfirm((min + bar.getProgress() * step) / (float) Math.pow(10, scale));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel((min + bar.getProgress() * step) / (float) Math.pow(10, scale));
                    }
                }).show();
    }

    public interface InputDialogListener {
        /** Returns whether the dialog closes. */
        boolean onConfirm(String value);
    }

    /** A title and a message with one confirm button that only closes it. */
    public static void showMessageDialog(Context context, String title, String message) {
        showNoticeDialog(context, title, message, null);
    }

    /** A title and a message with one confirm button. */
    public static void showConfirmDialog(Activity activity, String title, String message, ConfirmListener listener) {
        showNoticeDialog(activity, title, message, listener);
    }

    /** A title and a text field holding the text (the hint when empty), with cancel and confirm buttons. */
    public static void showInputDialog(Activity activity, String title, String hint, String text, String cancel, String confirm,
                         final InputDialogListener listener) {
        final EditText input = new EditText(activity);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setNegativeButton(cancel, null).setPositiveButton(confirm, null).show();
        // Handler set after show(), so a false answer keeps the dialog open. Cancel closes it
        // without telling the listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onConfirm(input.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
    }
}
