/*
 * Lazily makes one BluetoothClient over the Application and hands that same client to every
 * caller.
 */
package unnamed;

import com.inuker.bluetooth.library.BluetoothClient;

/** The app's one BLE client. */
public class BleClientHolder {
    private static final BleClientHolder INSTANCE = new BleClientHolder();
    private BluetoothClient client;

    public static BleClientHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls at once still make one client; AppContextHolder.init must
     * have run, or the client gets a null Application.
     */
    public synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(AppContextHolder.getApplication());
        }
        return client;
    }
}
