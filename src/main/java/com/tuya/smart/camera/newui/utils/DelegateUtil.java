/*
 * Static factories that build setting-list row objects. Each method creates one new item, copies
 * the caller's title, subtitle, content, style, listener, checked or enabled values into it
 * through setters or a constructor, and returns it. The class keeps no state, so calls can come in
 * any order and each call yields a separate object. Overloads differ only in which fields they
 * fill, and fields a method does not take keep whatever default the item type gives them.
 */
package com.tuya.smart.camera.newui.utils;

import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

import unnamed.ButtonItem;
import unnamed.ButtonMessageItem;
import unnamed.ButtonUpdateItem;
import unnamed.CheckClickItem;
import unnamed.CheckItem;
import unnamed.ClickItem;
import unnamed.GridListItem;
import unnamed.SettingItem;
import unnamed.SeekBarItem;
import unnamed.SwitchItem;
import unnamed.SwitchSubItem;
import unnamed.TextItem;
import unnamed.TitleItem;
import unnamed.UpdateItem;

public final class DelegateUtil {
    /**
     * Private so the class is used only through its static methods.
     */
    private DelegateUtil() {
    }

    /**
     * This is the only factory that sets an id; the value is stored on the item unchanged, along
     * with title, subtitle and style.
     */
    public static UpdateItem generateUpdateItem(String title, String subTitle, SettingItem.ItemStyle style, int id) {
        UpdateItem updateItem = new UpdateItem();
        updateItem.setTitle(title);
        updateItem.setSubTitle(subTitle);
        updateItem.setStyle(style);
        updateItem.setId(id);
        return updateItem;
    }

    /**
     * The listener and the enabled flag are stored on the item exactly as passed; isEnable goes to
     * setEnabled.
     */
    public static ButtonMessageItem generateButtonMessageItem(String title, String subTitle, String content, SettingItem.ItemStyle style, ButtonMessageItem.ButtonClickListener listener, boolean isEnable) {
        ButtonMessageItem buttonMessageItem = new ButtonMessageItem();
        buttonMessageItem.setTitle(title);
        buttonMessageItem.setSubTitle(subTitle);
        buttonMessageItem.setContent(content);
        buttonMessageItem.setStyle(style);
        buttonMessageItem.setListener(listener);
        buttonMessageItem.setEnabled(isEnable);
        return buttonMessageItem;
    }

    /**
     * Fills title, subtitle, style and checked state only; the five-argument overload below adds
     * content text.
     */
    public static CheckItem generateCheckItem(String title, String subTitle, SettingItem.ItemStyle style, boolean isCheck) {
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(title);
        checkItem.setSubTitle(subTitle);
        checkItem.setStyle(style);
        checkItem.setChecked(isCheck);
        return checkItem;
    }

    /**
     * Same as the four-argument overload, plus the content text set between subtitle and style.
     */
    public static CheckItem generateCheckItem(String title, String subTitle, String content, SettingItem.ItemStyle style, boolean isCheck) {
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(title);
        checkItem.setSubTitle(subTitle);
        checkItem.setContent(content);
        checkItem.setStyle(style);
        checkItem.setChecked(isCheck);
        return checkItem;
    }

    /**
     * Unlike the seven-argument overload below, this one never calls setEnabled, so the enabled
     * flag keeps CheckClickItem's default.
     */
    public static CheckClickItem generateCheckClickItem(String title, String subTitle, String content, SettingItem.ItemStyle style, CheckClickItem.CheckClickListener listener, boolean isCheck) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setTitle(title);
        checkClickItem.setSubTitle(subTitle);
        checkClickItem.setContent(content);
        checkClickItem.setStyle(style);
        checkClickItem.setListener(listener);
        checkClickItem.setChecked(isCheck);
        return checkClickItem;
    }

    /**
     * No listener is set here; only text, style and the enabled flag.
     */
    public static ClickItem generateClickItem(String title, String subTitle, String content, SettingItem.ItemStyle style, boolean isEnable) {
        ClickItem clickItem = new ClickItem();
        clickItem.setTitle(title);
        clickItem.setSubTitle(subTitle);
        clickItem.setContent(content);
        clickItem.setStyle(style);
        clickItem.setEnabled(isEnable);
        return clickItem;
    }

    /**
     * Same fields as the six-argument overload, plus an explicit enabled flag.
     */
    public static CheckClickItem generateCheckClickItem(String title, String subTitle, String content, SettingItem.ItemStyle style, CheckClickItem.CheckClickListener listener, boolean isCheck, boolean isEnable) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setTitle(title);
        checkClickItem.setSubTitle(subTitle);
        checkClickItem.setContent(content);
        checkClickItem.setStyle(style);
        checkClickItem.setListener(listener);
        checkClickItem.setChecked(isCheck);
        checkClickItem.setEnabled(isEnable);
        return checkClickItem;
    }

    /**
     * Built through the constructor, so no style is set; the item keeps whatever style its
     * constructor chooses.
     */
    public static ButtonUpdateItem generateButtonUpdateItem(String title, String subtitle, ButtonUpdateItem.ButtonUpdateListener listener) {
        return new ButtonUpdateItem(title, subtitle, listener);
    }

    public static SwitchItem generateSwitchItem(String title, String subTitle, SettingItem.ItemStyle style, boolean isCheck) {
        SwitchItem switchItem = new SwitchItem();
        switchItem.setTitle(title);
        switchItem.setSubTitle(subTitle);
        switchItem.setStyle(style);
        switchItem.setChecked(isCheck);
        return switchItem;
    }

    /**
     * Same fields as the content-bearing check item, stored on a SwitchSubItem instead.
     */
    public static SwitchSubItem generateSwitchSubItem(String title, String subTitle, String content, SettingItem.ItemStyle style, boolean isCheck) {
        SwitchSubItem switchSubItem = new SwitchSubItem();
        switchSubItem.setTitle(title);
        switchSubItem.setSubTitle(subTitle);
        switchSubItem.setContent(content);
        switchSubItem.setStyle(style);
        switchSubItem.setChecked(isCheck);
        return switchSubItem;
    }

    /**
     * The title goes to the constructor and is set again with setTitle after the list is attached.
     */
    public static GridListItem generateGridListItem(String title, ArrayList<ThirdControlBean> list) {
        GridListItem gridListItem = new GridListItem(title);
        gridListItem.setList(list);
        gridListItem.setTitle(title);
        return gridListItem;
    }

    public static TitleItem generateTitleItem(String title, String subTitle) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(title);
        titleItem.setSubTitle(subTitle);
        return titleItem;
    }

    /**
     * Differs from generateTitleItem only by setType(1); generateTitleItem leaves the type at
     * TitleItem's default.
     */
    public static TitleItem generateMainTitleItem(String title, String subTitle) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(title);
        titleItem.setSubTitle(subTitle);
        titleItem.setType(1);
        return titleItem;
    }

    /**
     * Constructor-based like the three factories after it; no style or state is applied here.
     */
    public static ButtonItem generateButtonItem(String title, String subTitle) {
        return new ButtonItem(title, subTitle);
    }

    public static TextItem generateTextItem(String title, String subTitle) {
        return new TextItem(title, subTitle);
    }

    /**
     * The title and starting value go straight to the SeekBarItem constructor.
     */
    public static SeekBarItem generateSeekBarItem(String title, int defaultValue) {
        return new SeekBarItem(title, defaultValue);
    }
}
