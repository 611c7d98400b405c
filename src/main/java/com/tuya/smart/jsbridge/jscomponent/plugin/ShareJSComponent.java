/*
 * A named JS component with no methods of its own; it only passes the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "share" JS object. */
public class ShareJSComponent extends BaseJSComponent {
    public ShareJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "share";
    }
}
