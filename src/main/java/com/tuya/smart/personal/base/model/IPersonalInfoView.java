package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.IMenuBean;

import java.util.List;

/**
 * The profile page as PersonalInfoPresenter drives it.
 */
public interface IPersonalInfoView {
    void updateItemList(List<IMenuBean> items);

    /**
     * Shows an editor filled with the current nick name.
     */
    void reNickName(String nickName);

    void showToast(String text);

    void updateHeadPic(String url);
}
