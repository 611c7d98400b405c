/*
 * Exposes popup operations to page script through the JavascriptInterface methods, using a
 * PopupParams for the host activity, popup name, callback and input data. The popup's name doubles
 * as the fragment tag for lookup and as the key passed to the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.business.bean.Response;

public class PopupJsBridge {

    PopupParams params;

    public PopupJsBridge(PopupParams params) {
        this.params = params;
    }

    /**
     * Script calls arrive off the UI thread, so the fragment lookup and dismiss are posted to the
     * UI thread. The callback fires only if a DialogFragment tagged with the popup name was found,
     * and only when data is non-null.
     */
    @JavascriptInterface
    public void close(final Object data) {
        Activity activity = params.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(params.getName());
                    if (fragment != null) {
                        fragment.dismiss();
                        if (data != null) {
                            params.getCallback().onResult(params.getName(), data.toString());
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void post(Object data) {
        if (params.getActivity() != null && !params.getActivity().isFinishing()) {
            if (data != null) {
                params.getCallback().onResult(params.getName(), data.toString());
            }
        }
    }

    @JavascriptInterface
    public Object getPopupData(Object data) {
        Response response = new Response();
        response.setSuccess(true);
        response.setData(params.getData());
        return JSON.toJSON(response);
    }
}
