/*
 * A vertical, centered tab item that holds one icon; callers set its title, icon and colors
 * through ITabItemUi, and it gives itself as the view to place in the bar.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/** A tab item that shows its icon only; the title is its content description. */
public class IconTabItemView extends LinearLayout implements ITabItemUi {
    protected final ImageView icon;

    public IconTabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels: at density 3, 6 gives 18 px of padding and 24 gives a 72 px icon.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        setContentDescription(title);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * Nothing is colored, as this item has no text.
     */
    @Override
    public void setTitleColor(ColorStateList colors) {
    }
}
