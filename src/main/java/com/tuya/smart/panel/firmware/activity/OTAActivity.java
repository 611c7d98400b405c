package com.tuya.smart.panel.firmware.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.firmware.fragment.DownloadingFragment;
import com.tuya.smart.panel.firmware.fragment.OTABaseFragment;
import com.tuya.smart.panel.firmware.fragment.OTAInfoFragment;
import com.tuya.smart.panel.firmware.fragment.OTAInstallFragment;
import com.tuya.smart.panel.firmware.fragment.OTARemindFragment;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.LoadingDialogUtils;
import unnamed.OTAPresenter;
import unnamed.ToastUtils;
import unnamed.UpgradeCache;

public abstract class OTAActivity extends BaseActivity implements OTABaseFragment.OnFragmentInteractionListener, IOTANewCallback.IOTANewView {


    private static final String TAG = "OTAActivity";

    public  static  final  String OTA_GET_UPDATE_INFO = "ota://update_info/";
    public static final String OTA_BACK_URI = "ota://back/";
    public static final String OTA_START = "ota://start/";
    public static final String OTA_FILE_DOWNLOAD_URI = "ota://download/";
    public static final String OTA_CHECK_NETWORK = "ota://fragment_setup_network/";
    public static final String OTA_PACKAGE_INSTALL = "ota://install/";
    public static final String OTA_SUCCESS = "ota://success/";
    public static final String OTA_FAILED = "ota://failed/";

    public String devId;
    public OTAPresenter otaPresenter;
    public FragmentManager fragmentManager;
    protected OTAInfoFragment otaInfoFragment;
    protected OTARemindFragment otaRemindFragment;
    protected DownloadingFragment downloadingFragment;
    protected OTAInstallFragment otaInstallFragment;
    protected boolean nightMode = false;
    private String newFirmwareVersion;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_ota);
        // devId must be read before initView and initData, which both pass it on. initView runs
        // first so the fragments and fragmentManager exist before any presenter callback uses
        // them.
        devId = getIntent().getStringExtra("devId");
        initView();
        initData();
    }


    public void initData() {
        otaPresenter = new OTAPresenter(this,this,devId);
        otaPresenter.requestUpgradeInfo();
        // Dismissed later by showOTAInfo, onUpdating or onCheckInfoFailed.
        LoadingDialogUtils.showLoading(this);
    }

    protected void initView() {
        otaInfoFragment = new OTAInfoFragment();
        otaRemindFragment = new OTARemindFragment();
        // Created once, with the cached stage for this device and the value nightMode holds at
        // this point.
        downloadingFragment = DownloadingFragment.getInstance(devId,UpgradeCache.cache.get(devId),nightMode);
        otaInstallFragment = new OTAInstallFragment();
        fragmentManager = getSupportFragmentManager();
    }


    @Override
    public void onFragmentInteraction(Uri uri) {
        // Unknown authorities fall to default and are ignored. Only "start" uses
        // commitAllowingStateLoss; the other swaps use commit.
        switch (uri.getAuthority()) {
            case "back":
                finish();
                break;
            case "start":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container,otaRemindFragment).commitAllowingStateLoss();
                break;
            case "download":
                //下载
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container,downloadingFragment).commit();
                otaPresenter.startDownload();
                break;
            case "install":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container,otaInstallFragment).commit();
                // Marks the install stage, so a later onUpdating reopens the install screen
                // instead of the download screen.
                UpgradeCache.cache.put(devId,"installing");
                break;
            case "success":
                afterSuccess();
                break;
            case "failed":
                afterFailed();
                break;
            case "update_info":
                otaPresenter.requestUpgradeInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void showOTAInfo(List<UpgradeInfoBean> upgradeInfoBeans, boolean hasNewFirmware) {
        LoadingDialogUtils.dismissLoading();
        L.d(TAG,"showOTAInfo");
        // A resumed info fragment is updated in place. Otherwise a new one is built from the first
        // entry only; an empty list builds one without an entry and renders the list once attached.
        if (otaInfoFragment.isResumed()) {
            otaInfoFragment.getFirmwareInfo(upgradeInfoBeans, hasNewFirmware);
        } else {
            otaInfoFragment = OTAInfoFragment.newInstance(upgradeInfoBeans.isEmpty() ? null : upgradeInfoBeans.get(0));
            // commitNow attaches the fragment synchronously, so the call below reaches an attached
            // fragment.
            fragmentManager.beginTransaction().replace(R.id.container, otaInfoFragment).commitNow();
            if (upgradeInfoBeans.isEmpty()) {
                otaInfoFragment.getFirmwareInfo(upgradeInfoBeans, hasNewFirmware);
            }
        }
    }

    @Override
    public void onUpdating(List<UpgradeInfoBean> upgradeInfoBeanList) {
        LoadingDialogUtils.dismissLoading();
        for (UpgradeInfoBean bean:upgradeInfoBeanList){
            // The first bean with status 2 decides the screen and ends the loop. If no bean has
            // that status, the current fragment stays.
            if (bean.getUpgradeStatus()==2){
                if (UpgradeCache.cache.get(devId)!=null && UpgradeCache.cache.get(devId).equals("installing")){
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container,otaInstallFragment).commitNow();
                }else{
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container,downloadingFragment).commitNow();
                }
                break;
            }
        }
    }

    @Override
    public void onCheckInfoFailed(String code, String error) {
        LoadingDialogUtils.dismissLoading();
        ToastUtils.showToast(OTAActivity.this,code+":"+error);
        finish();
    }

    @Override
    public void onProgress(int type,int progress) {
        // Progress that arrives while the download screen is not resumed is dropped.
        if (downloadingFragment!=null && downloadingFragment.isResumed()){
            downloadingFragment.downloadProgress(type, progress);
        }
    }

    @Override
    public void onSuccess(int type) {
        // The stage marker is cleared before dispatch. On success the install screen is checked
        // first, then the download screen.
        UpgradeCache.cache.remove(devId);
        if (otaInstallFragment!=null && otaInstallFragment.isResumed()){
            otaInstallFragment.onSuccess(type);
        }else  if (downloadingFragment!=null && downloadingFragment.isResumed()){
            downloadingFragment.onSuccess(type);
        }
    }

    @Override
    public void onFailed(int type,String code, String error) {
        UpgradeCache.cache.remove(devId);
        // Failure checks the download screen first, the reverse of onSuccess. The install screen
        // is not told of failures whose code is "16".
        if (downloadingFragment!=null && downloadingFragment.isResumed()){
            downloadingFragment.onFailed(type, code, error);
        }else if (otaInstallFragment!=null && otaInstallFragment.isResumed() && !code.equals("16")){
            otaInstallFragment.onFailed(type, code, error);
        }
    }

    public abstract boolean isNightMode();

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Called when a fragment sends the "success" URI; afterFailed is called for "failed".
     */
    public abstract void afterSuccess();

    public abstract void afterFailed();
}
