/*
 * Hosts a two-tab album screen for one device, with photos and local videos on a pager, and the
 * fragments read the device id back through getDevId. The toolbar menu item toggles a selection
 * mode held by the activity. Each toggle tells the visible fragment to enter or leave selection,
 * retitles the menu item, and hides the tabs and locks paging while selecting. The activity
 * registers with CameraConstant in onCreate and unregisters in onDestroy.
 */
package com.tuya.smart.camera.local.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.local.adapter.LocalPagerAdapter;
import com.tuya.smart.camera.local.fragment.LocalVideoFragment;
import com.tuya.smart.camera.local.fragment.PhotoFragment;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.cmera.uiview.view.TabLayout;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

public class LocalPhotoOrVideoActivity extends BaseActivity {

    private static final String TAG = "LocalPhotoOrVideoActivity";


    /**
     * A value of 1 selects the new camera theme and the white back icon; any other value selects
     * the old theme and the plain back icon.
     */
    private int mThemeId=-1;

    private TextView mTBtitleView;

    /**
     * Flipped by each toolbar menu click and passed to whichever fragment is visible.
     */
    private boolean isSelected;

    private TabLayout mLayout;
    private ScrollViewPager mPager;
    private LocalPagerAdapter mAdapter;

    private String mDevId;

    /**
     * Builds the launch intent, whose extras onCreate reads back under the same two keys.
     */
    public static Intent getLocalPhotoOrVideoActivityIntent(Context ctx, int themeId, String devId){
        Intent intent = new Intent(ctx, LocalPhotoOrVideoActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        mDevId = intent.getStringExtra("extra_camera_uuid");
        // A missing theme extra defaults to 1, the new theme.
        mThemeId=intent.getIntExtra("themeId", 1);
        // The theme must be set before setContentView so the layout is inflated with it.
        if(1 == mThemeId){
            setTheme(R.style.newCameraTheme);
        }else{
            setTheme(R.style.oldCameraTheme);
        }
        setContentView(R.layout.activity_local_photo_or_video);

        // Paired with detachActivity in onDestroy.
        CameraConstant.attachActivity(this);

        initToolbar();
        initView();
    }

    public String getDevId() {
        return mDevId;
    }

    private void initView() {
        mLayout = (TabLayout)findViewById(R.id.tab_layout);
        mPager = (ScrollViewPager)findViewById(R.id.pager);

        // Tab order fixes page order: position 0 is photos and position 1 is videos. The adapter
        // receives the tab count, 2, as its page count.
        mLayout.addTab(mLayout.newTab().setText(R.string.ipc_album_photos_list));
        mLayout.addTab(mLayout.newTab().setText(R.string.ipc_album_videos_list));

        mAdapter =  new LocalPagerAdapter(getSupportFragmentManager(), mLayout.getTabCount());
        mPager.setAdapter(mAdapter);
        // This page listener moves the tab indicator on a swipe, and the tab listener below moves
        // the pager on a tap, so the two stay in step both ways.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mLayout));

        mLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraConstant.detachActivity(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTBtitleView=(TextView)findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        if(1 == mThemeId){
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        }else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
        }

        setMenu(R.menu.camera_motion_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                isSelected = ! isSelected;
                // Only a fragment that reports itself visible is switched. If none is found, the
                // flag still flips and the menu title and tabs still change.
                Fragment fragment = getVisibleFragment();
                if(fragment instanceof PhotoFragment){
                    ((PhotoFragment) fragment).changeSelectModel(isSelected);
                }else if(fragment instanceof LocalVideoFragment){
                    ((LocalVideoFragment) fragment).changeSelectModel(isSelected);
                }

                Menu menu = mToolBar.getMenu();
                if(isSelected) {
                    if (menu != null && menu.findItem(R.id.action_choice) != null) {
                        menu.findItem(R.id.action_choice).setTitle(R.string.cancel);
                    }

                    // Hiding the tabs and locking the pager keeps the user on the page whose
                    // selection is active until selection mode is left.
                    mLayout.setVisibility(View.GONE);
                    //不允许滑动
                    mPager.setLocked(true);
                }else{
                    if (menu != null && menu.findItem(R.id.action_choice) != null) {
                        menu.findItem(R.id.action_choice).setTitle(R.string.ipc_motion_data_choose_action);
                    }

                    mLayout.setVisibility(View.VISIBLE);
                    //允许滑动
                    mPager.setLocked(false);
                }
                return true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_photo_album_title);
    }

    /**
     * Returns the first fragment in the support fragment manager whose user-visible hint is true,
     * or null if none has it. This depends on the current pager page carrying that hint.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.getUserVisibleHint())
                return fragment;
        }
        return null;
    }
}
