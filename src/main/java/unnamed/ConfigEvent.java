/*
 * Carries an int command type and an optional Bundle. The one-argument constructor leaves the
 * bundle null, so readers must check it.
 */
package unnamed;

import android.os.Bundle;

public class ConfigEvent {

    private int type;
    private Bundle bundle;

    public ConfigEvent(int type) {
        this.type = type;
    }

    public ConfigEvent(int type, Bundle bundle) {
        this(type);
        this.bundle = bundle;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
