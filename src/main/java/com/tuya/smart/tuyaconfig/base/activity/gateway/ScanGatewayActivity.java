/*
 * Builds the list of gateways in the current home once, in onCreate. The home id comes from the
 * family service, and every device of that home carrying a hub bean counts as a gateway. The list
 * drives both the empty-state view and the adapter, and a tap opens SmartGatewayActivity with the
 * tapped gateway's device id.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayListAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * Picks the gateway a sub-device is to join (WN mode): the current home's gateways; a connected one
 * opens its page, where the sub-device is added.
 */
public class ScanGatewayActivity extends BaseActivity {
    /**
     * Filled only in onCreate; the click handler indexes it by the position the adapter reports,
     * and the adapter is given this same list.
     */
    private final List<DeviceBean> gateways = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_gateway);
        initToolbar();
        setTitle(getString(R.string.config_gateway_choose));
        setDisplayHomeAsUpEnabled();
        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
            // A device counts as a gateway only when getHgwBean is non-null; every other device of
            // the home is skipped.
            if (device.getHgwBean() != null) {
                gateways.add(device);
            }
        }
        // With no gateways the empty view shows; the recycler is still set up, just with no rows.
        findViewById(R.id.config_gateway_empty).setVisibility(gateways.isEmpty() ? View.VISIBLE : View.GONE);
        GatewayListAdapter adapter = new GatewayListAdapter(this);
        adapter.setOnItemClickListener(new GatewayListAdapter.onZigbeeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(ScanGatewayActivity.this, SmartGatewayActivity.class)
                        .putExtra("devid", gateways.get(position).getDevId()));
            }
        });
        RecyclerView recycler = findViewById(R.id.config_gateway_list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.setData(gateways);
    }

    @Override
    protected String getPageName() {
        return "ScanGatewayActivity";
    }
}
