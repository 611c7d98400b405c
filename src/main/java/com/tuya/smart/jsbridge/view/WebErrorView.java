package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shown in place of the page when it fails to load. */
public class WebErrorView extends TextView {
    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
