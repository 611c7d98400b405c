package com.tuya.smart.cmera.uiview.adapter;

/** What the user does on the rows of a settings list; item is the row's id. */
public interface OnItemOperateListener {
    /**
     * progress is sent once a drag on the bar ends.
     */
    void onProgressChanged(String item, int progress);

    void onThirdSupportClick(String uuid);

    /**
     * item is the row's id in decimal; checked is the switch's new state.
     */
    void onSwitchChanged(String item, boolean checked);

    void onItemClick(String item);
}
