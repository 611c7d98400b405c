package unnamed;

/** A settings-list section title; type 1 is the main title. */
public class TitleItem extends SettingItem {
    /**
     * 0 unless set. Only 1 marks the main title.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
