/*
 * Turns the server's list of third-party integrations into titled sections for a more-services
 * screen. Items are first split by their group number into two fixed buckets. Each item then
 * becomes a SingleServiceBean with a localized title, an icon, a discount flag, an event name for
 * four known tags, and a URL extended with client, app, language and current-home query
 * parameters. Sections with no items are dropped, so the result holds zero, one or two sections.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.SingleServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.model.MoreServiceModel;
import com.tuyasmart.stencil.app.Wgine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoreServiceModelImpl implements MoreServiceModel {
    @Override
    public List<ServiceBean> buildMoreServices(Context ctx, ArrayList<ThirdIntegrationBean> singleServiceBeans) {
        List<List<ThirdIntegrationBean>>  singleServiceContainer = groupByGroup(singleServiceBeans);
        List<ServiceBean> serviceContainer = new ArrayList<>();

        // The title is chosen by index: bucket 0 gets the speech service title and bucket 1 the
        // other service title. This works because groupByGroup always returns exactly two lists.
        for (int i = 0; i < singleServiceContainer.size(); i++) {
            ServiceBean service = new ServiceBean();
            if (i == 0) {
                service.setTitle(AppContextHolder.getContext().getString(R.string.personal_speech_service));
            } else if (i == 1) {
                service.setTitle(AppContextHolder.getContext().getString(R.string.personal_other_service));
            }

            List<SingleServiceBean> sectionServices = buildSingleServices(singleServiceContainer.get(i));
            // Empty sections are skipped; e.g. if every item has group "2", the result is one
            // section titled as other services.
            if (sectionServices.size() > 0){
                service.setList(sectionServices);
                serviceContainer.add(service);
            }
        }
        return serviceContainer;
    }

    private List<SingleServiceBean> buildSingleServices(List<ThirdIntegrationBean> singleServicesContainer) {
        // The current home id is looked up once per section; without a family service it falls
        // back to 0.
        AbsFamilyService absFamilyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        long homeId = absFamilyService != null ? absFamilyService.getCurrentHomeId() : 0;
        List<SingleServiceBean> singleService = new ArrayList<>();
        for (int i = 0; i < singleServicesContainer.size(); i++) {
            ThirdIntegrationBean thirdIntegrationBean = singleServicesContainer.get(i);
            SingleServiceBean singleServiceBean = new SingleServiceBean();
            singleServiceBean.setTag(thirdIntegrationBean.getNameKey());
            singleServiceBean.setTitle(resolveTitle(thirdIntegrationBean));
            singleServiceBean.setIcon(thirdIntegrationBean.getIconV2());
            // Query parameters are appended to whatever the item URL already has, e.g. "page?a=1"
            // becomes "page?a=1&clientId=..&appId=..&lang=en&homeId=0".
            Uri.Builder builder = Uri.parse(thirdIntegrationBean.getUrl()).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId)
                    .appendQueryParameter("appId", String.valueOf(AppContextHolder.getContext().getResources().getInteger(R.integer.appId)))
                    .appendQueryParameter("lang",  Locale.getDefault().getLanguage())
                    .appendQueryParameter("homeId", String.valueOf(homeId));
            singleServiceBean.setUrl(builder.build().toString());
            // The discount badge is on unless iconShow is exactly "0"; a null or any other value
            // turns it on.
            if (TextUtils.equals(thirdIntegrationBean.getIconShow(), "0")) {
                singleServiceBean.setDiscounts(false);
            } else {
                singleServiceBean.setDiscounts(true);
            }
            singleService.add(singleServiceBean);

            // The bean is already in the list, but it is the same object, so the event name set
            // here still reaches the returned item.
            if (TextUtils.equals(singleServiceBean.getTag(), "personal_push_call_service")) {
                singleServiceBean.setEventName("4tsDNeVZ7lGTJU4J9j8rU");
            } else if (TextUtils.equals(singleServiceBean.getTag(), "personal_ipc_service_order_list")) {
                singleServiceBean.setEventName("4ovkyonGokhLGe4OWY8zg");
            } else if (TextUtils.equals(singleServiceBean.getTag(), "personal_ipc_service_cloud_storage")) {
                singleServiceBean.setEventName("40AcdtBQlxFOM6wJpT1u7");
            } else if (TextUtils.equals(singleServiceBean.getTag(), "personal_ipc_service_body_detection")) {
                singleServiceBean.setEventName("43GL3P4fhAgjKrYjqM3Nz");
            }
        }
        return singleService;
    }

    private String resolveTitle(ThirdIntegrationBean thirdIntegrationBean) {
        String title = null;
        try {
            // The nameKey is looked up as a string resource in the app package. getIdentifier
            // returns 0 for an unknown name and getString(0) then throws, so unknown keys fall
            // back to the server's remark text.
            int resId = AppContextHolder.getContext().getResources().getIdentifier(thirdIntegrationBean.getNameKey(), "string", AppContextHolder.getContext().getPackageName());
            title = AppContextHolder.getContext().getString(resId);
        } catch (Exception e) {
            title = thirdIntegrationBean.getRemark();
        }
        return title;
    }

    /**
     * 对Icon 分组
     */
    private  List<List<ThirdIntegrationBean>> groupByGroup(List<ThirdIntegrationBean> singleServiceBeanList) {

        // Both buckets are created up front, so callers can index 0 and 1 even when the input is
        // empty.
        List<List<ThirdIntegrationBean>> container = new ArrayList<>();
        container.add(new ArrayList<ThirdIntegrationBean>());
        container.add(new ArrayList<ThirdIntegrationBean>());
        for (int i = 0; i < singleServiceBeanList.size(); i++) {
            ThirdIntegrationBean singleServiceBean = singleServiceBeanList.get(i);
            // Groups are 1-based: "1" goes to index 0 and "2" to index 1; "0" and higher numbers are
            // dropped. parseInt throws on non-numeric group text.
            int groupNum = Integer.parseInt(singleServiceBean.getGroup());
            if (groupNum >= 1 && container.size() >= groupNum) {
                container.get(groupNum - 1).add(singleServiceBean);
            }
        }
        return container;
    }
}
