package com.tuya.smart.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a pairing trace sent to the server log: the step and the pairing token.
 */
public class TrackParams {
    /**
     * A new mutable map on every call; a null step or token is stored as null.
     */
    public static Map<String, String> create(String step, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("step", step);
        params.put("token", token);
        return params;
    }
}
