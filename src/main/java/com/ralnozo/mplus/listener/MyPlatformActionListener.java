/*
 * Turns each of the three share callbacks into one toast: success, cancel, or failure with the
 * error message added when there is one.
 */
package com.ralnozo.mplus.listener;

import android.text.TextUtils;

import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shows the outcome of a share as a toast; callable from any thread.
 */
public class MyPlatformActionListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ToastUtil.show("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // A null throwable or an empty message falls back to the plain failure text.
        String msg = throwable == null ? null : throwable.getMessage();
        ToastUtil.show(TextUtils.isEmpty(msg) ? "分享失败" : "分享失败：" + msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtil.show("分享已取消");
    }
}
