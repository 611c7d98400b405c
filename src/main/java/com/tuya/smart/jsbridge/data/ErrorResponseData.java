package com.tuya.smart.jsbridge.data;

/** A failed answer to a page's JS call, with its error code and message. */
public class ErrorResponseData extends ResponseData {
    /** The container page is gone, so the call can't run. */
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 2001;
    /** The work behind the call failed (a load, a save or a cloud request). */
    public static final int REQUEST_SERVER_FAIL = 2003;
    /**
     * Holds codes such as those above. The image picker passes 2004 as its cancel code.
     */
    private int errorCode;
    /**
     * The text handed to the page along with the code.
     */
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
