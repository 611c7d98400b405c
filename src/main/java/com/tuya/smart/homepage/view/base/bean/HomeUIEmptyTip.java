package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/** The row shown when the home list has no device: it leads to adding one. */
public class HomeUIEmptyTip implements IHomeUIItem {
}
