package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

/**
 * The guide of a device type's config page in a link mode: AP shows the type's AP texts (or the
 * plain AP guide), EZ the plain EZ guide.
 */
public class DeviceConfigPresenter extends BasePresenter {
    protected final Context context;
    protected final IDeviceConfigView view;
    private final ApDeviceConfigModel model;

    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new ApDeviceConfigModel(context);
    }

    public void showGuide(int mode) {
        if (mode == ConfigMode.AP.getType()) {
            // An empty AP tip or button text falls back to the plain AP guide or the "next" text.
            // Each getter is read twice.
            view.showGuide(TextUtils.isEmpty(model.getApTip()) ? context.getString(R.string.config_ap_guide) : model.getApTip(),
                    TextUtils.isEmpty(model.getApAddBtText()) ? context.getString(R.string.config_next) : model.getApAddBtText());
        } else {
            // Every mode other than AP, including an unknown one, gets the EZ guide.
            view.showGuide(context.getString(R.string.config_ez_guide), context.getString(R.string.config_next));
        }
    }
}
