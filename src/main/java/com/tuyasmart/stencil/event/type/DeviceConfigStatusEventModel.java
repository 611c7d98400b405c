package com.tuyasmart.stencil.event.type;

/**
 * A step of the running pairing: started, a progress step, the activated device, a failure (with
 * its code) or stopped.
 */
public class DeviceConfigStatusEventModel {
    /**
     * The constructor takes any int; nothing limits status to these five values.
     */
    public static final int START = 1;
    public static final int PROGRESS = 2;
    public static final int SUCCESS = 3;
    public static final int FAILURE = 4;
    public static final int STOP = 5;

    private final int status;
    /**
     * Nothing ties code, message or data to a status, and any of them may be null.
     */
    private final String code;
    private final String message;
    private final Object data;

    public DeviceConfigStatusEventModel(int status, String code, String message, Object data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
