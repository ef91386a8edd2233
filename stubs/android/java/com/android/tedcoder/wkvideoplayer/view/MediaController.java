// Stand-in for the wkvideoplayer vendor library (not the real one): only the page type the app
// passes to SuperVideoPlayer.setPageType.
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
