package com.tuya.smart.panel.base.view;

/**
 * The multi-control link page: the chosen switch.
 */
public interface IMultiDevLinkView {
    /**
     * The index of the chosen switch's page.
     */
    void currentPosition(int position);
}
