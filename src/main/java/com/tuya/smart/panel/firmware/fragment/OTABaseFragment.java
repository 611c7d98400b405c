/*
 * Gives every step of the firmware flow the same layout and a fixed start-up order. onCreateView
 * inflates the shared page, finds the toolbar and then the common views, and then lets the
 * subclass pick what to show in initUI and wire its taps in initListener. Steps report where to go
 * next through mListener, which is the host activity, cast on attach and cleared on detach.
 */
package com.tuya.smart.panel.firmware.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.panel.firmware.view.TransferProgressBar;

/**
 * One step of the firmware page flow: a toolbar, a picture, a title, a text, an action, the transfer
 * progress and the installing mark. Each step shows its parts in initUI and tells the hosting page
 * where to go through OnFragmentInteractionListener with an "ota://" uri.
 */
public abstract class OTABaseFragment extends Fragment {
    protected ImageView mInfoIv;
    protected ImageView mDeviceIv;
    protected TextView mSetTv;
    protected TextView mTitleTv;
    protected TextView mInfoTv;
    protected RelativeLayout mInstallRl;
    protected TransferProgressBar mTransferProgressBar;
    protected OnFragmentInteractionListener mListener;
    private Toolbar mToolbar;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other host makes
        // this cast throw ClassCastException.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once detached.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ota_fragment_base, container, false);
        // initToolbar has to run first, because initView calls setTitle, which uses mToolbar.
        initToolbar(rootView);
        initView(rootView);
        // The subclass hooks run only after every view field is found, so they can use any of
        // them.
        initUI();
        initListener();
        return rootView;
    }

    abstract void initUI();

    abstract void initListener();

    protected void initToolbar(View rootView) {
        mToolbar = rootView.findViewById(R.id.ota_toolbar);
    }

    protected void initView(View rootView) {
        // Each step starts with the same firmware title; a subclass can set its own in initUI.
        setTitle(getString(R.string.firmware_info));
        mInfoIv = rootView.findViewById(R.id.ota_info_iv);
        mDeviceIv = rootView.findViewById(R.id.ota_device_iv);
        mSetTv = rootView.findViewById(R.id.ota_set_tv);
        mTitleTv = rootView.findViewById(R.id.ota_title_tv);
        mInfoTv = rootView.findViewById(R.id.ota_info_tv);
        mInstallRl = rootView.findViewById(R.id.ota_install_rl);
        mTransferProgressBar = rootView.findViewById(R.id.ota_progress);
    }

    protected void setTitle(String title) {
        mToolbar.setTitle(title);
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        // Shows the back arrow and sends its tap to the given listener. A step that never calls
        // this shows no back arrow.
        mToolbar.setNavigationIcon(com.tuyasmart.stencil.R.drawable.tysmart_back);
        mToolbar.setNavigationOnClickListener(listener);
    }

    protected void finishActivity() {
        // getActivity returns null once the fragment is detached, and then finishing is skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
