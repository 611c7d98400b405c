package unnamed;

/** A settings-list row (see SettingItem). */
public class TextItem extends SettingItem {
    /**
     * Both texts are set at construction. The style and id stay unset.
     */
    public TextItem(String title, String subTitle) {
        setTitle(title);
        setSubTitle(subTitle);
    }
}
