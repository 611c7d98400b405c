/*
 * Maps component ids to native components and routes actions to them, passing along the bridge
 * this registry belongs to.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.HashMap;

public class NativeComponentRegistry {
    private HashMap<Integer, INativeComponent> components = new HashMap<>();
    private BridgeContext bridge;

    public NativeComponentRegistry(BridgeContext bridge) {
        this.bridge = bridge;
    }

    public void register(@NonNull INativeComponent nativeComponent) {
        // Keyed by the component's id, so a second component with the same id replaces the first.
        components.put(nativeComponent.getComponentId(), nativeComponent);
    }

    public @Nullable
    INativeComponent getComponent(int componentId) {
        return components.get(componentId);
    }

    /**
     * Returns null when no component is registered for the id, so callers cannot tell that case
     * apart from a handler that itself returns null.
     */
    public Object dispatch (int componentId, int actionId, Object data) {
        INativeComponent component = getComponent(componentId);
        if (component != null) {
            return component.handleAction(bridge, actionId, data);
        }
        return null;
    }
}
