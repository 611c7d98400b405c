/* Stand-in for the vendor SDK's API answer: success flag, error code and message, the result JSON. */
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String result;
    private String apiName;

    public BusinessResponse(boolean success, String errorCode, String errorMsg, String result, String apiName) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
        this.apiName = apiName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResult() {
        return result;
    }

    public String getApiName() {
        return apiName;
    }
}
