/*
 * Every builder here ends in a UrlRouter.Intent, a RouteRequest subclass, and every launcher
 * (open, start, dispatch, execute) ends in execute, which turns a request into one Android Intent
 * and starts it. makeUrl and builder are the same as the two-argument makeBuilder, and buildUrl
 * and buildRequest the same as the three-argument one. ROUTES is only read after the static block
 * fills it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.activity.FreeWifiBleConfigActivity;
import com.tuya.smart.bleconfig.activity.SingleBleConfigActivity;
import com.tuya.smart.bluemesh.activity.MeshConfigActivity;
import com.tuya.smart.bluemesh.activity.MeshGwConfigActivity;
import com.tuya.smart.bleconfig.activity.WifiBleConfigActivity;
import com.tuya.smart.camera.activity.CameraCloudActivity;
import com.tuya.smart.camera.activity.CameraFirmwareActivity;
import com.tuya.smart.camera.newui.activity.CameraSettingActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;
import com.tuya.smart.speech.activity.SpeechActivity;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanActivity;
import com.tuya.smart.tab.MainActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.MoreServiceActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages by route name. ROUTES maps each route to its Activity; extras and params
 * reach the page, a request code starts it for a result from an Activity, and the param
 * killOther = "true" clears the back stack. An unknown route is logged and opens nothing.
 */
public class UrlRouter {
    private static final String TAG = "UrlRouter";
    /**
     * Keys are matched by exact, case-sensitive equals, so "helpAndFeedBack" must be spelled that
     * way; several keys may share one Activity, and a repeated put would replace the earlier
     * entry.
     */
    static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        // Both login route names open the same LoginActivity.
        ROUTES.put("login_register", LoginActivity.class);
        ROUTES.put("login_registerstyle1", LoginActivity.class);
        ROUTES.put("change_password", VerificationCodeActivity.class);
        // home
        ROUTES.put("home", MainActivity.class);
        ROUTES.put("old_firmwareinfo", CameraFirmwareActivity.class);
        // camera cloud playback
        ROUTES.put("camera_cloud", CameraCloudActivity.class);
        // IP cameras: the settings list
        ROUTES.put("camera_setting", CameraSettingActivity.class);
        // speech
        ROUTES.put("speech", SpeechActivity.class);
        // H5 pages
        ROUTES.put("tuyaweb", BrowserActivity.class);
        // adding devices, part 2
        ROUTES.put("wifi_ble_config", FreeWifiBleConfigActivity.class);
        // The similar route names open different Activities: wifi_ble_config goes to
        // FreeWifiBleConfigActivity, this one to WifiBleConfigActivity.
        ROUTES.put("wifi_ble_normal_config", WifiBleConfigActivity.class);
        ROUTES.put("scan", ScanActivity.class);
        // Adding devices
        ROUTES.put("config_device", ConfigAllDMSActivity.class);
        // The Me tab's pages
        ROUTES.put("more_service", MoreServiceActivity.class);
        ROUTES.put("personal_info", PersonalInfoActivity.class);
        ROUTES.put("setting", SettingActivity.class);
        ROUTES.put("helpAndFeedBack", FeedbackActivity.class);
        // The free scan's found BLE devices
        ROUTES.put("single_ble_config", SingleBleConfigActivity.class);
        // The free scan's found mesh nodes
        ROUTES.put("meshDialogConfig", MeshConfigActivity.class);
        // The mesh gateway has its own route, apart from meshDialogConfig.
        ROUTES.put("meshGwDialogConfig", MeshGwConfigActivity.class);
    }

    /** A route request built step by step. */
    public static class Intent extends RouteRequest {
        /**
         * Package-private, so code outside the package gets an instance through makeBuilder,
         * makeUrl or builder.
         */
        Intent(Context context, String url) {
            super(context, url);
        }

        /**
         * Goes through RouteRequest.putParam and returns this, so calls can be chained.
         */
        public Intent putString(String key, String value) {
            putParam(key, value);
            return this;
        }

        /**
         * Hands the bundle to RouteRequest.setBundle and returns this for chaining.
         */
        public Intent putExtras(Bundle bundle) {
            setBundle(bundle);
            return this;
        }

        /**
         * Same as putExtras.
         */
        public Intent withExtras(Bundle bundle) {
            return putExtras(bundle);
        }
    }

    public static Intent makeBuilder(Context context, String url) {
        return new Intent(context, url);
    }

    public static Intent makeBuilder(Context context, String url, Bundle bundle) {
        return new Intent(context, url).putExtras(bundle);
    }

    /**
     * The request code counts only when the context is an Activity and the code is at least 0;
     * with code -1, or with an application context and code 5, execute uses a plain startActivity.
     */
    public static Intent makeBuilder(Context context, String url, Bundle bundle, int requestCode) {
        Intent intent = makeBuilder(context, url, bundle);
        intent.setRequestCode(requestCode);
        return intent;
    }

    public static Intent makeUrl(Context context, String url) {
        return new Intent(context, url);
    }

    public static Intent buildUrl(Context context, String url, Bundle bundle) {
        return makeBuilder(context, url, bundle);
    }

    public static Intent buildRequest(Context context, String url, Bundle bundle) {
        return makeBuilder(context, url, bundle);
    }

    public static Intent builder(Context context, String url) {
        return new Intent(context, url);
    }

    /**
     * The request carries only the context and the route name; there is no bundle and no request
     * code.
     */
    public static boolean open(Context context, String url) {
        return execute(new RouteRequest(context, url));
    }

    /**
     * Same as execute.
     */
    public static boolean start(RouteRequest request) {
        return execute(request);
    }

    /**
     * Same as execute.
     */
    public static boolean dispatch(RouteRequest request) {
        return execute(request);
    }

    /**
     * Returns false only for an unknown route and true once a start call has been made; an
     * exception from starting the Activity passes to the caller.
     */
    public static boolean execute(RouteRequest request) {
        Class<? extends Activity> page = ROUTES.get(request.target);
        // A null target also ends here, because no null key is ever put.
        if (page == null) {
            L.e(TAG, "unknown route: " + request.target);
            return false;
        }
        Context context = request.context;
        android.content.Intent intent = new android.content.Intent(context, page);
        // All extras, killOther included, are copied onto the launched Intent.
        intent.putExtras(request.extras);
        // Only the exact String "true" counts; "TRUE" or a boolean extra (for which getString
        // gives null) leaves the back stack as it is.
        if ("true".equals(request.extras.getString("killOther"))) {
            // CLEAR_TASK takes effect only together with NEW_TASK, so the target becomes the only
            // Activity of a fresh task.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // startActivityForResult needs an Activity, and Android treats a negative code as meaning
        // no result.
        if (context instanceof Activity && request.requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, request.requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an Activity from a context that is not an Activity needs NEW_TASK, or
                // Android throws.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        L.i(TAG, "route " + request.target + " -> " + page.getSimpleName());
        // True means the start was requested, not that the page opened.
        return true;
    }
}
