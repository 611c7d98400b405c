package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;
import unnamed.PopupCallback;
import unnamed.PopupJsBridge;
import unnamed.PopupParams;
import wendu.dsbridge.CompletionHandler;

/**
 * The page's "popup" JS object: opens an H5 popup over the page. The popup's script reaches its
 * PopupJsBridge under "popup"; what it closes with or posts answers the page's open call.
 */
public class PopupJSComponent extends BaseJSComponent {
    public PopupJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        // Page scripts call this object as "popup"; its popup bridge reuses that name.
        return "popup";
    }

    /** Takes {"name": tag, "url": page, "data": handed to the popup}. */
    @JavascriptInterface
    public void open(Object params, final CompletionHandler<Object> handler) {
        final JSONObject args = JSON.parseObject(params.toString());
        final Activity activity = bridge.getActivity();
        // With no activity nothing opens, and handler gets no answer.
        if (activity == null) {
            return;
        }
        // JS calls arrive off the UI thread, but the fragment and its WebView must be made on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopupFragment popup = new PopupFragment();
                // Each onResult completes handler with {"name", "data"} as a JSON string; data
                // arrives already as a string.
                popup.params = new PopupParams(args.getString("name"), args.get("data"), activity, new PopupCallback() {
                    @Override
                    public void onResult(String name, String data) {
                        JSONObject answer = new JSONObject();
                        answer.put("name", name);
                        answer.put("data", data);
                        handler.complete(answer.toJSONString());
                    }
                });
                popup.url = args.getString("url");
                // The popup's name also serves as its fragment tag.
                popup.show(activity.getFragmentManager(), args.getString("name"));
            }
        });
    }

    /** The popup: a web page of its own with the popup bridge. */
    public static class PopupFragment extends DialogFragment {
        /**
         * open sets both fields before show, and onCreateView reads them.
         */
        PopupParams params;
        String url;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TuyaWebview webView = new TuyaWebview(getActivity(), null);
            // The popup's script needs JavaScript on to reach its bridge.
            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge is added before loadUrl so the page can find "popup" from the start.
            webView.addJavascriptObject(new PopupJsBridge(params), "popup");
            webView.loadUrl(url);
            return webView;
        }
    }
}
