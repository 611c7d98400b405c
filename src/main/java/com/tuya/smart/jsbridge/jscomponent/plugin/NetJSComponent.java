/*
 * A named JS component without methods of its own; it only hands the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "net" JS object. */
public class NetJSComponent extends BaseJSComponent {
    public NetJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "net";
    }
}
