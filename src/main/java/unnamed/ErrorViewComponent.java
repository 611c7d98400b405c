package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

/** The container's error view, shown in place of a page that failed to load. */
public class ErrorViewComponent implements INativeComponent {
    @Override
    public Object handleAction(BridgeContext bridge, int actionId, Object data) {
        // Any other action is ignored. The web view is hidden before the error view is shown.
        if (actionId == R.id.errorview_show_action) {
            bridge.getPresenter().hideWebView();
            bridge.getPresenter().showErrorView();
        }
        // This component never answers with a value.
        return null;
    }

    @Override
    public int getComponentId() {
        return R.id.errorview_component;
    }
}
