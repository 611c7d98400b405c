/*
 * Adds a 12 sp centered title under the parent's icon, using the vertical layout the parent's
 * constructor sets.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

/** A tab item that shows its icon over its title. */
public class MixedTabItemView extends IconTabItemView {
    private final TextView title;

    public MixedTabItemView(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        addView(title);
    }

    @Override
    public void setTitle(String text) {
        // Calling super keeps the content description the parent sets.
        super.setTitle(text);
        title.setText(text);
    }

    @Override
    public void setTitleColor(ColorStateList colors) {
        // A color state list lets the text change color when the item is marked selected.
        title.setTextColor(colors);
    }
}
