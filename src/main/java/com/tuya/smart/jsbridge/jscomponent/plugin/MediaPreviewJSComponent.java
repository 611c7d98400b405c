/*
 * A named JS component that declares no methods of its own; it only passes the bridge context to
 * its base.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import unnamed.BaseJSComponent;
import unnamed.BridgeContext;

/** The page's "mediaPreview" JS object. */
public class MediaPreviewJSComponent extends BaseJSComponent {
    public MediaPreviewJSComponent(BridgeContext bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return "mediaPreview";
    }
}
