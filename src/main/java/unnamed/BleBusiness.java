/*
 * Wraps the cloud API calls used while pairing and running BLE devices. Each method builds an
 * ApiParams with an API name and version, adds post fields, and hands it to the inherited
 * asyncRequest with the response class and the caller's listener. Results therefore arrive later
 * through that listener, and no method returns a value. No state is kept between calls; the only
 * shared input is the home id that registerDevice and activateDevice read from BLEManager. Both of
 * those send the authKey argument under the productKey field, and send encryptedAuthKey only in
 * its md5AsBase64For16 form.
 */
package unnamed;

import android.util.Log;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;

public class BleBusiness extends Business {

    public void getActivationConfig(String uuid, String authKey, ResultListener<BLEConfigExBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.activation.config.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("productKey", authKey);
        asyncRequest(apiParams, BLEConfigExBean.class, listener);
    }

    public void registerDevice(String uuid, String encryptedAuthKey, String authKey, String mac, ResultListener<BLERegisterBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.register", "1.0");
        // The gid is the home the config was started for. activateDevice does the same.
        apiParams.setGid(BLEManager.getInstance().getHomeId());
        apiParams.putPostData("uuid", uuid);
        // The key is passed through md5AsBase64For16 here, so callers hand in the raw value rather
        // than a pre-hashed one; activateDevice follows the same rule.
        apiParams.putPostData("encryptedAuthKey", MD5Util.md5AsBase64For16(encryptedAuthKey));
        apiParams.putPostData("productKey", authKey);
        apiParams.putPostData("mac", mac);
        apiParams.putPostData("ability", 5);
        asyncRequest(apiParams, BLERegisterBean.class, listener);
    }

    public void activateDevice(String devId, String encryptedAuthKey, String authKey, String pv, String versionNumber, ResultListener<BLEActiveBean> listener) {
        // The log masks the key as *** but prints every other argument, including the product key,
        // in clear text.
        L.d("tinlark", "bleActive() called with: virtualDevId = [" + devId + "], authKey = [***], productKey = [" + authKey + "], pv = [" + pv + "], sv = [" + versionNumber + "]");
        ApiParams apiParams = new ApiParams("tuya.m.device.active", "1.0");
        apiParams.setGid(BLEManager.getInstance().getHomeId());
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("encryptedAuthKey", MD5Util.md5AsBase64For16(encryptedAuthKey));
        apiParams.putPostData("productKey", authKey);
        apiParams.putPostData("pv", pv);
        apiParams.putPostData("sv", versionNumber);
        apiParams.putPostData("ability", 5);
        // The time zone is read from the phone when the request is built, not taken from the
        // caller.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", true);
        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    public void reportDp(String id, String data, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", id);
        // dps is sent as the already serialized string the caller built; nothing here validates or
        // encodes it.
        apiParams.putPostData("dps", data);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    public void batchReportDps(String id, String refid, String data, ResultListener<Boolean> listener) {
        // Note the argument order: id is sent as gwId and refid as devId, matching the labels in
        // the log line.
        Log.d("Business", "bleBatchDpsReport() called with: gwId = [" + id + "], devId = [" + refid + "], dps = [" + data + "], listener = [" + listener + "]");
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.batchreport", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", refid);
        apiParams.putPostData("gwId", id);
        apiParams.putPostData("batchDps", data);
        asyncRequest(apiParams, Boolean.class, listener);

    }

    public void listDevicesByToken(String token, ResultListener<ConfigDevResp> listener) {
        // This endpoint uses version 3.0 while every other call here uses 1.0, so changing this
        // string affects only this request.
        ApiParams apiParams = new ApiParams("tuya.m.device.list.token", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, ConfigDevResp.class, listener);
    }

    public void getBindStatus(String uuid, String random, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.bind.status.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        // The random argument travels under the encryptValue field, and the reply is parsed as a
        // single Boolean.
        apiParams.putPostData("encryptValue", random);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateDevice(String deviceId,String softVer, String protocolVer, ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("softVer", softVer);
        apiParams.putPostData("protocolVer", protocolVer);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
