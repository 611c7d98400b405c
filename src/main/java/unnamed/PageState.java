/*
 * Visibility state of the hosted page, as set by BridgeContext.
 */
package unnamed;

public enum PageState {
    ON_LOAD, ON_SHOW, ON_HIDE
}
