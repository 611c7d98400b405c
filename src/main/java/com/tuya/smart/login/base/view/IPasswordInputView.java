package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The password page as PasswordInputPresenter sees it.
 */
public interface IPasswordInputView {
    String getCountryCode();

    String getUserName();

    String getRegion();

    /**
     * The code already checked on the code page, passed on unchanged.
     */
    String getVeitificationCode();

    String getPassword();

    /** 0 register, 1 reset a forgotten password, 2 change the password. */
    int getMode();

    /** 1 for a phone number, 0 for an e-mail address. */
    int getPlatform();

    /**
     * PasswordInputActivity shows every result only as a toast.
     */
    void modelResult(int what, Result result);
}
