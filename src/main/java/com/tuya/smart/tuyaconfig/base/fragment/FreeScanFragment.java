/*
 * Shows the devices found by a free scan as tiles over a ripple backdrop, and starts the matching
 * configuration flow when a tile is tapped. onViewCreated builds the views, then the inflater,
 * then the DeviceScanPresenter. The presenter drives scanning and calls back through
 * IScanDeviceView to add tiles and to update their status, name and sub-device count, which are
 * found again in scanViewMap by config id. Scanning starts when the page becomes visible to the
 * user and stops when it is hidden. Results from settings, permission and config screens come back
 * through onActivityResult and onRequestPermissionsResult, which restart the BLE scan once
 * Bluetooth, GPS and location permission are all in order.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.tynetfree.view.RippleView;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BlueMeshManager;
import unnamed.DeviceScanPresenter;

/**
 * 扫描展示结果
 * 扫描设备Fragment
 */
public class FreeScanFragment extends BaseFragment implements IScanDeviceView {

    private static final String TAG = "FreeScanFragment";
    /**
     * The popup and its content view are built once in initView and reused each time
     * showPopupWindow runs.
     */
    private PopupWindow mPopWindow;
    private View contentView;
    /**
     * Hint shown while Bluetooth scanning still needs user action; tapping it opens the popup, and
     * it is hidden once permissions pass or a tile is added.
     */
    private TextView config_blue_con;
    /**
     * Holds the tiles, each placed by margins taken from the rect that comes with its scan result.
     */
    private FrameLayout config_fl_free;
    private DeviceScanPresenter mPresenter;
    /**
     * The "more devices" entry; once it is visible, showScanResult adds no further tiles.
     */
    private LinearLayout config_ll_more_device;
    /**
     * Set in initData and used by showScanResult to inflate each tile, so initData must run before
     * the first result arrives.
     */
    private LayoutInflater mLayoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Fresco is initialized on each view creation, before any tile that may show an icon URI
        // is inflated.
        Fresco.initialize(getContext());
        // Order matters: initView finds config_blue_con, which initPresenter then shows or hides.
        // The click listeners set here reach mPresenter only when tapped, by which time it has
        // been created.
        initView(v);
        initData();
        initPresenter();
    }

    private void startScanDevice() {
        if (mPresenter != null) {
            // Stops only when neither BLE nor BLE mesh is supported; otherwise
            // the scan goes on.
            if (!mPresenter.isBleSupported() && !mPresenter.isBleMeshSupported()) {
                return;
            }
            // Any running mesh search is stopped before a new BLE scan is started.
            BlueMeshManager.stopSearch();
            // The BLE scan depends only on permissions, not on Wi-Fi, so BLE results can still
            // arrive while Wi-Fi is off.
            if (checkPermission()) {
                mPresenter.startBleScan();
            }
            // Without a connected and enabled Wi-Fi, the user gets a dialog and the network search
            // in startSearch is skipped.
            if (!mPresenter.isWifiConnected() || mPresenter.isWifiDisabled()) {
                mPresenter.showNoWifiDialog();
                return;
            }
            mPresenter.startSearch();
        }
    }

    /**
     * Stops both the network search and the BLE scan; called when the page is hidden from the
     * user.
     */
    private void stopScan() {
        if (mPresenter != null) {
            mPresenter.stopSearch();
            mPresenter.stopBleScan();
        }
    }

    /**
     * Returns false at once when neither BLE mesh nor BLE is supported. Otherwise it returns the
     * presenter's permission check and shows the hint only when that check fails.
     */
    public boolean checkPermission() {
        if (!mPresenter.isBleMeshSupported() && !mPresenter.isBleSupported()) {
            return false;
        }

        boolean isOpen = false;
        if (mPresenter != null) {
            isOpen = mPresenter.checkPermissions();
        }
        if (isOpen) {
            config_blue_con.setVisibility(View.GONE);
        } else {
            config_blue_con.setVisibility(View.VISIBLE);
        }
        return isOpen;
    }

    private void initPresenter() {
        mPresenter = new DeviceScanPresenter(getActivity(), this, this);
        // The hint starts hidden only when neither BLE mesh nor BLE is supported.
        if (!mPresenter.isBleMeshSupported() && !mPresenter.isBleSupported()) {
            config_blue_con.setVisibility(View.GONE);
        } else {
            config_blue_con.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View v) {
        config_blue_con = v.findViewById(R.id.config_blue_con);
        config_scan_all_intent = v.findViewById(R.id.config_scan_all_intent);
        config_ll_more_device = v.findViewById(R.id.config_ll_more_device);
        config_fl_free = v.findViewById(R.id.config_fl_free);
        config_rippleView = v.findViewById(R.id.config_rippleView);
        config_rippleView.startRippleAnimation();
        // Inflated with no parent, because the layout becomes the popup's own content rather than
        // part of the page.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.scan_config_permission_popuplayout, null);
        // The final argument makes the popup focusable, so it takes touches and key events while
        // it is shown.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The width is in pixels, 20 less than the screen; a 1080-pixel-wide display gives a
        // 1060-pixel popup.
        mPopWindow.setWidth(screenWidth - 20);

        config_ll_more_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAllDevicesPage();
            }
        });

        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        config_scan_all_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCompletePage();
            }
        });
    }

    private void initData() {
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Cap on tiles: once the presenter holds more than this many configs, the "more" entry takes
     * the place of further tiles.
     */
    private final int DEVICE_DISPLAY_NUM = 10;
    /**
     * Tile views keyed by device config id; showScanResult adds the entries and the update
     * callbacks look them up, and nothing here removes them.
     */
    private HashMap<String, View> scanViewMap = new HashMap<>();

    @Override
    public void showScanResult(final DeviceScanConfigBean bean, Rect rect) {
        // Results without a config id are dropped, because tiles are stored and later found by
        // that id.
        if(bean == null) return;
        if(TextUtils.isEmpty(bean.getDeviceConfigId())) return;
        if (mPresenter != null) {
            // After the "more" entry has appeared, every later result returns here without a tile.
            if (config_ll_more_device.getVisibility() == View.VISIBLE) {
                return;
            }
            // With 10 configs in the presenter the tile is still added; with 11 the "more" entry
            // is shown and this result gets no tile.
            if (mPresenter.getDeviceScanConfigs().size() > DEVICE_DISPLAY_NUM) {
                config_ll_more_device.setVisibility(View.VISIBLE);
                return;
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View child = mLayoutInflater.inflate(R.layout.config_item_free_device, null);
        ImageView imageView = child.findViewById(R.id.config_scan_img);
        TextView config_scan_name = child.findViewById(R.id.config_scan_name);

        // An icon URL wins. Otherwise the Bluetooth-based types get the Bluetooth drawable and a
        // plain gateway gets the gateway bitmap, while other types keep the layout's default
        // image.
        if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
            imageView.setImageURI(Uri.parse(bean.getDeviceConfigIcon()));
        } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_GATEWAY
                || bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB
                || bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB
                || bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE
                || bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE_WIFI) {
            imageView.setBackgroundResource(R.drawable.bluetooth_device_icon);
        } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_GATEWAY) {
            imageView.setBackgroundResource(R.drawable.config_bitmap);
        }
        // The name falls back to the gateway string only for gateways; other types without a name
        // keep the layout's text.
        if (!TextUtils.isEmpty(bean.getDeviceConfigName())) {
            config_scan_name.setText(bean.getDeviceConfigName());
        } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_GATEWAY) {
            config_scan_name.setText(R.string.smart_gateway);
        }
        // The tile is stored even when no rect comes, so the update callbacks can still find it
        // although it is never added to the layout.
        scanViewMap.put(bean.getDeviceConfigId(), child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the tile layout's root to be a RelativeLayout; any other root
                // type throws ClassCastException on tap.
                RelativeLayout v1 = (RelativeLayout) v;
                LottieAnimationView lottieAnimator = v1.findViewById(R.id.config_lottieAnimator);
                // The tap animation plays on every tap, whichever config path follows.
                lottieStart(lottieAnimator);
                lottieListener(lottieAnimator);
                // Unconfigured tiles are routed by type: Wi-Fi tiles bind, gateways open the bind
                // activity, and BLE and BLE+Wi-Fi tiles start their own flows.
                if (bean.getConfigStatus() != DeviceScanConfigBean.DEVICE_CONFIG_STATUS_SUCCESS) {
                    if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_WIFI) {
                        mPresenter.bindNewConfigDev(bean);
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_GATEWAY) {
                        mPresenter.startBindActivity(bean);
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE) {
                        mPresenter.startSingleBleConfig(bean);
                    } else if(bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE_WIFI) {
                        mPresenter.startWifiBleConfig(bean);
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB
                            || bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {
                        String meshType;
                        if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {
                            meshType = "sigmesh";
                        } else {
                            meshType = "bluemesh";
                        }

                        // A mesh sub tile still in the BEGIN status uses the normal mesh config;
                        // any other non-success status uses the Extra variant. The BLE scan is
                        // stopped before each mesh flow, and several result cases in
                        // onActivityResult start it again.
                        if (bean.getConfigStatus() == DeviceScanConfigBean.DEVICE_CONFIG_STATUS_BEGIN) {
                            mPresenter.stopBleScan();
                            mPresenter.startMeshSubDeviceConfig(bean, meshType);
                        } else {
                            mPresenter.stopBleScan();
                            mPresenter.startMeshSubDeviceConfigExtra(bean, meshType);
                        }
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_GATEWAY) {
                        mPresenter.stopBleScan();
                        mPresenter.startMeshGwConfig(bean);
                    }
                } else {
                    // After success, only mesh and sigmesh sub tiles react, reopening the Extra
                    // flow with their mesh type; other configured tiles only play the animation.
                    if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB) {
                        mPresenter.startMeshSubDeviceConfigExtra(bean, "bluemesh");
                    } else if (bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {
                        mPresenter.startMeshSubDeviceConfigExtra(bean, "sigmesh");
                    }
                }
            }
        });

        // A tile is added to the layout only when a rect is given. A rect with left 100 and top
        // 200 gives margins of 110 and 200, and the right margin is always 10.
        if (rect != null) {
            params.setMargins(rect.left +10 , rect.top, 10, 0);
            config_fl_free.addView(child, params);
        }
        // The hint is hidden whenever a result gets this far, even if it had no rect.
        config_blue_con.setVisibility(View.GONE);
    }

    @Override
    public void useOtherWifi() {
        // Opens the system Wi-Fi settings with request code 224, and onActivityResult rechecks
        // permissions on return. If no activity can handle the intent, nothing opens.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (wifiSettingsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(wifiSettingsIntent, 224);
        } else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivityForResult(wifiSettingsIntent, 224);
            }
        }
    }

    /**
     * Marks one tile with either the finish tip or the retry tip. Both are hidden first, so only
     * one of them is ever visible. Map keys are unique, so at most one tile matches, and unknown
     * ids change no view.
     */
    @Override
    public void updateDeviceConfigStatus(String deviceConfigId, boolean status) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> iterator = scanViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                String key = next.getKey();
                View value = next.getValue();
                if (TextUtils.equals(key, deviceConfigId)) {
                    if (value != null) {
                        value.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                        value.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);
                        if (status) {
                            value.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                        } else {
                            value.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // The status is also stored in the presenter. The "scan all" button appears the first time
        // the presenter's device list is non-empty, and it is never hidden again here.
        if (mPresenter != null) {
            mPresenter.setConfigStatus(deviceConfigId, status);
            if (config_scan_all_intent.getVisibility() != View.VISIBLE) {
                List<DeviceBean> configuredDevices = mPresenter.getDeviceList();
                if (configuredDevices != null && configuredDevices.size() > 0) {
                    config_scan_all_intent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the name text of the tile with this config id; ids not in the map are ignored.
     */
    @Override
    public void updateDeviceName(String deviceConfigId, String name) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> iterator = scanViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                String key = next.getKey();
                View value = next.getValue();
                if (TextUtils.equals(key, deviceConfigId)) {
                    if (value != null) {
                        TextView config_scan_name = value.findViewById(R.id.config_scan_name);
                        config_scan_name.setText(name);
                    }
                }
            }
        }
    }

    /**
     * On success the tile shows the count as real over expected, so 3 and 5 display as "3 / 5"; on
     * failure the count view is hidden.
     */
    @Override
    public void updateBlueMeshSubDevicesResult(boolean status, String deviceConfigId, int realAddSubDevicesNum, int expectAddSubDevicesNum) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> iterator = scanViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                String key = next.getKey();
                View value = next.getValue();
                if (TextUtils.equals(key, deviceConfigId)) {
                    if (value != null) {
                        if (status) {
                            TextView config_count = value.findViewById(R.id.config_count);
                            config_count.setText(realAddSubDevicesNum + " / " + expectAddSubDevicesNum);
                        } else {
                            TextView config_count = value.findViewById(R.id.config_count);
                            config_count.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void lottieStart(LottieAnimationView animationView) {
        // Made visible before playing, because the end listener hides it.
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
    }

    @SuppressLint("NewApi")
    private void lottieListener(final LottieAnimationView animationView) {
        // The listener of an earlier tap is dropped, so the view keeps only this one.
        animationView.removeAllAnimatorListeners();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends it is cancelled and hidden, so the next tap starts again
                // from a hidden view through lottieStart.
                animationView.cancelAnimation();
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
    private Button config_scan_all_intent;
    private RippleView config_rippleView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The ripple started in initView is stopped and released, and the presenter's Wi-Fi
        // receiver is unregistered and the presenter destroyed before the base class tears down
        // the view.
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();
        if (mPresenter != null) {
            mPresenter.unregisterWifiReceiver();
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it while the popup is open, and
        // 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 弹出PopupWindow
     */
    private void showPopupWindow() {
        // The row listeners are set again on each showing. Both rows dismiss the popup before
        // asking the presenter to act.
        if (contentView == null) {
            return;
        }
        View config_bluetooth = contentView.findViewById(R.id.ty_config_bluetooth);
        config_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mPresenter != null) {
                    mPresenter.requestEnableBluetooth();
                }
            }
        });
        View config_location = contentView.findViewById(R.id.ty_config_location);
        config_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mPresenter != null) {
                    // If GPS is off, a location settings dialog opens; if GPS is on but permission
                    // is missing, permission is requested; if both are fine, the tap only
                    // dismisses.
                    if (!mPresenter.isGpsOk()) {
                        mPresenter.showLocationSettingDialog();
                    } else {
                        if (!mPresenter.isLocationPermissionOk()) {
                            mPresenter.requestLocationPermission();
                        }
                    }
                }
            }
        });
        // Rows for conditions that are already met are hidden, so the popup lists only what still
        // blocks scanning.
        if (mPresenter != null) {
            if (mPresenter.isBluetoothOk()) {
                config_bluetooth.setVisibility(View.GONE);
            }
            if (mPresenter.isGpsOk() && mPresenter.isLocationPermissionOk()) {
                config_location.setVisibility(View.GONE);
            }
        }
        // Dims the window while the popup is open; the dismiss listener set below brings it back
        // to full alpha.
        backgroundAlpha(0.5f);
        // Shown at the bottom centre of the page, 10 pixels above the bottom edge.
        mPopWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mPopWindow.setBackgroundDrawable(null);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Slides the content up from one parent height below into place over 200 ms, with speed
        // increasing toward the end.
        TranslateAnimation am = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0
                , TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        am.setInterpolator(new AccelerateInterpolator());
        am.setDuration(200);
        contentView.startAnimation(am);
    }

    /**
     * Handles screens that return by request code, and does nothing while the presenter is not yet
     * created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mPresenter == null) {
            return;
        }

        switch (requestCode) {
            case 221:    // come back to open location
                // GPS state is read straight from LocationManager; if the provider is still off,
                // nothing changes.
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean isOpen = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                if (isOpen) {
                    mPresenter.setGpsOk(true);
                    if (!mPresenter.isLocationPermissionOk()) {
                        mPresenter.requestLocationPermission();
                    } else {
                        if (mPresenter.isBluetoothOk()) {
                            config_blue_con.setVisibility(View.GONE);
                            mPresenter.startBleScan();
                        }
                    }
                }
                break;

            case 222:   // go to permission Page
                // After the permission page, fine location is checked again, and the scan restarts
                // only when GPS and Bluetooth are also fine.
                if (mPresenter.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mPresenter.setLocationPermissionOk(true);
                    if (mPresenter.isGpsOk() && mPresenter.isBluetoothOk()) {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startBleScan();
                    }
                }
                break;

            case 223: // come back from setting page
                // Only a Bluetooth state of 2 from the presenter counts as on here; any other
                // value leaves everything as it was.
                if (mPresenter.getBluetoothState() == 2) {
                    mPresenter.setBluetoothOk(true);
                    if (mPresenter.isLocationPermissionOk() && mPresenter.isGpsOk()) {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startBleScan();
                    }
                }
                break;

            case 224:
                // After Wi-Fi settings, the BLE scan restarts only if checkPermission passes, and
                // checkPermission also updates the hint.
                if (checkPermission())
                    mPresenter.startBleScan();
                break;

            case 2048:
                // The BLE scan restarts even when no data comes back. success_data is parsed as a
                // JSON array of strings and passed to the presenter with the config data and id.
                mPresenter.startBleScan();
                if (data == null) {
                    return;
                }
                String subDevicesUuids = data.getStringExtra("success_data");
                List<String> subDeviceUuidList = JSONObject.parseArray(subDevicesUuids, String.class);
                String configData = data.getStringExtra("config_data");
                String configId = data.getStringExtra("config_id");
                mPresenter.onSubDevicesResult(configId, subDeviceUuidList, configData);
                break;

            case 2049:
                mPresenter.startBleScan();
                if (data == null) {
                    return;
                }
                String devId = data.getStringExtra("devId");
                String id = data.getStringExtra("config_id");
                // A result counts as success only when it is RESULT_OK with a non-empty devId; the
                // name is always passed as empty.
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devId);
                    if (!TextUtils.isEmpty(devId)) {
                        mPresenter.onDeviceAdded(id, devId, "", true);
                    } else {
                        mPresenter.onDeviceAdded(id, devId, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onDeviceAdded(id, devId, "", false);
                }
                break;

            case 2047:
                if (data == null) {
                    return;
                }
                // This result is keyed by uuid; a missing deviceId reports failure with an empty
                // id and name.
                String uuid = data.getStringExtra("key_uuid");
                String deviceId = data.getStringExtra("key_deviceId");
                String name = data.getStringExtra("key_deviceName");
                if (!TextUtils.isEmpty(deviceId)) {
                    mPresenter.onDeviceAdded(uuid, deviceId, name, true);
                } else {
                    mPresenter.onDeviceAdded(uuid, "", "", false);
                }
                break;

            case 2046:
                if (data == null) {
                    return;
                }
                // Uses the same extra keys that FreeScanGatewayBindFragment.showConfigStatus
                // writes; a missing status is read as false.
                String deviceConfigId = data.getStringExtra("configId");
                boolean status = data.getBooleanExtra("configStatus", false);
                mPresenter.onConfigResult(deviceConfigId, status);
                break;

            default:
                break;
        }
    }

    /**
     * Handles only request 222 and looks only at the first grant result. An empty result array is
     * ignored, and a denial opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 222 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.setLocationPermissionOk(true);
                if (mPresenter.isGpsOk() && mPresenter.isBluetoothOk()) {
                    config_blue_con.setVisibility(View.GONE);
                    mPresenter.startBleScan();
                }
            } else {
                mPresenter.showPermissionSettingsDialog();
            }
        }
    }

    /**
     * Calls made before initPresenter are ignored because mPresenter is still null. Becoming
     * visible registers the Wi-Fi receiver and starts scanning, and being hidden stops both
     * searches; the receiver is unregistered only in onDestroyView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter != null) {
                mPresenter.registerWifiReceiver();
                startScanDevice();
            }
        } else {
            if (mPresenter != null) {
                stopScan();
            }
        }
    }
}
