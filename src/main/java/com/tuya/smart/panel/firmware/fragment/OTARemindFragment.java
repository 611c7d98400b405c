package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.view.View;

import com.tuya.ota.R;

/**
 * OTA - Remind: asks the user to keep the device powered and near, then starts the download.
 */
public class OTARemindFragment extends OTABaseFragment {

    @Override
    void initUI() {
        mDeviceIv.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.VISIBLE);
        mSetTv.setText(R.string.firmware_upgrade_now);
        mTitleTv.setText(R.string.ota_remind_title);
        mInfoTv.setText(R.string.ota_remind_info);
    }

    @Override
    void initListener() {
        mSetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is the host activity set in onAttach, and the host decides what this
                // uri leads to.
                mListener.onFragmentInteraction(Uri.parse("ota://download/"));
            }
        });
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentInteraction(Uri.parse("ota://back/"));
            }
        });
    }
}
