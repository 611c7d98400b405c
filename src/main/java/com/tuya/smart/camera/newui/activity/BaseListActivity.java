/*
 * Base screen for camera settings lists. onCreate restores the device id, picks the subclass
 * layout or the default one, and registers the activity with CameraConstant. It then checks the
 * device id, sets up a white toolbar and attaches a vertical RecyclerView to a shared settings
 * adapter. Views push items through updateSettingList and start sub-screens through gotoActivity.
 * Subclasses must supply a title and may override the layout; setContentView must run before
 * initView, which looks up rv_common_list.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.newui.view.IBaseListView;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.cmera.uiview.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.cmera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;

import unnamed.LoadingDialogUtils;

public abstract class BaseListActivity extends BaseActivity implements IBaseListView, OnItemOperateListener {
    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected RecyclerView rv;
    protected String mDevId;
    /**
     * True between onResume and onPause.
     */
    protected boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id after the activity is recreated; the intent extra can still override it
        // in checkDevId.
        if (null != savedInstanceState) {
            mDevId = savedInstanceState.getString("devId");
        }
        int layoutId = getContentViewId();
        // -1 is the marker for using the default list layout.
        if (layoutId == -1) {
            layoutId = R.layout.camera_activity_newui_base_list;
        }
        // Paired with detachActivity in onDestroy.
        CameraConstant.attachActivity(this);
        setContentView(layoutId);
        checkDevId();
        initTitleBar();
        initView();
    }

    /**
     * An intent extra "extra_camera_uuid" wins over a restored id. With neither present, the
     * camera flow is finished; the activity itself is finished too only when there is no intent.
     * An extra whose device is missing from the cache finishes both. A restored id with no extra
     * is kept without any lookup.
     */
    private void checkDevId() {
        Intent intent = getIntent();
        if (null == mDevId && null == intent) {
            CameraConstant.finishCamera();
            finish();
            return;
        } else if (null == mDevId && null == intent.getStringExtra("extra_camera_uuid")) {
            CameraConstant.finishCamera();
            return;
        } else if (null != intent.getStringExtra("extra_camera_uuid")) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            if (null == TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId)) {
                CameraConstant.finishCamera();
                finish();
                return;
            }
        }
    }

    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setToolBarColor(Color.WHITE);
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraConstant.detachActivity(this);
    }

    private void initView() {
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        // Any layout from getContentViewId must contain a RecyclerView with id rv_common_list.
        rv = (RecyclerView) findViewById(R.id.rv_common_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    @Override
    public void onProgressChanged(String item, int progress) {

    }

    @Override
    public void onThirdSupportClick(String uuid) {

    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // Replaces the whole list and redraws every row.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Starts with request code 0, so results come back to this activity.
        ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    protected String getPageName() {
        return "BaseListActivity";
    }


    /**
     * Package-private, so concrete subclasses must live in this package.
     */
    abstract String getActivityTitle();

    /**
     * Override to return a custom layout resource; -1 keeps the default.
     */
    protected int getContentViewId() {
        return -1;
    }
}
