package unnamed;

/** A settings-list row with a message and a button. */
public class ButtonMessageItem extends SettingItem {
    public interface ButtonClickListener {
    }

    private ButtonClickListener listener;

    public void setListener(ButtonClickListener listener) {
        // This replaces any earlier listener. The row holds one at a time.
        this.listener = listener;
    }
}
