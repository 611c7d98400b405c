/*
 * Supplies one device-list adapter for each call to generateListAdapter and keeps every one it
 * creates. It does this so that a click listener and onDestroy can be applied to all of them. Each
 * new adapter gets the room id, the activity context and a shared two-entry style-name list.
 * filter picks the devices belonging to a room and puts a single placeholder bean with devId "-1"
 * in place of an empty result.
 */
package com.tuya.smart.panel.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelRoomAdapter extends BaseRoomDevAdapter<PanelDeviceBean>{

    private List<PanelDeviceListAdapter> deviceListAdapters = new ArrayList<>();
    private PanelDeviceListAdapter mDeviceListAdapter;
    private PanelDeviceListAdapter.OnItemClickListener mListener;
    /**
     * Style names handed to every list adapter, in the order set in the constructor: the list
     * style first, then the empty style.
     */
    private List<String> mStyleNameList = new ArrayList<>();


    public PanelRoomAdapter(Activity activity) {
        super(activity);
        mStyleNameList.add("panel_device_list.mist");
        mStyleNameList.add("panel_device_empty.mist");

    }

    @Override
    public void onDestroy() {
        if (deviceListAdapters != null && deviceListAdapters.size() > 0) {
            for (PanelDeviceListAdapter adapter : deviceListAdapters) {
                adapter.onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder> generateListAdapter(int type,long roomId) {
        // Every call creates a new list adapter. Only the newest is kept in
        // mDeviceListAdapter, so anything that must reach every page goes through
        // deviceListAdapters.
        mDeviceListAdapter = new PanelDeviceListAdapter(mContext,mStyleNameList,roomId);
        if(mListener!=null){
            mDeviceListAdapter.setOnItemClickListener(mListener);
        }
        deviceListAdapters.add(mDeviceListAdapter);
        return mDeviceListAdapter;
    }

    /**
     * The listener is stored and also applied to every adapter that already exists. Adapters
     * created later get it in generateListAdapter, so it does not matter whether this runs before
     * or after those adapters are created.
     */
    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
        for (PanelDeviceListAdapter adapter : deviceListAdapters) {
            adapter.setOnItemClickListener(mListener);
        }
    }

    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> deviceBeanList,long roomId) {
        // A roomId of -1 returns the input list unfiltered, or a new list with a placeholder when
        // it is empty.
        if (roomId == -1) {
            if (deviceBeanList.isEmpty()){
                deviceBeanList = new ArrayList<PanelDeviceBean>();
                PanelDeviceBean deviceBean = new PanelDeviceBean();
                deviceBean.setDevId("-1");
                deviceBeanList.add(deviceBean);
            }
            return deviceBeanList;
        }
        // A device is kept when its room-belong list contains roomId. For example, roomId 5 with A
        // in rooms {5,7} and B in {3} yields [A]. The long is boxed, so contains compares by
        // value.
        List<PanelDeviceBean> roomDevices = new ArrayList<PanelDeviceBean>();
        for(PanelDeviceBean panelDeviceBean : deviceBeanList){
            List<Long> roomIds = panelDeviceBean.getRoomBelongList();
            if (roomIds.contains(roomId)){
                roomDevices.add(panelDeviceBean);
            }
        }
        if (roomDevices.isEmpty()) {
            PanelDeviceBean deviceBean = new PanelDeviceBean();
            deviceBean.setDevId("-1");
            roomDevices.add(deviceBean);
        }
        return roomDevices;
    }
}
