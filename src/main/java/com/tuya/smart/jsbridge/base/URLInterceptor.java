package com.tuya.smart.jsbridge.base;

/** Takes over the page's navigation to a URL; true when it handled it. */
public interface URLInterceptor {
    /**
     * False leaves the navigation to the page itself.
     */
    boolean intercept(String url);
}
