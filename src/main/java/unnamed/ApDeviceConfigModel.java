/*
 * Exposes the AP texts, tip icon and help link of the configBean inherited from
 * DeviceConfigBaseModel, and that bean itself, by reading straight from the field.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

public class ApDeviceConfigModel extends DeviceConfigBaseModel {

    @Override
    public String getApAddBtText() {
        return configBean.getApAddBtText();
    }

    @Override
    public String getApTip() {
        return configBean.getApTip();
    }

    @Override
    public String getApHelpBtText() {
        return configBean.getApHelpBtText();
    }

    @Override
    public String getApHelpUrl() {
        return configBean.getApHelpUrl();
    }

    @Override
    public String getApTipIconUrl() {
        return configBean.getApTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        // Returns the same bean the getters above read, not a copy.
        return configBean;
    }

    public ApDeviceConfigModel(Context context) {
        super(context);
    }

}
