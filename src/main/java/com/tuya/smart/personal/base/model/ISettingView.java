package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings page as SettingPresenter drives it.
 */
public interface ISettingView {
    /**
     * Each call carries the whole list, and the page redraws all rows.
     */
    void updateItems(List<MenuBean> items);
}
