/*
 * Requests the two kinds of voice tips: to-dos and controls.
 */
package com.tuya.smart.speech.model;

public interface ITipModel {
    void requestTodoTips();

    void requestControlTips();
}
