/*
 * Shows one day's camera motion messages in a paged list and lets the user pick another day or
 * multi-select messages for deletion. The activity is the view half of a presenter: onCreate
 * builds the presenter, asks it whether the camera is ready, and only then builds the toolbar and
 * views and requests the first list; otherwise it finishes at once. Row taps, snapshot taps, the
 * calendar icon, the toolbar menu, scrolling to the end and the delete button are all forwarded to
 * presenter methods. The IMoreMotionView overrides are the hooks the presenter, which receives
 * this activity, can use to redraw the list, the day label, the delete button and toasts.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.CameraMessageBean;
import com.tuya.smart.camera.newui.adapter.CameraMoreMotionAdapter;
import com.tuya.smart.camera.newui.presenter.CameraMoreMotionPresenter;
import com.tuya.smart.camera.newui.view.IMoreMotionView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuya.smart.camera.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

import unnamed.ToastUtils;

public class MoreMotionActivity extends BaseCameraActivity implements IMoreMotionView, RXClickUtils.IRxCallback {
    private final static String TAG = "MoreMotionActivity";
    private CameraMoreMotionAdapter moreMotionAdapter;
    private CameraMoreMotionPresenter mPresenter;

    private TextView mTBtitleView;

    private TextView motionDateTxt, emptyTxt;

    private ImageView motionEdit;

    private RecyclerView mRecycleView;

    private MenuItem mMenuItem;

    private Button mTbnDeleteConfirm;

    /**
     * Row taps and snapshot taps go to different presenter methods; the adapter decides which
     * callback to fire from the id of the tapped view.
     */
    private CameraMoreMotionAdapter.OnItemClickListener mOnMoreMotionClickListener = new CameraMoreMotionAdapter.OnItemClickListener() {

        @Override
        public void onClick(CameraMessageBean bean) {
            mPresenter.cameraMessageClick(bean);
        }

        @Override
        public void onMediaClick(CameraMessageBean bean) {
            mPresenter.onMediaClick(bean);
        }
    };

    /**
     * Packs the device id and the day into extras under fixed keys; the activity later hands its
     * whole Intent to the presenter in initPresenter.
     */
    public static Intent getCameraMoreMotionActivityIntent(String id, String date, Context context) {
        Intent intent = new Intent(context, MoreMotionActivity.class);
        intent.putExtra("extra_camera_uuid", id);
        intent.putExtra("extra_camera_daytime", date);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_more_motion);
        // The presenter must exist before checkCameraInit, and the toolbar and views must be built
        // before getCameraMotionList, because the results are drawn into the adapter and
        // RecyclerView created in initView.
        initPresenter();
        if (mPresenter.checkCameraInit()){
            initToolbar();
            initView();
            mPresenter.getCameraMotionList();
        } else {
            finish();
        }

    }

    private void initPresenter() {
        // mDevId is a field inherited from BaseCameraActivity.
        mPresenter=new CameraMoreMotionPresenter(this,getIntent(),mDevId,this);
    }

    private void initView() {
        motionDateTxt = (TextView) findViewById(R.id.motion_date_tv);
        motionEdit = (ImageView) findViewById(R.id.motion_edit_iv);
        emptyTxt = (TextView) findViewById(R.id.empty_tv);
        mTbnDeleteConfirm = (Button) findViewById(R.id.camera_message_delete_confirm);
        mRecycleView = (RecyclerView) findViewById(R.id.camera_more_motion_rv);

        initRecycleMotion();
        motionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar icon does not change the day itself; choosing a day is left to the
                // presenter.
                mPresenter.showCalendar();
            }
        });
    }

    private void initRecycleMotion() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows arrive later through updateMotionView.
        moreMotionAdapter = new CameraMoreMotionAdapter(this, mOnMoreMotionClickListener);
        mRecycleView.setAdapter(moreMotionAdapter);

        // Reaching the end of the list asks the presenter for the next page rather than reloading
        // the day.
        mRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getMoreCameraMotionList();
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The colour string is AARRGGBB, so the alpha byte 0x99 makes the toolbar about 60% opaque
        // over the content.
        mToolBar.setBackgroundColor(Color.parseColor("#990F0F0F"));
        mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white,null);
        setMenu(R.menu.camera_motion_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // initToolbar runs before initView, so the adapter can still be null here; a menu
                // tap before the list exists is then ignored.
                if (moreMotionAdapter != null) {
                    setSelectToDeleteMode();
                }
                return true;
            }
        });
        // Cached so that setMenuTitle and updateMotionView can later change its title and enabled
        // state; both null-check it.
        mMenuItem = mToolBar.getMenu().findItem(R.id.action_choice);
    }

    @Override
    public void setMenuTitle(int resourceId) {
        if (mMenuItem != null) {
            mMenuItem.setTitle(resourceId);
        }
    }

    @Override
    public void updateDayText(String day) {
        motionDateTxt.setText(day);
    }

    @Override
    public void changeMotionRecyclewView(boolean isSelectToDelete) {
        // setSelectToDelete only stores the flag, so the full notify is what redraws every row
        // with its selection icon.
        moreMotionAdapter.setSelectToDelete(isSelectToDelete);
        moreMotionAdapter.notifyDataSetChanged();
        if (isSelectToDelete) {
            mTbnDeleteConfirm.setVisibility(View.VISIBLE);
            // The confirm button is shown and gets this activity as its RXClickUtils callback only
            // in select mode; leaving select mode hides it and passes null instead.
            RXClickUtils.clickView(mTbnDeleteConfirm, this);
        } else {
            mTbnDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mTbnDeleteConfirm, null);
        }
    }

    @Override
    public void updateMotionView(List<CameraMessageBean> list) {
        // A null or empty list shows the empty text, hides the list and disables the menu item, so
        // select mode cannot be entered with nothing to select. A non-empty list replaces all
        // adapter rows, since updateData clears first.
        if (list != null && list.size() > 0) {
            emptyTxt.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            moreMotionAdapter.updateData(list);
            if (mMenuItem != null) {
                mMenuItem.setEnabled(true);
            }
        } else {
            emptyTxt.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            if (mMenuItem != null) {
                mMenuItem.setEnabled(false);
            }
        }
    }

    @Override
    public void setSelectToDeleteMode() {
        mPresenter.setSelectToDeleteMode();
    }

    @Override
    public void updateDeleteMessageCount(int size) {
        // For example, with 3 messages marked the button reads the confirm_delete string followed
        // by " (3)".
        String deleteBtnString = getString(R.string.confirm_delete) + " (" + size + ")";
        mTbnDeleteConfirm.setText(deleteBtnString);
    }

    @Override
    public void rxOnClick(View view) {
        // rxOnClick is the shared RXClickUtils callback, so the view id is checked; only the
        // delete confirm button is registered here.
        if (R.id.camera_message_delete_confirm == view.getId()) {
            mPresenter.deleteMessage();
        }
    }

    @Override
    public void showToast(int msgId, int type) {
        // Type 0 shows the success icon, 1 the error icon, and any other value the alert icon.
        ToastUtils.showPanel(this, msgId, type == 0 ? R.drawable.camera_success_tip : (type == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_motion_data_title);
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

}
