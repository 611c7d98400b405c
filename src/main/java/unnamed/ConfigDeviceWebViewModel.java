/*
 * Satisfies IConfigDeviceWebViewModel with a bare BaseModel: the constructor only passes the
 * context and handler up, and onDestroy has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IConfigDeviceWebViewModel;

public class ConfigDeviceWebViewModel extends BaseModel implements IConfigDeviceWebViewModel {

    public ConfigDeviceWebViewModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

}
