package com.tuya.smart.speech.view;

import com.tuya.smart.speech.bean.MessageBean;

public interface IChatView {
    /** true when the iFlytek engine listens, false for Google's. */
    void updateSpeechPower(boolean flytek);

    void initSpeechSuccess();

    /** The user's speech, added again as its text grows. */
    void addMessage(MessageBean bean);

    /**
     * Listening has ended and the mic goes back to idle.
     */
    void overListening();

    /**
     * Listening failed. The bean carries the message to show.
     */
    void overErrorListening(MessageBean bean);

    void networkError(MessageBean bean);

    void addCommandMessage(MessageBean bean);
}
