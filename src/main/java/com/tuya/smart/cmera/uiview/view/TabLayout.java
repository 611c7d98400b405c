package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

/** The camera pages' tab bar: the design library's TabLayout. */
public class TabLayout extends android.support.design.widget.TabLayout {
    /**
     * This class has only the constructor used when inflating from XML.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
