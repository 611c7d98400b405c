package com.tuya.smart.api.tab.bar;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/** One tab's item in the tab bar; its view is selected while its tab shows. */
public interface ITabItemUi {
    View getContentView();

    void setTitle(String title);

    void setIconDrawable(Drawable drawable);

    /**
     * A state list, so the title's color follows the item view's selected state.
     */
    void setTitleColor(ColorStateList colors);
}
