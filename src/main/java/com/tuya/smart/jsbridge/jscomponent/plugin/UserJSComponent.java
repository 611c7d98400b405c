/*
 * A named JS component without methods of its own; it only hands the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "user" JS object. */
public class UserJSComponent extends BaseJSComponent {
    public UserJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "user";
    }
}
