/*
 * Immutable holder of a popup's name, input data, host activity and result callback, built once in
 * the constructor and read by PopupJsBridge.
 */
package unnamed;

import android.app.Activity;

public class PopupParams {
    private String name;
    private Activity activity;
    private PopupCallback callback;
    private Object data;

    public PopupCallback getCallback() {
        return callback;
    }

    public PopupParams(String name, Object data, Activity activity, PopupCallback callback) {
        this.name = name;
        this.activity = activity;
        this.callback = callback;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public Activity getActivity() {
        return activity;
    }
}
