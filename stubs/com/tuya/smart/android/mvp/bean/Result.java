/* Stand-in for the vendor SDK's MVP result: what a model hands its presenter in a Message. */
package com.tuya.smart.android.mvp.bean;

public class Result<T> {
    public T obj;
    public String error;
    public String errorCode;

    public Result() {
    }

    public Result(T obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public T getObj() {
        return obj;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
