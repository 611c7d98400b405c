/*
 * Wraps one paho async client that connect creates on first use and keeps for later connects, so
 * its message callback is installed only once. Every action after connect checks the connection
 * first, and its success or failure comes back through a per-action listener that also traces the
 * outcome. Logging goes to the builder's logger and tracing to its trace handler, each skipped
 * when the builder has none.
 */
package com.tuya.smart.common;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MqttConnection over paho's MqttAsyncClient, set up from a MqttClientBuilder. The builder's
 * callback gets the arriving messages and its listener the connect result; actions that fail
 * report ERROR_CODE_11005 to their callback.
 */
public class MqttConnectionImpl implements MqttConnection {
    private static final String TAG = "MqttConnectionImpl";

    private final MqttClientBuilder builder;
    /**
     * Null until the first connect; disconnect leaves it in place, so a later connect reuses it.
     */
    private MqttAsyncClient client;

    MqttConnectionImpl(MqttClientBuilder builder) {
        this.builder = builder;
    }

    @Override
    public synchronized void connect() {
        MqttServerInfo serverInfo = builder.getServerInfo();
        try {
            if (client == null) {
                // Session state is kept in memory only, so it does not outlive the process.
                client = new MqttAsyncClient(serverInfo.getHost(), serverInfo.getClientId(), new MemoryPersistence());
                client.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                        // Each event goes to the builder's callback as looked up at that moment;
                        // with none set, the event is dropped after any logging or tracing.
                        log("connection lost: " + cause, "ERROR");
                        if (builder.getCallback() != null) {
                            builder.getCallback().connectionLost(cause);
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        trace(false, "message arrived on " + topic);
                        if (builder.getCallback() != null) {
                            builder.getCallback().messageArrived(topic, message);
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        if (builder.getCallback() != null) {
                            builder.getCallback().deliveryComplete(token);
                        }
                    }
                });
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(serverInfo.getUsername());
            // A timeout of 0 or less keeps paho's default connection timeout.
            if (builder.getTimeout() > 0) {
                options.setConnectionTimeout(builder.getTimeout());
            }
            log("connect " + serverInfo.getHost(), "INFO");
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    log("connected", "INFO");
                    if (builder.getListener() != null) {
                        builder.getListener().onSuccess(token);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    log("connect failed: " + e, "ERROR");
                    if (builder.getListener() != null) {
                        builder.getListener().onFailure(token, e);
                    }
                }
            });
        } catch (MqttException e) {
            // A connect that throws right away is only traced; the builder's listener is not told.
            traceException("connect", e);
        }
    }

    @Override
    public synchronized void disconnect() {
        // Does nothing when the client was never created or is already disconnected.
        if (client == null || !client.isConnected()) {
            return;
        }
        try {
            client.disconnect(null, listener("disconnect", null));
        } catch (MqttException e) {
            traceException("disconnect", e);
        }
    }

    @Override
    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public void subscribe(String[] topics, int[] qos, MqttActionCallback callback) {
        if (!checkConnected(callback)) {
            return;
        }
        try {
            client.subscribe(topics, qos, null, listener("subscribe", callback));
        } catch (MqttException e) {
            fail("subscribe", e, callback);
        }
    }

    @Override
    public void subscribe(String topic, int qos, MqttActionCallback callback) {
        // Wraps the one topic and QoS into arrays of length one.
        subscribe(new String[]{topic}, new int[]{qos}, callback);
    }

    @Override
    public void unsubscribe(String topic, MqttActionCallback callback) {
        if (!checkConnected(callback)) {
            return;
        }
        try {
            client.unsubscribe(topic, null, listener("unsubscribe", callback));
        } catch (MqttException e) {
            fail("unsubscribe", e, callback);
        }
    }

    @Override
    public void publish(String topic, byte[] payload, int qos, boolean retained, MqttActionCallback callback) {
        if (!checkConnected(callback)) {
            return;
        }
        try {
            client.publish(topic, payload, qos, retained, null, listener("publish", callback));
        } catch (MqttException e) {
            fail("publish", e, callback);
        }
    }

    /**
     * Fails the action at once, on the caller's thread, with ERROR_CODE_11005 when no client is
     * connected.
     */
    private boolean checkConnected(MqttActionCallback callback) {
        if (isConnected()) {
            return true;
        }
        trace(true, "not connected");
        if (callback != null) {
            callback.onFailure("not connected", MqttErrorCodes.ERROR_CODE_11005);
        }
        return false;
    }

    /**
     * One listener per action; the action name labels both the trace and the failure text, e.g.
     * "publish done" or "publish failed: ...".
     */
    private IMqttActionListener listener(final String action, final MqttActionCallback callback) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                trace(false, action + " done");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                fail(action, e, callback);
            }
        };
    }

    /**
     * Reached both when paho throws synchronously and when it reports a failure later; either way
     * the code is ERROR_CODE_11005.
     */
    private void fail(String action, Throwable e, MqttActionCallback callback) {
        traceException(action, e);
        if (callback != null) {
            // The exception's message may be null, giving text such as "subscribe failed: null".
            callback.onFailure(action + " failed: " + e.getMessage(), MqttErrorCodes.ERROR_CODE_11005);
        }
    }

    /**
     * Levels are the plain strings "INFO" and "ERROR" used at the call sites.
     */
    private void log(String message, String level) {
        if (builder.getLogger() != null) {
            builder.getLogger().log(message, level);
        }
    }

    private void trace(boolean error, String message) {
        if (builder.getTraceHandler() == null) {
            return;
        }
        if (error) {
            builder.getTraceHandler().traceError(TAG, message);
        } else {
            builder.getTraceHandler().traceDebug(TAG, message);
        }
    }

    private void traceException(String action, Throwable e) {
        if (builder.getTraceHandler() != null) {
            // A Throwable that is not an Exception, e.g. an Error, is wrapped so the trace handler
            // always gets an Exception.
            builder.getTraceHandler().traceException(TAG, action + " failed",
                    e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }
}
