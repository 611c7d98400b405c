/* Stand-in for the SuperVideoPlayer library's controller: only its page types (full screen or in page). */
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
