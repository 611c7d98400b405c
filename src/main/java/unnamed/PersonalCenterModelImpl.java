/*
 * Backs the personal center screen: it fetches remote settings and badge states, stores them in
 * preferences, and builds the menu from those preferences and local resources. Creating the model
 * immediately requests the common config and the more-services list. Their results are written to
 * preferences and reported to the presenter only when a stored value changes. refreshRedDots runs
 * three independent requests whose flags feed the red dots set in fillMenuEvent. getMenuList
 * builds family, main and settings sections and hands them to MenuUtils with this object as the
 * ChangeToMenuBeans callback.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.config.bean.LinkBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterModelImpl extends BaseModel implements IPersonalCenterModel, MenuUtils.ChangeToMenuBeans {
    /**
     * Released in onDestroy together with the two business objects below.
     */
    private PersonalCache commonCache;
    private PersonalBusiness personalBusiness;
    private FeedbackBusiness feedbackBusiness;

    public PersonalCenterModelImpl(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        commonCache = new PersonalCache();
        personalBusiness = new PersonalBusiness();
        feedbackBusiness = new FeedbackBusiness();

        // Requests start as soon as the model exists; their callbacks may arrive before or after
        // the first getMenuList, which reads the preferences they write.
        requestConfigs();
    }

    /**
     * Both requests ignore failures, so the previously stored preference values stay in effect.
     */
    private void requestConfigs() {
        //公共配置
        personalBusiness.queryCommonConfig(new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String apiName) {
                // The privacy and service agreement links are stored on every success, without a
                // change check.
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                PreferencesUtil.set("common_config_serviceagreement", commonConfigBean.getServiceUrl());

                String lastFaqUrl = PreferencesUtil.getString("common_config_faq");
                String faqUrl = commonConfigBean.getFaq();
                // Code 4 with the new FAQ address is sent only when it differs from the stored
                // one; a stored null with a non-null new value counts as a change, while null on
                // both sides does not.
                if (!TextUtils.equals(lastFaqUrl, faqUrl)) {
                    PreferencesUtil.set("common_config_faq", faqUrl);
                    resultSuccess(4, faqUrl);
                }
            }
        });

        //更多服务
        personalBusiness.queryMoreServices(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> singleServiceBeans, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> singleServiceBeans, String apiName) {
                // The visibility flag follows whether the server returned any service: a non-empty
                // list turns it on, and a null or empty list turns it off. Code 6 is sent only on
                // a flip and carries the new state, so repeated identical results stay silent.
                if (singleServiceBeans != null && singleServiceBeans.size() > 0) {
                    boolean alreadyShowMoreService = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false);
                    if (!alreadyShowMoreService) {
                        PreferencesUtil.set("common_personal_more_service_is_visiable", true);
                        resultSuccess(6, true);
                    }
                } else {
                    boolean alreadyShowMoreService = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false);
                    if (alreadyShowMoreService) {
                        PreferencesUtil.set("common_personal_more_service_is_visiable", false);
                        resultSuccess(6, false);
                    }
                }
            }
        });
    }

    @Override
    public void refreshRedDots(){
        // Only this request logs failures; its result is stored and reported with code 16 every
        // time, even when unchanged.
        personalBusiness.queryPersonalTabNew(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                LogUtil.d("PersonalCenterModel", businessResponse.getErrorCode() + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean newBox, String apiName) {
                PreferencesUtil.set("personal_tab_has_new", newBox);
                resultSuccess(16, newBox);
            }
        });

        //消息推送红点
        personalBusiness.queryMessageHasNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew message, String apiName) {
                // A null body sends nothing and keeps the stored flags.
                if (message != null){
                    // The combined flag is true if any of the three kinds is new; each kind is
                    // also stored separately so fillMenuEvent can rebuild the message center dot
                    // from them.
                    boolean newMessage = message.isAlarm() || message.isFamily() || message.isNotification();
                    PreferencesUtil.set("message_alarm_has_new", message.isAlarm());
                    PreferencesUtil.set("message_family_has_new", message.isFamily());
                    PreferencesUtil.set("message_notification_has_new", message.isNotification());
                    resultSuccess(17, newMessage);
                }
            }
        });
        //反馈列表红点
        feedbackBusiness.queryUnreadCount(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                // The unread count is read from the raw result text, not the typed Boolean
                // argument; non-numeric text throws and is silently ignored.
                if (!TextUtils.isEmpty(businessResponse.getResult())){
                    try {
                        int newCount = Integer.parseInt(businessResponse.getResult());
                        // The feedback flag is written only when it changes: a count above 0 sets
                        // it, a count of 0 clears it, and code 17 is sent in both cases. E.g. a
                        // stored true with a count of 3 sends nothing.
                        if (newCount > 0 && !PreferencesUtil.getBoolean("message_feedback_new", false)){
                            PreferencesUtil.set("message_feedback_new", true);
                            resultSuccess(17, true);
                        }else if (newCount == 0 && PreferencesUtil.getBoolean("message_feedback_new", false)){
                            PreferencesUtil.set("message_feedback_new", false);
                            resultSuccess(17, true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Returns an empty string when the SDK has no user, so callers never get null from this
        // path.
        if (user == null) {
            return "";
        }

        return user.getNickName();
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Sections are added in display order (family, main, settings); any of them may be empty
        // when its links are hidden.
        List<List<IMenuBean>> menuContent = new ArrayList<>();

        menuContent.add(buildFamilyMenu());
        menuContent.add(buildMainMenu());
        menuContent.add(buildSettingMenu());
        // This object goes in as the ChangeToMenuBeans callback, whose fillMenuEvent sets event
        // names and red dots on the converted beans.
        return (ArrayList) MenuUtils.changeToMenuBeans(menuContent, this);
    }

    @Override
    public void fillMenuEvent(MenuBean baseBean, IMenuBean menuBean) {
        // Checks run in order and later ones overwrite earlier ones; e.g. an item with icon
        // personal_me_verify and click "family" ends with the family event name.
        if ("personal_me_verify".equals(menuBean.getIcon())) {
            baseBean.setEventName("event_profile_phone");
        }
        // getClick must not be null here, since switching on a null String throws.
        switch (menuBean.getClick()) {
            case "family":
                baseBean.setEventName("12CcnbbvnPSaJjkkhgLba");
                break;
            case "message":
                baseBean.setEventName("4OvyEdiLK9KUNq1AQiHZM");
                break;
            case "help_center":
                baseBean.setEventName("4KsDmEnVaGVbQVgG2PLgR");
                break;
            case "more_service":
                baseBean.setEventName("4VzodLLDpFRLVXFuMflAJ");
                break;
            case "setting":
                baseBean.setEventName("4Hvstmb44rDapaK1nprXT");
                break;
            case "scan":
                baseBean.setEventName("48JH5WFm04GRTCYoGXgna");
                break;
            default:
                break;
        }

        // The message item built in buildMainMenu has both this icon and the message_center tag,
        // so this global flag is overwritten below by the three per-kind flags.
        if ("personal_icon_big_message".equals(menuBean.getIcon())) {
            baseBean.setNeedShowRedDot(PreferencesGlobalUtil.getBoolean("message_has_new"));
        }
        // only the "taste" tag gets an event name here
        if (!TextUtils.isEmpty(menuBean.getTag()) && "taste".equals(menuBean.getTag())) {
            if ("taste".equals(menuBean.getTag())) {
                baseBean.setEventName("event_experience_in_person_center");
            } else if ("scan".equals(menuBean.getTag())) {
                baseBean.setEventName("event_scan_enter");
            }
        }
        if ("message_center".equals(menuBean.getTag())) {
            baseBean.setNeedShowRedDot(PreferencesUtil.getBoolean("message_alarm_has_new", false)
                    || PreferencesUtil.getBoolean("message_family_has_new", false)
                    || PreferencesUtil.getBoolean("message_notification_has_new", false));
        }
        // The help center dot mirrors the feedback flag kept by refreshRedDots.
        if ("personal_icon_big_help_center".equals(menuBean.getIcon())) {
            baseBean.setNeedShowRedDot(PreferencesUtil.getBoolean("message_feedback_new", false));
        }
    }

    // 家庭
    private List<IMenuBean> buildFamilyMenu() {
        List<IMenuBean> result = new ArrayList<>();
        // getLink receives the key and a parsed target; the item is built only if the returned
        // link is marked shown, and it uses that link as its target.
        LinkBean linkBean = LinkRepository.getLink("family_manager", TargetParser.parseTarget("family_manage"));
        if (linkBean.isShow()) {
            IMenuBean familyMenu = new IMenuBean();
            familyMenu.setTitle(AppContextHolder.getContext().getString(R.string.family_manage));
            familyMenu.setClick("family");
            familyMenu.setIcon("personal_icon_big_family");
            familyMenu.setIconResId(R.drawable.personal_icon_family);
            familyMenu.setBigIconResId(R.drawable.personal_icon_big_family);
            familyMenu.setTarget(linkBean.getLink());
            familyMenu.setItemContentDesc(AppContextHolder.getContext().getString(R.string.auto_test_me_family));
            result.add(familyMenu);
        }
        return result;
    }

    /**
     * Items are added in a fixed order (message center, help center, order, scan, FAQ, more
     * services, feedback), each guarded by its own condition.
     */
    public List<IMenuBean> buildMainMenu() {
        Context context = AppContextHolder.getContext();
        boolean shouldShowFAQ = context.getResources().getBoolean(R.bool.is_about_menu_faq_need);
        boolean isShowScan = context.getResources().getBoolean(R.bool.is_scan_support);
        boolean isShowMall = context.getResources().getBoolean(R.bool.is_mall_support_self);
        List<IMenuBean> mainMenu = new ArrayList<>();
        LinkBean messageLinkBean = LinkRepository.getLink("message_center", TargetParser.parseTarget("messageCenter"));
        if (messageLinkBean.isShow()) {
            IMenuBean messageMenu = new IMenuBean();
            messageMenu.setTitle(context.getString(R.string.message_center));
            messageMenu.setIcon("personal_icon_big_message");
            messageMenu.setClick("message");
            messageMenu.setTag("message_center");
            messageMenu.setIconResId(R.drawable.personal_icon_message);
            messageMenu.setBigIconResId(R.drawable.personal_icon_big_message);
            messageMenu.setTarget(messageLinkBean.getLink());
            messageMenu.setItemContentDesc(context.getString(R.string.auto_test_me_info));
            mainMenu.add(messageMenu);
        }

        // The help center needs API 21 or higher; below that, the FAQ and feedback items further
        // down take its place, so these branches never appear together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //支持帮助中心
            Map<String, String> params = new HashMap<>();
            params.put("bizCode", "help_center");
            LinkBean linkBean = LinkRepository.getLink("help_center", TargetParser.parseTarget("helpAndFeedBack"));
            if (linkBean.isShow()) {
                //帮助与反馈
                IMenuBean feedback = new IMenuBean();
                feedback.setTitle(context.getString(R.string.help_center));
                feedback.setClick("help_center");
                feedback.setIconResId(R.drawable.personal_icon_helpcenter);
                feedback.setIcon("personal_icon_big_help_center");
                feedback.setTarget(linkBean.getLink());
                feedback.setBigIconResId(R.drawable.personal_icon_big_help_center);
                feedback.setItemContentDesc(context.getString(R.string.auto_test_me_help));
                mainMenu.add(feedback);
            }
        }

        //商城
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            Domain domain = user.getDomain();
            // The order item needs a user with a domain whose region code is AY or SH, plus the
            // mall resource flag; unlike the other items, it has no link repository check.
            if (domain != null && ("AY".equals(domain.getRegionCode()) || "SH".equals(domain.getRegionCode())) && isShowMall) {
                IMenuBean order = new IMenuBean();
                order.setTitle(context.getString(R.string.ty_profile_myorder));
                order.setClick("order");
                order.setIconResId(R.drawable.personal_icon_mall);
                order.setTarget(TargetParser.parseTarget("mall_user_center"));
                mainMenu.add(order);
            }
        }
        //扫一扫
        if (isShowScan) {
            LinkBean scanLinkBean = LinkRepository.getLink("scan", TargetParser.parseTarget("scan?extra_source_from=1"));
            if (scanLinkBean.isShow()) {
                IMenuBean scan = new IMenuBean();
                scan.setTitle(context.getString(R.string.ty_profile_scan));
                scan.setClick("scan");
                scan.setIcon("personal_icon_big_scan");
                scan.setIconResId(R.drawable.personal_icon_big_scan);
                scan.setBigIconResId(R.drawable.personal_icon_big_scan);
                scan.setTag("scan");
                scan.setTarget(scanLinkBean.getLink());
                scan.setItemContentDesc(context.getString(R.string.auto_test_me_scan));
                mainMenu.add(scan);
            }
        }

        //FAQ 帮助
        if (shouldShowFAQ) {
            // Even with the FAQ flag on, this item is built only below API 21.
            if (Build.VERSION.SDK_INT < 21) {
                IMenuBean faq = new IMenuBean();
                faq.setTitle(AppContextHolder.getContext().getString(R.string.feedback_faq));
                faq.setClick("1");
                faq.setIcon("ty_about_help");
                faq.setIconResId(R.drawable.personal_icon_helpcenter);
                faq.setNeedToken("0");
                String faqUrl = PreferencesUtil.getString("common_config_faq");
                // Uses the FAQ address saved by the common config request; when none is stored,
                // the target is an empty string.
                faq.setTarget(TextUtils.isEmpty(faqUrl) ? "" : faqUrl);
                faq.setItemContentDesc(context.getString(R.string.auto_test_me_problem));
                mainMenu.add(faq);
            }
        }

        //更多服务
        boolean moreServiceVisible = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable");
        // Reads the flag kept by the more-services request in requestConfigs, so the item appears
        // only after a non-empty service list has been seen.
        if (moreServiceVisible) {
            LinkBean moreBean = LinkRepository.getLink("more_service", TargetParser.parseTarget("more_service"));
            if (moreBean.isShow()) {
                IMenuBean moreService = new IMenuBean();
                moreService.setTitle(context.getString(R.string.personal_more_services));
                moreService.setClick("more_service");
                moreService.setIconResId(R.drawable.personal_icon_moreserve);
                moreService.setTarget(moreBean.getLink());
                moreService.setItemContentDesc(context.getString(R.string.auto_test_me_more));
                mainMenu.add(moreService);
            }
        }

        // Below API 21, a plain feedback item replaces the help center entry and opens the same
        // helpAndFeedBack target, without the link repository check.
        if (Build.VERSION.SDK_INT < 21) {
            IMenuBean feedback = new IMenuBean();
            feedback.setTitle(context.getString(R.string.menu_title_feed_back));
            feedback.setClick("feedback");
            feedback.setIconResId(R.drawable.personal_icon_helpcenter);
            feedback.setIcon("ty_feedback_icon");
            feedback.setTarget(TargetParser.parseTarget("helpAndFeedBack"));
            //加入气泡内容描述，使自动化测试能找到对应的元素，如若不需要，可不设置
            feedback.setItemContentDesc(context.getString(R.string.auto_test_me_feedback));
            mainMenu.add(feedback);
        }
        return mainMenu;
    }

    /**
     * Static, so it needs no model state; returns an empty list when the settings link is hidden.
     */
    public static List<IMenuBean> buildSettingMenu() {
        List<IMenuBean> system = new ArrayList<>();
        LinkBean linkBean = LinkRepository.getLink("setting",TargetParser.parseTarget("setting"));
        if (linkBean.isShow()) {
            IMenuBean setting = new IMenuBean();
            setting.setTitle(AppContextHolder.getContext().getString(R.string.activity_title_setting));
            setting.setClick("setting");
            setting.setIconResId(R.drawable.personal_icon_setting);
            setting.setTarget(linkBean.getLink());

            //加入气泡内容描述，使自动化测试能找到对应的元素，如若不需要，可不设置
            setting.setItemContentDesc(AppContextHolder.getContext().getString(R.string.auto_test_me_set));
            system.add(setting);
        }
        return system;
    }

    @Override
    public void onDestroy() {
        // Each of the three helpers created in the constructor is released here.
        personalBusiness.onDestroy();
        commonCache.onDestroy();
        feedbackBusiness.onDestroy();
    }
}
