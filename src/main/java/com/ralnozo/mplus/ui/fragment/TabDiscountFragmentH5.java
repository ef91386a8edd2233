/*
 * Hosts an H5Fragment web page for the selected cinema inside a pull-to-refresh layout. The page
 * address is Api.H5_NEAR with a cinemaCode query read from GloableParams. onUserVisible rebuilds
 * that address and reloads only when the global cinema code differs from the stored copy, while a
 * pull reloads the current url. A touch listener on the web view enables pulling only while the
 * page is scrolled to the top, and the page-finished callback stops the spinner.
 */
package com.ralnozo.mplus.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;

public class TabDiscountFragmentH5 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.tv_cinema)
    TextView tv_cinema;

    @InjectView(R.id.refresher)
    SwipeRefreshLayout mSwipeLayout;

    private H5Fragment h5Fragment;

    /**
     * Current page address. onRefresh reloads it, so it has to be rebuilt whenever cinema_code
     * changes.
     */
    String url;

    private String cinema_code;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_h5;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Example: cinema code 1001 gives Api.H5_NEAR + "?cinemaCode=1001".
        url = Api.H5_NEAR + "?cinemaCode=" + GloableParams.cinema_code;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_content, h5Fragment = H5Fragment.getInstance(url));
        ft.commit();
        // LOAD_CACHE_ELSE_NETWORK has the WebView use cached resources when present, even stale
        // ones, and fetch only the missing ones from the network.
        h5Fragment.setCacheType(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setTitleName(getResources().getString(R.string.title_discount));
        initSwipeLayout();
    }

    private void initSwipeLayout() {
        h5Fragment.setWebViewClient(new WebViewClient() {
            // Every finished load, whether it came from a pull or a cinema change, hides the
            // spinner.
            public void onPageFinished(WebView webView, String s) {
                mSwipeLayout.setRefreshing(false);
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(
                                                    android.R.color.holo_blue_bright,
                                                    android.R.color.holo_green_light,
                                                    android.R.color.holo_orange_light,
                                                    android.R.color.holo_red_light);
        // The spinner starts at offset 0 and ends 24dp down. applyDimension converts the 24dp into
        // pixels for the screen density, e.g. 72 px at density 3.
        mSwipeLayout.setProgressViewOffset(
                                                    false, 0,
                                                    (int) TypedValue
                                                            .applyDimension(
                                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                                    24, getResources()
                                                                            .getDisplayMetrics()));
    }

    @Override
    protected void initData() {
        // Stored copy that onUserVisible compares against to detect a cinema change.
        cinema_code = GloableParams.cinema_code;
        tv_cinema.setText(GloableParams.cinema);
        tv_cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SelectCinemaActivity.class);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        h5Fragment.getWebView().requestFocus();
        // Set again on each resume, replacing any listener registered before.
        h5Fragment.getWebView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Each new gesture starts with pulling disabled, so a downward drag inside
                        // a scrolled page is not taken as a refresh.
                        mSwipeLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pulling is allowed only while the page sits at its very top, with
                        // scrollY 0.
                        if (h5Fragment.getWebView().getScrollY() == 0) {
                            mSwipeLayout.setEnabled(true);
                        } else {
                            mSwipeLayout.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the WebView, so its own scrolling still
                // works.
                return false;
            }
        });
    }

    @Override
    protected void onUserVisible() {
        // Updating url here as well makes later pulls reload the new cinema's page, not the old
        // one.
        if (!GloableParams.cinema_code.equals(cinema_code)) {
            tv_cinema.setText(GloableParams.cinema);
            cinema_code = GloableParams.cinema_code;
            url = Api.H5_NEAR + "?cinemaCode=" + GloableParams.cinema_code;
            h5Fragment.changeUrl(url);
        }
    }

    @Override
    public void onRefresh() {
        h5Fragment.changeUrl(url);
    }
}
