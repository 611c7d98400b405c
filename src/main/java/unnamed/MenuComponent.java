package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

/** The container's toolbar menu item; the container page sets none, so it has no action. */
public class MenuComponent implements INativeComponent {
    @Override
    public Object handleAction(BridgeContext bridge, int actionId, Object data) {
        // Every action answers null and changes nothing.
        return null;
    }

    @Override
    public int getComponentId() {
        return R.id.menu_component;
    }
}
