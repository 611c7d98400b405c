/* Stand-in for the vendor SDK's pairing token holder. */
package com.tuya.smart.interior.config.bean;

public class ActiveTokenBean {
    private final String token;

    public ActiveTokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
