package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ToastUtils;

/**
 * OTA - Information
 */
@SuppressWarnings("all")
public class OTAInfoFragment extends OTABaseFragment {

    /**
     * Bundle key for the Serializable UpgradeInfoBean read back in onCreate.
     */
    private static final String ARG_PARAM1 = "UpgradeInfoBean";
    private static final String ARG_PARAM2 = "param2";
    private TextView mFirmwareVersionTv;
    private TextView mNewFirmwareVTv;
    private TextView mPublishDateTv;
    private TextView mNewPublishDTv;
    private TextView mStartOTATv;
    private TextView mDescTv;
    private UpgradeInfoBean upgradeInfoBean;
    private LinearLayout mNewFirmwarwLl;
    /**
     * True from the moment the user asks for a re-check until the next result without an upgrade,
     * which shows the toast and clears it.
     */
    private boolean isChecked = false;
    /**
     * Copy of the last hasReadyUpgradeFirmware, read by the button to choose between re-checking
     * and starting.
     */
    private boolean hasNewVersion;
    private String mParam1;
    private String mParam2;

    private static final int CHECK_UPDATE_RESULT = 1;
    private static final String TAG = "OTAInfoFragment";
    private String currentVersion;

    /**
     * Posts the "no update" toast through the main-thread queue rather than showing it inline.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_UPDATE_RESULT) {
                ToastUtils.showToast(getContext(), R.string.firmware_no_update_title);
            }
        }
    };

    public OTAInfoFragment() {
    }

    public static OTAInfoFragment newInstance(UpgradeInfoBean param1) {
        OTAInfoFragment fragment = new OTAInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            upgradeInfoBean = (UpgradeInfoBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ota_fragment_otainfo, container, false);
        initToolbar(rootView);
        initView(rootView);
        // initView must run before getFirmwareInfo because it fills the TextView fields that
        // getFirmwareInfo writes.
        initUI();
        initListener();
        if(upgradeInfoBean != null){
            List<UpgradeInfoBean> list = new ArrayList<>();
            list.add(upgradeInfoBean);
            // An upgrade status of 1 is the one value treated as "an upgrade is ready".
            getFirmwareInfo(list,upgradeInfoBean.getUpgradeStatus() == 1 ? true: false);
        }
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        setTitle(getContext().getString(R.string.firmware_info));
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mFirmwareVersionTv = rootView.findViewById(R.id.tv_firmware_version);
        mPublishDateTv = rootView.findViewById(R.id.tv_firmware_date);
        mNewFirmwareVTv = rootView.findViewById(R.id.tv_new_firmware_version);
        mNewPublishDTv = rootView.findViewById(R.id.tv_new_firmware_date);
        mStartOTATv = rootView.findViewById(R.id.tv_ota_update);
        mNewFirmwarwLl = rootView.findViewById(R.id.ll_new_version);
        mDescTv=rootView.findViewById(R.id.tv_desc);
    }

    @Override
    void initUI() {

    }

    @Override
    void initListener() {
        mStartOTATv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasNewVersion){
                    isChecked = true;
                    mListener.onFragmentInteraction(Uri.parse("ota://update_info/"));
                }else{
                    mListener.onFragmentInteraction(Uri.parse("ota://start/"));
                }
            }
        });
    }

    public void getFirmwareInfo(List<UpgradeInfoBean> bean, boolean hasReadyUpgradeFirmware) {
        // The toast is shown only when this result answers a user's re-check and no upgrade is
        // ready. The initial render from onCreateView never shows it.
        if (isChecked && !hasReadyUpgradeFirmware) {
            mHanlder.sendEmptyMessage(CHECK_UPDATE_RESULT);
            isChecked = false;
        }
        hasNewVersion=hasReadyUpgradeFirmware;
        for (UpgradeInfoBean upgradeInfoBean : bean) {
            // Only beans of type 0 fill the fields, and others are skipped. If several have type
            // 0, the last one's values remain.
            if (upgradeInfoBean.getType() == 0) {
                mFirmwareVersionTv.setText(getResources().getString(R.string.ipc_firmware_current_version_txt) + upgradeInfoBean.getCurrentVersion());
               // A last-upgrade time of 0 is shown as the "never" text instead of the 1970 epoch
               // date.
               if(upgradeInfoBean.getLastUpgradeTime()==0){
                   mPublishDateTv.setText(getResources().getString(R.string.ipc_firmware_last_update_time_txt) + getResources().getString(R.string.ipc_firmware_last_update_never));
               }else
                mPublishDateTv.setText(getResources().getString(R.string.ipc_firmware_last_update_time_txt) + getDateToString(upgradeInfoBean.getLastUpgradeTime()));
                currentVersion = upgradeInfoBean.getCurrentVersion();
                // The new-version texts are written only when an upgrade is ready. Otherwise their
                // block is hidden below and old text may remain in it.
                if (hasReadyUpgradeFirmware) {
                    mNewFirmwareVTv.setText(getResources().getString(R.string.ipc_firmware_new_version_txt) + upgradeInfoBean.getVersion());
                    mDescTv.setText(getResources().getString(R.string.ipc_firmware_update_log)+"\n"+upgradeInfoBean.getDesc());
                   if(upgradeInfoBean.getFirmwareDeployTime()==0) {
                       mNewPublishDTv.setText(getResources().getString(R.string.ipc_firmware_update_time_txt) + getResources().getString(R.string.ipc_firmware_last_update_never));
                   }else
                       mNewPublishDTv.setText(getResources().getString(R.string.ipc_firmware_update_time_txt) + getDateToString(upgradeInfoBean.getFirmwareDeployTime()));
                }
            }
        }
        // With no upgrade, the new-version block is hidden and the button becomes "check for
        // update". With an upgrade, it becomes the start-upgrade button.
        if(!hasReadyUpgradeFirmware) {
            mNewFirmwarwLl.setVisibility(View.GONE);
            mStartOTATv.setText(R.string.ipc_firmware_check_update_txt);
        }else{
            mNewFirmwareVTv.setVisibility(View.VISIBLE);
            mNewFirmwarwLl.setVisibility(View.VISIBLE);
            mStartOTATv.setText(R.string.ota_auto_update);
        }

    }


    /**
     * Takes a time in seconds and multiplies it by 1000 to get milliseconds for Date. For example,
     * 60 becomes 60000 ms, one minute past the epoch, printed in the device's default time zone.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time*1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }
}
