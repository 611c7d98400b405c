/*
 * Drives the registration screen: it shows the current country, lets the user pick another country
 * or server through activities started for result, loads the service agreement and privacy policy
 * URLs, and asks the user SDK to send a registration code. Agreement and policy results come back
 * through LoginBusiness listeners that call the view directly. Send-code results are posted as
 * messages 12 and 13 and reported to the view from handleMessage. onDestroy also destroys the
 * LoginBusiness model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CommonConfigBean;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

public class RegisterPresenter extends BasePresenter {

    private Context context;

    private IRegisterView view;

    private LoginBusiness model;

    public RegisterPresenter(Context context,IRegisterView view) {
        this.context = context;
        this.view = view;
        // Each presenter owns one LoginBusiness, destroyed again in onDestroy.
        model = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void loadCountryInfo() {
        // Name, code and flag come from CountryUtils; the last setCountryInfo argument is true for
        // this initial load and false when the user picks from the list.
        CountryData cd = CountryUtils.getCountryData(context);
        String countryName = cd.getCountryName();
        String countryCode = cd.getCountryCode();
        String flagUrl = cd.getCountryFlagUrl();

        view.setCountryInfo(countryName, countryCode, flagUrl, true);
        L.i("RegisterPresenter",countryCode);
    }

    public void openCountryList() {
        // The context must be an Activity, because it is cast to start the list for result;
        // request code 1 matches the first case in handleActivityResult.
        Intent intent = new Intent(context, CountryListActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 国家列表 & 服务器列表的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("RegisterPresenter","onActivityResult "+requestCode+"   "+resultCode);
        // Request 1 is the country list, answered with RESULT_OK and the extras COUNTRY_NAME,
        // PHONE_CODE and flag_url; request 2 expects result code 54321 and a serialized
        // Region.Server under "server". Any other result, such as a cancel, leaves the view
        // unchanged.
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String countryCode = data.getStringExtra("PHONE_CODE");
                    String flagUrl = data.getStringExtra("flag_url");

                    view.setCountryInfo(countryName, countryCode, flagUrl, false);
                }
            }
            break;

            case 2: {
                if(resultCode==54321){
                    Region.Server server= (Region.Server) data.getSerializableExtra("server");
                    view.showRegin(server);
                }
            }
            break;
        }
    }

    /**
     * 加载服务协议
     */
    public void loadServiceAgreement() {
        // The last argument of onServiceResult tells the view which document the answer is for: 2
        // for the service agreement, 1 for the privacy policy.
        model.getServiceAgreement(view.getCountryCode(), new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                view.onServiceResult(false, businessResponse.getErrorMsg(), null, 2);
                L.e("RegisterPresenter", "getServiceAgreement onFailure:" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                // The result string is parsed as JSON and its service_url field is passed on; a
                // result without that field gives a null URL.
                JSONObject jsonObject = JSONObject.parseObject(businessResponse.getResult());
                String url = (String) jsonObject.get("service_url");
                view.onServiceResult(true, null, url, 2);
            }
        });
    }


    public void loadPrivacyPolicy() {

        model.getCommonConfig(view.getCountryCode(), new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String apiName) {
                L.e("Guide", "get netprivate error");
                view.onServiceResult(false, businessResponse.getErrorMsg(), null, 1);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String apiName) {
                // The privacy URL is written to preferences on every success, while the FAQ value
                // is written only when it differs from the cached one.
                final String privacy = commonConfigBean.getPrivacy();
                PreferencesUtil.set("common_config_privacy", privacy);

                String faqCache = PreferencesUtil.getString("common_config_faq");
                String faq = commonConfigBean.getFaq();
                if (!TextUtils.equals(faqCache, faq)) {
                    PreferencesUtil.set("common_config_faq", faq);
                }
                view.onServiceResult(true, null, privacy, 1);

            }
        });
    }

    public void sendRegisterCode(String countryCode, String userName,String region, int platform) {
        // Success posts 12 and failure posts 13 with the error code and message; handleMessage
        // passes both on to the view.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, region, countryCode, platform, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageUtil.getCallFailMessage(13, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message = MessageUtil.getMessage(12);
                mHandler.sendMessage(message);
            }
        });
    }

    public void resendRegisterCode(String countryCode, String userName, String region,int platform) {
        // Resending makes exactly the same request as the first send.
        sendRegisterCode(countryCode,userName,region,platform);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                view.modelResult(msg.what, (Result) msg.obj);
                break;


            case 13:
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Posts the same 12 and 13 messages as sendRegisterCode, so a LoginBusiness request using it
     * is reported to the view the same way.
     */
    Business.ResultListener<String> sendCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String result, String apiName) {

            L.i("RegisterPresenter", "codeGetListene " + businessResponse.getErrorMsg() + "   " + businessResponse.getErrorCode());
            Message message = MessageUtil.getCallFailMessage(13, businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            mHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
            L.i("RegisterPresenter", "onSuccess");
            Message message = MessageUtil.getMessage(12);
            mHandler.sendMessage(message);
        }
    };
}
