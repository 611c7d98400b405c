/*
 * Stand-in for the vendor SDK's MQTT manager. start builds the app's MQTT connection
 * (MqttClientBuilder) for the logged-in user to the broker setting (the system property
 * "tuya.mqtt.url", e.g. tcp://127.0.0.1:1883). The SDK calls that publish or subscribe join with the
 * areas that make them (the camera's wireless wake). Once connected it subscribes to the user's topic
 * "m/d/<uid>", where the cloud publishes a device's report of dps changed on its side ({"devId", "dps"},
 * as the app reports a BLE device's dps); each goes to the data cache on the main thread.
 */
package com.tuya.sdk.mqttmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.LogPrinter;
import com.tuya.smart.common.MqttActionCallback;
import com.tuya.smart.common.MqttClientBuilder;
import com.tuya.smart.common.MqttConnection;
import com.tuya.smart.common.MqttLogger;
import com.tuya.smart.common.MqttServerInfo;
import com.tuya.smart.common.MqttTraceLogger;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {
    private static final MqttManager INSTANCE = new MqttManager();
    private MqttConnection connection;

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    /** Connects once for the logged-in user; without a broker setting it does nothing. */
    public synchronized void start(Context context) {
        final String url = System.getProperty("tuya.mqtt.url");
        if (connection != null || url == null) {
            return;
        }
        final User user = TuyaHomeSdk.getUserInstance().getUser();
        final LogPrinter printer = new LogPrinter();
        connection = new MqttClientBuilder()
                .setContext(context)
                .setServerInfo(new MqttServerInfo() {
                    @Override
                    public String getHost() {
                        return url;
                    }

                    @Override
                    public String getClientId() {
                        return "android_" + user.getUid();
                    }

                    @Override
                    public String getUsername() {
                        return user.getUid();
                    }
                })
                .setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        final JSONObject report = JSONObject.parseObject(new String(message.getPayload()));
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TuyaHomeSdk.getDataInstance().onDpUpdate(report.getString("devId"), report.getJSONObject("dps"));
                            }
                        });
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                })
                .setListener(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        subscribe("m/d/" + user.getUid());
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable e) {
                    }
                })
                .setLogger(new MqttLogger() {
                    @Override
                    public void log(String message, String level) {
                        printer.println("ERROR".equals(level) ? Log.ERROR : Log.INFO, "Mqtt", message);
                    }

                    @Override
                    public void flush() {
                    }
                })
                .setTraceHandler(new MqttTraceLogger())
                .setTimeout(10)
                .createConnection();
        connection.connect();
    }

    /** Disconnects the user's connection, if there is one. */
    public synchronized void stop() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    private synchronized void subscribe(String topic) {
        if (connection != null) {
            connection.subscribe(topic, 1, new MqttActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String msg, String code) {
                }
            });
        }
    }

    /** Publishes on the user's connection (QoS 1); without a connection nothing is sent. */
    public synchronized void publish(String topic, byte[] payload) {
        if (connection != null) {
            connection.publish(topic, payload, 1, false, new MqttActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String msg, String code) {
                }
            });
        }
    }
}
