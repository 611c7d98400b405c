package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

/**
 * The register page as RegisterPresenter sees it.
 */
public interface IRegisterView {
    /** init is true for the country picked on load, false for the user's choice. */
    void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean init);

    /**
     * The page keeps the server's region for the next code request.
     */
    void showRegin(Region.Server server);

    String getCountryCode();

    /** type 2 is the service agreement, 1 the privacy policy. */
    void onServiceResult(boolean success, String error, String url, int type);

    /**
     * RegisterActivity treats what 12 as "code sent" and opens the code page.
     */
    void modelResult(int what, Result result);
}
