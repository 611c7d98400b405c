package com.tuya.smart.api.tab.bar;

import android.content.Context;

/** A registered tab style: its bar, its item view, or the style name ("icon_style" for icons only). */
public abstract class AbsTabStyleService {
    /**
     * One item view per call; the bar holds one for each tab.
     */
    public abstract INavBar getNavBar();

    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract String getTabStyle();
}
