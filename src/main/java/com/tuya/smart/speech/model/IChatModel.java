/*
 * Voice chat actions: start or stop listening, execute text.
 */
package com.tuya.smart.speech.model;

public interface IChatModel {
    void startListen();

    void stopListen();

    void requestExecute(String text);
}
