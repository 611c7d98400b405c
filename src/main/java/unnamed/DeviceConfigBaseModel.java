package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

/**
 * The texts of a device type's config page, from the page's "extra_config" (the type's config as
 * JSON); a type without one gets none.
 */
public abstract class DeviceConfigBaseModel extends BaseModel {
    /**
     * This starts as an empty bean, so a page without "extra_config" still has a non-null config.
     */
    protected DeviceTypeConfigBean configBean = new DeviceTypeConfigBean();

    public DeviceConfigBaseModel(Context context) {
        super(context);
        // Only an Activity context carries an intent. Any other context gets no config.
        String config = context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("extra_config") : null;
        if (config != null) {
            configBean = JSON.parseObject(config, DeviceTypeConfigBean.class);
        }
    }

    public abstract String getApAddBtText();

    public abstract String getApTip();

    public abstract String getApHelpBtText();

    public abstract String getApHelpUrl();

    public abstract String getApTipIconUrl();

    public abstract DeviceTypeConfigBean getDeviceTypeConfig();
}
