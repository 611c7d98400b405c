/*
 * Uploads one batch of stored statistic logs and deletes them only when the server confirms.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.report.UploadCoreImpl;

import java.util.ArrayList;
import java.util.List;

public class LogUploadTask implements Runnable {

    @Override
    public void run() {
        ArrayList<LogBean> logs = StatDbHelper.queryLogs(1, 20);
        List<BigData> data = new ArrayList<>();
        for (LogBean logBean : logs) {
            // Each stored string is parsed back into a BigData so the batch is sent as one JSON
            // array.
            data.add(JSON.parseObject(logBean.getLog(), BigData.class));
        }
        BusinessResult<Boolean> result = AnalysisManager.getApiProvider().reportLog(JSON.toJSONString(data));
        // A null result, a null flag or false keeps the logs stored for a later run.
        if (result != null && result.getBizResult() != null && result.getBizResult()) {
            StatDbHelper.deleteLogs(logs);
            UploadCoreImpl.c().a(false);
        }
    }
}
