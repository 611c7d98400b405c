/*
 * Collects the settings for an MQTT connection through chained setters that each return this
 * builder, then createConnection hands the whole builder to MqttConnectionImpl. Nothing is checked
 * or defaulted here: a field left unset stays null, and the timeout stays 0. Setters may be called
 * in any order and more than once, and the last value set wins.
 */
package com.tuya.smart.common;

import android.app.Notification;
import android.content.Context;

import com.tuya.sdk.mqttmanager.bean.MqttConfigBean;
import com.tuya.smart.mqtt.MqttTraceHandler;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;

public class MqttClientBuilder {

    private Context context;
    private MqttServerInfo serverInfo;
    /**
     * Paho callback for connection-level events such as lost connections and arriving messages.
     */
    private MqttCallback callback;
    /**
     * Paho listener told when an asynchronous action token succeeds or fails.
     */
    private IMqttActionListener listener;
    private MqttConfigBean config;
    private MqttLogger logger;
    private MqttTraceHandler traceHandler;
    private Notification notification;
    /**
     * No unit is fixed by this class; it is 0 unless setTimeout is called.
     */
    private int timeout;

    public Context getContext() {
        return context;
    }

    public MqttClientBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public MqttServerInfo getServerInfo() {
        return serverInfo;
    }

    public MqttClientBuilder setServerInfo(MqttServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        return this;
    }

    public MqttCallback getCallback() {
        return callback;
    }

    public MqttClientBuilder setCallback(MqttCallback callback) {
        this.callback = callback;
        return this;
    }

    public IMqttActionListener getListener() {
        return listener;
    }

    public MqttClientBuilder setListener(IMqttActionListener listener) {
        this.listener = listener;
        return this;
    }

    public MqttConfigBean getConfig() {
        return config;
    }

    public MqttClientBuilder setConfig(MqttConfigBean config) {
        this.config = config;
        return this;
    }

    public MqttLogger getLogger() {
        return logger;
    }

    public MqttClientBuilder setLogger(MqttLogger logger) {
        this.logger = logger;
        return this;
    }

    public MqttTraceHandler getTraceHandler() {
        return traceHandler;
    }

    public MqttClientBuilder setTraceHandler(MqttTraceHandler traceHandler) {
        this.traceHandler = traceHandler;
        return this;
    }

    public Notification getNotification() {
        return notification;
    }

    public MqttClientBuilder setNotification(Notification notification) {
        this.notification = notification;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public MqttClientBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }


    /**
     * Passes this builder itself rather than a snapshot of its fields, with no validation, so
     * unset fields reach MqttConnectionImpl as null, or 0 for the timeout.
     */
    public MqttConnection createConnection(){
        return new MqttConnectionImpl(this);
    }

}
