/*
 * Converts home, room and member response beans into the SDK's bean types by round-tripping each
 * through fastjson. The raw bean is serialized to JSON and parsed into the target class, which
 * copies the fields whose names match. Fields whose names differ are then set by hand. toHomeBean
 * also converts the nested room list through toRoomBeans.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {

    public static HomeBean toHomeBean(HomeResponseBean rawBean){
        HomeBean homeBean = JSON.parseObject(JSON.toJSONString(rawBean), HomeBean.class);
        // rawBean.getRooms() must not be null, because toRoomBeans iterates it directly.
        // Afterwards gid becomes homeId, nickName becomes inviteName and dealStatus becomes
        // homeStatus.
        homeBean.setRooms(toRoomBeans(rawBean.getRooms()));
        homeBean.setHomeId(rawBean.getGid());
        homeBean.setInviteName(rawBean.getNickName());
        homeBean.setHomeStatus(rawBean.getDealStatus());
        return homeBean;
    }
    public static RoomBean toRoomBean(RoomResponseBean rawBean){
        RoomBean bean = JSON.parseObject(JSON.toJSONString(rawBean), RoomBean.class);
        bean.setRoomId(rawBean.getId());
        return bean;
    }

    /**
     * Maps gid to homeId, id to memberId, name to nickName, username to account and dealStatus to
     * memberStatus.
     */
    public static MemberBean toMemberBean(MemberResponseBean rawBean) {
        MemberBean bean = JSON.parseObject(JSON.toJSONString(rawBean), MemberBean.class);
        bean.setHomeId(rawBean.getGid());
        bean.setMemberId(rawBean.getId());
        bean.setNickName(rawBean.getName());
        bean.setAccount(rawBean.getUsername());
        bean.setMemberStatus(rawBean.getDealStatus());
        return bean;
    }

    /**
     * Keeps the input order. An empty list gives an empty ArrayList, and a null list throws
     * NullPointerException.
     */
    public static List<HomeBean> toHomeBeans(List<HomeResponseBean> rawList) {
        ArrayList<HomeBean> arrayList = new ArrayList<>();
        for (HomeResponseBean homeResponseBean : rawList) {
            arrayList.add(toHomeBean(homeResponseBean));
        }
        return arrayList;
    }

    public static List<MemberBean> toMemberBeans(List<MemberResponseBean> rawList){
        List<MemberBean> memberList = new ArrayList<>();
        for (MemberResponseBean bean : rawList) {
            memberList.add(toMemberBean(bean));
        }
        return memberList;
    }

    public static List<RoomBean> toRoomBeans(List<RoomResponseBean> rawList) {
        ArrayList<RoomBean> arrayList = new ArrayList<>();
        for (RoomResponseBean homeResponseBean : rawList) {
            arrayList.add(toRoomBean(homeResponseBean));
        }
        return arrayList;
    }
}
