package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/** The footer row of the home list. */
public class HomeUILastTip implements IHomeUIItem {
}
