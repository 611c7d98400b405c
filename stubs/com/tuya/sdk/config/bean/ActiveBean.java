/* Stand-in for the vendor SDK's activate frame: the user, the cloud and MQTT addresses, the time zone. */
package com.tuya.sdk.config.bean;

public class ActiveBean {
    public String uid;
    public String token;
    public String httpUrl;
    public String mqUrl;
    public String timeZone;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setMqUrl(String mqUrl) {
        this.mqUrl = mqUrl;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
