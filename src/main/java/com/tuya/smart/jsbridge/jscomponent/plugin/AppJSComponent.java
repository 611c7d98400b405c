/*
 * A named JS component without methods of its own; it only hands the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "app" JS object. */
public class AppJSComponent extends BaseJSComponent {
    public AppJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "app";
    }
}
