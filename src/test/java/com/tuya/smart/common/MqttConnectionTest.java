/*
 * Drives one MqttConnection through its whole life against the MosquittoRule broker: a publish
 * before connecting, then connect, subscribe, a publish that loops back, unsubscribe and
 * disconnect. Each outcome from the action callbacks, the connect listener and message arrivals is
 * added as text to one queue. The test reads that queue in order with next().
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cloud.MosquittoRule;

@RunWith(RobolectricTestRunner.class)
public class MqttConnectionTest {
    @Rule
    public MosquittoRule broker = new MosquittoRule();

    /**
     * Shared by all callbacks, which may run on the MQTT client's threads. A blocking queue lets
     * the test thread wait for them.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private MqttActionCallback callback(final String action) {
        return new MqttActionCallback() {
            @Override
            public void onSuccess() {
                results.add(action);
            }

            @Override
            public void onFailure(String msg, String code) {
                // A failure is recorded as the action name plus its error code, so the assertions
                // compare exact codes.
                results.add(action + " " + code);
            }
        };
    }

    private String next() throws InterruptedException {
        // Returns null when nothing is queued within 10 s, and the comparison it feeds then fails.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void publishedMessageComesBackFromTheBroker() throws Exception {
        MqttConnection connection = new MqttClientBuilder()
                .setServerInfo(new MqttServerInfo() {
                    public String getHost() { return broker.url; }
                    public String getClientId() { return "test-client"; }
                    public String getUsername() { return "user1"; }
                })
                .setCallback(new MqttCallback() {
                    public void connectionLost(Throwable cause) { }
                    public void messageArrived(String topic, MqttMessage message) {
                        results.add(topic + "=" + new String(message.getPayload()));
                    }
                    public void deliveryComplete(IMqttDeliveryToken token) { }
                })
                .setListener(new IMqttActionListener() {
                    public void onSuccess(IMqttToken token) { results.add("connected"); }
                    public void onFailure(IMqttToken token, Throwable e) { results.add("failed " + e); }
                })
                .setTraceHandler(new MqttTraceLogger())
                .createConnection();
        // A publish before connect is expected to be reported through the callback with
        // ERROR_CODE_11005 rather than thrown.
        connection.publish("m/w/dev1", "x".getBytes(), 1, false, callback("early publish"));
        assertEquals("early publish " + MqttErrorCodes.ERROR_CODE_11005, next());

        connection.connect();
        assertEquals("connected", next());
        assertTrue(connection.isConnected());
        connection.subscribe("m/w/dev1", 1, callback("subscribed"));
        assertEquals("subscribed", next());
        connection.publish("m/w/dev1", "wake".getBytes(), 1, false, callback("published"));
        // The test subscribes to the topic it publishes on, so the broker sends the message back.
        // The arrival and the publish callback can come in either order, so two results are read
        // and checked together.
        String first = next();
        String second = next();
        assertTrue(first + second, (first + "|" + second).contains("m/w/dev1=wake"));
        assertTrue(first + second, (first + "|" + second).contains("published"));
        connection.unsubscribe("m/w/dev1", callback("unsubscribed"));
        assertEquals("unsubscribed", next());
        connection.disconnect();
        // disconnect returns before the link is down, so isConnected is polled for up to 5 s.
        for (long end = System.currentTimeMillis() + 5000; connection.isConnected() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(!connection.isConnected());
    }
}
