package com.tuya.smart.panel.base.bean;

/**
 * A rule that uses a switch dp, which keeps the dp's multi-control group from being toggled.
 */
public class PanelMutilExprParentRules {
    /**
     * Shown to the user as the rule's title.
     */
    public String name;
}
