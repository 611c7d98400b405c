/*
 * Prepares a firmware binary for transfer over BLE and cuts it into numbered, checksummed packets.
 * loadFileAsync must run first. It reads the whole file into fileData on an executor, hashes it
 * with MD5 and posts message 3001 to the handler, or reports 3002 on failure. After that,
 * packageFileInfo builds the file description, checkAccessIndex compares a device's stored
 * progress with this file to pick a resume point, setOffset moves there, and repeated nextPacket
 * calls stream the rest. offset and packageIndex form the shared cursor that nextPacket and
 * getProgress both read.
 */
package unnamed;

import com.tuya.smart.android.common.utils.HexUtil;
import android.content.Context;
import android.util.Log;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.bean.OTA2AccessBean;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 负责数据生成、规整
 */

public class FirmwareUploader extends BaseModel {
    /**
     * Byte position in fileData of the next chunk; nextPacket advances it and setOffset can
     * move it to resume a transfer.
     */
    private int offset = 0;
    /**
     * Payload bytes per packet; setPacketSize never lets it fall below this default of 10.
     */
    private int packetSize = 10;
    private byte[] fileMd5;
    private byte[] fileData;
    private String filePath;
    /**
     * 自增型别
     */
    private int packageIndex = 0;

    public FirmwareUploader(Context context, SafeHandler handler, String binPath) {
        super(context, handler);
        filePath = binPath;
        packageIndex = 0;
    }

    /**
     * 获得下一个包
     */
    public byte[] nextPacket() {
        Log.i("tinlark", "getRequestPackage: " +
                "index = " + packageIndex
                + ", offset = " + offset
                + ", length = " + fileData.length
                + ", percent = " + (offset * 1.0f / fileData.length)
        );

        // A null return tells the caller the transfer is over; fileData must already be loaded,
        // since it is read here without a null check.
        if (offset >= fileData.length) {
            Log.e("tinlark", "getRequestPackage:  send Over");
            return null;
        }

        byte[] upgradePackage = BleByteUtils.slice(fileData, offset, packetSize);
        // offset advances by the slice actually returned, not by packetSize, so a short last chunk
        // still ends at fileData.length. Example: 25 bytes with packetSize 10 give chunks of 10,
        // 10 and 5 bytes at offsets 0, 10 and 20, and the fourth call returns null.
        offset += upgradePackage.length;

        byte[] upgradeCrc = BleByteUtils.intToBytes(CRC32.getCrc(upgradePackage));
        byte[] upgradeLen = BleByteUtils.intToShortBytes(upgradePackage.length);
        byte[] upgradeIdx = BleByteUtils.intToShortBytes(packageIndex);
        packageIndex++;
        //组装数据

        List<byte[]> packageV = new ArrayList<>();
        // Packet layout is index, then length, then the CRC32 of this payload alone, then the
        // payload itself.
        packageV.add(upgradeIdx);
        packageV.add(upgradeLen);
        packageV.add(upgradeCrc);
        packageV.add(upgradePackage);
        return BleByteUtils.concat(packageV);
    }

    /**
     * 包序号恢复为0
     */
    public void resetIndex() {
        packageIndex = 0;
    }

    public byte[] packageFileInfo(String version) {
        if (fileData == null) {
            // With no loaded data, message 3002 is sent and null is returned, so call this only
            // after 3001 has arrived.
            mHandler.sendEmptyMessage(3002);
            return null;
        }

        /*
          组装文件信息 1用于升级
         */
        List<byte[]> packageV = new ArrayList<>();
        packageV.add(VersionConverter.versionToBytes(version));
        // The version is followed by four 0xFF bytes, then the 16-byte MD5, the file length, the
        // whole-file CRC32 and 16 zero bytes.
        packageV.add(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        packageV.add(fileMd5);
        packageV.add(BleByteUtils.intToBytes(fileData.length));
        packageV.add(BleByteUtils.intToBytes(CRC32.getCrc(fileData)));
        byte[] unUsed = new byte[16];
        Arrays.fill(unUsed, (byte) 0x00);
        packageV.add(unUsed);
        byte[] fileInfoPackageV = BleByteUtils.concat(packageV);
        Log.i("tinlark", "packageFileInfo: value = "+HexUtil.bytesToHexString(fileInfoPackageV));
        //head
        byte[] head = BleByteUtils.append(BleByteUtils.intToBytes(fileInfoPackageV.length), BleByteUtils.intToBytes(CRC32.getCrc(fileInfoPackageV)));
        byte[] fileInfoPackage = BleByteUtils.append(head, fileInfoPackageV);
        Log.i("tinlark", "packageFileInfo: head = "+HexUtil.bytesToHexString(head));

        Log.i("tinlark", "packageFileInfo: packageV = " +HexUtil.bytesToHexString(fileInfoPackage));
        return fileInfoPackage;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getProgress() {
        // Progress stays 0 until the first packet is built, even after setOffset. After that it is
        // offset as a percentage of the file, e.g. offset 512 of 2048 bytes gives 25.
        if (packageIndex == 0) {
            return 0;
        } else {
            return (int) ((offset * 1.0f / fileData.length) * 100);
        }
    }

    public int checkAccessIndex(OTA2AccessBean accessBean) {
        /*
            读取本地数据是否正确，若不正确则从0开始
         */
        if (Arrays.equals(accessBean.getMd5(), fileMd5)) {
            // 如果md5相同，则检查存储的数据是否正确
            int crc = accessBean.getAlreadyCrc();
            int length = accessBean.getAlreadyIndex();

            // Masking with 0xFFFFFFFFL turns the stored int into its unsigned 32-bit value, so a
            // CRC with the high bit set still compares equal. The stored index serves as a byte
            // length here, so the value returned is a byte offset into fileData.
            if ((crc & 0xFFFFFFFFL) == CRC32.getCrc(BleByteUtils.slice(fileData, 0, length))) {
                // 如果都一样则从此处接着上一次传输
                Log.e("tinlark", "getFileAccessIndex: check success 已存储的内容正确，接着传输 index = " + accessBean.getAlreadyIndex());
                return accessBean.getAlreadyIndex();
            } else {
                Log.e("tinlark", "getFileAccessIndex:  file length check error 存储错误，需要重新传输");

            }

        } else {
            Log.e("tinlark", "getFileAccessIndex: md5 is not equal ，start from 0");
        }
        // 否则就从最开始传输
        return 0;
    }

    /**
     * 获得MD5 和 长度用于校验
     */
    public void loadFileAsync() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                Log.d("tinlark", "getExecutorService ...execute  mPackagePath " + filePath);
                File binFile = new File(filePath);
                if (!binFile.exists()) {
                    //file错误
                    Log.d("tinlark", "bin file not exist. ");
                    resultError(3002, "1001", "bin file not exist.");
                } else {
                    try {
                        Long len = binFile.length();
                        fileData = new byte[len.intValue()];
                        FileInputStream fin = new FileInputStream(binFile);
                        int re = fin.read(fileData);
                        fin.close();
                        MessageDigest s = MessageDigest.getInstance("MD5");
                        fileMd5 = s.digest(fileData);
                        //通知文件准备好
                        Log.d("tinlark", "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY re = " + re + ", md5 = " + HexUtil.bytesToHexString(fileMd5));
                        mHandler.sendEmptyMessage(3001);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //file错误
                        resultError(3002, "1002", "file read fail.");
                    }

                }
            }
        });
    }

    public void setOffset(int offsetIndex) {
        Log.e("tinlark", "setOffsetIndex() called with: offsetIndex = [" + offsetIndex + "]");
        // No bounds check is made; an offset at or past the file length makes the next nextPacket
        // return null at once.
        this.offset = offsetIndex;
    }

    public void setPacketSize(int packetSize) {
        // Values below 10 are raised to 10: 4 becomes 10, while 20 stays 20.
        this.packetSize = packetSize >= 10 ? packetSize : 10;
    }

    @Override
    public void onDestroy() {

    }
}
