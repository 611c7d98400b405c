package unnamed;

/** A JS object of the H5 container page: the page's script reaches it under its name. */
public abstract class BaseJSComponent {
    protected final BridgeContext bridge;

    public BaseJSComponent(BridgeContext bridge) {
        // Subclasses reach the page through this bridge.
        this.bridge = bridge;
    }

    public abstract String getName();
}
