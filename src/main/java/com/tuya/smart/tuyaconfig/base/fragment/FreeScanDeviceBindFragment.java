package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BindDevicePresenterBase;

/**
 * The bind page of a device found by the free scan: it shows the progress and runs its
 * presenter's config from the start; the subclass gives the presenter and shows the outcome.
 */
public abstract class FreeScanDeviceBindFragment extends BaseFragment implements IBindDeviceView {
    private BindDevicePresenterBase presenter;

    protected abstract BindDevicePresenterBase initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_device_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made and its config started each time the view is created. Until then
        // presenter is null, which onDestroy checks for.
        presenter = initPresenter();
        presenter.startConfig();
    }

    protected void finishActivity() {
        // Once the fragment is detached there is no activity, and nothing is closed.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
