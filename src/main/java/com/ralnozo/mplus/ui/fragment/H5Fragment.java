/*
 * Shows a web page in a WebView, with a tip layout for its loading, error and retry states. The
 * URL comes from the constructor or the arguments bundle; initViewsAndEvents sets up the WebView
 * and the retry click, and initData loads the page. A cache mode or JavaScript interface given
 * before the views exist is kept in fields and applied in initWebView. The internal WebViewClient
 * updates the tip layout and passes URL loading, page start, error and finish events on to an
 * optional outside client set with setWebViewClient.
 */
package com.ralnozo.mplus.ui.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.util.L;
import com.ralnozo.mplus.util.NetUtils;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.io.File;

public class H5Fragment extends BaseFragment{
    @InjectView(R.id.wv_content)
    WebView wv_content;
    @InjectView(R.id.tip_info)
    TipInfoLayout tip_info;

    WebViewClient mWebViewClient;
    String url ;
    /**
     * -1 means no mode was set; initWebView then picks LOAD_DEFAULT when the network is available
     * and LOAD_CACHE_ELSE_NETWORK when it is not.
     */
    int cacheType = -1;
    private Object mJavaScriptInterFace;
    private String jsName;
    /**
     * Cleared at each page start, so an error on one load does not keep the tip on screen after
     * the next load.
     */
    boolean isError ;
    /**
     * The URL is also kept in the fragment arguments, so a fragment that the system recreates
     * through the empty constructor loads the same page.
     */
    public H5Fragment(String url){
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    public H5Fragment(){
    }
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_h5;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // A URL set in the constructor wins over the arguments.
        if (url == null && getArguments() != null) url = getArguments().getString("url");
        initWebView();
        tip_info.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing without a URL; otherwise the retry listener runs before the
                // page loads again.
                if(url != null && url.length() > 0){
                    tip_info.setLoading();
                    if(mRetryListener != null){
                        mRetryListener.retry();
                    }
                    loadUrl();
                }
            }
        });
    }

    private RetryListener mRetryListener;
    public interface RetryListener{
        public void retry();
    }

    @Override
    protected void onFirstUserVisible(){

    }
    private void initWebView() {
        WebSettings mWebSettings = wv_content.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);

        String cacheDir;
        if(cacheType == -1){
            if(NetUtils.isNetworkAvailable(mContext)){
                setCacheType(WebSettings.LOAD_DEFAULT);
            }else {
                setCacheType(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }else {
            setCacheType(cacheType);
        }

        // Database and app cache files share one H5cache folder under the app cache directory.
        // When the folder exists, its entries are only logged.
        cacheDir = mContext.getCacheDir().getAbsolutePath()+"/H5cache/";
        File cachefile = new File(cacheDir);
        if(!cachefile.exists()){
            cachefile.mkdirs();
        }else {
            for (int i = 0; i < cachefile.list().length; i++) {
                L.i(cachefile.list()[i]);
            }
        }

        mWebSettings.setDatabasePath(cacheDir);
        mWebSettings.setAppCachePath(cacheDir);
        mWebSettings.setAppCacheEnabled(true);

        // Applies an interface registered before the view existed; addJavascriptInterface also
        // adds it directly when the view is already there.
        if(mJavaScriptInterFace != null){
            wv_content.addJavascriptInterface(mJavaScriptInterFace, jsName);
        }
        wv_content.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this same WebView and true is returned. The outside
                // client is only notified, and its return value is ignored.
                view.loadUrl(url);
                if (mWebViewClient != null) {
                    mWebViewClient.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // With an outside client set, showing the loading tip is left to that client.
                if(mWebViewClient!= null){
                    mWebViewClient.onPageStarted(view , url , favicon);
                }else {
                    tip_info.setLoading();
                }
                isError = false;
            }

            /**
             * 网络请求出错时调用
             *
             * @param view
             * @param request
             * @param error
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedError(view, request, error);
                }
                // Both error overloads show the error tip and set isError, so onPageFinished
                // leaves the tip visible. Here only the page itself counts: a failed image or
                // other sub-resource leaves the loaded page shown.
                if (!request.isForMainFrame()) return;
                tip_info.setLoadError();
                isError = true;
            }

            /**
             * 网络请求出错时调用
             *
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
                tip_info.setLoadError();
                isError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After an error the tip is left showing it, and only the flag is reset.
                if (isError) {
                    isError = false;
                }else {
                    tip_info.setHiden();
                }
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(view, url);
                }

            }
        });
    }

    @Override
    protected void initData() {
        loadUrl();
    }

    private void loadUrl() {
        L.i("H5 URL:"+url);
        if(url != null && url.length() >0){
            wv_content.loadUrl(url);
        }else {
            // A null or empty URL shows the error tip instead of loading.
            tip_info.setLoadError();
        }
    }

    /**
     * Must be called after the views are injected, since loadUrl uses wv_content directly.
     */
    public void changeUrl(String url) {
        this.url = url;
        loadUrl();
    }

    public static H5Fragment getInstance(String url){
        return new H5Fragment(url);
    }

    public void setOnRefreshListener(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(wv_content != null){
            // After this the WebView is destroyed, but getWebView still returns it.
            wv_content.destroy();
        }
    }

    /**
     * Applies the mode at once when the view exists and always stores it, so initWebView then uses
     * it instead of choosing one by network state.
     */
    public void setCacheType(int type){

        if(wv_content != null){
            wv_content.getSettings().setCacheMode(type);
        }
        cacheType = type;
    }

    public void setWebViewClient(WebViewClient mWebViewClient) {
        this.mWebViewClient = mWebViewClient;
    }

    /**
     * The interface and its name are stored either way, so initWebView can add them if the view
     * does not exist yet.
     */
    public void addJavascriptInterface(Object javaScriptInterFace , String name) {
        if(wv_content != null){
            wv_content.addJavascriptInterface(javaScriptInterFace,name);
        }
        mJavaScriptInterFace = javaScriptInterFace;
        jsName = name;
    }

    public WebView getWebView(){
        return wv_content;
    }

    public void setRetryListener(RetryListener mRetryListener) {
        this.mRetryListener = mRetryListener;
    }
}
