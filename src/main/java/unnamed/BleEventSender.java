/*
 * Builds a BleLinkEventModel from a device id and online flag, posts it on the Tuya SDK event bus,
 * then logs the posted model.
 */
package unnamed;

import android.util.Log;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class BleEventSender {

    public static void send(String devId, boolean isOnline) {

        BleLinkEventModel bleLinkEventModel = new BleLinkEventModel();
        bleLinkEventModel.setDevId(devId);
        bleLinkEventModel.setOnline(isOnline);
        post(bleLinkEventModel);

        Log.d("BLEEventSender", "send a " + bleLinkEventModel);
    }

    private static void post(Object object) {
        TuyaSmartSdk.getEventBus().post(object);
    }


}
