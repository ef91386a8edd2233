/*
 * Shows the activity tab as a web page inside a child H5Fragment, with the current cinema code
 * passed as a query parameter. Pull-to-refresh reloads the stored url, and the WebViewClient stops
 * the spinner once a page finishes. A touch listener allows pulling only while the web view is
 * scrolled to the top. onUserVisible rebuilds the url when the global cinema changes, and the page
 * can call a JavaScript object registered as "activity".
 */
package com.ralnozo.mplus.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;

public class TabActivityFragmentH5 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.tv_cinema)
    TextView tv_cinema;
    @InjectView(R.id.refresher)
    SwipeRefreshLayout mSwipeLayout;

    private String cinema_code;
    /**
     * Address of the current page, built from the cinema code. onRefresh reloads it.
     */
    String url;
    private H5Fragment h5Fragment;
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_activity_h5;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // h5Fragment is assigned inside the add call, so the setters below act on the same
        // instance that was added. LOAD_CACHE_ELSE_NETWORK makes the web view use cached content
        // when present, even if expired, and go to the network otherwise.
        url = Api.H5_TO_ACTIVIT + "?cinemaCode=" + GloableParams.cinema_code;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_activity, h5Fragment = H5Fragment.getInstance(url));
        ft.commit();
        h5Fragment.setCacheType(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        h5Fragment.addJavascriptInterface(new JavaScriptObject(mContext), "activity");
        setTitleName(getResources().getString(R.string.title_activity));
        initSwipeLayout();

    }

    private void initSwipeLayout() {
        // The spinner started by a pull stays until the reloaded page finishes.
        h5Fragment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mSwipeLayout.setRefreshing(false);
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//设置之后再往下拉才会出现动画
    }

    @Override
    protected void initData() {
        cinema_code = GloableParams.cinema_code;
        tv_cinema.setText(GloableParams.cinema);
        tv_cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到影院选择页面
                startActivity(SelectCinemaActivity.class);
            }
        });

    }

    @Override
    public void onResume() {
        // A new touch listener replaces the old one on every resume. Down disables pulling, and a
        // move enables it only at scroll position 0. Up is not handled, so the last state stays.
        // Returning false keeps the web view's own scrolling.
        super.onResume();
        h5Fragment.getWebView().requestFocus();
        h5Fragment.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSwipeLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (h5Fragment.getWebView().getScrollY() == 0) {
                            mSwipeLayout.setEnabled(true);
                        } else {
                            mSwipeLayout.setEnabled(false);
                        }
                        break;
                }

                return false;
            }
        });
    }

    @Override
    protected void onUserVisible() {
        // On a cinema change the name, code and url are updated together, so a later refresh
        // reloads the new cinema's page.
        if (!GloableParams.cinema_code.equals(cinema_code)) {
            tv_cinema.setText(GloableParams.cinema);
            cinema_code = GloableParams.cinema_code;
            url = Api.H5_TO_ACTIVIT + "?cinemaCode=" + cinema_code;
            h5Fragment.changeUrl(url);
        }
    }


    @Override
    public void onRefresh() {
        h5Fragment.changeUrl(url);
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void fun1FromAndroid(String name) {
            Toast.makeText(mContxt, name, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void fun2(String name) {
            Toast.makeText(mContxt, "调用fun2:" + name, Toast.LENGTH_SHORT).show();
        }

    }
}
