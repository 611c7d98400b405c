package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The verification code page as VerificationCodeInputPresenter sees it.
 */
public interface IVertificationInputView {
    String getUserName();

    String getCountryCode();

    /** 1 for a phone number, 0 for an e-mail address. */
    int getPlatform();

    String getValidateCode();

    void modelResult(int what, Result result);

    void disableGetValidateCode();

    void enableGetValidateCode();

    /**
     * Called with the seconds left; enableGetValidateCode ends the countdown and restores the
     * label.
     */
    void setCountdown(int seconds);

    /**
     * Called to re-check whether a code is entered.
     */
    void checkValidateCode();
}
