/*
 * A named JS component with no methods of its own; it only passes the bridge context to its base.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "image" JS object. */
public class ImageJSComponent extends BaseJSComponent {
    public ImageJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "image";
    }
}
