/*
 * Holds JS components by name. Registering a second component under the same name replaces the
 * first, and getAll returns the live map rather than a copy.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class JsObjectRegistry {

    private HashMap<String,BaseJSComponent> jsObjects = new HashMap<>();
    private BridgeContext host;

    public JsObjectRegistry(BridgeContext bridge) {
        this.host = bridge;
    }

    public void register(BaseJSComponent jsComponent) {
        jsObjects.put(jsComponent.getName(), jsComponent);
    }

    public Map<String,BaseJSComponent> getAll() {
        return jsObjects;
    }
}
