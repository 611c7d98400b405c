package com.tuya.smart.uispecs.component.imagetext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title text that may carry an icon beside it (a compound drawable).
 */
public class ImageTextView extends TextView {
    /**
     * Behaves as a plain TextView; the icon is set as on any.
     */
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
