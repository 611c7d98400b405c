package unnamed;

/** A settings-list row with a check mark that can also be clicked. */
public class CheckClickItem extends SettingItem {
    public interface CheckClickListener {
    }

    private CheckClickListener listener;

    public void setListener(CheckClickListener listener) {
        // This replaces any earlier listener. The row holds one at a time.
        this.listener = listener;
    }
}
