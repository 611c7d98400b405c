package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings' model.
 */
public interface ISettingModel {
    /** The cache folders that cache clearing empties. */
    String[] getCacheDirectories();

    /** Turns push messages on or off. */
    void setPushEnabled(boolean on);

    /** Chooses the language by its index. */
    void setLanguage(int index);

    /** The menu rows. */
    List<MenuBean> getMenuItems();

    /** The language names. */
    String[] getLanguages();

    /** The index of the chosen language. */
    int getLanguage();

    /** Loads the menu: 909. */
    void loadMenu();

    /** Logs out in the cloud: 4, or 3 on failure. */
    void logout();
}
