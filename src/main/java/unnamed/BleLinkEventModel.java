/*
 * Plain mutable holder for a device id and its online flag, as posted by BleEventSender; toString
 * labels it BLELinkEventModel for the logs.
 */
package unnamed;

public class BleLinkEventModel {
    String devId;
    boolean isOnline;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    @Override
    public String toString() {
        return "BLELinkEventModel{" +
                "devId='" + devId + '\'' +
                ", isOnline=" + isOnline +
                '}';
    }
}
