package com.tuya.smart.personal.base.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuyasmart.stencil.bean.MenuBean;

/**
 * The rows of the personal pages: a text row, or a switch row for a menu entry with a switch state.
 * Each row carries its tag, so a page and a test find it by tag.
 */
public class RowUtils {
    public interface OnRowListener {
        void onClick(MenuBean bean);

        void onSwitch(MenuBean bean, boolean on);
    }

    /**
     * Returns the row so a caller can restyle it. A null listener leaves the row without a tap
     * handler.
     */
    public static TextView addRow(LinearLayout parent, CharSequence text, Object tag, View.OnClickListener listener) {
        TextView row = new TextView(parent.getContext());
        row.setText(text);
        row.setTag(tag);
        // Padding is in pixels. Text size is in sp.
        row.setPadding(0, 24, 0, 24);
        row.setTextSize(16);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        parent.addView(row);
        return row;
    }

    /** Rows for menu entries: title, sub-title, a dot for a red dot, a switch where the entry has one. */
    public static void addMenuRows(LinearLayout parent, Iterable<MenuBean> beans, final OnRowListener listener) {
        for (final MenuBean bean : beans) {
            String text = bean.getTitle() + (bean.getSubTitle() == null ? "" : "   " + bean.getSubTitle())
                    + (bean.isNeedShowRedDot() ? "  \u25CF" : "");
            // A null switch state gives a text row with its icon. Any state gives a Switch without
            // an icon.
            if (bean.getSwitchStatus() == null) {
                TextView row = addRow(parent, text, bean.getTag(), v -> listener.onClick(bean));
                // An icon id of 0 shows no icon.
                row.setCompoundDrawablesWithIntrinsicBounds(bean.getIconResId(), 0, 0, 0);
                row.setCompoundDrawablePadding(16);
            } else {
                Switch row = new Switch(parent.getContext());
                row.setText(text);
                row.setTag(bean.getTag());
                // The state is set before the listener, so the first draw does not fire onSwitch.
                row.setChecked(bean.getSwitchStatus());
                row.setPadding(0, 24, 0, 24);
                row.setOnCheckedChangeListener((button, on) -> listener.onSwitch(bean, on));
                parent.addView(row);
            }
        }
    }
}
