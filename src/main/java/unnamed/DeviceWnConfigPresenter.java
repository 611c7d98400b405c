package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

/**
 * The guide of the WN mode: the sub-device joins through a gateway of the home.
 */
public class DeviceWnConfigPresenter extends DeviceConfigPresenter {
    public DeviceWnConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    /**
     * The mode is never read: the WN guide text and the next-step label always show.
     */
    @Override
    public void showGuide(int mode) {
        view.showGuide(context.getString(R.string.config_wn_guide), context.getString(R.string.config_next));
    }
}
