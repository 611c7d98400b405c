/*
 * Keeps failed dp upload batches as JSON strings in an MMKV string set under the device id, and
 * retries them. uploadHistory sends each stored batch through BleBusiness. Once every reply of
 * that round has come back, the stored set is overwritten with the batches that failed, so batches
 * that succeeded drop out. saveToCache adds one batch to the stored set at once.
 */
package unnamed;

import android.util.Log;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashSet;

public class ChannelDataCache {


    private String cacheKey;
    private MMKVManager storage;
    private BleBusiness uploader;

    /**
     * pendingSet holds uploads still waiting for a reply. failedSet collects this round's failures
     * and the batches saved meanwhile, and replaces the stored set once pendingSet is empty.
     */
    private HashSet<String> pendingSet = new HashSet<>();// 待上传
    private HashSet<String> failedSet = new HashSet<>();// 上传post失败的都收录

    private String mac;

    /**
     * Every instance opens the same MMKV store, and entries are kept apart by cacheKey.
     */
    ChannelDataCache(String cacheKey,String mac) {
        this.cacheKey = cacheKey;
        this.mac = mac;
        storage = new MMKVManager(TuyaSdk.getApplication(), "ble_channel_cache_data");
        uploader = new BleBusiness();
    }

    /**
     * Each stored batch is sent once, and pendingSet counts the replies down. A call made before
     * all replies arrive replaces pendingSet and clears failedSet, so late replies from the
     * earlier round are counted in the new one.
     */
    void uploadHistory() {
        log("【cache】upload History data");
        HashSet<String> taskSet;
        taskSet = (HashSet<String>) storage.getStringSet(cacheKey, new HashSet<String>());
        if (null != taskSet && taskSet.size() > 0) {
            pendingSet = new HashSet<>(taskSet);
            failedSet.clear();
            for (String item : taskSet) {
                uploadOne(item);
            }
        } else {
            Log.e("ChannelDataCache", "uploadHistory: no cache data need upload");
            log("【cache】uploadHistory: no cache data need upload");
        }
    }

    /**
     * Writes the batch to the stored set right away, so it is kept even if no retry round runs; an
     * identical string is held only once.
     */
    void saveToCache(String dps) {
        HashSet<String> failedSet;
        // This local set hides the field of the same name.
        failedSet = (HashSet<String>) storage.getStringSet(cacheKey, new HashSet<String>());
        if (null == failedSet) {
            failedSet = new HashSet<>();
        }
        failedSet.add(dps);
        storage.putStringSet(cacheKey, failedSet);
        // A round still waiting for replies writes its failedSet last, so the batch goes there too.
        if (pendingSet.size() > 0) {
            this.failedSet.add(dps);
        }
    }

    private void uploadOne(String dps) {
        log("[cache] per dps = [" + dps + "]");
        Log.d("ChannelDataCache", "upload() called with: dps = [" + dps + "]");
        uploader.batchReportDps(cacheKey, cacheKey, dps, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean info, String errorMsg) {
                log("[cache][ERROR] code = " + businessResponse.getErrorCode() + "  msg= " + businessResponse.getErrorMsg() + ",dps = " + dps);
                pendingSet.remove(dps);
                failedSet.add(dps);

                if (pendingSet.size() == 0) {
                    // The round's last reply writes failedSet over the stored set.
                    storage.putStringSet(cacheKey, failedSet);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean info, String errorMsg) {
                log("[cache][SUCCESS] upload success result = " + info);
                // A batch that succeeds is just left out of failedSet, which removes it from
                // storage when the round ends.
                pendingSet.remove(dps);
                if (pendingSet.size() == 0) {
                    storage.putStringSet(cacheKey, failedSet);
                }
            }
        });
    }

    private void log(String msg) {
        TraceLogger.INSTANCE.trace(mac, msg);
    }
}
