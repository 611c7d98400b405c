/*
 * Receives the two tip lists, or an error message for each request.
 */
package com.tuya.smart.speech.view;

import com.tuya.smart.speech.bean.DicBean;

import java.util.List;

public interface ITipView {
    void todoTips(List<DicBean> tips);

    void todoTipsError(String error);

    void controlTips(List<String> tips);

    void controlTipsError(String error);
}
