/*
 * Reports memory and data-partition storage as "available/total" strings in kilobytes.
 * getMemoryInfo reads /proc/meminfo line by line. The storage methods query StatFs on the data
 * directory and multiply block count by block size.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceMemoryInfo{

    public static String getMemoryInfo(){
        File file = new File("/proc/meminfo");
        FileReader rd = null;
        BufferedReader buf = null;
        // Both values stay "0" when the file cannot be read or lacks a field, giving "0/0" at
        // worst.
        String total = "0";
        String avail = "0";
        try {
            rd = new FileReader(file);
            buf = new BufferedReader(rd);
            String line = null;
            while((line = buf.readLine() )!= null){
                if(line.contains("MemTotal:")){
                    total = line.substring(line.indexOf(":") + 1);
                }
                if(line.contains("MemAvailable:")){
                    avail = line.substring(line.indexOf(":") + 1);
                    // Stopping here means a MemTotal line after MemAvailable is never read, and
                    // total would stay "0".
                    break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
        }
        // For example, MemAvailable "   1024 kB" and MemTotal "  2048 kB" become "1024kB/2048kB",
        // then lowercase, then "1024/2048".
        return (avail + "/" + total).replace(" ", "").toLowerCase().replace("kb", "");
    }

    public static String getStorageInfo(){
        return getAvailableStorage() + "/" + getTotalStorage();
    }

    public static long getTotalStorage(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The product is taken in long before dividing by 1024 to give kilobytes.
        return totalBlocks * blockSize / 1024;
    }

    public static long getAvailableStorage(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / 1024;
    }
}
