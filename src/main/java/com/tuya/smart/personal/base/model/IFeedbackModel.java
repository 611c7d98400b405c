package com.tuya.smart.personal.base.model;

/**
 * The user's feedback talks: 2 with the list, or 1.
 */
public interface IFeedbackModel {
    /**
     * Results arrive on the model's handler with a Result in msg.obj.
     */
    void loadTalks();

    void onDestroy();
}
