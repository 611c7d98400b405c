package unnamed;

/** A settings-list row (see SettingItem). */
public class UpdateItem extends SettingItem {
}
