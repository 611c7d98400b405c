package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.bean.NoticeMsgBean;

/** Opens the pages that the home page leads to. */
public interface IRouterPresenter {
    void openSpeech();

    /**
     * Takes the whole bean, because the page needs its title, content link and button text.
     */
    void openUserTips(NoticeMsgBean bean);

    void openFriendShare(long homeId);

    void openConfigDevice();

    void openNetDiagnosis();

    void openRoomManage();

    void openFamilyAction();

    void openMeshAction();
}
