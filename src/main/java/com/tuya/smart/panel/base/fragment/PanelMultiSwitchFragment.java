/*
 * Shows one switch of the chooser as an icon and a name. newInstance writes both into the
 * arguments, and onCreateView reads them back.
 */
package com.tuya.smart.panel.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.panel.R;

/**
 * A page of the multi-control link's switch chooser: one switch's icon and name.
 */
public class PanelMultiSwitchFragment extends Fragment {

    /**
     * icon is a drawable resource id, passed to setImageResource. Keeping both values in the
     * arguments lets Android rebuild the page with them after it recreates the fragment.
     */
    public static PanelMultiSwitchFragment newInstance(int icon, String name) {
        PanelMultiSwitchFragment fragment = new PanelMultiSwitchFragment();
        Bundle args = new Bundle();
        args.putInt("icon", icon);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_fragment_multi_switch, container, false);
        ((ImageView) view.findViewById(R.id.panel_switch_icon)).setImageResource(getArguments().getInt("icon"));
        ((TextView) view.findViewById(R.id.panel_switch_name)).setText(getArguments().getString("name"));
        return view;
    }
}
