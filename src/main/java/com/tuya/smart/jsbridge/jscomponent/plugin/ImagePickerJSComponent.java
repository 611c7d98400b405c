package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;
import unnamed.ImagePickerLauncher;
import wendu.dsbridge.CompletionHandler;

/** The page's "imagePicker" JS object: picks an image, uploads it and answers its cloudKey. */
public class ImagePickerJSComponent extends BaseJSComponent {
    /** The answer's error code when the user cancels the choice. */
    private static final int CANCELLED = 2004;

    public ImagePickerJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        // Page scripts call this object as "imagePicker", so the name must stay.
        return "imagePicker";
    }

    /** Takes {"bizType": ...}, the cloud's upload kind. */
    @JavascriptInterface
    public void chooseImage(Object params, CompletionHandler<Object> handler) {
        // With no params this uses an empty object, so bizType reads as null.
        JSONObject args = params == null ? new JSONObject() : JSON.parseObject(params.toString());
        // CANCELLED goes along as the error code for a cancelled choice.
        ImagePickerLauncher.launch(args.getString("bizType"), false, false, bridge, CANCELLED, handler);
    }
}
