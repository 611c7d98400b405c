package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * What the cloud links to one switch dp: the rules that use it and its multi-control group.
 */
public class PanelMutilGroupLinkBean {
    /**
     * The rules that use the dp; this may be empty.
     */
    public List<PanelMutilExprParentRules> parentRules;
    /**
     * The dp's group as the cloud keeps it.
     */
    public GroupMutilExprBean multiGroup;

    public List<PanelMutilExprParentRules> getParentRules() {
        return parentRules;
    }

    public GroupMutilExprBean getMultiGroup() {
        return multiGroup;
    }
}
