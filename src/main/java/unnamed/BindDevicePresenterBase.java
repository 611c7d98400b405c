package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

/**
 * Base of the presenters of a bind page: the page's activity, fragment and view, and the config
 * that startConfig runs until it is stopped.
 */
public abstract class BindDevicePresenterBase extends BasePresenter {
    protected Activity activity;
    protected Fragment fragment;
    protected IBindDeviceView view;
    protected String token;
    protected boolean stopped;

    public BindDevicePresenterBase(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
    }

    public void startConfig() {
        stopped = false;
    }

    public void stopConfig() {
        stopped = true;
    }

    @Override
    public void onDestroy() {
        stopConfig();
        super.onDestroy();
    }
}
