/*
 * Keeps a one-minute watchdog over a firmware download. Every progress report clears the pending
 * timeout and sets a new one, and the view's onTimeOut is called from handleMessage when a timeout
 * message is delivered.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;

/**
 * Watches the firmware download: when no progress comes for TIMEOUT_MS, the page is told it timed out.
 */
public class DownloadingPresenter extends BasePresenter {
    static final long TIMEOUT_MS = 60000;
    private static final int MSG_TIMEOUT = 1;
    private final IDownloadPackageCallback.IDownloadPackageView view;

    public DownloadingPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView view) {
        super(context);
        this.view = view;
    }

    public void updateProgress(int progress) {
        mHandler.removeMessages(MSG_TIMEOUT);
        // At 100 no new timeout is set, so a finished download never times out. For example, a
        // report of 40 at t=0 with nothing after it fires onTimeOut at t=60 s.
        if (progress < 100) {
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            view.onTimeOut();
        }
        return super.handleMessage(msg);
    }
}
