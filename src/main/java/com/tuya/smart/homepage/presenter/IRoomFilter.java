package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/** Picks the rooms (a) and the rows (b) that one view of the home list shows. */
public interface IRoomFilter {
    List<RoomUIBean> a(List<RoomUIBean> rooms);

    List<HomeItemUIBean> b(List<HomeItemUIBean> items);
}
