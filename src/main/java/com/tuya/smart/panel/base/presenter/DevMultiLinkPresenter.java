/*
 * Builds the pages of a multi-switch linking screen for one device. The constructor registers as
 * the ViewPager's page listener, then looks the device up in the home SDK's cached data. It keeps
 * the boolean data points whose code starts with "switch_" but not "switch_all", and sorts them by
 * id. It then fills two parallel fragment lists, one entry per switch: an icon-and-name page and a
 * multi-control group page. Callers read these lists through the getters. If the device or its
 * schema map is missing, both lists stay empty, and page selections are forwarded to the view as
 * positions.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.fragment.PanelMultiFragment;
import com.tuya.smart.panel.base.fragment.PanelMultiSwitchFragment;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DevMultiLinkPresenter extends BasePresenter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private String mDevId;
    private DeviceBean mDeviceBean;
    private IMultiDevLinkView mView;
    private ViewPager mPanelChooseSwitch;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<Fragment> mMultiFragments = new ArrayList<>();
    private List<SchemaBean> mSchemaBeans = new ArrayList<>();
    /**
     * Indexed by switch count minus one: entry k holds k+1 drawables, one per switch in sorted
     * order.
     */
    private List<int[]> switchIcons = new ArrayList<>();

    private int[] imgsSwitchOne = new int[]{R.drawable.switch_1_1};
    private int[] imgsSwitchTwo = new int[]{R.drawable.switch_2_1, R.drawable.switch_2_2};
    private int[] imgsSwitchThree = new int[]{R.drawable.switch_3_1, R.drawable.switch_3_2, R.drawable.switch_3_3};
    private int[] imgsSwitchFour = new int[]{R.drawable.switch_4_1, R.drawable.switch_4_2, R.drawable.switch_4_3, R.drawable.switch_4_4};
    private int[] imgsSwitchFive = new int[]{R.drawable.switch_5_1, R.drawable.switch_5_2, R.drawable.switch_5_3, R.drawable.switch_5_4, R.drawable.switch_5_5};
    private int[] imgsSwitchSix = new int[]{R.drawable.switch_6_1, R.drawable.switch_6_2, R.drawable.switch_6_3, R.drawable.switch_6_4, R.drawable.switch_6_5, R.drawable.switch_6_6};

    public DevMultiLinkPresenter(Context context, IMultiDevLinkView view, ViewPager viewPager, String devId) {
        mContext = context;
        mView = view;
        mDevId = devId;
        mPanelChooseSwitch = viewPager;
        mPanelChooseSwitch.addOnPageChangeListener(this);
        initData();
    }

    /**
     * Clears every list and rebuilds the icon table, so each run starts from empty state.
     */
    private void initData() {
        mFragments.clear();
        mMultiFragments.clear();
        mSchemaBeans.clear();
        switchIcons.clear();
        switchIcons.add(imgsSwitchOne);
        switchIcons.add(imgsSwitchTwo);
        switchIcons.add(imgsSwitchThree);
        switchIcons.add(imgsSwitchFour);
        switchIcons.add(imgsSwitchFive);
        switchIcons.add(imgsSwitchSix);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDeviceBean == null) {
            return;
        }
        Map<String, SchemaBean> map = mDeviceBean.getSchemaMap();
        if (null == map || map.size() <= 0) {
            return;
        }

        initDataFragments(map);
    }


    /**
     * Requires the lookup in initData to have found the device; otherwise mDeviceBean is still
     * null here.
     */
    public String deviceName() {
        return mDeviceBean.getName();
    }

    private void initDataFragments(Map<String, SchemaBean> map) {
        List<SchemaBean> arrayList = new ArrayList<>(map.values());
        for (SchemaBean bean : arrayList) {
            // For example, codes switch_1 (bool), switch_all (bool) and switch_2 (value) keep only
            // switch_1.
            if (bean.getCode().startsWith("switch_") && !bean.getCode().startsWith("switch_all") && "bool".equals(bean.getSchemaType())) {
                mSchemaBeans.add(bean);
            }
        }
        if (mSchemaBeans != null && mSchemaBeans.size() > 0) {
            sortList();
            int size = mSchemaBeans.size();
            // Only counts from one to six get pages: with three switches, switchIcons.get(2)
            // supplies three drawables indexed by i. With seven or more, both lists stay empty.
            if (size <= switchIcons.size()) {
                int[] icons = switchIcons.get(size - 1);
                String customName = "";
                Map<String, String> dpName = mDeviceBean.getDpName();
                for (int i = 0; i < size; i++) {
                    SchemaBean bean = mSchemaBeans.get(i);
                    if (dpName != null) {
                        // A custom dp name takes precedence. customName is not reset when dpName is null,
                        // and in that case the schema name is used.
                        customName = dpName.get(bean.getId());
                    }
                    String name = customName;
                    if (TextUtils.isEmpty(customName)) {
                        name = bean.getName();
                    }
                    mFragments.add(PanelMultiSwitchFragment.newInstance(icons[i], name));
                    // The group title is the string resource followed by the 1-based switch index,
                    // so the first switch gets the resource text plus "1".
                    mMultiFragments.add(PanelMultiFragment.newInstance(mDevId, bean.getId(), name, mContext.getString(R.string.ty_device_bind_multi_control_group) + (i + 1)));
                }
            }
        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public List<Fragment> getMultiFragments() {
        return mMultiFragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mView.currentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sorts mSchemaBeans in place, ascending by id converted with Integer.valueOf, so ids 3, 1, 2
     * become 1, 2, 3. Calling it again does not rebuild the fragment lists.
     */
    public void sortList() {
        Collections.sort(mSchemaBeans, new Comparator() {

            public int compare(Object o1, Object o2) {
                SchemaBean bean1 = (SchemaBean) o1;
                SchemaBean bean2 = (SchemaBean) o2;
                return compareById(bean1, bean2);
            }

            public int compareById(SchemaBean bean1, SchemaBean bean2) {
                return Integer.valueOf(bean1.getId()) - Integer.valueOf(bean2.getId());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
