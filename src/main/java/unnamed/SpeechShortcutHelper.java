/*
 * Asks the launcher to pin a home-screen shortcut, id speech_cut, that opens the speech activity
 * with a url extra. addDesktopShortcut does nothing when pinning is unsupported, skips the request
 * on API 26 and up when that id is already pinned, and below API 26 always requests;
 * requestPinShortcut builds the shortcut and a success callback to SpeechReceiver.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.tuya.smart.speech.R;
import com.tuya.smart.speech.shortcut.SpeechReceiver;

import java.util.List;

public final class SpeechShortcutHelper {



    /**
     * 添加桌面快捷方式
     */
    public static void addDesktopShortcut(Context context) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Boolean isExist = false;
                ShortcutManager shortcutManager =
                        (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                // The id compared here must match the one given to ShortcutInfoCompat.Builder
                // below, or the check never finds the pinned shortcut.
                List<ShortcutInfo> shortcutLists = shortcutManager.getPinnedShortcuts();
                for (ShortcutInfo shortcutInfo : shortcutLists) {
                    if (TextUtils.equals(shortcutInfo.getId(), "speech_cut")) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    requestPinShortcut(context);
                }
            } else {
                requestPinShortcut(context);
            }

        }
    }


    private static void requestPinShortcut(Context context) {
        Intent shortcutInfoIntent = new Intent();
        shortcutInfoIntent.putExtra("url","tuyaSmart://speech_shortcut");
        shortcutInfoIntent.setClassName(context, "com.tuya.smart.hometab.activity.speech");

        shortcutInfoIntent.setPackage(context.getPackageName());
        // A shortcut intent needs an action, so ACTION_VIEW is set; the target activity is chosen
        // by class name within this package.
        shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
        shortcutInfoIntent.putExtra("duplicate", false);

        ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, "speech_cut")
                .setIcon(IconCompat.createWithResource(context, R.mipmap.speech_ty_desktop_icon))
                .setShortLabel(context.getString(R.string.speech_desktop))
                .setIntent(shortcutInfoIntent)
                .setLongLabel(context.getString(R.string.speech_desktop))
                .build();
        // The launcher sends this broadcast, action shortcut, to SpeechReceiver once the pin
        // succeeds; FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across calls.
        Intent pinnedShortcutCallbackIntent = new Intent(context,
                SpeechReceiver.class);
        pinnedShortcutCallbackIntent.setAction("shortcut");
        PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        ShortcutManagerCompat.requestPinShortcut(context,
                pinShortcutInfo,
                successCallback.getIntentSender());
    }
}
