package com.tuya.smart.uispecs.component.dialog;

/**
 * The buttons of a dialog; each answers whether the dialog may close.
 */
public interface BooleanConfirmAndCancelListener {
    /**
     * Return true to let the dialog close, or false to keep it open.
     */
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
