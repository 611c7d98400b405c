package com.tuya.smart.jsbridge.data;

/** The answer handed back to a page's JS call, as JSON. */
public class ResponseData {
    /**
     * ErrorResponseData extends this with a code and message for a failed call.
     */
    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
