/*
 * Builds the settings menu and carries out log-out for a presenter. getMenuItems reads three
 * switches from preferences, each defaulting to on. It adds the crash row only when a
 * CrashReportService is registered, sums the cache directory's file sizes recursively, and shows
 * the language name picked by the stored index. loadMenu and logout report through BaseModel's
 * resultSuccess and resultError with codes 909, 4 and 3.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.push.api.CrashReportService;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.LoginHelper;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings: switches kept in preferences (voice, vibration, push) and the crash reporting state,
 * the cache's size, the language ("TY_LANG") and the log-out.
 */
public class SettingModel extends BaseModel implements ISettingModel {
    /**
     * Read from storage once, at construction. setLanguage changes only this copy, not the stored
     * TY_LANG value.
     */
    private int language = StorageHelper.getIntValue("TY_LANG", 0);

    public SettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public String[] getCacheDirectories() {
        return new String[]{StorageUtil.getTuyaDeletableCacheDirectory()};
    }

    @Override
    public void setPushEnabled(boolean on) {
        PreferencesUtil.set("setting_push_state", on);
    }

    @Override
    public void setLanguage(int index) {
        language = index;
    }

    @Override
    public List<MenuBean> getMenuItems() {
        CrashReportService crash = (CrashReportService) AppContextHolder.getInstance().findService(CrashReportService.class.getName());
        List<MenuBean> items = new ArrayList<>();
        items.add(item(R.string.personal_setting_voice, "setting_voice", null, PreferencesUtil.getBoolean("setting_voice_state", true)));
        items.add(item(R.string.personal_setting_vibration, "setting_vibration", null, PreferencesUtil.getBoolean("setting_shake_state", true)));
        items.add(item(R.string.personal_setting_push, "setting_push", null, PreferencesUtil.getBoolean("setting_push_state", true)));
        if (crash != null) {
            items.add(item(R.string.personal_setting_crash, "setting_crash", null, crash.buglyOpen()));
        }
        // The total is the sum over every directory from getCacheDirectories. For example, one
        // directory holding two 1024-byte files gives 2048, which Formatter then shows in short
        // form.
        long size = 0;
        for (String dir : getCacheDirectories()) {
            size += size(new File(dir));
        }
        items.add(item(R.string.personal_setting_cache, "setting_cache_clear", Formatter.formatShortFileSize(mContext, size), null));
        // The language index must lie inside the personal_languages array, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        items.add(item(R.string.personal_setting_language, "setting_lang_switch", getLanguages()[getLanguage()], null));
        return items;
    }

    /**
     * Rows with a subtitle pass null for the switch, and switch rows pass a null subtitle, so each
     * row here is either a text row or a switch row.
     */
    private MenuBean item(int title, String tag, String subTitle, Boolean on) {
        MenuBean item = new MenuBean();
        item.setTitle(mContext.getString(title));
        item.setTag(tag);
        item.setSubTitle(subTitle);
        item.setSwitchStatus(on);
        return item;
    }

    /**
     * listFiles returns null for a plain file or for a missing or unreadable path, and then that
     * path's length is counted (0 when missing). A directory adds up its children, so an empty one
     * gives 0.
     */
    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    @Override
    public String[] getLanguages() {
        return mContext.getResources().getStringArray(R.array.personal_languages);
    }

    @Override
    public int getLanguage() {
        return language;
    }

    @Override
    public void loadMenu() {
        // Posts code 909 at once with no data; nothing is loaded in this method.
        resultSuccess(909, null);
    }

    @Override
    public void logout() {
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(4, null);
            }

            @Override
            public void onError(String code, String error) {
                resultError(3, code, error);
            }
        });
    }
}
