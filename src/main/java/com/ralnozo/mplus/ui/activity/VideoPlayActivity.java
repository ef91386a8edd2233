/*
 * Plays the URL from the "video_url" extra in a VideoView with a standard MediaController. It
 * finishes when playback completes, when playback fails, or at once when the URL is empty. It
 * pauses in onPause and releases playback in onDestroy.
 */
package com.ralnozo.mplus.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;

/**
 * 播放预告片 "video_url"，播完返回。
 */
public class VideoPlayActivity extends BaseActivity {

    String url;
    VideoView vv_video;

    @Override protected int getLayoutView() {
        return R.layout.activity_video_play;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        url = extras.getString("video_url");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("预告片");
        vv_video = (VideoView) findViewById(R.id.vv_video);
        vv_video.setMediaController(new MediaController(this));
        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频播放失败");
                finish();
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and does not call the completion listener.
                return true;
            }
        });
    }

    @Override protected void initData() {
        // An empty or null extra ends the screen before any URI is set.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        vv_video.setVideoURI(Uri.parse(url));
        vv_video.start();
    }

    @Override protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground.
        vv_video.pause();
    }

    @Override protected void onDestroy() {
        // Playback stops before super.onDestroy so the media player is released while the view is
        // still valid.
        vv_video.stopPlayback();
        super.onDestroy();
    }
}
