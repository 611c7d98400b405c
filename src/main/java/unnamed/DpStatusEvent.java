package unnamed;

/**
 * A dp click on a home list row, posted on the event bus: type 0 is the row's main switch, type 1 the
 * dp tile offDpId. isOn carries the clicker's manage permission, which the group operator reads.
 */
public class DpStatusEvent {
    private final int type;
    private final String uiId;
    private final boolean group;
    private final boolean on;
    private final String offDpId;

    public DpStatusEvent(int type, String uiId, boolean group, boolean on, String offDpId) {
        this.type = type;
        this.uiId = uiId;
        this.group = group;
        this.on = on;
        this.offDpId = offDpId;
    }

    public int getType() {
        return type;
    }

    public String getUiId() {
        return uiId;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isOn() {
        return on;
    }

    public String getOffDpId() {
        return offDpId;
    }
}
