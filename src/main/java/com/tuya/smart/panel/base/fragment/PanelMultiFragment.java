/*
 * Edits the multi-control group of one switch dp for MultiGroupExprPresenter, which is built from
 * the fragment's arguments and drives the view through IPanelMultiFragmentView. Each tap is
 * forwarded to the presenter. The name opens the presenter's name dialog, the check box toggles
 * the group, and the add button opens PanelDeviceChooseActivity with the presenter's devices
 * excluded. The picked switch returns in onActivityResult and goes to addDevice. The presenter
 * answers through updateMutilName, updateMutilCheck and updateAdapte, and reads the shown name and
 * state back through mutilGroupName and mutilCheck.
 */
package com.tuya.smart.panel.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelDeviceChooseActivity;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.MultiGroupExprPresenter;

/**
 * The multi-control group of one switch dp: its name, whether it is on, its members (this switch
 * first; a tap on another member removes it) and a button that picks a switch of another device.
 */
public class PanelMultiFragment extends Fragment implements IPanelMultiFragmentView {
    /**
     * Matched in onActivityResult so that only the picker's answer is read.
     */
    static final int REQUEST_CHOOSE = 1;
    private MultiGroupExprPresenter presenter;
    private TextView nameTv;
    private CheckBox check;
    private LinearLayout members;

    /**
     * Stores four strings: "devId", "dpId" (kept as a string), "switchName" and "name". The whole
     * Bundle goes to the presenter, and "name" is also shown at once as the group name.
     */
    public static PanelMultiFragment newInstance(String devId, String dpId, String name, String group) {
        PanelMultiFragment fragment = new PanelMultiFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        args.putString("dpId", dpId);
        args.putString("switchName", name);
        args.putString("name", group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_fragment_multi, container, false);
        nameTv = (TextView) view.findViewById(R.id.panel_multi_name);
        check = (CheckBox) view.findViewById(R.id.panel_multi_check);
        members = (LinearLayout) view.findViewById(R.id.panel_multi_members);
        nameTv.setText(getArguments().getString("name"));
        // The presenter gets the same arguments Bundle, so it learns this switch's device and dp
        // from the keys set in newInstance.
        presenter = new MultiGroupExprPresenter(getActivity(), this, getArguments());
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNameDialog();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the click handler, isChecked already reflects the tap, so this passes the
                // box's new state.
                presenter.toggleGroup(check.isChecked());
            }
        });
        view.findViewById(R.id.panel_multi_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PanelDeviceChooseActivity.class);
                // The presenter's device id list becomes the picker's exclusion list, so none of
                // those devices offer rows.
                intent.putStringArrayListExtra(PanelDeviceChooseActivity.EXTRA_EXCLUDED, presenter.getDevIds());
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Any other result code, such as a cancelled pick, adds nothing. getIntExtra gives 0
            // if "dpId" is missing.
            presenter.addDevice(data.getStringExtra("devId"), data.getIntExtra("dpId", 0), 0, data.getStringExtra("dpName"));
        }
    }

    @Override
    public void updateMutilName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void updateAdapte(List<GroupExprBean.GroupDetailBean> list) {
        // Each call rebuilds every row from the list, so a row is never shown twice.
        members.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            GroupExprBean.GroupDetailBean bean = list.get(i);
            // The name comes from the SDK's cached device. A device the cache doesn't know shows
            // its raw id instead, for example "abc123 Switch 1".
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.panel_item_device, members, false);
            row.setText((device == null ? bean.getDevId() : device.getName()) + " " + bean.getSwitchName());
            final int index = i;
            // Row 0 is this device's own switch and gets no click handler, so it can't be removed.
            // Every other row removes itself by index. Because the rows are rebuilt on each
            // update, that index matches the list the presenter last sent.
            if (i > 0) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.removeDevice(index);
                    }
                });
            }
            members.addView(row);
        }
    }

    @Override
    public void updateMutilCheck(boolean enabled) {
        check.setChecked(enabled);
    }

    @Override
    public boolean mutilCheck() {
        return check.isChecked();
    }

    @Override
    public String mutilGroupName() {
        return nameTv.getText().toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released together with the views it updates.
        presenter.onDestroy();
    }
}
