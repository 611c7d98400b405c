/* Stand-in for the vendor SDK's synchronous API result: the parsed result, null when the call failed. */
package com.tuya.smart.android.network.business;

public class BusinessResult<T> {
    private final T bizResult;

    public BusinessResult(T bizResult) {
        this.bizResult = bizResult;
    }

    public T getBizResult() {
        return bizResult;
    }
}
