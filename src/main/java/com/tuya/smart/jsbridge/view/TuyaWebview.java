package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/** The H5 container's WebView, with DSBridge's JS objects. */
public class TuyaWebview extends DWebView {
    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
