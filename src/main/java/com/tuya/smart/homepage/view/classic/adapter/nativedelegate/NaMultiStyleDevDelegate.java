package com.tuya.smart.homepage.view.classic.adapter.nativedelegate;

import android.content.Context;
import android.view.LayoutInflater;

/** The compact device or group row of a home with many rows: no dp tiles. */
public class NaMultiStyleDevDelegate extends NaFewStyleDevDelegate {
    public NaMultiStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean showsDps() {
        // This hides "More" and the tiles; the rest of the row binds as in the few-style row.
        return false;
    }
}
