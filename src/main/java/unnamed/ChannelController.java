/*
 * Runs one block-by-block pull of stored data from a BLE device, checks it, parses it with
 * DataParser and uploads the resulting dp batches. openDataChannel writes the start frame, and
 * from then on the device drives the exchange through notifications whose first byte selects the
 * step: start reply, block header or payload, block end with checksum, whole-transfer check, or
 * stop acknowledgement. dataList gathers the current block and completedData the verified blocks,
 * while a 20-second timeout on the main-thread handler restarts with each notification.
 * transforming allows one transfer at a time and is cleared by notifySuccess or notifyFail; failed
 * uploads go to ChannelDataCache for a later retry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.channel.CRC32;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.DataParseBean;
import com.tuya.smart.ble.model.BLELinkModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelController {

    /**
     * Payload packets of the block now arriving, each kept from index 1 on; emptied by a block
     * header and after each block end.
     */
    private List<byte[]> dataList = new ArrayList<>();
    /**
     * Blocks that passed checkBlock, in arrival order; handleFullCheck joins them into the whole
     * transfer.
     */
    private List<byte[]> completedData = new ArrayList<>();

    private ChannelDataCache cache;
    private BLELinkModel linkModel;
    private DataChannelListener listener;

    /**
     * True from openDataChannel until notifySuccess or notifyFail; a second openDataChannel in
     * between is refused.
     */
    private AtomicBoolean transforming = new AtomicBoolean(false);
    /**
     * Main-looper handler that carries only the timeout task, so removeCallbacksAndMessages(null)
     * cancels the timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires 20 seconds after the last start or notification and ends the transfer with code 265.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            notifyFail(265, "time out");
        }
    };

    private BleBusiness uploader = new BleBusiness();

    /**
     * Block number from the latest block header, read big-endian; checkBlock compares the block
     * end frame against it.
     */
    private int index;


    /**
     * The cache is keyed by the device id, and failed batches stored earlier are retried at once.
     */
    public ChannelController(BLELinkModel linkModel) {
        this.linkModel = linkModel;
        cache = new ChannelDataCache(this.linkModel.getDevId(), this.linkModel.getMac());
        cache.uploadHistory();
    }

    /**
     * Every non-empty notification restarts the 20-second timeout before dispatch, unknown codes
     * included. A whole-transfer check (code 7) cancels it again, so parsing and upload are not
     * cut off by the timer.
     */
    public void onNotificationReceived(byte[] value) {
        Log.d("ChannelController", "onNotificationReceived() value = [" + BleByteUtils.toHex(value) + "]");

        if(null == value || value.length == 0){
            return;
        }

        int commandCode = value[0] & (0xFF);
        // Clearing first keeps at most one pending timeout.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeoutTask, 20000L);

        switch (commandCode) {
            case 1:
                handleStartResponse(value);
                break;
            case 4:
                handleDataPacket(value);
                break;
            case 5:
                handleBlockEnd(value);
                break;
            case 7:
                handler.removeCallbacksAndMessages(null);
                handleFullCheck(value);
                break;
            case 10:
                Log.e("ChannelController", "onNotificationReceived: 设备已响应强制终止传输");
                // Answer to the end frame sent by stopTransform.
                notifySuccess("stop success");
                break;
            default:
                break;
        }
    }


    /**
     * The timeout is cancelled and the channel freed before the callback, so a listener may start
     * a new transfer from inside onFail.
     */
    private void notifyFail(int code, String msg) {
        handler.removeCallbacksAndMessages(null);
        transforming.set(false);
        if (null != listener) {
            listener.onFail(code, msg);
        }
    }

    private void notifySuccess(String msg) {
        handler.removeCallbacksAndMessages(null);
        transforming.set(false);
        if (null != listener) {
            listener.onSuccess(msg);
        }
    }

    /**
     * Refuses with 258 when any of the four UUIDs is missing or a transfer is running; neither
     * case changes state. A null listener keeps the one from an earlier call.
     */
    public void openDataChannel(DataChannelListener listener) {

        log("openDataChannel  =");

        if (null == linkModel.serviceUuid
                || null == linkModel.writeUuid
                || null == linkModel.notifyUuid
                || null == linkModel.channelUuid) {
            if (null != listener) {
                listener.onFail(258, "ERROR_BLE_ERROR");
            }
            log("check uuid error  ERROR_BLE_ERROR");
            return;
        }

        if (transforming.get()) {
            if (null != listener) {
                listener.onFail(258, "already in transform data,please wait");
            }
            return;
        }

        // Stored failed batches are retried on each open as well as in the constructor.
        cache.uploadHistory();
        transforming.set(true);
        handler.postDelayed(timeoutTask, 20000L);

        if (null != listener) {
            this.listener = listener;
        }

        // Buffers left by an earlier, unfinished transfer are dropped before the start frame goes
        // out.
        completedData.clear();
        dataList.clear();
        this.sendData(BlePacketHeaders.getStartFrame());
    }

    /**
     * The device answers with code 10, which reports success; until then the transfer stays marked
     * as running.
     */
    public void stopTransform(){
        this.sendData(BlePacketHeaders.getEndFrame());
    }

    private void sendData(byte[] value) {
        L.d("ChannelController", "sendData... " + BleByteUtils.toHex(value));
        log("sendData: " + BleByteUtils.toHex(value));

        // Writes only while the link is connected; otherwise the transfer fails at once. A write
        // that does not report success also ends it through notifyFail.
        if (linkModel.isConnected()) {
            BleClientHolder.getInstance()
                    .getClient()
                    .write(
                            linkModel.getMac(),
                            linkModel.serviceUuid,
                            linkModel.writeUuid,
                            value, new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    // Success only logs; the next step waits for the device's
                                    // notification.
                                    if (code == com.inuker.bluetooth.library.Code.REQUEST_SUCCESS) {
                                        Log.i("ChannelController", "write: 执行成功");
                                    } else {
                                        Log.e("ChannelController", "onResponse: 指令执行失败");
                                        notifyFail(258, "ERROR_BLE_ERROR");
                                        log("[ERROR] command send FAIL code =  " + code);
                                    }
                                }
                            });
        } else {
            L.e("ChannelController", "sendData but not connect!");
            log("sendData but not connect!");
            notifyFail(258, "ERROR_BLE_ERROR");
        }
    }


    /**
     * Reads byte 2 of a five-byte reply: 0 lets the transfer go on, 1 ends it as a success with
     * nothing to send, and 2 fails it with 260 as busy. Other lengths or values change nothing and
     * leave the transfer to later notifications or the timeout.
     */
    private void handleStartResponse(byte[] value) {
        if (value.length == 5) {
            int res = value[2] & 0xFF;
            if (res == 0x00) {
                log("[Code01]receive: " + BleByteUtils.toHex(value) + ", normal start transform data");
            } else if (res == 0x01) {
                log("[Code01]receive: " + BleByteUtils.toHex(value) + ", WARNING!!! no more data");
                notifySuccess("no more data");
            } else if (res == 0x02) {
                log("[Code01]receive: " + BleByteUtils.toHex(value) + ", WARNING!!!ERROR_BLE_BUSY");
                notifyFail(260, "ERROR_BLE_BUSY");
            }
        }
    }

    private void handleDataPacket(byte[] value) {
        // A 20-byte packet with 55 AA 5A A5 in bytes 1 to 4 opens a block, with the block number
        // in bytes 5 and 6 (e.g. 00 03 gives 3). Any other packet is payload for the current
        // block.
        if ((value.length == 20)
                && unsignedByte(value[1]) == 0x55
                && unsignedByte(value[2]) == 0xAA
                && unsignedByte(value[3]) == 0x5A
                && unsignedByte(value[4]) == 0xA5) {
            index = ((value[5] & 0xFF) << 8) | (value[6] & 0xFF);
            Log.e("ChannelController", "parseCode04() called 包号 index = [" + index + "]");
            log("[Code04] called 大包号 index = [" + index + "]");
            // Payload received before this header is discarded.
            dataList.clear();
        } else {
            dataList.add(ByteUtils.get(value, 1));
            Log.d("ChannelController", "parseCode04() index = [" + index + "],dataList size  = [" + dataList.size() + "]");
        }
    }

    /**
     * The block is kept in completedData only when its check passes; the device receives the result
     * (0 ok, 1 block number, 2 length, 3 CRC) and sends a failed block again.
     */
    private void handleBlockEnd(byte[] value) {
        int res;
        // The block is joined and the buffer emptied whatever the check says, so a resent block
        // starts from nothing.
        byte[] bytes = BleByteUtils.concat(dataList);
        dataList.clear();
        res = checkBlock(bytes, value);
        if (res == 0) {
            completedData.add(bytes);
        }
        Log.i("ChannelController", "parseCode05: 当前校验结果 check = " + res);
        log("[Code05] 当前校验结果 check = " + res + ";(0x00->成功；0x01->包号不匹配；0x02->长度不匹配)");
        this.sendData(BlePacketHeaders.getSequenceFrame(res));
    }

    /**
     * Returns the first mismatch in the order block number, length, CRC. The frame holds the block
     * number in bytes 1–2, the length in 3–4 and the CRC-32 in 5–8, all big-endian. A frame that
     * is not nine bytes long returns 0, and the block is accepted.
     */
    private int checkBlock(byte[] data, byte[] check) {
        int res = 0x00;
        if (check.length == 9) {
            int index = (unsignedByte(check[1]) << 8) | unsignedByte(check[2]);
            int length = (unsignedByte(check[3]) << 8) | unsignedByte(check[4]);
            if (index == this.index) {
                if (length == data.length) {
                    int crcCheck = (unsignedByte(check[5]) << 24)
                            | (unsignedByte(check[6]) << 16)
                            | (unsignedByte(check[7]) << 8)
                            | unsignedByte(check[8]);

                    Log.i("ChannelController", "parseCode05: crc = " + crcCheck + ",  crc32 = " + CRC32.getCrc(data) + ",length = " + data.length + ", crc32 = " + CRC32.getCrc(data));
                    // The mask widens the signed int to its unsigned long value before the
                    // comparison, so bytes FF FF FF FF count as 4294967295 rather than -1.
                    if ((crcCheck & 0xFFFFFFFFL) != CRC32.getCrc(data)) {
                        res = 0x03;
                    }
                } else {
                    Log.e("ChannelController", "parseCode05 checkData: 包长度不一致");
                    res = 0x02;
                }
            } else {
                Log.e("ChannelController", "parseCode05 checkData: 包序号不一致");
                res = 0x01;
            }
        }

        return res;
    }

    /**
     * Joins all verified blocks and checks them against the device's total length (bytes 1–4) and
     * CRC-32 (bytes 5–8), both big-endian. Result 0 is a pass, 1 is a length mismatch or a frame
     * that is not nine bytes, and 2 is a CRC mismatch.
     */
    private void handleFullCheck(byte[] value) {
        int res;
        byte[] finalData = BleByteUtils.concat(completedData);

        if (value.length == 9) {
            int length = (unsignedByte(value[1]) << 24)
                    | (unsignedByte(value[2]) << 16)
                    | (unsignedByte(value[3]) << 8)
                    | unsignedByte(value[4]);
            int check = (unsignedByte(value[5]) << 24)
                    | (unsignedByte(value[6]) << 16)
                    | (unsignedByte(value[7]) << 8)
                    | unsignedByte(value[8]);
            Log.i("ChannelController", "parseCode07:  crc = " + check + "，calc crc = " + CRC32.getCrc(finalData) + "， length= " + length);
            if (finalData.length == length) {
                if ((check & 0xFFFFFFFFL) == CRC32.getCrc(finalData)) {
                    res = 0x00;
                } else {
                    res = 0x02;
                }
            } else {
                res = 0x01;
            }
        } else {
            res = 0x01;
        }

        Log.i("ChannelController", "parseCode07: 当前校验结果 check = " + res);
        log("[Code07] 整体数据校验结果 check = " + res + "（0x00->成功 0x01->长度错 0x02->校验错误）");

        // The verdict goes to the device before parsing starts; only a pass leads to parseData,
        // and any other result fails with 264.
        this.sendData(BlePacketHeaders.getLengthFrame(res));
        if (res == 0) {
            parseData(finalData);
        } else {
            notifyFail(264, "ERROR_DATA_CHECK");
        }
    }


    /**
     * Always returns 0; the outcome arrives asynchronously through the observer and the listener.
     */
    private int parseData(byte data[]) {

        // Parsing runs on the computation scheduler, and results come back on the main thread,
        // where devId lookup and upload begin.
        Observable.just(data)
                .subscribeOn(Schedulers.computation())
                .map(new Function<byte[], DataParseBean>() {
                    @Override
                    public DataParseBean apply(byte[] bytes) throws Exception {
                        return parseBytes(bytes);
                    }

                    public DataParseBean parseBytes(byte[] bytes) {
                        return DataParser.parseFrame(linkModel.getMac(), bytes);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataParseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("ChannelController", "onSubscribe() called with: d = [" + d + "]");
                    }

                    @Override
                    public void onNext(DataParseBean parseBean) {

                        Log.d("ChannelController", "onNext() called with: parseBean = [" + parseBean + "]");

                        if (null == parseBean) {
                            return;
                        }

                        // The device id comes from the uuid in the frame's description, not from
                        // linkModel; an unknown uuid fails with 261.
                        String devid = BLELinkManager.getInstance().getDevIdByUuid(parseBean.uuid);
                        if (null == devid) {
                            notifyFail(261, "ERROR_BLE_NO_DEV_ID");
                            return;
                        }

                        log("[parse][SUCCESS] parseBean.batchDps = " + parseBean.batchDps.size());
                        uploadToServer(devid, parseBean.batchDps);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ChannelController", "onError: ", e);
                        log("[parse][ERROR] Observer onError msg = " + e.getMessage());
                        notifyFail(262, "ERROR_DATA_PARSE");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("ChannelController", "onComplete() called");
                    }
                });


        return 0;
    }


    /**
     * Sends at most 100 entries per request and calls itself again from onSuccess. takeBatch
     * removes the sent entries, so 250 entries go out as 100, 100 and 50, and the fourth call
     * finds the list empty and reports success. On failure the current batch and the rest are
     * cached, 100 a batch, for the next round, and the transfer fails with 263.
     */
    private void uploadToServer(String devId, List<DataParseBean.BatchDps> dpsList) {
        Log.d("ChannelController", "uploadToServer() called with: deviceId = [" + devId + "], dpsList = [" + dpsList.size() + "]");

        // takeBatch removes up to 100 entries from dpsList, so dpsList then holds only what the
        // next call must send.
        List<DataParseBean.BatchDps> needUploadList = takeBatch(dpsList);

        if (needUploadList.size() == 0) {
            notifySuccess("true");
            log("[upload] 批量数据上传 完毕");
            return;
        }
        log("[upload] uploadToServer size = " + needUploadList.size() + ", data = " + JSON.toJSONString(needUploadList));

        uploader.batchReportDps(devId, devId, JSON.toJSONString(needUploadList), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean info, String errorMsg) {
                Log.d("ChannelController", "onFailure() called with: businessResponse = [" + businessResponse.getSuccess() + "]," + "msg = [" + businessResponse.getErrorMsg() + "]");
                cache.saveToCache(JSON.toJSONString(needUploadList));
                while (!dpsList.isEmpty()) {
                    cache.saveToCache(JSON.toJSONString(takeBatch(dpsList)));
                }
                log("[upload][ERROR] size = " + needUploadList.size() + ",  msg = " + businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                notifyFail(263, "ERROR_DATA_UPLOAD");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean info, String errorMsg) {
                Log.d("ChannelController", "upload bleDeviceDpReport  onSuccess " + info);
                // The next batch starts only from this callback, so batches go out one after
                // another, never in parallel.
                uploadToServer(devId, dpsList);
                log("[upload][SUCCESS] upload size = " + needUploadList.size() + "条，批量数据上传 结果： " + info);
            }
        });


    }

    /**
     * Removes the first min(size, 100) entries from data and returns them in order. A null or
     * empty list gives an empty list; for example, 150 entries yield 100 and leave 50.
     */
    private List<DataParseBean.BatchDps> takeBatch(List<DataParseBean.BatchDps> data) {
        if (data == null || data.size() == 0) {
            return new ArrayList<>();
        }
        int size = data.size() > 100 ? 100 : data.size();
        List<DataParseBean.BatchDps> tmpDps = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            tmpDps.add(data.remove(0));
        }
        return tmpDps;
    }


    /**
     * Trace lines are filed under the device MAC.
     */
    private void log(String msg) {
        TraceLogger.INSTANCE.trace(linkModel.getMac(), msg);
    }

    /**
     * Value of a byte without sign, from 0 to 255.
     */
    private int unsignedByte(byte data) {
        return data & 0xff;
    }

}
