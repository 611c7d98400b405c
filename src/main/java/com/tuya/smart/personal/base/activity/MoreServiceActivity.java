/*
 * Lists third-party services under section headings. onCreate asks PersonalBusiness for the
 * service list; on success MoreServiceModelImpl groups the beans into sections, each drawn as a
 * small title row followed by one row per service, and on failure the response's error message is
 * toasted. A tap on a service reports its event when it has a name, then opens its parsed URL
 * through UrlRouter. The business object is released with the activity.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.SingleServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.util.ArrayList;

import unnamed.MoreServiceModelImpl;
import unnamed.PersonalBusiness;
import unnamed.TargetParser;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

/**
 * The "more services" page (route "more_service"): the cloud's services in the sections that
 * MoreServiceModelImpl builds; a service opens its link through the router.
 */
public class MoreServiceActivity extends BaseActivity {
    /**
     * Created with the activity and final, so onDestroy can call it whether or not the request in
     * onCreate ever ran.
     */
    private final PersonalBusiness business = new PersonalBusiness();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        setTitle(R.string.personal_more_services);
        // Kept final so the anonymous listener can add rows to it when the reply arrives.
        final LinearLayout rows = (LinearLayout) findViewById(R.id.personal_rows);
        business.queryMoreServices(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<ThirdIntegrationBean> result, String apiName) {
                ToastUtils.showToast(MoreServiceActivity.this, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<ThirdIntegrationBean> result, String apiName) {
                for (ServiceBean section : new MoreServiceModelImpl().buildMoreServices(MoreServiceActivity.this, result)) {
                    // The section heading has no tag or listener and uses text size 13 against the
                    // rows' 16.
                    RowUtils.addRow(rows, section.getTitle(), null, null).setTextSize(13);
                    for (final SingleServiceBean service : section.getList()) {
                        // A discounted service gets "  %" after its title; the row's tag is the
                        // service's tag.
                        RowUtils.addRow(rows, service.getTitle() + (service.isDiscounts() ? "  %" : ""), service.getTag(), v -> {
                            // The event is reported only for a non-empty name, and the link opens
                            // either way.
                            if (!TextUtils.isEmpty(service.getEventName())) {
                                UmengHelper.event(MoreServiceActivity.this, service.getEventName());
                            }
                            UrlRouter.open(MoreServiceActivity.this, TargetParser.parse(service.getUrl()));
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "MoreServiceActivity";
    }
}
