/*
 * A bridge component: on its add action it hands each JS object in the bridge context to the
 * presenter, and every action returns null.
 */
package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

/** Puts the container's JS objects on its WebView. */
public class JsObjectComponent implements INativeComponent {
    @Override
    public Object handleAction(BridgeContext bridge, int actionId, Object data) {
        // Any other action id does nothing.
        if (actionId == R.id.jsobject_add_action) {
            for (BaseJSComponent jsComponent : bridge.getJsObjects().getAll().values()) {
                bridge.getPresenter().addJsObject(jsComponent);
            }
        }
        return null;
    }

    @Override
    public int getComponentId() {
        return R.id.jsobject_component;
    }
}
