/*
 * A named JS component without methods of its own; it only hands the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "kv" JS object. */
public class KVJSComponent extends BaseJSComponent {
    public KVJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "kv";
    }
}
