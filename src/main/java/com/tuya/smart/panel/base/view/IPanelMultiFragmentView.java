package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.GroupExprBean;

import java.util.List;

/**
 * The editor of one switch dp's multi-control group.
 */
public interface IPanelMultiFragmentView {
    /**
     * Shows a new group name.
     */
    void updateMutilName(String name);

    /** The members; index 0 is this device's switch. */
    void updateAdapte(List<GroupExprBean.GroupDetailBean> list);

    /**
     * Sets the on/off box.
     */
    void updateMutilCheck(boolean enabled);

    /**
     * The box's current state.
     */
    boolean mutilCheck();

    /**
     * The name now shown.
     */
    String mutilGroupName();
}
