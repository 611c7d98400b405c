package com.tuya.smart.homepage.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.AppContextHolder;

/** The home tab: the current home's devices. */
public class HomeFragment extends BaseFragment implements OnFamilyChangeObserver {
    private AbsFamilyService familyService;
    private Toolbar toolbar;
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_home, container, false);
        toolbar = view.findViewById(R.id.home_toolbar);
        list = view.findViewById(R.id.home_list);
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        familyService.registerFamilyShiftObserver(this);
        onFamilyShift(familyService.getCurrentHomeId(), familyService.getCurrentHomeName());
        return view;
    }

    @Override
    public void onFamilyShift(long homeId, String homeName) {
        toolbar.setTitle(homeName);
        if (homeId == 0) {
            return;
        }
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                list.removeAllViews();
                for (DeviceBean device : bean.getDeviceList()) {
                    TextView row = new TextView(getContext());
                    row.setText(device.getName());
                    list.addView(row);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        familyService.unRegisterFamilyShiftObserver(this);
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "HomeFragment";
    }
}
