/*
 * Decodes a joined transfer into a DataParseBean. The frame is an AA BB CC DD header, a four-byte
 * little-endian description length, a description of type-length-value entries, and then
 * fixed-size records of dp values. The description gives the product id, uuid, dp layout, time dp
 * and filter values. Each record becomes a JSON dps batch with a timestamp. parseFrame returns
 * null for a short frame, a bad header, a bad description length or a zero-length dp, and
 * parseTime unpacks the device's four-byte timestamp.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.ble.bean.DataParseBean;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataParser {


    /**
     * 1.解析大包（解析数据描述和dpId type lenght value）
     * 2.解析蓝牙下发的整体数据
     */
    public static DataParseBean parseFrame(String mac, byte[] value) {
        DataParseBean parseBean = null;

        int defaultCapacity = 8;

        // Eight bytes cover the header and the length, so a frame of eight bytes or fewer returns
        // null.
        if (value.length > defaultCapacity) {
            parseBean = new DataParseBean();
            byte header[] = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD};
            boolean isHeaderValid = (unsignedByte(value[0]) == unsignedByte(header[0])) &&
                    (unsignedByte(value[1]) == unsignedByte(header[1])) &&
                    (unsignedByte(value[2]) == unsignedByte(header[2])) &&
                    (unsignedByte(value[3]) == unsignedByte(header[3]));

            if (!isHeaderValid) {
                return null;
            }

            //数据描述的长度
            int desLen = unsignedByte(value[4]) | (unsignedByte(value[5]) << 8) |
                    (unsignedByte(value[6]) << 16) | (unsignedByte(value[7]) << 24);

            // desLen is little-endian, so 10 00 00 00 gives 16. A value larger than the bytes
            // after the 8-byte prefix, or a negative one when byte 7 has its top bit set, returns
            // null.
            if (desLen <= 0 || desLen > value.length - 8) {
                return null;
            }

            //数据描述的完整bytes
            byte[] desBytes = BleByteUtils.slice(value, 8, desLen);
            // Guards against slice returning fewer bytes than asked.
            if (desBytes.length != desLen) {
                return null;
            }


            // Each description entry is a type byte, a length byte and that many value bytes.
            // Types 0 to 5 fill the bean; any other type is read and skipped.
            ByteBuffer desBuffer = ByteBuffer.wrap(desBytes);
            try {
                while (desBuffer.remaining() > 0) {
                    //解析大包类型
                    int type = desBuffer.get() & (0xFF);
                    //解析大包数据长度
                    int l = desBuffer.get() & (0xFF);
                    byte[] v = new byte[l];
                    desBuffer.get(v);

                    if (type == 0) {
                        parseBean.pid = BleByteUtils.toAsciiString(v);
                        continue;
                    }

                    if (type == 1) {

                        List<DataParseBean.DpDesBean> list = new ArrayList<>(v.length / 3);
                        // Values come as dpId, type, length triples; one or two trailing bytes are
                        // ignored, so seven bytes give two descriptors.
                        for(int i=0;i+2<v.length;){
                            DataParseBean.DpDesBean dpDesBean= new DataParseBean.DpDesBean();
                            dpDesBean.dpId = v[i] & 0xff;
                            dpDesBean.type = v[i + 1] & 0xff;
                            dpDesBean.length = v[i + 2] & 0xff;
                            list.add(dpDesBean);
                            i+=3;
                        }

                        parseBean.updateDpDesBean(list);
                        continue;
                    }

                    if (type == 2) {
                        if (v.length > 0) {
                            // An empty value leaves timeDpId as it was.
                            parseBean.timeDpId = v[0] & 0xFF;
                        }
                        continue;
                    }

                    if (type == 3) {
                        parseBean.uuid = BleByteUtils.toAsciiString(v);
                        continue;
                    }

                    if (type == 4) {
                        parseBean.otaDes = BleByteUtils.toAsciiString(v);
                        continue;
                    }

                    if (type == 5) {
                        List<DataParseBean.DpDesBean> list = new ArrayList<>();
                        // Filter entries are a dpId, a length byte and that many bytes of the
                        // value to suppress.
                        ByteBuffer filterBuffer = ByteBuffer.wrap(v);
                        while (filterBuffer.remaining() > 0) {
                            DataParseBean.DpDesBean filterDesBean = new DataParseBean.DpDesBean();
                            filterDesBean.dpId = filterBuffer.get() & 0xFF;
                            int l_filterValue = filterBuffer.get() & 0xFF;
                            filterDesBean.length = l_filterValue;
                            byte[] v_filterValue = new byte[l_filterValue];

                            filterBuffer.get(v_filterValue);
                            filterDesBean.filterValue = v_filterValue;
                            list.add(filterDesBean);
                        }

                        parseBean.updateDpDesBeanFilter(list);
                        continue;
                    }

                }
            } catch(BufferUnderflowException e){
                // An underflow stops only the description; fields read so far are kept and the
                // records are still parsed.
                e.printStackTrace();
                logParse(mac, "[parse][ERROR] parse describe exception " + e.getMessage());
            }

            logParse(mac, "[parse][des] pid = " + parseBean.pid);
            logParse(mac, "[parse][des] timeDpId = " + parseBean.timeDpId);
            logParse(mac, "[parse][des] uuid = " + parseBean.uuid);
            logParse(mac, "[parse][des] otaDes = " + parseBean.otaDes);
            logParse(mac, "[parse][des] dpDesList \n" + parseBean.dpDesList);

            //解析蓝牙下发的整体数据
            byte[] data = BleByteUtils.copyRange(value, desLen + 8, value.length);
            logParse(mac, "[parse][data] data.length  " + data.length);

            // Records start right after the description, at byte desLen + 8.
            try {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                List<DataParseBean.DpDesBean> dpDesList = parseBean.dpDesList;
                // Without dp descriptors no records are read, and the bean is returned without
                // batchDps being assigned here.
                if (dpDesList == null || dpDesList.size() == 0) {
                    return parseBean;
                }

                int desSize = dpDesList.size();

                List<DataParseBean.BatchDps> batchDpsList = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                // A record holds one field per descriptor, in descriptor order and each of the
                // descriptor's length. With lengths 4 and 1, each record takes 5 bytes, and 10
                // data bytes give two records.
                while (buffer.remaining() > 0) {
                    DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();
                    Map<String, Object> dps = new HashMap<>();
                    for (int i = 0; i < desSize; i++) {
                        int length = dpDesList.get(i).length;
                        // A zero-length field would consume nothing, so the whole frame is
                        // rejected.
                        if (length==0) {
                            return null;
                        }

                        byte[] value_per_dps = new byte[length];
                        buffer.get(value_per_dps);
                        int dpId = dpDesList.get(i).dpId;
                        int dpType = dpDesList.get(i).type;

                        //filter判断是否需要上传到云端
                        if (dpDesList.get(i).filterValue != null &&
                                Arrays.equals(value_per_dps, dpDesList.get(i).filterValue)) {
                            // A field equal to its filter value is consumed but left out of the
                            // record.
                            continue;
                        }

                        // The time dp sets the record time instead of a dps entry. Types with no
                        // branch below, such as 5 or 6, are read and dropped.
                        if (parseBean.timeDpId == dpId) {
                            String timeString = parseTime(value_per_dps);
                            batchDps.setDpsTime(timeString);
                        } else if (dpType == 0) {//raw
                            String value_String = HexUtil.bytesToHexString(value_per_dps);
                            dps.put(String.valueOf(dpId), value_String);
                        } else if (dpType == 1) {//boolean
                            // Only the first byte counts; any non-zero value is true.
                            dps.put(String.valueOf(dpId), value_per_dps[0] == 0 ? false : true);
                        } else if (dpType == 2) {//int
                            dps.put(String.valueOf(dpId), BleByteUtils.toInt(value_per_dps));
                        } else if (dpType == 3) {//string
                            dps.put(String.valueOf(dpId), BleByteUtils.toAsciiString(value_per_dps));
                        } else if (dpType == 4) {//dp_type_bitmap
                            dps.put(String.valueOf(dpId), HexUtil.bytesToHexString(value_per_dps));
                        } else if (dpType == 7) {//uint16
                            // ByteBuffer reads big-endian, and getChar is unsigned, so 01 02 gives
                            // 258 and FF FF gives 65535.
                            dps.put(String.valueOf(dpId), (int) ByteBuffer.wrap(value_per_dps).getChar());
                        } else if (dpType == 8) {//uint8
                            dps.put(String.valueOf(dpId), BleByteUtils.toUnsignedInt(value_per_dps[0]));
                        } else if (dpType == 9) {//int16
                            // Signed big-endian, so FF FE gives -2.
                            dps.put(String.valueOf(dpId), ByteBuffer.wrap(value_per_dps).getShort());
                        } else if (dpType == 10) {//uint16
                            dps.put(String.valueOf(dpId), BleByteUtils.toUnsignedInt(ByteBuffer.wrap(value_per_dps).getShort()));
                        }
                    }
                    String tmp_dps = JSON.toJSONString(dps);
                    // A record left with no dp entries, because every field was filtered out or
                    // was the time dp, is not added. A record without a device time gets the
                    // current epoch seconds.
                    if (!TextUtils.equals(tmp_dps, "{}")) {
                        if (TextUtils.isEmpty(batchDps.getDpsTime())) {
                            batchDps.setDpsTime(String.valueOf(System.currentTimeMillis() / 1000));
                            logParse(mac, "[parse][data] fill time= " + String.valueOf(System.currentTimeMillis() / 1000));
                        }
                        batchDps.setDps(tmp_dps);
                        batchDpsList.add(batchDps);
                    }
                    builder.append("[parse][data] dps = " + tmp_dps + "\n");
                }
                // This assignment is reached only when no underflow occurs; a partial trailing
                // record skips it, and the records built so far are not stored on the bean.
                parseBean.batchDps = batchDpsList;
                logParse(mac, builder.toString());
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                logParse(mac, "[parse][ERROR] parse data exception " + e.getMessage());
            }
        }

        return parseBean;
    }

    /**
     * Four little-endian bytes pack, from the top bit down, year−2018 in 6 bits, month 4, day 5,
     * hour 5, minute 6 and second 6. For example, AD A7 DE 08 gives 2020-03-15 10:30:45. Any other
     * length gives the current time.
     */
    private static String parseTime(byte[] value_per_dps) {
        if (value_per_dps.length == 4) {
            int year = ((value_per_dps[3] >> 2) & 0x3f) + 2018;
            int month = unsignedByte((byte) (((value_per_dps[3] & 0x03) << 2) | ((value_per_dps[2] >> 6) & 0x03)));
            int day = ((value_per_dps[2] >> 1) & 0x1f);
            int hour = ((value_per_dps[2] & 0x01) << 4) | ((value_per_dps[1] >> 4) & 0x0f);
            int minute = ((value_per_dps[1] & 0x0f) << 2) | ((value_per_dps[0] >> 6) & 0x03);
            int second = value_per_dps[0] & 0x3f;

            // getInstance starts at the current time in the default time zone; every field down to
            // the milliseconds is then overwritten, so only the zone carries over.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            calendar.set(Calendar.MILLISECOND, 0);
            return String.valueOf(calendar.getTimeInMillis() / 1000);
        } else {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * log for parse !
     */
    private static void logParse(String mac, String msg) {
        // 带上mac
        TraceLogger.INSTANCE.trace(mac, msg);
    }

    /**
     * Value of a byte without sign, so that header bytes such as 0xAA compare correctly.
     */
    private static int unsignedByte(byte data) {
        return data & 0xff;
    }
}
