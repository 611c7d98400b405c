/*
 * Holds a device's data point descriptions (id, type, length, byte filter) together with the
 * product id, uuid, OTA text and time-stamped batches of dps strings. The two update methods merge
 * a new description list with the stored one and differ in which list survives.
 * updateDpDesBeanFilter keeps the stored entries and copies filters into them. updateDpDesBean
 * keeps the new entries and carries the old filters over.
 */
package com.tuya.smart.ble.bean;

import java.util.List;

import com.tuya.smart.android.common.utils.HexUtil;

public class DataParseBean {

    public List<DpDesBean> dpDesList;
    public List<BatchDps> batchDps; // store batch dps data;
    public String pid;
    public int timeDpId;
    public String uuid;

    public String otaDes;



    /**
     * Null or empty input is ignored, and an empty stored list takes the argument itself. Example:
     * stored [dp1 filter A, dp2 filter B], incoming [dp2 filter C, dp3] leaves [dp1 A, dp2 C]; dp3
     * is dropped.
     */
    public void updateDpDesBeanFilter(List<DpDesBean> dpDesList) {
        if (dpDesList == null || dpDesList.size() == 0) {
            return;
        }
        if (this.dpDesList == null || this.dpDesList.size() == 0) {
            this.dpDesList = dpDesList;
            return;
        }
        for (DpDesBean dpDesBean : this.dpDesList) {
            for (DpDesBean dpDesBean1 : dpDesList) {
                // With duplicate dpIds in the incoming list, the first match wins because of the
                // break.
                if (dpDesBean.dpId == dpDesBean1.dpId) {
                    dpDesBean.filterValue = dpDesBean1.filterValue;
                    break;
                }
            }
        }
    }

    /**
     * The new list replaces the stored one; each new entry with a matching old dpId takes the old
     * filterValue, even when that value is null. Entries without a match keep their own.
     */
    public void updateDpDesBean(List<DpDesBean> dpDesList) {
        if (dpDesList == null || dpDesList.size() == 0) {
            return;
        }
        if (this.dpDesList == null || this.dpDesList.size() == 0) {
            this.dpDesList = dpDesList;
            return;
        }
        List<DpDesBean> oldDpDesList = this.dpDesList;
        this.dpDesList = dpDesList;
        for (DpDesBean dpDesBean : this.dpDesList) {
            for (DpDesBean dpDesBean1 : oldDpDesList) {
                if (dpDesBean.dpId == dpDesBean1.dpId) {
                    dpDesBean.filterValue = dpDesBean1.filterValue;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "DataParseBean{" +
                "pid='" + pid + '\'' +
                ", timeDpId=" + timeDpId +
                ", uuid='" + uuid + '\'' +
                ", otaDes='" + otaDes + '\'' +
                ", dpDesList=" + dpDesList +
                ", batchDps data size = " + (batchDps == null ? "null" : batchDps.size()) +
                '}';
    }

    public static class DpDesBean {
        public int dpId;
        public int type;
        public int length;
        /**
         * Printed as hex by toString.
         */
        public byte[] filterValue;


        @Override
        public String toString() {
            return "DesBean{" +
                    "dpId=" + dpId +
                    ", type=" + type +
                    ", length=" + length +
                    ", filter=" + HexUtil.bytesToHexString(filterValue) +
                    '}' + "\n";
        }

    }

    public static class BatchDps {
        private String dpsTime;
        private String dps;

        public String getDpsTime() {
            return dpsTime;
        }

        public void setDpsTime(String dpsTime) {
            this.dpsTime = dpsTime;
        }

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        @Override
        public String toString() {
            return "BatchDps{" +
                    "dpsTime='" + dpsTime + '\'' +
                    ", dps='" + dps + '\'' +
                    '}';
        }
    }

}
