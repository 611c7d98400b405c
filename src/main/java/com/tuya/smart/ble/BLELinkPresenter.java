/*
 * Drives one BLE device's link as a state machine fed by the device's notify frames. connect()
 * subscribes and asks for INFO; onFrame dispatches each answer by its command byte, moving a new
 * device through the cloud activation chain to BIND, or a bound one to LOGIN, and later handling
 * publish acks, reports, unbind and the firmware upgrade's packet loop. The flags paired,
 * configuring and otaOver, the queued publish callbacks and the current upgrade listener are
 * shared by these callbacks and the public calls. Failures in setup go through fail(), link drops
 * through onLinkLost(), and upgrade failures through otaFail().
 */
package com.tuya.smart.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.ble.bean.OTA2AccessBean;
import com.tuya.smart.ble.bean.OTA2IndexBean;
import com.tuya.smart.ble.model.BLELinkModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.BleBusiness;
import unnamed.BleClientHolder;
import unnamed.ChannelController;
import unnamed.FirmwareUploader;

/**
 * One BLE device's link: connects, reads the device's info, then logs in with the local key (a bound
 * device) or activates it with the cloud and binds it (a new one); publishes dps and passes the device's
 * reports on; unpairs; opens the data channel; runs a firmware upgrade. Frames are a command byte and
 * its payload; the device answers with the command, a status byte and its payload.
 */
public class BLELinkPresenter {
    /** A firmware upgrade's progress (percent), its end and its failure. */
    public interface OnUpgradeListener {
        void onUpgrade(int percent);

        void onSuccess();

        void onFail(String code, String msg);
    }

    /**
     * Command bytes, sent as the first byte of a frame and echoed back as the first byte of the
     * device's answer; the OTA commands are not switch cases in onFrame and reach onOta through
     * its default branch.
     */
    private static final int INFO = 0x81;
    private static final int BIND = 0x82;
    private static final int LOGIN = 0x83;
    private static final int PUBLISH = 0x84;
    private static final int REPORT = 0x85;
    private static final int UNBIND = 0x86;
    private static final int OTA_INFO = 0x90;
    private static final int OTA_PACKET = 0x92;
    private static final int OTA_END = 0x93;

    private final Context context;
    private final BLELinkBean bean;
    private final BLELinkModel model;
    private final BleBusiness business = new BleBusiness();
    /**
     * Copy-on-write so a listener may unregister itself while onReport walks the list.
     */
    private final List<BLELinkBean.OnBLENotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    /**
     * Callbacks of sent publishes, in send order; each PUBLISH answer takes the oldest, so answers
     * must come back in the order the frames went out.
     */
    private final LinkedList<IResultCallback> publishCallbacks = new LinkedList<>();
    private IResultCallback unpairCallback;
    private boolean paired;
    private boolean configuring;
    private boolean otaOver;
    private String devId;
    private String name;
    /**
     * The device's INFO JSON, kept for activation and for the "pv" passed to the cloud after an
     * upgrade.
     */
    private JSONObject info;
    private BLEDpResponseBean dpResponse;
    private ChannelController channel;
    /**
     * Set only once the firmware file has downloaded; the OTA steps in onOta use it.
     */
    private FirmwareUploader uploader;
    private OnUpgradeListener upgradeListener;
    private String otaVersion;

    /**
     * Only a disconnect matters here; onLinkLost ignores it unless the model still counts as
     * connected.
     */
    private final BleConnectStatusListener statusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == Constants.STATUS_DISCONNECTED) {
                onLinkLost();
            }
        }
    };

    private final BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // Data-channel notifications go to the channel controller and are dropped while none
            // is open; every other notification is a command frame.
            if (character.equals(model.channelUuid)) {
                if (channel != null) {
                    channel.onNotificationReceived(value);
                }
            } else if (value.length >= 2) {
                // A frame needs at least the command and status bytes, so shorter notifications
                // are dropped.
                onFrame(value[0] & 0xFF, value[1] & 0xFF, value);
            }
        }

        @Override
        public void onResponse(int code) {
        }
    };

    public BLELinkPresenter(Context context, BLELinkBean bean) {
        this.context = context;
        this.bean = bean;
        this.model = new BLELinkModel(bean.getConfigBean().address);
        this.devId = bean.getVirtualDevId();
        this.name = bean.getConfigBean().deviceName;
    }

    public boolean isPaired() {
        return paired;
    }

    public boolean isConfiguring() {
        return configuring;
    }

    public String getUuid() {
        return bean.getUuid();
    }

    public String getDevId() {
        return devId;
    }

    public String getMac() {
        return model.getMac();
    }

    public BLEDpResponseBean getDpResponse() {
        return dpResponse;
    }

    public BLELinkBean getLinkBean() {
        return bean;
    }

    private BluetoothClient client() {
        return BleClientHolder.getInstance().getClient();
    }

    /** Connects and pairs (a new device) or logs in (a bound one). */
    public void connect() {
        // Marked before connecting so callers see a config in progress until success, fail or a
        // lost link clears it.
        configuring = true;
        client().registerConnectStatusListener(model.getMac(), statusListener);
        client().connect(model.getMac(), new BleConnectOptions.Builder().build(), (code, profile) -> {
            // Failing to connect or finding no expected service ends the attempt with "10004"
            // before anything is marked connected.
            if (code != Constants.REQUEST_SUCCESS || profile.getService(model.serviceUuid) == null) {
                fail("10004", "connect fail");
                return;
            }
            // Set before subscribing so a drop from here on reaches onLinkLost instead of being
            // ignored.
            model.setConnected(true);
            client().notify(model.getMac(), model.serviceUuid, model.notifyUuid, notifyResponse);
            client().notify(model.getMac(), model.serviceUuid, model.channelUuid, notifyResponse);
            // An empty INFO request starts the handshake; its answer decides between activation
            // and log-in.
            write(INFO, new byte[0]);
        });
    }

    private void write(int cmd, byte[] payload) {
        // A frame is the command byte then the payload, e.g. LOGIN with a six-character key gives
        // seven bytes starting 0x83.
        byte[] frame = new byte[payload.length + 1];
        frame[0] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        client().write(model.getMac(), model.serviceUuid, model.writeUuid, frame, code -> {
            // Any failed write is handled as a lost link.
            if (code != Constants.REQUEST_SUCCESS) {
                onLinkLost();
            }
        });
    }

    private void onFrame(int cmd, int status, byte[] value) {
        // The payload skips the command and status bytes.
        byte[] payload = Arrays.copyOfRange(value, 2, value.length);
        switch (cmd) {
            case INFO:
                info = JSON.parseObject(new String(payload, StandardCharsets.UTF_8));
                // fastjson's getBooleanValue gives false for a missing key, so an INFO without
                // "bound" is treated as a new device.
                if (!info.getBooleanValue("bound")) {
                    activate();
                } else if (devId != null && bean.getLoginKey() != null) {
                    write(LOGIN, bean.getLoginKey().getBytes(StandardCharsets.UTF_8));
                } else {
                    fail("10005", "the device is bound");
                }
                break;
            case BIND:
            // BIND (new device) and LOGIN (bound device) share the same success path, which ends
            // configuring and reports the devId.
            case LOGIN:
                if (status == 0) {
                    paired = true;
                    configuring = false;
                    model.setDevId(devId);
                    listener().onConfigSuccess(devId, bean.getUuid(), name);
                } else {
                    fail("10006", "log-in fail");
                }
                break;
            case PUBLISH:
                IResultCallback callback = publishCallbacks.poll();
                // A null callback from publishDps still consumes its queue slot, keeping later
                // answers matched to their publishes.
                if (callback != null && status == 0) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onError(String.valueOf(status), "publish fail");
                }
                break;
            case REPORT:
                onReport(payload);
                break;
            case UNBIND:
                paired = false;
                // The status listener goes before the disconnect, so this requested disconnect
                // does not come back as a lost link.
                client().unregisterConnectStatusListener(model.getMac(), statusListener);
                client().disconnect(model.getMac());
                if (unpairCallback != null) {
                    unpairCallback.onSuccess();
                }
                break;
            default:
                // Any other command is passed whole, command and status bytes included, to the OTA
                // handler.
                onOta(cmd, status, value);
        }
    }

    /** A new device: activation config, register and active calls to the cloud, then the bind. */
    private void activate() {
        // Runs three cloud calls in order, each started from the previous one's success:
        // activation config, register, then activate; any failure goes to fail() through Answer.
        final String uuid = info.getString("uuid");
        final String authKey = info.getString("authKey");
        business.getActivationConfig(uuid, authKey, new Answer<BLEConfigExBean>() {
            void on(BLEConfigExBean config) {
                // The proof is the device's auth key followed by the cloud's random, and is reused
                // for both register and activate.
                final String proof = authKey + config.getRandom();
                business.registerDevice(uuid, proof, authKey, info.getString("mac"), new Answer<BLERegisterBean>() {
                    void on(BLERegisterBean register) {
                        business.activateDevice(register.getDevId(), proof, authKey, info.getString("pv"), info.getString("sv"), new Answer<BLEActiveBean>() {
                            void on(BLEActiveBean active) {
                                devId = active.getDevId();
                                name = active.getName();
                                bean.setVirtualDevId(devId);
                                // Only the first six characters of the local key are kept as the
                                // log-in key for later LOGINs; the bind frame below carries the
                                // full key.
                                bean.setLoginKey(active.getLocalKey().substring(0, 6));
                                JSONObject bind = new JSONObject();
                                bind.put("devId", devId);
                                bind.put("localKey", active.getLocalKey());
                                write(BIND, JSON.toJSONBytes(bind));
                            }
                        });
                    }
                });
            }
        });
    }

    /** A cloud answer; a failure fails the pairing. */
    private abstract class Answer<T> implements Business.ResultListener<T> {
        /**
         * Inner, not static, so onFailure can call the presenter's fail() and end the pairing.
         */
        abstract void on(T result);

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            fail(response.getErrorCode(), response.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            on(result);
        }
    }

    private void onReport(byte[] payload) {
        // Kept for getDpResponse after the dps are decoded.
        dpResponse = new BLEDpResponseBean(payload);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, SchemaBean> schema = device == null ? null : device.getSchemaMap();
        JSONObject dps = new JSONObject();
        for (BLEDpBean dp : dpResponse.getDpList()) {
            // Enum dps (type 4) use the device's schema only when the device is cached; otherwise
            // every dp, enum included, is decoded as non-enum. E.g. payload 01 01 01 01 gives
            // {"1":true}.
            dps.put(String.valueOf(dp.getId()), dp.getType() == 4 && schema != null
                    ? dp.getDpValueEnum(schema.get(String.valueOf(dp.getId()))) : dp.getDpValueExceptEnum());
        }
        // Local listeners hear first, then the cached device bean, then the event bus, then the
        // cloud, whose result is ignored.
        for (BLELinkBean.OnBLENotifyListener listener : notifyListeners) {
            listener.onNotifyDpStatus(dps.toJSONString());
        }
        if (device != null) {
            device.getDps().putAll(dps);
        }
        TuyaSdk.getEventBus().post(new DpUpdateEventModel(devId, dps.toJSONString()));
        business.reportDp(devId, dps.toJSONString(), new Business.ResultListener<Boolean>() {
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
            }

            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
            }
        });
    }

    private BLELinkBean.OnBLEConfigListener listener() {
        return bean.getConfigListener();
    }

    private void fail(String code, String msg) {
        // Marking disconnected here makes the disconnect that follows a no-op in onLinkLost, so
        // the failure is reported only once as onError.
        configuring = false;
        client().unregisterConnectStatusListener(model.getMac(), statusListener);
        client().disconnect(model.getMac());
        model.setConnected(false);
        listener().onError(devId, bean.getUuid(), name, code, msg);
    }

    private void otaFail(String code, String msg) {
        if (upgradeListener != null) {
            upgradeListener.onFail(code, msg);
            // Cleared so onOta ignores further frames and the failure is reported once.
            upgradeListener = null;
        }
    }

    private void onLinkLost() {
        // Guards against reporting the same drop twice, e.g. a failed write and then the status
        // listener.
        if (!model.isConnected()) {
            return;
        }
        model.setConnected(false);
        paired = false;
        configuring = false;
        otaFail("10007", "disconnect");
        listener().onDisConnect(devId, bean.getUuid(), name, otaOver);
    }

    /** Publishes dps (a JSON of dp id to value): dp id, type (1 bool, 2 value, 3 string), length, value each. */
    public void publishDps(String devId, String dps, IResultCallback callback) {
        // Nothing is sent before BIND or LOGIN succeeded; the caller gets "10001".
        if (!paired) {
            if (callback != null) {
                callback.onError("10001", "the device is not linked");
            }
            return;
        }
        // Dps are encoded as id, type, length, value; e.g. {"1":true,"2":25} gives 01 01 01 01 and
        // 02 02 04 00 00 00 19. More than 512 encoded bytes throws BufferOverflowException, and a
        // non-numeric key throws NumberFormatException.
        ByteBuffer out = ByteBuffer.allocate(512);
        for (Map.Entry<String, Object> dp : JSON.parseObject(dps).entrySet()) {
            Object value = dp.getValue();
            // Numbers are sent as a four-byte big-endian int after intValue(), so 2.7 goes out as
            // 2.
            byte[] v = value instanceof Boolean ? new byte[]{(byte) ((Boolean) value ? 1 : 0)}
                    : value instanceof Number ? ByteBuffer.allocate(4).putInt(((Number) value).intValue()).array()
                    : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            out.put((byte) Integer.parseInt(dp.getKey())).put((byte) (value instanceof Boolean ? 1 : value instanceof Number ? 2 : 3));
            out.put((byte) v.length).put(v);
        }
        publishCallbacks.add(callback);
        // Only the written part of the buffer goes out.
        write(PUBLISH, Arrays.copyOf(out.array(), out.position()));
    }

    /** Unpairs: the device forgets its bind and the link closes. */
    public void unpair(IResultCallback callback) {
        // The callback runs only when the device's UNBIND answer arrives.
        unpairCallback = callback;
        write(UNBIND, new byte[0]);
    }

    public void registerNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void unregisterNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        notifyListeners.remove(listener);
    }

    /** Opens the data channel: the device's history records go up to the cloud. */
    public void openDataChannel(String dps, DataChannelListener listener) {
        if (channel == null) {
            // Created on first use and reused by later calls.
            channel = new ChannelController(model);
        }
        channel.openDataChannel(listener);
    }

    /** Upgrades the firmware from the URL (its file named "<name>-<version>.bin"). */
    public void upgrade(String url, OnUpgradeListener listener) {
        upgradeListener = listener;
        // The version is the text between the last '-' and ".bin", e.g. ".../lamp-2.1.bin" gives
        // "2.1"; a URL without ".bin" throws StringIndexOutOfBoundsException.
        otaVersion = url.substring(url.lastIndexOf('-') + 1, url.lastIndexOf(".bin"));
        final File file = new File(context.getCacheDir(), "ble_ota_" + devId + ".bin");
        final Handler main = new Handler(Looper.getMainLooper());
        // OkHttp's execute() blocks, so the download runs off the main thread; any exception or
        // non-2xx answer counts as a failed download.
        new Thread(() -> {
            boolean loaded = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 FileOutputStream out = new FileOutputStream(file)) {
                if (response.isSuccessful()) {
                    out.write(response.body().bytes());
                    loaded = true;
                }
            } catch (Exception e) {
                loaded = false;
            }
            final boolean ok = loaded;
            // Back on the main thread, where the link callbacks and onFileMessage also run.
            main.post(() -> {
                if (!ok) {
                    otaFail("10008", "download fail");
                    return;
                }
                // The uploader reports the loaded file through onFileMessage on the main looper.
                uploader = new FirmwareUploader(context, new SafeHandler(Looper.getMainLooper(), this::onFileMessage), file.getPath());
                uploader.loadFileAsync();
            });
        }).start();
    }

    private boolean onFileMessage(Message msg) {
        // Message 3001 starts the transfer by sending the file info with the version; any other
        // message is a failure carrying a Result in obj.
        if (msg.what == 3001) {
            write(OTA_INFO, uploader.packageFileInfo(otaVersion));
        } else {
            otaFail(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
        }
        // Returning true marks the message handled.
        return true;
    }

    private void onOta(int cmd, int status, byte[] value) {
        // Without an upgrade in progress, stray OTA frames are ignored.
        if (upgradeListener == null) {
            return;
        }
        if (cmd == OTA_INFO && status == 0) {
            // The device's answer to the file info gives the index to resume from, so the upload
            // starts at that offset.
            uploader.setOffset(uploader.checkAccessIndex(new OTA2AccessBean(value)));
            nextPacket();
        } else if (cmd == OTA_PACKET && status == 0 && new OTA2IndexBean(value).getStatus() == 0) {
            upgradeListener.onUpgrade(uploader.getProgress());
            nextPacket();
        } else if (cmd == OTA_END && status == 0) {
            otaOver = true;
            // The listener is held locally and cleared, so a link loss now does not report a
            // failure while the cloud update still reaches it.
            OnUpgradeListener listener = upgradeListener;
            upgradeListener = null;
            business.updateDevice(devId, otaVersion, info.getString("pv"), new Business.ResultListener<Boolean>() {
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                    listener.onFail(response.getErrorCode(), response.getErrorMsg());
                }

                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                    listener.onSuccess();
                }
            });
        } else {
            otaFail("10009", "upgrade refused");
        }
    }

    private void nextPacket() {
        byte[] packet = uploader.nextPacket();
        // When the uploader has no more packets, OTA_END with an empty payload closes the
        // transfer.
        write(packet == null ? OTA_END : OTA_PACKET, packet == null ? new byte[0] : packet);
    }

    public void onDestroy() {
        client().unregisterConnectStatusListener(model.getMac(), statusListener);
        client().disconnect(model.getMac());
        model.setConnected(false);
        paired = false;
    }
}
