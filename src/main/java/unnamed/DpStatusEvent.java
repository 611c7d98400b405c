package unnamed;

/**
 * A dp click on a home list row, posted on the event bus: type 0 is the row's main switch, type 1 the
 * dp tile dpId. admin carries the clicker's manage permission, which the group operator reads.
 */
public class DpStatusEvent {
    private final int type;
    private final String uiId;
    /**
     * Set by the poster from the group prefix of uiId.
     */
    private final boolean group;
    private final boolean admin;
    /**
     * Null for type 0, the main switch.
     */
    private final String dpId;

    /**
     * type 0 is posted by dispatchItem and type 1 by dispatch.
     */
    public DpStatusEvent(int type, String uiId, boolean group, boolean admin, String dpId) {
        this.type = type;
        this.uiId = uiId;
        this.group = group;
        this.admin = admin;
        this.dpId = dpId;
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

    public boolean isAdmin() {
        return admin;
    }

    public String getDpId() {
        return dpId;
    }
}
