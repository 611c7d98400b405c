/*
 * Full-screen viewer for a single picture, a video or a swipeable set of pictures, chosen by the
 * MediaType name that getVideoActivity puts in the intent. initView wires up every view, and
 * initData then shows only those for the given type: a Fresco-loaded zoomable image, the video
 * player with its play button, or a ViewPager filled from a JSON PicsBean. For video, the playback
 * position is captured on pause and on state saving, and onResume restarts playback from it. The
 * player callback switches between landscape and portrait and returns to portrait when playback
 * ends.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PicsAdapter;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.PicsBean;
import com.tuya.smart.personal.weiget.TuyaCirclePageIndicator;
import com.tuya.smart.personal.weiget.draweeview.ZoomableDraweeViewSupport;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ViewUtils;
import unnamed.ZoomTapListener;

/**
 * 视频播放界面
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding a URL for PIC and VIDEO, or a JSON PicsBean for PICS.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    private static final String TAG = "VideoActivity";
    private View mPlayBtnView;
    private SuperVideoPlayer mSuperVideoPlayer;
    private ZoomableDraweeViewSupport mIvPic;
    private String mUriString;
    /**
     * Holds the enum name. It is compared by string, so a missing or unknown type matches no
     * branch and leaves the views in their layout defaults.
     */
    private String mType;
    private PicsAdapter mPicsAdapter;
    private ViewPager mViewPager;
    private TuyaCirclePageIndicator mIndicator;
    private View mLPics;

    public static Intent getVideoActivity(String mUriString, MediaType mediaType, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(MESSAGE_MEDIA_URL, mUriString);
        // mediaType must not be null, since its name() is what gets stored.
        intent.putExtra(MESSAGE_MEDIA_TYPE, mediaType.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_vedio);
        initView();
        initData();
    }

    private void initView() {
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mIvPic = (ZoomableDraweeViewSupport) findViewById(R.id.iv_pic);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TuyaCirclePageIndicator) findViewById(R.id.indicator);
        mLPics = findViewById(R.id.ll_pics);
        // The pager and indicator are wired up for every type, even though only the PICS branch
        // fills them.
        mPicsAdapter = new PicsAdapter();
        mViewPager.setAdapter(mPicsAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        mType = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        if (MediaType.PIC.name().equals(mType)) {
            // The image is sized to the full display in pixels so that zooming starts from a
            // full-screen frame.
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewUtils.hide(mSuperVideoPlayer);
            ViewUtils.hide(mPlayBtnView);
            ViewUtils.show(mIvPic);
            ViewUtils.hide(mLPics);
            WindowManager manager = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            mIvPic.setLayoutParams(new FrameLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels));
            mIvPic.setAllowTouchInterceptionWhileZoomed(true);
            mIvPic.setIsLongpressEnabled(false);
            // Long-press is turned off, and the tap listener handles taps on the zoomable image.
            mIvPic.setTapListener(new ZoomTapListener(mIvPic));
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(mUriString)
                    .build();
            mIvPic.setController(controller);
            // Returns early so that no other branch runs for a single picture.
            return;
        } else if (MediaType.VIDEO.name().equals(mType)) {
            ViewUtils.show(mSuperVideoPlayer);
            ViewUtils.show(mPlayBtnView);
            ViewUtils.hide(mIvPic);
            ViewUtils.hide(mLPics);
            // Any player error, whatever its codes, is shown as the no-network message. Returning
            // true marks the error as handled.
            mSuperVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    FamilyDialogUtils.showMessageDialog(VideoActivity.this, "", getString(R.string.ty_no_net_info));
                    return true;
                }
            });
        } else if (MediaType.PICS.name().equals(mType)) {
            PicsBean bean;
            try {
                bean = JSON.parseObject(mUriString, PicsBean.class);
            } catch (RuntimeException e) {
                bean = null;
            }
            // With nothing to show, the activity closes at once.
            if (bean == null || bean.getUrls() == null || bean.getUrls().size() == 0) {
                finish();
                return;
            }
            ViewUtils.hide(mSuperVideoPlayer);
            ViewUtils.hide(mPlayBtnView);
            ViewUtils.hide(mIvPic);
            ViewUtils.show(mLPics);
            mPicsAdapter.setData(bean.getUrls());
            mPicsAdapter.notifyDataSetChanged();
            // The requested index is used only when it is below the list size. Otherwise the pager
            // stays on its first page.
            if (bean.getSelectIndex() < bean.getUrls().size()) {
                mViewPager.setCurrentItem(bean.getSelectIndex());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The play button is the only view with this listener, so any click starts playback from
        // the beginning.
        playVideo();
    }

    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(mUriString);
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }

    /**
     * Same as playVideo() but starts at the given position, which is used to resume after a pause
     * or re-creation.
     */
    private void playVideo(int seekBar) {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(mUriString);
        mSuperVideoPlayer.loadAndPlay(uri, seekBar);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (null == mSuperVideoPlayer) return;
    }

    /**
     * Callbacks from the player's own controls: close, full-screen toggle and end of playback.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            onBackPressed();
        }

        @Override
        public void onSwitchPageType() {
            // The toggle is based on the requested orientation. Landscape goes back to portrait
            // with the shrunk controller, and anything else goes to landscape with the expanded
            // one.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            resetPageToPortrait();
        }
    };
    /**
     * Last known playback position, starting at 0. It is written by onPause and
     * onRestoreInstanceState and read by onResume.
     */
    private int mSeekBar = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well, so a video begins playing without a tap.
        if (MediaType.VIDEO.name().equals(mType)) {
            playVideo(mSeekBar);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MediaType.VIDEO.name().equals(mType)) {
            // The position is read before pausing so that the next onResume continues from the
            // same point.
            mSeekBar = mSuperVideoPlayer.getSeekBar();
            mSuperVideoPlayer.pausePlay(true);
        }
    }

    /**
     * Saves the playback position, which onRestoreInstanceState reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (MediaType.VIDEO.name().equals(mType)) {
            outState.putInt("SEEK_BAR", mSuperVideoPlayer.getSeekBar());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (MediaType.VIDEO.name().equals(mType)) {
            // onRestoreInstanceState runs before onResume, so the restored position is what
            // playback resumes from after re-creation.
            mSeekBar = savedInstanceState.getInt("SEEK_BAR", 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    // restore to Portrait
    private boolean resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            return true;
        }
        return false;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
