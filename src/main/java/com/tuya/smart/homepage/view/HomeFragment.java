/*
 * Builds the home tab and wires its toolbar, pull to refresh, reload button and list to one
 * HomeListPresenter, which calls back through the IHomeListView methods. updateData stores the
 * rooms and rows, and show() redraws: it rebuilds the room tabs, filters the rows by the chosen
 * roomId and picks one of two delegate adapters by row count. The dp control and the notice
 * presenter are created with the view and released, together with the presenter, in onDestroyView.
 */
package com.tuya.smart.homepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmptyTip;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelegateAdapter;
import unnamed.DelegateFactory;
import unnamed.DpControlViewImpl;
import unnamed.HomeListPresenter;
import unnamed.HomeUIDelegate;
import unnamed.LoadingDialogUtils;
import unnamed.NoticeMsgPresenter;
import unnamed.ToastUtils;

/**
 * The home tab: the current home's devices and groups (HomeListPresenter), filtered by room, with the
 * toolbar's actions, pull to refresh, the network tip, the quick dp control and the user's notice.
 */
public class HomeFragment extends BaseFragment implements IHomeListView {
    /** A home with more rows than this shows the compact rows. */
    private static final int FEW_ROWS = 8;
    private HomeListPresenter presenter;
    private DpControlViewImpl dpControl;
    private NoticeMsgPresenter notice;
    private Toolbar toolbar;
    private SwipeRefreshLayout refresh;
    private RecyclerView list;
    private LinearLayout roomBar;
    /**
     * Both adapters reach the same presenter through their delegates; show() swaps between them.
     */
    private DelegateAdapter fewAdapter;
    private DelegateAdapter multiAdapter;
    private List<RoomUIBean> rooms = new ArrayList<>();
    /**
     * Every row of the home; show() narrows this list by the chosen room's id.
     */
    private List<HomeItemUIBean> items = new ArrayList<>();
    /**
     * -1 stands for all rooms and matches the first tab.
     */
    private long roomId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_home, container, false);
        toolbar = view.findViewById(R.id.home_toolbar);
        refresh = view.findViewById(R.id.home_refresh);
        list = view.findViewById(R.id.home_list);
        roomBar = view.findViewById(R.id.home_rooms);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter must exist before adapter(...) below, which hands it to every delegate.
        presenter = new HomeListPresenter(this, this);
        fewAdapter = adapter(DelegateFactory.createFewStyleDelegates(getActivity(), inflater));
        multiAdapter = adapter(DelegateFactory.createMultiStyleDelegates(getActivity(), inflater));
        toolbar.inflateMenu(R.menu.home_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Ids the toolbar handler doesn't know yield false, leaving the click unconsumed.
                return onToolbarClick(item.getItemId());
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only loadFinish turns the spinner off again.
                presenter.refreshData();
            }
        });
        view.findViewById(R.id.home_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button is shown or hidden by showUpdateBt.
                presenter.loadData();
            }
        });
        dpControl = new DpControlViewImpl(getActivity());
        // Registered here and unregistered in onDestroyView, so dp events reach only a live view.
        dpControl.registerEvent();
        presenter.loadData();
        notice = new NoticeMsgPresenter(getActivity());
        notice.loadNotice();
        return view;
    }

    private DelegateAdapter adapter(List<HomeUIDelegate> delegates) {
        for (HomeUIDelegate delegate : delegates) {
            delegate.setPresenter(presenter);
        }
        return new DelegateAdapter(delegates);
    }

    private boolean onToolbarClick(int id) {
        // Each known id goes to its own presenter action and counts as handled.
        if (id == R.id.home_menu_add) {
            presenter.onAddDeviceClick();
        } else if (id == R.id.home_menu_rooms) {
            presenter.onRoomManageClick();
        } else if (id == R.id.home_menu_voice) {
            presenter.onVoiceClick();
        } else if (id == R.id.home_menu_mesh) {
            presenter.onMeshClick();
        } else if (id == R.id.home_menu_diagnosis) {
            presenter.onNetDiagnosisClick();
        } else if (id == R.id.home_menu_share) {
            presenter.onShareFamilyClick();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only once at creation.
        presenter.checkNetwork();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The rows of the chosen room (all rooms: roomId -1), then the tips. */
    private void show() {
        // The tab bar is rebuilt on every call so the highlight follows roomId.
        roomBar.removeAllViews();
        addRoomTab(-1, getString(R.string.home_all_rooms));
        for (RoomUIBean room : rooms) {
            addRoomTab(room.getRoomId(), room.getName());
        }
        List<IHomeUIItem> rows = new ArrayList<>();
        for (HomeItemUIBean item : items) {
            // With roomId -1 every row passes; otherwise a row shows when its room list holds
            // roomId, so a row in two rooms appears under both.
            if (roomId == -1 || item.getRoomBelongList().contains(roomId)) {
                rows.add(item);
            }
        }
        // The adapter is chosen on the data rows alone, before the tips are added: 9 rows use
        // multiAdapter, 8 use fewAdapter.
        DelegateAdapter adapter = rows.size() > FEW_ROWS ? multiAdapter : fewAdapter;
        // An empty room or home gets just the empty tip; otherwise the share and last tips follow
        // the rows.
        if (rows.isEmpty()) {
            rows.add(new HomeUIEmptyTip());
        } else {
            rows.add(new HomeUIShareTip());
            rows.add(new HomeUILastTip());
        }
        // Setting an adapter drops the list's views and scroll position, so it is only replaced
        // when the row count crosses FEW_ROWS.
        if (list.getAdapter() != adapter) {
            list.setAdapter(adapter);
        }
        adapter.setItems(rows);
    }

    private void addRoomTab(final long id, String name) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setPadding(24, 16, 24, 16);
        // Only the tab whose id equals roomId takes the first colour; the padding is in pixels.
        tab.setTextColor(id == roomId ? 0xFF1E88E5 : 0xFF757575);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click re-runs show(), which rebuilds the tabs and rows for the new room.
                roomId = id;
                show();
            }
        });
        roomBar.addView(tab);
    }

    @Override
    public void loadStart() {
        refresh.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        refresh.setRefreshing(false);
    }

    @Override
    public void showNetWorkTipView(int resId) {
        // getView() is null outside the view's lifetime, so this and the other view callbacks
        // below need the view created and not yet destroyed.
        TextView tip = getView().findViewById(R.id.home_network_tip);
        tip.setText(resId);
        tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetWorkTipView() {
        getView().findViewById(R.id.home_network_tip).setVisibility(View.GONE);
    }

    @Override
    public void updateFamilyName(String name) {
        toolbar.setTitle(name);
    }

    @Override
    public void showUpdateBt(boolean isShow) {
        getView().findViewById(R.id.home_reload).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> uncategorizedBeans) {
        getView().findViewById(R.id.home_error).setVisibility(View.GONE);
        rooms = roomUIBeans;
        // The rows are copied, while the rooms list is kept as passed.
        items = new ArrayList<>(uncategorizedBeans);
        // The chosen room survives only if a room with its id is still present: roomId 7 with
        // rooms 3 and 5 falls back to -1.
        boolean roomKept = roomId == -1;
        for (RoomUIBean room : rooms) {
            roomKept |= room.getRoomId() == roomId;
        }
        if (!roomKept) {
            roomId = -1;
        }
        show();
    }

    @Override
    public void updateNoneDataByError() {
        // The rows last shown are left as they were.
        getView().findViewById(R.id.home_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void clearUICache() {
        // Fresh lists and roomId -1, so show() draws only the all-rooms tab and the empty tip.
        rooms = new ArrayList<>();
        items = new ArrayList<>();
        roomId = -1;
        show();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }

    @Override
    public void showToast(int stringId) {
        ToastUtils.showToast(getContext(), stringId);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(getActivity());
    }

    @Override
    public void showLoading(int msgId) {
        LoadingDialogUtils.showLoading(getActivity(), msgId);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public boolean isForeground() {
        // Added and not hidden counts as foreground; being resumed isn't checked.
        return isAdded() && !isHidden();
    }

    @Override
    public void onDestroyView() {
        // The dp control is unregistered before it is destroyed, and the presenter is released
        // before super tears down the view.
        notice.release();
        dpControl.unregisterEvent();
        dpControl.onDestroy();
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "HomeFragment";
    }
}
