package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/** The row that leads to sharing the home with family members. */
public class HomeUIShareTip implements IHomeUIItem {
}
