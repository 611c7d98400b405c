package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DownloadingPresenter;
import unnamed.UpgradeCache;
import unnamed.ToastUtils;

/**
 * OTA - Downloading
 */
@SuppressWarnings("all")
public class DownloadingFragment extends OTABaseFragment implements IDownloadPackageCallback.IDownloadPackageView {
    public static final String PROGRESS = "progress";
    public static final String STATUS_THEME = "is_night_mode";
    /**
     * Set only in initUI; downloadProgress uses it as the UpgradeCache key.
     */
    private String devId;
    private DownloadingPresenter downloadingPresenter;


    /**
     * Builds the fragment with its arguments in a Bundle so they survive re-creation. The progress
     * is the cached String; anything but a number (none, "installing") starts the bar at 0.
     */
    public static DownloadingFragment getInstance(String devId, String progress, boolean isNight) {
        DownloadingFragment mainFragment = new DownloadingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putInt(PROGRESS, progress != null && progress.matches("\\d+") ? Integer.parseInt(progress) : 0);
        bundle.putBoolean(STATUS_THEME, isNight);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadingPresenter = new DownloadingPresenter(getContext(), this);
    }

    @Override
    void initUI() {
        mInfoIv.setVisibility(View.GONE);
        mDeviceIv.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.GONE);
        mTransferProgressBar.setVisibility(View.VISIBLE);
        mTransferProgressBar.setText(getContext().getString(R.string.ota_downloading_without_dot));
        mTransferProgressBar.setProgress(getArguments().getInt(PROGRESS, 0));
        mTransferProgressBar.setMax(100);
        // Night mode paints the bar white and day mode paints it black, so it contrasts with the
        // background.
        if (getArguments().getBoolean(STATUS_THEME)) {
            mTransferProgressBar.setPaintColor(0xffffffff);
        } else {
            mTransferProgressBar.setPaintColor(0xff000000);
        }
        mTitleTv.setText(R.string.ota_downloading_package);
        mInfoTv.setText(R.string.ota_download_remind);
        devId = getArguments().getString("devId");
    }

    /**
     * Runs on the thread that created the fragment. A message with what == 0 carries a percentage
     * in arg1 and is replayed through downloadProgress, so the UI is touched off the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int tick = msg.arg1;
                downloadProgress(0, tick);
            }
        }
    };

    // Simulates download progress by posting one tick per second
    private void mockProgress() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int tick = 0;

            @Override
            public void run() {
                // Ticks 0 through 100 are posted, one per second after a 2 s delay, so the last
                // one triggers the install step. After that the task keeps firing but posts
                // nothing.
                if (tick > 100) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = tick++;
                handler.sendMessage(message);
            }
        }, 2000, 1000);
    }

    @Override
    void initListener() {
    }

    /**
     * The type argument is ignored. The cached value is the decimal string, so 42 is stored as
     * "42", and getInstance parses it back to start a re-created bar at 42.
     */
    public void downloadProgress(int type, int progress) {
        downloadingPresenter.updateProgress(progress);
        mTransferProgressBar.setProgress(progress);
        // Only exactly 100 switches to installing. A value that skips from 99 past 100 would not.
        if (progress == 100) {
            mListener.onFragmentInteraction(Uri.parse("ota://install/"));
        }
        UpgradeCache.cache.put(devId, progress + "");
    }

    /**
     * Every failure, whatever its type, code or message, ends in the same dialog as a timeout.
     */
    public void onFailed(int type, String code, String error) {
        onTimeOut();
    }

    @Override
    public void onTimeOut() {
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure),
                getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure_description), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                // Confirming the dialog closes the whole OTA activity, not just this fragment.
                getActivity().finish();

            }
        });
    }

    public void onSuccess(int type) {
        ToastUtils.showToast(getContext(), getString(com.tuyasmart.stencil.R.string.firmware_upgrade_success));
        mListener.onFragmentInteraction(Uri.parse("ota://success/"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is only created in onCreate, so it is checked before being released.
        if (downloadingPresenter != null) {
            downloadingPresenter.onDestroy();
        }
    }
}
