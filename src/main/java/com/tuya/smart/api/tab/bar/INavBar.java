package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.ViewGroup;

/** The main page's tab bar: the view that holds one item view per tab, in order. */
public interface INavBar {
    /**
     * Holds one item view per tab, so a child's index is its tab's index.
     */
    ViewGroup getView(Context context);
}
