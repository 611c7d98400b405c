/*
 * Posts a log text under the key data to the m.hades.app.real.time.log API, version 1.0, through
 * syncRequest, and returns its Boolean result.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.EncryptApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

public class RealTimeLogBusiness extends Business {
    public BusinessResult<Boolean> uploadLog(String data){
        ApiParams encryptApiParams = new EncryptApiParams("m.hades.app.real.time.log", "1.0");
        encryptApiParams.putPostData("data", data);
        return syncRequest(encryptApiParams, Boolean.class);
    }
}
