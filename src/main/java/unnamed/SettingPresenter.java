/*
 * Backs a settings screen. The constructor starts the menu load under a loading dialog, and
 * handleMessage takes the model's replies from mHandler, closes the dialog and refreshes the
 * items. Menu taps and switch changes are matched by substring of the item's tag and sent to cache
 * clearing, language choice, routing, stored preferences, push or crash reporting. logout asks the
 * model to log out; message 4 then clears local login state, opens a login route chosen by style
 * and finishes the activity. The context is cast to Activity for the language dialog and that
 * finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.LoginHelper;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.io.File;
import java.util.HashMap;

public class SettingPresenter extends BasePresenter {
    private ISettingModel model;
    private ISettingView view;
    private Context context;

    /**
     * Opens a loading dialog before model.loadMenu(); it is closed when the model answers with 909 or any
     * of the other handled codes.
     */
    public SettingPresenter(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
        // The model reports through mHandler, so each reply arrives in handleMessage below.
        model = new SettingModel(context, mHandler);
        LoadingDialogUtils.showLoading(context);
        model.loadMenu();
    }

    /**
     * Results are ignored; this method has no body.
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    public void onMenuItemClick(MenuBean menuBean) {
        String tag = menuBean.getTag();
        // Tags are matched with contains in this order, and the first match wins. A tag holding
        // both "setting_cache_clear" and "setting_net" only clears the cache, and a tag matching
        // none does nothing.
        if (tag.contains("setting_cache_clear")) {//缓存清理
            clearCache();
        } else if (tag.contains("setting_lang_switch")) { // 语言切换
            showLanguageDialog();
        } else if (tag.contains("setting_about")) {
            openUri(menuBean);
        } else if (tag.contains("setting_net")) {
            UrlRouter.open(context, menuBean.getUri());
        }
    }

    private void openUri(MenuBean menuBean) {
        String uri = menuBean.getUri();
        // A null or empty URI opens nothing.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        UrlRouter.open(context, uri);
    }

    public void onMenuSwitchChanged(MenuBean menuBean, boolean on) {
        String tag = menuBean.getTag();
        // The same first-match contains rule applies. The widget branch is matched but does
        // nothing, so a later "setting_crash" test never sees such a tag.
        if (tag.contains("setting_voice")) { //  语音开关
            setVoiceEnabled(on);
        } else if (tag.contains("setting_vibration")) { //  震动开关
            setVibrationEnabled(on);
        } else if (tag.contains("setting_push")) { //  推送开关
            model.setPushEnabled(on);
        } else if (tag.contains("setting_widget_tool")) { //  widget 提示框开关。
        } else if (tag.contains("setting_crash")) {
            setCrashReportEnabled(on);
        }
    }

    private void setCrashReportEnabled(boolean on) {
        // The analytics event is sent before the service lookup, so the change is logged even when
        // no crash service is found.
        HashMap<String, String> map = new HashMap<>();
        map.put("crash", on ? "1" : "0");
        UmengHelper.event(context, "setting_crash", map);
        CrashReportService crashService = (CrashReportService) AppContextHolder.getInstance().findService(CrashReportService.class.getName());
        if (crashService == null)
            return;
        // Turning on initialises Bugly only if it is not already open. Turning off restarts the
        // app only if it is open.
        if (on) {
            if (!crashService.buglyOpen()) {
                crashService.initBugly();
            }
        } else {
            if (crashService.buglyOpen()) {
                crashService.restartApp(context);
            }
        }
    }

    private void setVoiceEnabled(boolean on) {
        HashMap<String, String> map = new HashMap<>();
        map.put("voice", on ? "1" : "0");
        UmengHelper.event(context, "setting_voice", map);
        // Stored under "setting_voice_state"; vibration below uses "setting_shake_state".
        PreferencesUtil.set("setting_voice_state", on);
    }

    private void setVibrationEnabled(boolean on) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shake", on ? "1" : "0");
        UmengHelper.event(context, "setting_shake", map);
        PreferencesUtil.set("setting_shake_state", on);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

    private void clearCache() {
        LoadingDialogUtils.showLoading(context, context.getString(R.string.ty_cache_cleaning));
        // The deletion runs as a task handed to TuyaExecutor. Message 1201 then tells
        // handleMessage to close the dialog and reload the items.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                for (String cacheDir : model.getCacheDirectories()) {
                    File cacheFile = new File(cacheDir);
                    FileUtils.deleteRecursively(cacheFile);
                }
                mHandler.sendEmptyMessage(1201);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The menu-load reply and the cache-clear reply get the same handling.
            case 909:
                LoadingDialogUtils.dismissLoading();
                view.updateItems(model.getMenuItems());
                break;
            case 1201:
                LoadingDialogUtils.dismissLoading();
                view.updateItems(model.getMenuItems());
                break;
            case 4:
                LoadingDialogUtils.dismissLoading();
                // 4 is sent after model.logout() finishes logging out.
                logoutAndNavigateToLogin();
                break;
            case 3:
                // An error from the model shows its message and closes the loading dialog.
                ToastUtils.showToast(context, ((Result) msg.obj).error);
                LoadingDialogUtils.dismissLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void logoutAndNavigateToLogin() {
        MistConfigBean mistConfig;
        String styleName;
        String url;
        MistConfigManager configManager = MistConfigManager.getInstance();
        // When no config is loaded yet, the default style1 file is loaded before the style name is
        // read.
        if (!configManager.isInitialized()) {
            configManager.init(context, "mist_style1_config.json");
        }
        mistConfig = configManager.getConfig();
        styleName = mistConfig.getStyleName();
        // 释放资源。
        Constant.finishOtherActivity();
        LoginHelper.onLogout(TuyaSdk.getApplication());
        // Same rule as AccountLogoffBridge: "style1", "style2" or "family" gives
        // "login_registerstyle1"; anything else gives "login_register".
        if (!TextUtils.isEmpty(styleName) && ("style1".equals(styleName) || "style2".equals(styleName) || "family".equals(styleName))) {
            url = "login_registerstyle1";
        } else {
            url = "login_register";
        }
        UrlRouter.execute(new RouteRequest(context, url));
        ((Activity) context).finish();
    }


    public void showLanguageDialog() {
        // The model's current language index is pre-selected. Picking that same index does
        // nothing; any other index is saved to the model and to "TY_LANG", applied, and followed
        // by closing activities and an app restart.
        FamilyDialogUtils.showSingleChoiceDialog((Activity) context,
                context.getString(R.string.select_more),
                "",
                model.getLanguages(),
                model.getLanguage(), new FamilyDialogUtils.SingleChoiceDialogListener() {
                    @Override
                    public void onChoose(int select) {
                        if (model.getLanguage() != select) {
                            model.setLanguage(select);
                            //更改配置
                            StorageHelper.setIntValue("TY_LANG", select);
                            AccountUtils.updateLanguage(AppContextHolder.getApplication(), model.getLanguage());
                            Constant.finishActivity();
                            AccountUtils.restartApp(context);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public void logout() {
        // The loading dialog is closed when handleMessage gets 4 (logged out) or 3 (error).
        LoadingDialogUtils.showLoading(context, R.string.ty_logout_loading);
        model.logout();
    }

}
