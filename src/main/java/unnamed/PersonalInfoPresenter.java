/*
 * Drives a personal-info screen: it builds the menu from PersonalInfoModel, handles each menu tap,
 * and carries out nickname, temperature-unit, time-zone and avatar changes. PersonalInfoModel and
 * AvatarUploadModel both answer through mHandler. handleMessage turns those replies into saved
 * user data, toasts, and a menu rebuild through message 20. The avatar path runs from camera or
 * gallery to CropActivity, then onActivityResult, handleCropResult and upload. If storage read
 * permission is missing, the crop result waits in pendingIntent until resumePendingCrop is called.
 * The mist style name is read once in the constructor and picks between styled and plain routes
 * for password change and phone binding.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.TemperatureUpdateModel;
import com.tuyasmart.stencil.global.model.AvatarUploadModel;
import com.tuyasmart.stencil.provider.TuyaGWDetailContentProvider;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.ImageUtil;
import com.tuyasmart.stencil.utils.StorageUtil;
import com.tuyasmart.stencil.utils.TemperatureUtils;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息
 */
public class PersonalInfoPresenter extends BasePresenter {
    private final Activity activity;
    private IPersonalInfoView view;
    private PersonalInfoModel model;
    /**
     * 保存上次点允许之后获取结果的，然后进行回调
     */
    private Intent pendingIntent;
    /**
     * Created on first use by getAvatarUploadModel, so it stays null until a crop result is
     * uploaded; onDestroy checks for that.
     */
    private AvatarUploadModel avatarUploadModel;
    /**
     * Read once in the constructor, so a style change after that is not seen here.
     */
    private String styleName;
    private MistConfigBean mistConfig;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;
        // The model is given mHandler, so its replies arrive in handleMessage below.
        model = new PersonalInfoModel(activity, mHandler);

        MistConfigManager configManager = MistConfigManager.getInstance();
        // When no config is loaded yet, the default style1 file is loaded so mistConfig is set
        // before the name is read.
        if (!configManager.isInitialized()) {
            configManager.init(activity, "mist_style1_config.json");
        }
        mistConfig = configManager.getConfig();
        styleName = mistConfig.getStyleName();
    }

    public void refreshItems() {
        // Called for message 20, so every path that sends 20 ends by rebuilding the list from the
        // model.
        view.updateItemList(model.getMenuItems());
    }

    public void submitNickName(String newNickName) {
        // The loading dialog stays open until handleMessage sees message 2 (through
        // updateNickName), 1 or 10000.
        LoadingDialogUtils.showLoading(activity);
        model.requestNickNameChange(newNickName);
    }

    private void updateNickName(String name) {
        // The new name is written into the SDK's user object and saved. Listeners are then told,
        // and message 20 redraws the nickname row.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(name);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        EventSender.personalInfoChanged();
        LoadingDialogUtils.dismissLoading();
        mHandler.sendEmptyMessage(20);
    }

    public void onMenuItemClick(IMenuBean menuBean) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String tag = menuBean.getTag();
        Bundle args = null;
        switch (tag) {
            case "nick_name": // 昵称
                view.reNickName(model.getNickName());
                break;

            case "timezone": // 时区
                Intent intent = new Intent(activity, ChooseTimeZoneActivity.class);
                // Request code 4 comes back to onActivityResult, which tells the model the time
                // zone changed.
                activity.startActivityForResult(intent, 4);
                break;

            case "change_password": // 修改密码
                // A mobile number wins over an email. With neither, the user is asked to bind a
                // phone instead.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    String phone = AccountUtils.formatMobile(user.getMobile());
                    //风格化的修改密码
                    if (!TextUtils.isEmpty(styleName) && !"style0".equals(styleName)) {
                        // Any non-empty style other than "style0" takes this branch. For example
                        // "style1" routes to "change_password", while "" or "style0" routes to
                        // "account_confirm".
                        Map<String, Serializable> obj = new HashMap<>();
                        obj.put("username", phone);
                        obj.put("countryCode", user.getPhoneCode());
                        // Mode 2 matches the extra_account_confirm_mode value sent on the plain
                        // path.
                        obj.put("mode", 2);
                        obj.put("isPhoneType", true);
                        obj.put("title", activity.getString(R.string.ty_input_validate_code));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj", (Serializable) obj);

                        // Request code 0 returns to onActivityResult, where case 0 does nothing.
                        RouteRequest request = new RouteRequest(activity, "change_password").setBundle(bundle).setRequestCode(0);
                        UrlRouter.execute(request);
                    } else {
                        args = new Bundle();
                        args.putString("extra_country_code", user.getPhoneCode());
                        args.putString("extra_account", phone);
                        args.putInt("extra_account_confirm_mode", 2);
                        // The platform is 1 for a phone account here and 0 for an email account
                        // below.
                        args.putInt("extra_account_platform", 1);
                        RouteRequest request = new RouteRequest(activity, "account_confirm").setBundle(args).setRequestCode(0);
                        UrlRouter.execute(request);
                    }
                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    String email = user.getEmail();
                    if (!TextUtils.isEmpty(styleName) && !"style0".equals(styleName)) {
                        Map<String, Serializable> obj = new HashMap<>();
                        obj.put("username", email);
                        obj.put("countryCode", user.getPhoneCode());
                        obj.put("mode", 2);
                        // The username is an email here, so isPhoneType is false, though
                        // countryCode is still the phone code.
                        obj.put("isPhoneType", false);
                        obj.put("title", activity.getString(R.string.ty_input_validate_code));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj", (Serializable) obj);

                        RouteRequest request = new RouteRequest(activity, "change_password").setBundle(bundle).setRequestCode(0);
                        UrlRouter.execute(request);
                    } else {
                        args = new Bundle();
                        args.putString("extra_country_code", user.getPhoneCode());
                        args.putString("extra_account", email);
                        args.putInt("extra_account_confirm_mode", 2);
                        args.putInt("extra_account_platform", 0);
                        RouteRequest request = new RouteRequest(activity, "account_confirm").setBundle(args).setRequestCode(0);
                        UrlRouter.execute(request);
                    }
                } else {
                    showBindPhoneDialog();
                }
                break;

            case "temperature_unit": // 温度单位
                // Index 0 is the Celsius sign and index 1 the Fahrenheit sign; onChoose maps the
                // picked index in the same order.
                final String[] list = {"\u2103", "\u2109"};
                int defaultIndex = 0;
                for (int i = 0; i < list.length; i++) {
                    if (TextUtils.equals(list[i], TemperatureUtils.getTempUnitSign())) {
                        defaultIndex = i;
                        break;
                    }
                }
                FamilyDialogUtils.showListDialog(activity, TuyaSdk.getApplication().getString(R.string.temperature_unit), "", list,
                        new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onChoose(final int index) {
                                TempUnitEnum tempUnitEnum = TempUnitEnum.Celsius;
                                // Any index other than 0 means Fahrenheit.
                                if (index == 0) {
                                    tempUnitEnum = TempUnitEnum.Celsius;
                                } else {
                                    tempUnitEnum = TempUnitEnum.Fahrenheit;
                                }

                                // The local unit changes only after the server accepts it; on
                                // error the user sees the message and nothing local changes.
                                TuyaHomeSdk.getUserInstance().setTempUnit(tempUnitEnum, new IResultCallback() {
                                    @Override
                                    public void onError(String code, String error) {
                                        view.showToast(error);
                                        L.i("PersonalInfoPresenter", "errorMsg is: " + error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The stored sign is changed first, then the event bus and
                                        // the DashboardAction route are told, then the menu is
                                        // rebuilt.
                                        TemperatureUtils.setTempUnit(list[index]);
                                        TuyaSdk.getEventBus().post(new TemperatureUpdateModel());

                                        Bundle bundle = new Bundle();
                                        bundle.putString("action", "temperature_update");
                                        bundle.putString("unit", list[index]);

                                        UrlRouter.execute(UrlRouter.buildRequest(activity, "DashboardAction", bundle));

                                        mHandler.sendEmptyMessage(20);
                                    }
                                });

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;
            case "bind_phone":
                // A user without a mobile gets the bind route; a user who has one gets the change
                // route.
                String action = TextUtils.isEmpty(user.getMobile()) ? "bind_cellphone" : "bind_cellphone_change";
                // Null, empty or "style0" opens the plain route by name. Any other style opens the
                // styled template page with the config's phone-bind template.
                if (TextUtils.isEmpty(styleName) || "style0".equals(styleName)) {
                    UrlRouter.open(activity, action);
                } else {
                    Map<String, Serializable> obj = new HashMap<>();
                    obj.put("mode", "phone_bind");
                    Bundle bundle = new Bundle();
                    bundle.putString("_title_", activity.getString(R.string.mobile_binding));
                    bundle.putString("_template_id_", mistConfig.getPhoneBind().getName());
                    bundle.putString("_template_json_", "");
                    bundle.putSerializable("_template_data_", (Serializable) obj);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    bundle.putString("style", mistConfig.getStyleName());

                    RouteRequest request = new RouteRequest(activity, "bind_cellphonestyle1");
                    request.setBundle(bundle);
                    UrlRouter.execute(request);
                }
                break;
            default:
                // Other tags act only when the item is clickable and has a target; the target is
                // parsed into a URI and opened.
                if (menuBean.isClick() && menuBean.getTarget() != null) {
                    String uri = TargetParser.parse(menuBean.getTarget());
                    UrlRouter.open(activity, uri);
                }
                break;
        }
    }

    private void showBindPhoneDialog() {
        // Shown when the user has neither mobile nor email. Confirm opens the same bind pages as
        // the "bind_phone" case for a user without a mobile, and both buttons log an analytics
        // event.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                activity.getString(R.string.ty_bind_phone_num),
                activity.getString(R.string.ty_not_bind_phone_num),
                activity.getString(R.string.ty_bind_phone_num_now),
                activity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        UmengHelper.event(activity, "event_person_info_change_key_bind");
                        // The isEmpty check runs first, so a null styleName never reaches
                        // equals().
                        if (TextUtils.isEmpty(styleName) || styleName.equals("style0")) {
                            UrlRouter.execute(new RouteRequest(activity, "bind_cellphone"));
                        } else {
                            Map<String, Serializable> obj = new HashMap<>();
                            obj.put("mode", "phone_bind");
                            Bundle bundle = new Bundle();
                            bundle.putString("_title_", activity.getString(R.string.mobile_binding));
                            bundle.putString("_template_id_", mistConfig.getPhoneBind().getName());
                            bundle.putString("_template_json_", "");
                            bundle.putSerializable("_template_data_", (Serializable) obj);
                            bundle.putBoolean("_scroll_", false);
                            bundle.putBoolean("_needlogin_", true);
                            // "style" is the config's style name, as the menu path sends it.
                            bundle.putString("style", mistConfig.getStyleName());

                            RouteRequest request = new RouteRequest(activity, "bind_cellphonestyle1");
                            UrlRouter.execute(request.setBundle(bundle));

                        }
                    }

                    @Override
                    public void onCancelClick() {
                        UmengHelper.event(activity, "event_person_info_change_cancel");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The upload model exists only if a crop was uploaded. Clearing pendingIntent makes a
        // later resumePendingCrop do nothing.
        model.onDestroy();
        if (null != avatarUploadModel) {
            avatarUploadModel.onDestroy();
        }
        pendingIntent = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code falls through to super.handleMessage after the switch.
        switch (msg.what) {
            // 异常
            case 1: {
                ToastUtils.showToast(activity, ((Result) msg.obj).error);
                LoadingDialogUtils.dismissLoading();
                break;
            }

            // Unlike code 1, this shows the error but leaves any loading dialog open.
            case 5: {
                ToastUtils.showToast(activity, ((Result) msg.obj).error);
                break;
            }

            // 昵称修改成功
            case 2: {
                updateNickName((String) ((Result) msg.obj).getObj());
                break;
            }

            case 6:
                // Code 6 only re-queues 20, so the menu rebuild happens in a later message.
                mHandler.sendEmptyMessage(20);
                break;

            case 20001: {
                // The Result object holds the uploaded avatar URL. It is saved on the user, pushed
                // to the view, and closes the loading dialog opened in handleCropResult.
                String iconUrl = (String) ((Result) msg.obj).getObj();
                // 保存用户信息
                User user = TuyaHomeSdk.getUserInstance().getUser();
                user.setHeadPic(iconUrl);
                TuyaHomeSdk.getUserInstance().saveUser(user);
                EventSender.personalInfoChanged();
                view.updateHeadPic(iconUrl);
                LoadingDialogUtils.dismissLoading();

                break;
            }

            case 10000:
                ToastUtils.showToast(activity, ((Result) msg.obj).error);
                LoadingDialogUtils.dismissLoading();
                break;
            //update menu
            case 20:
                refreshItems();
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    public void checkGalleryPermissionAndPick() {
        // The crop picker opens only when requestPermission returns true; otherwise nothing starts
        // from here.
        boolean success = CheckPermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                6, activity.getString(R.string.ty_set_read_external_permission));
        if (success) {
            cropImage(null);
        }
    }

    /**
     * These request codes are matched in onActivityResult, next to 4 for the time zone screen and
     * 0 for the password pages.
     */
    private static final int CAPTURE_CODE = 1;
    private static final int CROP_CODE = 2;
    private static final int CURRENT_CROP_CODE = 3;

    /**
     * Returns null when there is no external cache directory. From Android N on, a FileProvider
     * URI is built with authority package name plus ".provider", for example "a.b" gives
     * "a.b.provider". On older versions a plain file URI is used.
     */
    private static Uri getFileUri(@NonNull Context context, File file) {
        Uri imageUri = null;
        if (context.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String providerName = context.getApplicationContext().getPackageName() + ".provider";
                imageUri = FileProvider.getUriForFile(context, providerName, file);
            } else {
                imageUri = Uri.fromFile(file);
            }
        }
        return imageUri;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getAvatarFilePath());
        // Any old file at the avatar path is removed and the directory created before the camera
        // is told to write there.
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
        ensureAvatarDirectory();
        // 照片名字为用户ID
        in.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, file));
        activity.startActivityForResult(in, CAPTURE_CODE);
    }

    /**
     * 图片裁剪
     */
    private void cropImage(File file) {
        // setClass makes the intent explicit to CropActivity. A null file leaves the data unset,
        // as openGallery and checkGalleryPermissionAndPick do.
        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
        }

        // With return-data set, the cropped bitmap comes back under the "data" extra that
        // handleCropResult reads.
        intent.putExtra("return-data", true);
        //put output image size
        intent.putExtra("outputX", 50);
        intent.putExtra("outputY", 50);

        intent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(intent, CROP_CODE);
    }

    private String getAvatarDirectory() {
        // The directory ends in a separator, so getAvatarFilePath and getTempAvatarPath can append
        // a file name straight away.
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    private String getAvatarFilePath() {
        // For uid "42" the camera file is the directory plus "42", and the temp upload file is the
        // directory plus "temp42".
        return getAvatarDirectory() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private String getTempAvatarPath() {
        return getAvatarDirectory() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private void ensureAvatarDirectory() {
        File avatarDirectory = new File(getAvatarDirectory());
        if (!avatarDirectory.exists()) {
            avatarDirectory.mkdirs();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils check = new CheckPermissionUtils(activity);
        // Only RESULT_OK is handled; a cancelled camera or crop result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_CODE: {// 相机
                    // The camera wrote to the avatar path, so that same file is passed on to crop.
                    cropImage(new File(getAvatarFilePath()));
                    break;
                }
                case CROP_CODE:// 裁剪
                    // Without read permission the crop data waits in pendingIntent until
                    // resumePendingCrop handles it.
                    if (!check.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3)) {
                        // 没有权限时先保存结果，授权后再处理
                        pendingIntent = data;
                        return;
                    }
                    handleCropResult(data);
                    break;
                case CURRENT_CROP_CODE:
                    // The result is handled only when storage can be read.
                    if (check.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        handleCropResult(data);
                    }
                    break;
                case 4:
                    model.onTimeZoneChanged();
                    break;
                case 0:
                    // The password pages answer here; nothing on this page changes.
                    break;
                default:
                    // Any other request code that returns RESULT_OK shows the network error toast.
                    ToastUtils.showToast(activity, R.string.ty_network_error);
                    break;
            }
        }
    }

    public void resumePendingCrop() {
        // The stored result is handled at most once and then cleared; with nothing stored this
        // does nothing.
        if (pendingIntent != null) {
            handleCropResult(pendingIntent);
            pendingIntent = null;
        }
    }

    public void handleCropResult(Intent data) {
        Bundle extras;
        Bitmap bmp = null;
        // A null intent or missing extras throw here. The exception is caught, bmp stays null, and
        // the failure toast is shown below.
        try {
            extras = data.getExtras();
            bmp = (Bitmap) extras.get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            // The compressed bytes go to the temp path; only a successful write leads to an
            // upload, otherwise the failure toast is shown.
            byte[] bytes = ImageUtil.compressImageOnByteArray(bmp, 200);
            boolean write = FileUtils.writeBytes(bytes, getTempAvatarPath());
            if (write) {
                // Concatenation runs left to right. For uid "42", time 1000 and random 0.5, the
                // name is "42" + "1000" + "50.0", which gives "42100050.0".
                String name = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + Math.random() * 100;
                // handleMessage closes this dialog on 20001, 1 or 10000.
                LoadingDialogUtils.showLoading(activity);
                getAvatarUploadModel().upload(name, new File(getTempAvatarPath()));
            } else {
                ToastUtils.showToast(activity, R.string.image_load_failure);
            }
        } else {
            // 修改头像异常，请尝试重新上传
            ToastUtils.showToast(activity, R.string.image_load_failure);
        }
    }

    private AvatarUploadModel getAvatarUploadModel() {
        if (avatarUploadModel == null) {
            avatarUploadModel = new AvatarUploadModel(activity, mHandler);
        }
        return avatarUploadModel;
    }

    public void takePhoto() {
        // No permission is checked here, unlike checkGalleryPermissionAndPick.
        openCamera();
    }

    public void openGallery() {
        cropImage(null);
    }
}
