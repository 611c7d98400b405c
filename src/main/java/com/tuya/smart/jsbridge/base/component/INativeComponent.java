package com.tuya.smart.jsbridge.base.component;

import unnamed.BridgeContext;

/** A native part of the H5 container page, driven by action ids. */
public interface INativeComponent {
    /**
     * actionId picks the action; what data holds and what comes back depend on it.
     */
    Object handleAction(BridgeContext bridge, int actionId, Object data);

    int getComponentId();
}
