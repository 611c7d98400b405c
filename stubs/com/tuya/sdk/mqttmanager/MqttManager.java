/*
 * Stand-in for the vendor SDK's MQTT manager. start builds the app's MQTT connection
 * (MqttClientBuilder) for the logged-in user to the broker setting (setBrokerUrl or the system
 * property "tuya.mqtt.url", e.g. tcp://127.0.0.1:1883) and hands out publish and subscribe to the
 * SDK calls that need them. Topics subscribed before the connection is up are subscribed on connect.
 */
package com.tuya.sdk.mqttmanager;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.LogPrinter;
import com.tuya.smart.common.MqttActionCallback;
import com.tuya.smart.common.MqttClientBuilder;
import com.tuya.smart.common.MqttConnection;
import com.tuya.smart.common.MqttErrorCodes;
import com.tuya.smart.common.MqttLogger;
import com.tuya.smart.common.MqttServerInfo;
import com.tuya.smart.common.MqttTraceLogger;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MqttManager {
    private static final MqttManager INSTANCE = new MqttManager();
    private static String brokerUrl;

    private final Map<String, IMqttMessageListener> listeners = new ConcurrentHashMap<>();
    private MqttConnection connection;

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    public static void setBrokerUrl(String url) {
        brokerUrl = url;
    }

    /** Connects once for the logged-in user; without a broker setting it does nothing. */
    public synchronized void start(Context context) {
        final String url = brokerUrl != null ? brokerUrl : System.getProperty("tuya.mqtt.url");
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

                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        IMqttMessageListener listener = listeners.get(topic);
                        if (listener != null) {
                            listener.messageArrived(topic, message);
                        }
                    }

                    @Override

                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                })
                .setListener(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        for (String topic : listeners.keySet()) {
                            connection.subscribe(topic, 1, null);
                        }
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

    public void publish(String topic, byte[] payload, MqttActionCallback callback) {
        if (connection == null) {
            callback.onFailure("mqtt not started", MqttErrorCodes.ERROR_CODE_11005);
            return;
        }
        connection.publish(topic, payload, 1, false, callback);
    }

    public void subscribe(String topic, IMqttMessageListener listener, MqttActionCallback callback) {
        listeners.put(topic, listener);
        if (connection != null && connection.isConnected()) {
            connection.subscribe(topic, 1, callback);
        }
    }
}
