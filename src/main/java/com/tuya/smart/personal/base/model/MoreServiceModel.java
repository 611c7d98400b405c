package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sections of the "more services" page from the cloud's service list.
 */
public interface MoreServiceModel {
    /**
     * The page draws the sections in this order, each title before its services.
     */
    List<ServiceBean> buildMoreServices(Context ctx, ArrayList<ThirdIntegrationBean> singleServiceBeans);
}
