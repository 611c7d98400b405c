package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

/** The container's toolbar: takes the page's title. */
public class ToolbarComponent implements INativeComponent {
    @Override
    public Object handleAction(BridgeContext bridge, int actionId, Object data) {
        // Other actions are ignored. The title action's data must be a String. The method always
        // returns null.
        if (actionId == R.id.toolbar_title_action) {
            bridge.getPresenter().updateTitle((String) data);
        }
        return null;
    }

    @Override
    public int getComponentId() {
        return R.id.toolbar_component;
    }
}
