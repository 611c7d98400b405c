package com.tuya.smart.speech.bean;

import java.util.List;

/** The cloud's control tips: phrases that control the devices of the user's home. */
public class GuideListBean {
    /**
     * One phrase per entry, shown one per line.
     */
    private List<String> voiceList;

    public List<String> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<String> voiceList) {
        this.voiceList = voiceList;
    }
}
