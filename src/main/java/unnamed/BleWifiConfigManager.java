/*
 * Drives Wi-Fi configuration of a scanned BLE device through one shared instance. parseScanDevice
 * remembers unbound matching devices, and startConfig picks one by uuid and starts a chain of
 * callbacks on the main-thread handler. The chain connects, enables notifications and writes an
 * 0xE0 frame. It turns the device's 0xE0 reply into a session key, then writes the Wi-Fi
 * credentials encrypted with that key as an 0xE1 frame. An 0xE1 reply of a single zero byte makes
 * it disconnect and poll the cloud by token until the device appears, then bind it to the current
 * home. Connection, key and reassembly state live in fields that every callback shares. Every
 * failure, and the 100-second timeout, goes through notifyError, which disconnects and clears all
 * pending handler tasks.
 */
package unnamed;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.model.BLELinkModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BleWifiConfigManager {
    private static BleWifiConfigManager sInstance;

    private BleWifiConfigManager() {
    }

    /**
     * Synchronized lazy creation, so every caller shares the same scan list, handler and
     * configuration state.
     */
    public static synchronized BleWifiConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleWifiConfigManager();
        }
        return sInstance;
    }

    /**
     * Set by startConfig; notifyError and notifySuccess report only while it is non-null.
     */
    private BLEScanDevBean mCurrentDevice;
    // 设备初始密钥（占位）
    private static byte[] deviceInitKey = new byte[]{0, 0, 0, 0, 0, 0};
    private static byte[] iv = new byte[]{};
    private List<byte[]> sendQueue;
    /**
     * Bytes still expected for the notification frame being assembled; zero or less means the
     * frame is complete.
     */
    private int remainCount = 0;
    private UUID serviceUUID = BLELinkModel.SERVICE;
    private UUID writeUUID = BLELinkModel.WRITE;
    private UUID notifyUUID = BLELinkModel.NOTIFY;
    /**
     * Every timed step runs on the main looper, so removeCallbacksAndMessages(null) on this
     * handler cancels the timeout, the delayed sends and the heartbeat all at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts heartbeat seconds; every fifth tick triggers a cloud query.
     */
    private int heartbeatTicks = 0;
    private BleBusiness business = new BleBusiness();


    /**
     * Unbound matching devices seen while scanning, at most one per uuid; startConfig finds
     * devices only in this list.
     */
    private List<BLEScanDevBean> mScanDevices = new ArrayList<>();
    private BleConfigHelper eventPoster = new BleConfigHelper();
    private String ssidNameCur;
    private String passwdNameCur;
    private String tokenNameCur;

    private String deviceId;
    private String devName;


    public void startConfig(String bleId, String wifiName, String wifiPwd, String wifiToken) {

        // Clearing first means an unknown uuid leaves no device from an earlier run to report
        // against.
        mCurrentDevice = null;

        for (BLEScanDevBean bean : mScanDevices) {
            if (TextUtils.equals(bean.devUuId, bleId)) {
                mCurrentDevice = bean;
                break;
            }
        }

        if (mCurrentDevice == null) {
            notifyError("not found device for uuid = " + bleId);
            return;
        }

        this.ssidNameCur = wifiName;
        this.passwdNameCur = wifiPwd;
        this.tokenNameCur = wifiToken;

        // The mac is kept in a field because connect, notify, write and disconnect all address the
        // device by it.
        macAddress = mCurrentDevice.address;

        //大于100秒 算失败
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyError("time out");
            }
        }, 100000L);

        // Connecting is posted rather than called, so it runs on the main looper after startConfig
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectDevice();
            }
        });
    }

    private void connectDevice() {
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接重试3次
                .setConnectTimeout(10 * 1000)   // 连接超时10s
                .setServiceDiscoverRetry(3)  // 发现服务重试3次
                .setServiceDiscoverTimeout(3000)  // 发现服务超时3s
                .build();

        BleClientHolder.getInstance().getClient().connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                handleProfile(code, profile);
            }

            public void handleProfile(int code, BleGattProfile profile) {
                // The service must hold both the write and the notify characteristic; a missing
                // service, a missing characteristic or a failed connect each end in notifyError.
                if (code == REQUEST_SUCCESS) {
                    BleGattService service = profile.getService(serviceUUID);
                    if (service == null) {
                        notifyError("pro file is null");
                        return;
                    }

                    boolean isWriteCha = false;
                    boolean isNotifyCha = false;

                    for (BleGattCharacter character : service.getCharacters()) {
                        if (character.getUuid().equals(writeUUID)) {
                            isWriteCha = true;
                        } else if (character.getUuid().equals(notifyUUID)) {
                            isNotifyCha = true;
                        }
                    }

                    if (isWriteCha && isNotifyCha) {
                        enableNotify();
                    } else {
                        notifyError("character error");
                    }
                } else {
                    notifyError("connect error");
                }
            }
        });
    }

    /**
     * 按位异或，结果固定为 6 字节
     */
    private byte[] xor(byte[] data, byte[] key) {
        // key must be at least data.length bytes long and data at most 6; with a shorter input the
        // rest of the 6 bytes stay zero.
        byte[] result = new byte[6];
        for (int index = 0; index < data.length; index++) {
            result[index] = (byte) (data[index] ^ key[index]);
        }
        return result;
    }

    private void notifyError(String msg) {
        Log.e("WiFiConfigManager", "notifyError: msg = " + msg);
        BleClientHolder.getInstance().getClient().disconnect(macAddress);
        // Clears every pending task, the timeout and heartbeat included, so no later step fires
        // after an error; the failure text then goes out through notifyConfigProgress.
        handler.removeCallbacksAndMessages(null);
        if (mCurrentDevice != null) {
            eventPoster.notifyConfigProgress(mCurrentDevice.devUuId, "", mCurrentDevice.deviceName, msg);
        }
    }

    private void notifySuccess() {
        handler.removeCallbacksAndMessages(null);
        if (mCurrentDevice != null) {
            // Reports the device id and name saved from the token query together with the scanned
            // uuid.
            eventPoster.notifyConfigStart(deviceId, mCurrentDevice.devUuId, devName);

        }
    }


    private void enableNotify() {
        BleClientHolder.getInstance().getClient().notify(macAddress, serviceUUID, notifyUUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Incoming frames put the type at byte 3, a length at bytes 4-5 and the payload
                // from byte 6. An 0xE0 or 0xE1 header starts a new frame and drops any partial
                // one, and later packets are appended until remainCount reaches zero.
                if (value.length > 5) {
                    int type = value[3] & 0xff;
                    if (type == 0xe0) {
                        // Bytes 4 and 5 form a big-endian length plus one: 0x00 0x1F gives 32.
                        int length = (((value[4] & 0xff) << 8) | (value[5] & 0xff)) + 1;
                        byte[] sl = BleByteUtils.slice(value, 6, length);
                        // remainCount is the part of that length this first packet did not supply.
                        remainCount = length - sl.length;
                        mPendingResponse.clear();
                        mPendingResponse.add(value);
                    } else if (type == 0xe1) {
                        int length = (((value[4] & 0xff) << 8) | (value[5] & 0xff)) + 1;
                        byte[] sl = BleByteUtils.slice(value, 6, length);
                        remainCount = length - sl.length;
                        mPendingResponse.clear();
                        mPendingResponse.add(value);
                    } else {
                        // A continuation packet counts with its whole length, and is ignored when
                        // no frame is open.
                        if (remainCount > 0) {
                            mPendingResponse.add(value);
                            remainCount = remainCount - value.length;
                        }
                    }
                } else {
                    if (remainCount > 0) {
                        mPendingResponse.add(value);
                        remainCount = remainCount - value.length;
                    }
                }

                // The joined frame, first packet's header included, goes to handleResponse, which
                // reads the header again from the joined bytes.
                if (remainCount <= 0 && mPendingResponse.size() > 0) {
                    byte[] full = BleByteUtils.concat(mPendingResponse);
                    mPendingResponse.clear();
                    handleResponse(full);
                    remainCount = 0;
                }
            }

            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    // Writing starts only after notifications succeed, so the reply to the first
                    // command already has a listener.
                    scheduleSendConfig();
                } else {
                    notifyError(" notify error");
                }
            }
        });
    }

    private void scheduleSendConfig() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendConfigCommand();
            }
        }, 2000);
    }

    private String macAddress;
    /**
     * Packets of the notification frame being assembled; cleared when a new frame starts or when a
     * complete one is handed on.
     */
    private List<byte[]> mPendingResponse = new ArrayList<>();


    private void handleResponse(byte[] value) {
        if (value.length < 5) return;
        int type = value[3] & 0xff;
        if (type == 0xe0) {
            int length = ((value[4] & 0xff) << 8) | (value[5] & 0xff);
            byte[] part = BleByteUtils.slice(value, 6, length);
            byte[] decrypted = BleCryptUtils.decrypt(part, iv);
            // The decrypted payload is XORed with the device's initial key and, with the IV
            // appended, passed to KeyDeriver, which fills the 16-byte session key.
            byte[] key = xor(decrypted, deviceInitKey);
            sessionKey = new byte[16];
            KeyDeriver.deriveKey(BleByteUtils.append(key, iv), sessionKey);
            // 延时一秒发送 wifi 信息

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendWifiCredentials();
                }
            }, 1000);

        } else if (type == 0xe1) {
            int length = ((value[4] & 0xff) << 8) | (value[5] & 0xff);
            byte[] part = BleByteUtils.slice(value, 6, length);
            // The 0xE1 reply is decrypted with the session key, so it only makes sense after an
            // 0xE0 reply has set that key.
            byte[] decrypted = BleCryptUtils.decrypt(part, sessionKey);
            Log.e("WiFiConfigManager", "parase 0xE1 onNotify: 解密后data = " + BleByteUtils.toHex(decrypted));
            // Exactly one zero byte means the device took the credentials; anything else, an empty
            // array included, is an error.
            if (Arrays.equals(decrypted, new byte[]{0})) {
                startHeartbeat();
            } else {
                notifyError("parse not right");
            }
        }
    }

    /**
     * Set only by handleResponse on an 0xE0 reply; sendWifiCredentials and the 0xE1 decryption
     * both depend on it.
     */
    private static byte[] sessionKey;

    private void sendConfigCommand() {
        // The frame is data id 0, the command byte, a 2-byte length from
        // BleByteUtils.intToShortBytes, the encrypted payload, and then a one-byte checksum; the
        // empty first chunk adds nothing.
        byte[] dataId = {0};
        byte[] cmd = {(byte) 0xe0};
        List<byte[]> chunks = new ArrayList<>();
        chunks.add(new byte[]{});
        chunks.add(dataId);
        chunks.add(cmd);

        // The initial key is encrypted with iv as key, the same pairing the 0xE0 reply is
        // decrypted with.
        byte[] sendData = BleCryptUtils.encrypt(deviceInitKey, iv);

        int sendLen = sendData.length;
        chunks.add(BleByteUtils.intToShortBytes(sendLen));
        chunks.add(sendData);

        byte[] result = BleByteUtils.concat(chunks);
        // The checksum is the sum of all bytes as unsigned values, mod 256: the bytes 00 E0 00 02
        // FF 03 sum to 484, and 484 % 256 = 228 gives 0xE4.
        int sum = 0;
        for (byte b : result) {
            sum += (b & 0xff);
        }

        result = BleByteUtils.append(result, new byte[]{(byte) (sum % 256)});
        Log.d("WiFiConfigManager", "config: cmd = " + BleByteUtils.toHex(result));
        sendData(result);
    }

    private void sendWifiCredentials() {
        byte[] dataId = {0};
        byte[] cmd = {(byte) 0xe1};
        List<byte[]> chunks = new ArrayList<>();
        chunks.add(new byte[]{});
        chunks.add(dataId);
        chunks.add(cmd);
        // SSID, password and token travel as one JSON object encrypted with the session key;
        // otherwise the frame is built like sendConfigCommand's, with command 0xE1.
        Map<String, Object> map = new HashMap<>();
        map.put("ssid", ssidNameCur);
        map.put("passwd", passwdNameCur);
        map.put("token", tokenNameCur);

        JSONObject json = new JSONObject(map);
        byte[] dataregion0 = BleByteUtils.toBytes(json.toString());
        byte[] encrypted = BleCryptUtils.encrypt(dataregion0, sessionKey);

        int len = encrypted.length;

        byte[] data = BleByteUtils.intToShortBytes(len);
        chunks.add(data);

        chunks.add(encrypted);

        byte[] result = BleByteUtils.concat(chunks);

        int sum = 0;
        for (byte b : result) {
            sum += (b & 0xff);
        }

        result = BleByteUtils.append(result, new byte[]{(byte) (sum % 256)});
        sendData(result);
    }

    private void sendData(byte[] data) {
        // Frames over 20 bytes are split and queued, and shorter ones are written at once.
        if (data.length > 20) {
            byte[][] chunks = BleByteUtils.split(data, 20);
            // A new frame replaces the queue, so any pieces of the previous frame still waiting
            // are dropped.
            sendQueue = new ArrayList<>(Arrays.asList(chunks));
            sendNextChunk();
        } else {
            writeChunk(data);
        }
    }

    private void sendNextChunk() {
        if (sendQueue == null || sendQueue.size() <= 0) {
            Log.e("WiFiConfigManager", "gogo:  send OVer");
            return;
        }
        // Pieces go out one at a time: writeChunk's success callback pulls the next one, which
        // keeps the order, and a failed write stops the rest.
        byte[] nextChunk = sendQueue.remove(0);
        writeChunk(nextChunk);
    }

    private void writeChunk(final byte[] data) {

        BleClientHolder.getInstance().getClient().write(macAddress, serviceUUID, writeUUID, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    sendNextChunk();
                } else {
                    // One failed piece ends the whole configuration through notifyError.
                    notifyError("send per data Error " + BleByteUtils.toHex(data));
                }
            }
        });
    }

    /**
     * 断开连接后每秒计数一次，每 5 秒查询一次设备是否注册成功
     */
    private void startHeartbeat() {
        // The BLE link is closed before polling starts; from here on, progress is checked only
        // through the cloud.
        BleClientHolder.getInstance().getClient().disconnect(macAddress);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                heartbeatTicks++;
                // Reposting itself every second keeps the tick running until the handler is
                // cleared; the 100-second timeout from startConfig is still pending, so polling
                // ends at the bind or at that timeout.
                handler.postDelayed(this, 1000);
                if (heartbeatTicks % 5 == 0) {
                    queryDevicesByToken();
                }
            }
        }, 1000);
    }

    private void queryDevicesByToken() {
        String token = tokenNameCur;
        // Tokens of 10 or more characters are cut to characters 2 to 9, so "AB12345678XY" becomes
        // "12345678"; shorter tokens are sent whole.
        if (token.length() >= 10) {
            token = token.substring(2, 10);
        }
        business.listDevicesByToken(token, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse response, ConfigDevResp result, String apiName) {
                // A failed query ends the configuration at once instead of waiting for the next
                // tick.
                notifyError("token check error msg = " + response.getErrorMsg() + ", code = " + response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, ConfigDevResp result, String apiName) {
                ArrayList<GwDevResp> successDev = result.getSuccessDevices();
                ArrayList<GwDevResp> errorDev = result.getErrorDevices();
                if (errorDev == null) {
                    errorDev = new ArrayList<GwDevResp>();
                }

                if (successDev == null) {
                    successDev = new ArrayList<GwDevResp>();
                }

                // An empty success list leaves the heartbeat running, and only the first device
                // listed is taken.
                if (successDev.size() > 0) {
                    GwDevResp resp = successDev.get(0);
                    deviceId = resp.getId();
                    devName = resp.getName();
                    bindToCurrentHome();
                }
            }
        });
    }

    /** The device came up with the token, outside any home: it joins the current home before success is told. */
    private void bindToCurrentHome() {
        // Stops the heartbeat and the timeout before binding, so only the bind result decides the
        // outcome.
        handler.removeCallbacksAndMessages(null);
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).bindNewConfigDevs(Collections.singletonList(deviceId), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                notifyError("bind error " + code);
            }

            @Override
            public void onSuccess() {
                notifySuccess();
            }
        });
    }

    /**
     * Parses with the manufacturer-data layout, and returns the bean only when it is a match and
     * unbound, otherwise null.
     */
    public BLEScanDevBean parseScanDevice(String realName, String mac, int rssi, byte[] scanRecord) {
        BLEScanDevBean bean = BleScanParser.parseScanBeanWithManufacturerData(realName, mac, rssi, scanRecord);
        return addScanDevice(bean);
    }

    private BLEScanDevBean addScanDevice(BLEScanDevBean bean) {
        if (!bean.isTuyaDevice) {
            return null;
        }

        if (!bean.isBind) {
            // Removing any entry with the same uuid first keeps one entry per device, holding the
            // latest scan.
            removeDeviceByUuid(bean.devUuId, mScanDevices);
            mScanDevices.add(bean);
            return bean;
        }
        return null;
    }

    private void removeDeviceByUuid(String uuid, List<BLEScanDevBean> devices) {
        Iterator<BLEScanDevBean> itr = devices.iterator();
        while (itr.hasNext()) {
            BLEScanDevBean device = itr.next();
            if (TextUtils.equals(device.devUuId, uuid)) {
                itr.remove();
            }
        }
    }

    public void stop() {
        // Unlike notifyError, stop reports nothing to listeners.
        BleClientHolder.getInstance().getClient().disconnect(macAddress);
        handler.removeCallbacksAndMessages(null);
    }
}
