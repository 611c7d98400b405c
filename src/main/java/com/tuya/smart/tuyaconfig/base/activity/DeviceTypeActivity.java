/*
 * Loads the cloud's device categories into a plain text list and, on a tap, opens the config page
 * that matches the category's pairing mode. The fetched beans are kept in types in the same order
 * as the adapter's names, so a row's position indexes straight into that list. The business object
 * that runs the fetch is released in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryBusiness;
import unnamed.ConfigMode;
import unnamed.ToastUtils;

/**
 * Adding a device by hand: the cloud's device categories; a category opens the config page of its
 * pairing mode (EZ or AP Wi-Fi, a sub-device through a gateway (WN), or NB-IoT).
 */
public class DeviceTypeActivity extends BaseActivity {
    /**
     * The link mode value that sends a category to the NB-IoT page; any mode that is neither WN
     * nor this value goes to the EZ/AP page.
     */
    private static final int NB_IOT = 16;
    private final CategoryBusiness business = new CategoryBusiness();
    /**
     * Parallel to the list's rows: filled in onSuccess in the same order the names are built, so
     * position i is the bean shown on row i.
     */
    private final List<DeviceTypeBean> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_type);
        initToolbar();
        setTitle(getString(R.string.config_device_types));
        setDisplayHomeAsUpEnabled();
        final ListView list = findViewById(R.id.config_type_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after onSuccess sets the adapter, and by then types already
                // holds the same beans.
                open(types.get(position));
            }
        });
        business.fetchCategories(new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DeviceTypeBean> result, String apiName) {
                // On failure no adapter is ever set, so the page shows a toast and an empty list.
                ToastUtils.showToast(DeviceTypeActivity.this, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DeviceTypeBean> result, String apiName) {
                // Appends rather than replaces, so the list keeps its order in step with the names
                // built just below.
                types.addAll(result);
                List<String> names = new ArrayList<>();
                for (DeviceTypeBean type : result) {
                    names.add(type.getName());
                }
                list.setAdapter(new ArrayAdapter<>(DeviceTypeActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    private void open(DeviceTypeBean type) {
        // Example: a category whose linkMode equals ConfigMode.WN's type opens the gateway page,
        // 16 opens the NB page, and any other value (EZ, AP or unknown) opens
        // ConfigOtherModelActivity, where any mode other than AP is shown as EZ.
        Class<?> page = type.getLinkMode() == ConfigMode.WN.getType() ? DeviceWnConfigActivity.class
                : type.getLinkMode() == NB_IOT ? DeviceNBConfigActivity.class : ConfigOtherModelActivity.class;
        // Both extras go to whichever page was chosen, including the link mode that chose it.
        startActivity(new Intent(this, page).putExtra("linkModel", type.getLinkMode()).putExtra("extra_gategory", type.getCategory()));
    }

    @Override
    protected void onDestroy() {
        // Releases the category request's business object when the page goes away.
        business.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DeviceTypeActivity";
    }
}
