/*
 * Lists the devices found by a free scan and lets the user activate each one. onCreate reads two
 * JSON extras. The full scan list fills both the adapter and FreeScanDataPresenter, and already
 * activated devices go to the presenter and show a done menu. An activate tap is sent to a
 * presenter flow chosen by device type. Results come back through request codes 2046 to 2049 in
 * onActivityResult and are handed to the presenter. updateDeviceConfigStatus then marks the
 * matching items and refreshes the list. The done menu opens the complete page, and a page-close
 * event from the SDK event bus finishes this page.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.FreeScanAllDeviceConfigAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FreeScanDataPresenter;
import unnamed.JsonConverter;
import unnamed.LoadingDialogUtils;

public class FreeScanAllDeviceConfigActivity extends BaseActivity implements IFreeScanConfigView, PageCloseEvent {
    private static final String TAG = "FreeScanAllDeviceConfigActivity";
    private RecyclerView mRecyclerView;
    private FreeScanAllDeviceConfigAdapter mAdapter;
    private FreeScanDataPresenter mPresenter;
    /**
     * Becomes true once the done menu is set and is never reset, so the menu is added at most once
     * from updateDeviceConfigStatus.
     */
    private boolean isMenuVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_all_device_config);
        // The adapter must exist before initView, which attaches the activate listener to it and
        // sets it on the RecyclerView.
        initAdapter();
        initView();
        initTitle();
        // The presenter must exist before initData, which stores the parsed device lists in it.
        initPresenter();
        initData();
        // Registered only after setup so events see a ready page. onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new FreeScanDataPresenter(this, this);
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.config_recycleView_device_more);

        mAdapter.setOnActivateListener(new FreeScanAllDeviceConfigAdapter.OnItemActivateClickListener() {
            @Override
            public void onActivateClick(View view, int position) {
                // Null until initData has stored a parsed list.
                List<DeviceScanConfigBean> beanList = mPresenter.getDeviceScanConfigs();
                if (beanList == null) {
                    return;
                }
                // The position comes from the adapter, whose data is the same list given to the
                // presenter in initData and updateDeviceConfigStatus.
                DeviceScanConfigBean bean = beanList.get(position);
                if (bean == null) {
                    return;
                }

                // Any status other than success can be configured, including begin and failure.
                // Already successful items are handled only for mesh and sig-mesh sub-devices,
                // which rejoin a gateway.
                if (bean.getConfigStatus() != DeviceScanConfigBean.DEVICE_CONFIG_STATUS_SUCCESS) {
                    // 设备可配网
                    if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_WIFI) {
                        // A loading dialog is shown only for Wi-Fi binding.
                        // updateDeviceConfigStatus dismisses it.
                        LoadingDialogUtils.showLoading(FreeScanAllDeviceConfigActivity.this, R.string.loading);
                        mPresenter.bindNewConfigDev(bean);
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_GATEWAY) {  // LAN gateway
                        mPresenter.startBindActivity(bean);
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE) {
                        mPresenter.startSingleBleConfig(bean); // single BLE device
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE_WIFI) {
                        mPresenter.startWifiBleConfig(bean); // BLE + Wi-Fi device
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB ||
                            bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {   //蓝牙mesh
                        // Defaults to "bluemesh", and only the sig-mesh sub type switches it to
                        // "sigmesh".
                        String meshType = "bluemesh";
                        if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {
                            meshType = "sigmesh";
                        }
                        if (bean.getConfigStatus() == DeviceScanConfigBean.DEVICE_CONFIG_STATUS_BEGIN) {//未配网配网流程
                            // Only the begin status runs the full config flow. Every other
                            // non-success status, such as failure, goes straight to the extra
                            // step.
                            mPresenter.startMeshSubDeviceConfig(bean, meshType);
                        } else {
                            // 配网流程完成后，设备添加入网关
                            mPresenter.startMeshSubDeviceConfigExtra(bean, meshType);
                        }

                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_GATEWAY) {
                        mPresenter.startMeshGwConfig(bean);
                    }
                } else {
                    // 已激活的mesh设备，重新加入网关
                    if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB) {
                        mPresenter.startMeshSubDeviceConfigExtra(bean, "bluemesh");
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {
                        mPresenter.startMeshSubDeviceConfigExtra(bean, "sigmesh");
                    }
                }
            }
        });

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.all_dev));
        setDisplayHomeAsUpEnabled();
    }

    private void setMenuVisible() {
        // The done menu opens the complete page through the presenter. Returning true marks the
        // click as consumed.
        setMenu(R.menu.config_toolbar_top_action_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mPresenter != null) {
                    mPresenter.openCompletePage();
                }
                return true;
            }
        });
        isMenuVisible = true;
    }

    private void initAdapter() {
        mAdapter = new FreeScanAllDeviceConfigAdapter(this);
    }

    private void initData() {
        // Both extras hold JSON arrays. If conversion yields null, the list stays empty and the
        // presenter gets no scan configs.
        String jsonArrayAllDevices = getIntent().getStringExtra("allDevices");
        List<DeviceScanConfigBean> allDeviceList = new JsonConverter().fromJson(jsonArrayAllDevices, new TypeReference<ArrayList<DeviceScanConfigBean>>() {
        }.getType());

        if (allDeviceList != null) {
            mAdapter.setData(allDeviceList);
            mPresenter.addScanConfigs(allDeviceList);
        }


        String jsonArrayActivedSuccessDevs = getIntent().getStringExtra("activedSuccessDevs");
        List<DeviceBean> activeDevices = new JsonConverter().fromJson(jsonArrayActivedSuccessDevs, new TypeReference<ArrayList<DeviceBean>>() {
        }.getType());
        // The done menu appears at start only if at least one device was already activated.
        if (activeDevices != null && activeDevices.size() > 0) {
            mPresenter.addDevices(activeDevices);

            setMenuVisible();
        }
    }

    @Override
    public void updateDeviceConfigStatus(String configId, boolean isSuccess) {
        // Loading is dismissed on both success and failure, because this callback ends the Wi-Fi
        // bind started from the list.
        LoadingDialogUtils.dismissLoading();
        List<DeviceScanConfigBean> dataList = mPresenter.getDeviceScanConfigs();
        if (dataList != null && dataList.size() > 0) {
            for (DeviceScanConfigBean bean : dataList) {
                // Every entry with a matching id is updated, not just the first. TextUtils.equals
                // treats two nulls as equal, so a null configId matches entries whose id is null.
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    // Example: isSuccess true marks the item with the success status, so a later
                    // tap takes the already-activated branch.
                    bean.setConfigStatus(isSuccess ? DeviceScanConfigBean.DEVICE_CONFIG_STATUS_SUCCESS
                            : DeviceScanConfigBean.DEVICE_CONFIG_STATUS_FAILURE);
                }
            }
            // The whole list is handed to the adapter again so the changed statuses are redrawn.
            mAdapter.setData(dataList);
        }

        if (!isMenuVisible) { // 如果已经显示完成按钮，就不需要再管理设备信息了
            // The done menu is shown the first time the presenter holds any activated device.
            List<DeviceBean> devicesActivatedList = mPresenter.getDeviceList();
            if (devicesActivatedList != null && devicesActivatedList.size() > 0) {
                setMenuVisible();
            }
        }

    }

    /**
     * These view callbacks do nothing on this page.
     */
    @Override
    public void updateDeviceName(String configId, String name) {

    }

    @Override
    public void updateBlueMeshSubDevicesResult(boolean status, String deviceConfigId,
                                               int realAddSubDevicesNum, int expectAddSubDevicesNum) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Pairs with the register call in onCreate, so the destroyed page gets no more close
        // events.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code carries a different config flow's result. A missing Intent means there
        // is nothing to report.
        switch (requestCode) {
            case 2046:
                if (data != null) {
                    String configId = data.getStringExtra("configId");
                    // A missing status counts as failure.
                    boolean success = data.getBooleanExtra("configStatus", false);
                    mPresenter.onConfigResult(configId, success);
                }

                break;
            case 2047:
                if (data == null) {
                    return;
                }
                String configId = data.getStringExtra("key_uuid");
                String devId = data.getStringExtra("key_deviceId");
                String devName = data.getStringExtra("key_deviceName");
                // An empty device id means the add failed, and empty id and name are reported
                // then.
                if (!TextUtils.isEmpty(devId)) {
                    mPresenter.onDeviceAdded(configId, devId, devName, true);
                } else {
                    mPresenter.onDeviceAdded(configId, "", "", false);
                }

                break;
            case 2048:
                if (data == null) {
                    return;
                }

                String successArray = data.getStringExtra("success_data");
                // The success ids arrive as a JSON array of strings and are passed, together with
                // the raw config data, to the presenter.
                List<String> successList = JSONObject.parseArray(successArray, String.class);
                String backData = data.getStringExtra("config_data");
                String configID = data.getStringExtra("config_id");

                L.d(TAG, "sub mesh config finish ");
                L.d(TAG, "id：" + configID);
                L.d(TAG, "successDataList：" + successList);
                L.d(TAG, "backData：" + backData);

                mPresenter.onSubDevicesResult(configID, successList, backData);
                break;
            case 2049:
                if (data == null) {
                    return;
                }

                String devIdNew = data.getStringExtra("devId");
                String configIdNew = data.getStringExtra("config_id");

                // Success needs both RESULT_OK and a non-empty devId. Otherwise failure is
                // reported and devIdNew is passed as it is, which may be null or empty.
                if (resultCode == RESULT_OK) {
                    // 配网成功
                    L.d(TAG, "config success devId：" + devIdNew);
                    if (!TextUtils.isEmpty(devIdNew)) {  // mesh gateway added
                        mPresenter.onDeviceAdded(configIdNew, devIdNew, "", true);
                    } else {
                        mPresenter.onDeviceAdded(configIdNew, devIdNew, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    //配网失败
                    mPresenter.onDeviceAdded(configIdNew, devIdNew, "", false);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event finishes this page, whatever its content.
        finish();
    }

    @Override
    protected String getPageName() {
        return "FreeScanAllDeviceConfigActivity";
    }
}
