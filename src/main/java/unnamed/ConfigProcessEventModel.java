/*
 * Immutable event carrying the outcome of one configuration step: a SUCCESS or FAIL status, a
 * message, a uuid, and two further strings set once in the constructor.
 */
package unnamed;

public class ConfigProcessEventModel {


    /**
     * Only two states exist, and their codes 1 and 2 are what fromStatus compares against.
     */
    public enum ConfigStatus {
        SUCCESS(1),
        FAIL(2);

        int code;

        ConfigStatus(int code) {
            this.code = code;
        }

        public int getStatus() {
            return code;
        }

    }

    private String msg;
    private String uuid;

    private String uuidSuffix;
    private String extra;
    private ConfigStatus status;

    public ConfigProcessEventModel(String uuidSuffix, String uuid, String extra, ConfigStatus configStatus, String msg) {
        this.status = configStatus;
        this.msg = msg;
        this.uuid = uuid;
        this.uuidSuffix = uuidSuffix;
        this.extra = extra;
    }

    /**
     * Any value other than SUCCESS's code maps to FAIL: 1 gives SUCCESS, while 0, 2 and -1 all
     * give FAIL.
     */
    public static ConfigStatus fromStatus(int configStatusOld) {
        if (configStatusOld == ConfigStatus.SUCCESS.getStatus()) {
            return ConfigStatus.SUCCESS;
        } else {
            return ConfigStatus.FAIL;
        }
    }

    public ConfigStatus getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUuidSuffix() {
        return uuidSuffix;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // uuid and uuidSuffix are printed joined with no separator, and extra is left out.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + status +
                ", mMsg='" + msg + '\'' +
                ", mUUID='" + uuid + "" + uuidSuffix + '\'' +
                '}';
    }
}
