package com.tuya.smart.jsbridge.business.bean;

import com.tuya.smart.jsbridge.data.ResponseData;

/** The answer to a popup page's JS call: the same shape as ResponseData. */
public class Response extends ResponseData {
}
