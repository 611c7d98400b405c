/*
 * Shows the sub-devices of the gateway named by the "devid" intent extra, with the gateway's name
 * and an online count, and lets the user add a sub-device or open the gateway's more panel.
 * onCreate builds the title, then the views, then the presenter, which fetches the sub-device list
 * and registers this activity as the sub-device listener. Results come back through updateList or
 * getDevListFail. Add, remove, info and status events trigger a fresh fetch whenever the device id
 * is non-empty. The field list mirrors what the adapter shows so that a clicked position can be
 * mapped to its DeviceBean.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.SmartGatewayDevAdapter;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.SmartGatewayPresenter;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

public class SmartGatewayActivity extends BaseActivity implements View.OnClickListener,ISubDevListener,ISmartGateway.ISmartGatewayView {
    private static final String TAG = "SmartGatewayActivity";
    private TextView mOnlineDevTv; //在线设备数
    private TextView mGatewayTv; //网关名称
    private RecyclerView mRecycler;
    private SmartGatewayDevAdapter mAdapter;
    private RelativeLayout mAddChildDevRl;
    /**
     * Kept in step with the adapter's rows by updateList, so the item-click handler can index into
     * it by adapter position.
     */
    private List<DeviceBean> list=new ArrayList<>();
    private String mDevId;
    private SmartGatewayPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_smart_gateway);
        initTitle();
        // initView runs before initPresenter so the text views and adapter that updateList writes
        // to already exist when the first list result arrives.
        initView();
        initPresenter();
        L.d(TAG,"onCreate="+Thread.currentThread().getName());
    }

    private void initPresenter() {
        mPresenter=new SmartGatewayPresenter(this,this);
        mDevId = getIntent().getStringExtra("devid");;
        // A missing or empty extra becomes "" so the presenter gets a non-null id; with "" the
        // sub-device callbacks below never refetch.
        if (TextUtils.isEmpty(mDevId)){
            mDevId="";
        }
        mPresenter.getSubDevList(mDevId);
        mPresenter.registerSubDevListener(mDevId,this);
    }

    private void initView() {
        mOnlineDevTv=findViewById(R.id.tv_online_dev);
        mGatewayTv=findViewById(R.id.tv_gateway);
        mRecycler = findViewById(R.id.recycler_added_devs);
        mAddChildDevRl = findViewById(R.id.rl_add_child_dev);
        mAddChildDevRl.setOnClickListener(this);

        mAdapter = new SmartGatewayDevAdapter(this);

        mAdapter.setOnItemClickListener(new SmartGatewayDevAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against clicks arriving before the first updateList has filled the
                // mirrored list.
                if (list!=null&&list.size()>0){
                    mPresenter.onSubDevClick(list.get(position));
                }
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        // The extra is read again here because initView runs before initPresenter sets mDevId; the
        // layout's default title stays unless a device with a non-empty name is found.
        mDevId = getIntent().getStringExtra("devid");
        if (!TextUtils.isEmpty(mDevId)){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean!=null&& !TextUtils.isEmpty(deviceBean.getName())){
                mGatewayTv.setText(deviceBean.getName());
            }
        }

    }

    private void initTitle() {
        // From API 21 the status bar is made transparent and content is laid out behind it; the
        // translucent flag is cleared and bar-background drawing enabled so setStatusBarColor
        // takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getToolBar().setSubtitle(null);
        setToolBarColor(Color.WHITE);
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.config_smart_gateway_menu, new Toolbar.OnMenuItemClickListener() {
             @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                 // The panel name falls into three cases: the device's name when the id is set and
                 // the device is found, "" when the id is set but no device is found, and the
                 // smart_gateway string when the id is empty.
                 if (TextUtils.isEmpty(mDevId)){
                     mDevId="";
                 }
                bundle.putString("action", "gotoPanelMore");
                bundle.putString("extra_panel_dev_id", mDevId);
                bundle.putInt("extra_panel_more_type", 9);

                 if (!TextUtils.isEmpty(mDevId)){
                     DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

                      if (deviceBean!=null){
                          bundle.putString("extra_panel_name", deviceBean.getName());
                      }else {
                          bundle.putString("extra_panel_name", "");
                      }

                 }else {
                     bundle.putString("extra_panel_name", getString(R.string.smart_gateway));
                 }


                 UrlRouter.execute(UrlRouter.makeBuilder(SmartGatewayActivity.this, "panelAction", bundle));


                // Returning false reports the menu click as not consumed, even though the route
                // has already been executed.
                return false;
            }
        });
    }


    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View top = inflater.inflate(layoutResID, (ViewGroup) null);
        // The inflated root is stored in mPanelTopView before it is handed to the base class as
        // the content view.
        mPanelTopView = top;
        super.setContentView(top);
    }

    @Override
    public void onClick(View v) {
        // 添加子设备
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId()).getHomeBean();
        // Only a home bean that exists and reports a non-admin user blocks the add; a null home
        // bean falls through to addSubDev.
        if (homeBean != null && !homeBean.isAdmin()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_member_not_operate),
                    getString(R.string.ty_contact_manager), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else {
            mPresenter.addSubDev(mDevId);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter removes the sub-device listener it registered.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateList(List<DeviceBean> list, Map<String, String> pidList) {
        L.d(TAG,"---list.size="+list.size());
        // Clear-then-addAll keeps the same list object that the click handler reads, rather than
        // replacing it.
        if (this.list!=null){
            this.list.clear();
            this.list.addAll(list);
        }

        L.d(TAG,"updata list="+Thread.currentThread().getName());
        int size = 0;
        // The online count is taken from the incoming list; for example, three sub-devices with
        // two online turn "%d" into "2".
        for (DeviceBean bean : list) {
            if (bean.getIsOnline()) {
                size++;
            }
        }

        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", (size+"")));
        // The adapter receives the caller's list and pid map directly, not the mirrored copy.
        mAdapter.setData(list, pidList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        EventSender.closeBeforeActivity();
        super.onBackPressed();
    }

    @Override
    public void getDevListFail(String code, String error) {
        // Only the error code is shown, the online count is reset to 0, and the list and adapter
        // keep their previous rows.
        ToastUtils.showToast(this, code);
        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", 0+""));

    }


    @Override
    public void onSubDevDpUpdate(String devId, String dps) {
        L.i(TAG,"onSubDevDpUpdate:"+devId);

    }

    @Override
    public void onSubDevRemoved(String devId) {
        L.i(TAG,"onSubDevRemoved:"+devId);
        if (!TextUtils.isEmpty(mDevId)){
            mPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevAdded(String devId) {
        L.i(TAG,"onSubDevAdded: sub device" + devId);
        if (!TextUtils.isEmpty(mDevId)){
            mPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String devId) {
        L.i(TAG,"onSubDevInfoUpdate:"+devId);
        if (!TextUtils.isEmpty(mDevId)){
            mPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevStatusChanged(List<String> removeDevId, List<String> addDevId) {
        L.i(TAG,"onSubDevStatusChanged:");
        if (!TextUtils.isEmpty(mDevId)){
            mPresenter.getSubDevList(mDevId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 1092 closes this screen without passing the result to the
        // base class.
        if (requestCode==1092&&resultCode== RESULT_OK){
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
