package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The Me tab's model: the user's nick name, the menu and the red dots.
 */
public interface IPersonalCenterModel {
    /**
     * Results arrive as codes 16 and 17, which redraw the menu.
     */
    void refreshRedDots();

    String getNickName();

    ArrayList<MenuBean> getMenuList();

    void onDestroy();
}
