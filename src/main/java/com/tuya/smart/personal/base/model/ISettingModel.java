package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings' model.
 */
public interface ISettingModel {
    /** The cache folders that cache clearing empties. */
    String[] a();

    /** Turns push messages on or off. */
    void a(boolean on);

    /** Chooses the language by its index. */
    void a(int index);

    /** The menu rows. */
    List<MenuBean> b();

    /** The language names. */
    String[] c();

    /** The index of the chosen language. */
    int d();

    /** Loads the menu: 909. */
    void e();

    /** Logs out in the cloud: 4, or 3 on failure. */
    void f();
}
