/*
 * Stand-in for the SuperVideoPlayer library (not served): a VideoView that plays a URI from a position, pauses,
 * closes, keeps its page type and reports the end of play to its callback.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SuperVideoPlayer extends VideoView {
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private VideoPlayCallbackImpl mCallback;
    private MediaController.PageType mPageType = MediaController.PageType.SHRINK;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onPlayFinish();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    /** The stand-in shows no controller to hide. */
    public void setAutoHideController(boolean autoHide) {
    }

    public void loadAndPlay(Uri uri, int seekTime) {
        setVideoURI(uri);
        seekTo(seekTime);
        start();
    }

    public int getSeekBar() {
        return getCurrentPosition();
    }

    public void pausePlay(boolean isShowController) {
        // The flag is ignored here; the library shows its controller when it is true.
        pause();
    }

    public void close() {
        stopPlayback();
    }

    public void setPageType(MediaController.PageType pageType) {
        mPageType = pageType;
    }

    public MediaController.PageType getPageType() {
        return mPageType;
    }
}
