/*
 * Answers one bridge action: the URL-intercept action id casts the data to a String and returns
 * the presenter's interceptUrl result.
 */
package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

/** Hands the page's navigations to the container's URL interceptor. */
public class UrlInterceptorComponent implements INativeComponent {
    @Override
    public Object handleAction(BridgeContext bridge, int actionId, Object data) {
        if (actionId == R.id.url_intercept_action) {
            return bridge.getPresenter().interceptUrl((String) data);
        }
        // Every other action id gets null.
        return null;
    }

    @Override
    public int getComponentId() {
        return R.id.url_interceptor_component;
    }
}
