/*
 * Asks for the current home's rooms when the view is created, then builds one row per device in
 * updateDevList, each with an editable name and a room spinner whose first entry means no room.
 * Save reads each row back by index, sends one save per device through the presenter and counts
 * the replies in pending. When every save has succeeded, or there was nothing to save, close runs.
 * Rooms must arrive before updateDevList, since the spinners are built from whatever rooms holds
 * at that moment.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FreeScanCompletePresenter;
import unnamed.ToastUtils;

/**
 * The success page: each added device with its name and a room of the current home to choose;
 * Save stores them, has the device lists reload and closes the add-device pages.
 */
public class FreeScanBindSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    private FreeScanCompletePresenter presenter;
    private LinearLayout listView;
    /**
     * Order matters: a spinner position i above 0 maps to rooms.get(i - 1).
     */
    private final List<RoomBean> rooms = new ArrayList<>();
    /**
     * Row i of listView shows devices.get(i), and save depends on that match.
     */
    private List<DevConfigFacadeBean> devices = new ArrayList<>();
    /**
     * The number of saves still awaited; it is set in save and lowered only on success, so one
     * failed save keeps the page open.
     */
    private int pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.config_success_list);
        view.findViewById(R.id.config_success_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        presenter = new FreeScanCompletePresenter(getActivity(), this);
        presenter.getRoomList();
    }

    @Override
    public void updateRoomList(List roomList) {
        rooms.clear();
        // A null room list leaves rooms empty, so each spinner offers only the no-room entry.
        if (roomList != null) {
            rooms.addAll(roomList);
        }
    }

    @Override
    public void getRoomListFail(String error) {
        // On failure, rooms are emptied rather than left stale.
        rooms.clear();
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devList) {
        devices = devList;
        List<String> roomNames = new ArrayList<>();
        // Entry 0 is the no-room choice, which shifts every real room up by one position.
        roomNames.add(getString(R.string.config_room_none));
        for (RoomBean room : rooms) {
            roomNames.add(room.getName());
        }
        // Rebuilding from scratch keeps each child's index equal to its device's index.
        listView.removeAllViews();
        for (DevConfigFacadeBean device : devList) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.config_item_bind_success, listView, false);
            ((EditText) row.findViewById(R.id.config_success_name)).setText(device.getName());
            ((Spinner) row.findViewById(R.id.config_success_room)).setAdapter(
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, roomNames));
            listView.addView(row);
        }
    }

    private void save() {
        // Example: three devices set pending to 3, and three onSuccess calls bring it to 0; only
        // the last of them closes the page.
        pending = devices.size();
        if (pending == 0) {
            close();
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            // Assumes listView's children are exactly the rows built in updateDevList, in device
            // order.
            View row = listView.getChildAt(i);
            String name = ((EditText) row.findViewById(R.id.config_success_name)).getText().toString();
            int room = ((Spinner) row.findViewById(R.id.config_success_room)).getSelectedItemPosition();
            // Example: spinner position 2 sends rooms.get(1)'s id, and position 0 sends room id 0
            // for no room.
            presenter.saveDevice(devices.get(i).getDevId(), name, room > 0 ? rooms.get(room - 1).getRoomId() : 0,
                    new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // An error only shows a toast. pending is not lowered, so the page
                            // stays open, and pressing Save again resets the count and resends
                            // every device.
                            ToastUtils.showToast(getActivity(), error);
                        }

                        @Override
                        public void onSuccess() {
                            // Pre-decrement, so the callback that brings the count to zero is the
                            // one that closes the page.
                            if (--pending == 0) {
                                close();
                            }
                        }
                    });
        }
    }

    /** The device lists reload with the added devices, and the add-device pages close. */
    private void close() {
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
        EventSender.closeBeforeActivity();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because onDestroy can run without onViewCreated ever having created the
        // presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return "FreeScanBindSuccessFragment";
    }
}
