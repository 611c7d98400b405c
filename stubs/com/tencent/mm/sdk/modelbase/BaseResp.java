/* Stand-in for the WeChat SDK's answer base: 0 is success. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
