/*
 * Builds a BigData.Info snapshot of memory, storage, CPU architecture and launch time for
 * statistics, or returns null when individualType is false.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import com.tuya.smart.statsdk.bean.BigData;

public class BigDataInfoFactory {

    /**
     * 日志统计工厂
     *
     * @return 设置无效就返回null，有效则继续赋值
     */
    public static BigData.Info buildInfo(boolean individualType) {
        if (!individualType) {
            return null;
        } else {
            BigData.Info info = new BigData.Info();

            info.cpuUsage = "";
            info.memoryUsage = DeviceMemoryInfo.getMemoryInfo();
            info.fps = "";
            // This is the CPU time of the calling thread in milliseconds, not wall-clock time
            // since launch.
            info.appStartTimeConsuming = String.valueOf(SystemClock.currentThreadTimeMillis());
            // Falls back to 0 when no start time has been stored under the key.
            info.launchDate = String.valueOf(SpHelper.getLong(StatConstants.startTimeKey, 0));
            info.disk = DeviceMemoryInfo.getStorageInfo();
            info.cpuArch = Build.CPU_ABI;

            return info;
        }
    }
}
