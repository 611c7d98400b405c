package unnamed;

/** A settings-list row with a seek bar (0 to 100) set at its value. */
public class SeekBarItem extends SettingItem {
    /**
     * The seek bar's start value, fixed when the row is built.
     */
    private final int defaultValue;

    public SeekBarItem(String title, int defaultValue) {
        setTitle(title);
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
