/*
 * The quick dp control's view: registerEvent and unregisterEvent bracket its use, and each dialog
 * method offers one dp, named by id and name, with its current value or index preselected.
 */
package com.tuya.smart.homepage.view;

/** The quick dp control's dialogs and messages. */
public interface IDpControlView {
    void registerEvent();

    void unregisterEvent();

    void showEnumDialog(String id, String name, String[] optionalValues, int defaultIdx);

    void showNumDialog(String id, String name, int min, int max, int step, int defaultVal);

    void showAltNumDialog(String id, String name, int min, int max, int step, int defaultVal);

    void showScaledNumDialog(String id, String name, int min, int max, int step, int scale, int defaultVal);

    void showToast(int strId);

    void onDestroy();
}
