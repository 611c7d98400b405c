/*
 * A named JS component with no methods of its own; it only passes the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "token" JS object. */
public class TokenJSComponent extends BaseJSComponent {
    public TokenJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "token";
    }
}
