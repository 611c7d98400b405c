/*
 * Builds the switch list that a multi-control group can add from. For each device of the current
 * home that is not in the caller's exclusion list, addSwitches turns its boolean switch dps into
 * PanelDeviceBean rows, each tagged with the ids of the rooms that hold the device.
 * PanelRoomAdapter then lays these rows out over room pages in a ViewPager. A tap on a row returns
 * RESULT_OK with that row and closes the page, and onDestroy passes teardown on to the adapter.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.PanelDeviceListAdapter;
import com.tuya.smart.panel.base.adapter.PanelRoomAdapter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * Picks a switch of another device of the current home for a multi-control group, room by room. The
 * devices of EXTRA_EXCLUDED are left out; the result holds "devId", "dpId" and "dpName".
 */
public class PanelDeviceChooseActivity extends BaseActivity {
    /**
     * Key of a string array list of device ids. If it is absent, every device of the home can
     * offer rows.
     */
    public static final String EXTRA_EXCLUDED = "excluded";
    private PanelRoomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_device_choose);
        setTitle(getString(R.string.panel_choose_device));
        AbsFamilyService family = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(family.getCurrentHomeId());
        List<String> excluded = getIntent().getStringArrayListExtra(EXTRA_EXCLUDED);
        List<PanelDeviceBean> switches = new ArrayList<>();
        for (DeviceBean device : home.getDeviceList()) {
            // A null extra excludes nothing. Otherwise a device whose id is in the list adds no
            // rows at all.
            if (excluded == null || !excluded.contains(device.getDevId())) {
                addSwitches(device, home.getRooms(), switches);
            }
        }
        adapter = new PanelRoomAdapter(this);
        // The click returns the chosen row to the caller; the caller here is
        // PanelMultiFragment.onActivityResult.
        adapter.setOnItemClickListener(new PanelDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PanelDeviceBean bean) {
                // "dpId" goes back as an int and the other two as strings, which is how the caller
                // reads them.
                setResult(RESULT_OK, new Intent().putExtra("devId", bean.devId).putExtra("dpId", bean.dpId)
                        .putExtra("dpName", bean.dpName));
                finish();
            }
        });
        // The home's rooms go to the adapter with the rows, since each row carries its device's
        // room ids.
        adapter.setData(switches, home.getRooms());
        ((ViewPager) findViewById(R.id.panel_room_pager)).setAdapter(adapter);
    }

    /** One row per switch dp ("switch_N", boolean) of the device, named as the device names it. */
    private static void addSwitches(DeviceBean device, List<RoomBean> rooms, List<PanelDeviceBean> switches) {
        // Collects the ids of the rooms whose device list names this device. A device in no room
        // gets an empty list, and a device in two rooms gets both ids. Every row of the device
        // shares this one list.
        List<Long> roomIds = new ArrayList<>();
        for (RoomBean room : rooms) {
            if (room.getDeviceIds() != null && room.getDeviceIds().contains(device.getDevId())) {
                roomIds.add(room.getRoomId());
            }
        }
        // The schema map's values are copied into a list before the loop walks them.
        List<SchemaBean> schemas = new ArrayList<>(device.getSchemaMap().values());
        for (SchemaBean schema : schemas) {
            // Keeps boolean dps whose code starts with "switch_" but not "switch_all". For
            // example, "switch_1" of type "bool" is kept, "switch_all" is left out, and "switch_1"
            // of type "value" is left out.
            if (schema.getCode().startsWith("switch_") && !schema.getCode().startsWith("switch_all") && "bool".equals(schema.getSchemaType())) {
                PanelDeviceBean bean = new PanelDeviceBean();
                bean.setDevId(device.getDevId());
                // The schema id string holds the dp number, parsed here into the int the result
                // carries.
                bean.dpId = Integer.parseInt(schema.getId());
                bean.name = device.getName();
                // The device's own name for the dp wins. With no dp name map, or no entry for this
                // id, the schema's name is used instead.
                String name = device.getDpName() == null ? null : device.getDpName().get(schema.getId());
                bean.dpName = name == null ? schema.getName() : name;
                bean.roomBelongList = roomIds;
                switches.add(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the page's teardown on to the room adapter, which onCreate set up.
        adapter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "PanelDeviceChooseActivity";
    }
}
