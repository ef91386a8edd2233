/*
 * Loads the "ad_link" URL in a WebView with JavaScript and DOM storage enabled, and finishes at
 * once when the link is empty. Link clicks stay inside the view, the screen title follows the page
 * title, and back steps through page history before leaving. The WebView is destroyed with the
 * activity.
 */
package com.ralnozo.mplus.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;

/**
 * 打开广告外链 "ad_link"，标题取网页标题。
 */
public class WebViewActivity extends BaseActivity {

    String url;
    WebView wv_content;

    @Override protected int getLayoutView() {
        return R.layout.activity_webview;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        url = extras.getString("ad_link");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void initViewsAndEvents() {
        // The title stays blank until the page reports its own title.
        setTitleName("");
        wv_content = (WebView) findViewById(R.id.wv_content);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                setTitleName(title);
            }
        });
    }

    @Override protected void initData() {
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            wv_content.loadUrl(url);
        }
    }

    /**
     * Back steps through page history first; only from the first page does it fall through to the
     * normal back handling.
     */
    @Override public void doBack() {
        if (wv_content != null && wv_content.canGoBack()) {
            wv_content.goBack();
        } else {
            super.doBack();
        }
    }

    @Override protected void onDestroy() {
        if (wv_content != null) {
            wv_content.destroy();
        }
        super.onDestroy();
    }
}
