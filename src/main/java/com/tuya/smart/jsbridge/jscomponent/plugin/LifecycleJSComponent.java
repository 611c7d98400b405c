/*
 * A named JS component with no methods of its own; it only passes the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "lifecycle" JS object. */
public class LifecycleJSComponent extends BaseJSComponent {
    public LifecycleJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "lifecycle";
    }
}
