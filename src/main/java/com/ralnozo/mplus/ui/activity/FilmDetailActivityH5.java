/*
 * Shows a film's detail page as an H5 web fragment under a transparent title bar, with a footer
 * button that opens session selection and a title-bar share action. getBundleExtras must set
 * filmCode before initWebFragment builds the page URL from it. The film field is shared state and
 * works as a cache. It is cleared on entry and filled only by requestData. The footer click and
 * share use it when it is set. Otherwise they call requestData with a tag, and the success
 * callback resumes the pending action.
 */
package com.ralnozo.mplus.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.ui.fragment.H5Fragment;
import com.ralnozo.mplus.util.ShareSDKUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class FilmDetailActivityH5 extends BaseActivity {


    @InjectView(R.id.fl_footer)
    FrameLayout fl_footer;
    @InjectView(R.id.fl_content)
    FrameLayout fl_content;
    @InjectView(R.id.fl_title)
    FrameLayout fl_title;
    @InjectView(R.id.view_line)
    View view_line;
    @InjectView(R.id.title_bar)
    View title_bar;

    String filmCode;
    Film film;
    /**
     * Tags for requestData that say what follows the fetch: From_NO only stores the film, while
     * From_SHARE and From_SELECT show a progress dialog and then share or open session selection.
     */
    static final int From_NO = 0;
    static final int From_SHARE = 1;
    static final int From_SELECT = 2;

    @Override
    protected void initViewsAndEvents() {
        initWebFragment();
        initTitle();
        initFooter();
    }

    private void initTitle() {
        setTitleRightIcon(R.drawable.icon_share);
        //标题栏和分割线背景透明
        title_bar.setBackgroundColor(Color.TRANSPARENT);
        view_line.setBackgroundColor(Color.TRANSPARENT);
        //把title_bar从原父布局移到fl_title中
        ((ViewGroup) title_bar.getParent()).removeView(title_bar);
        fl_title.addView(title_bar);
    }

    private void initFooter() {
        // With fl_footer as root, the inflated button layout is attached to it, which is why
        // tv_next can be found under fl_footer.
        LayoutInflater.from(mContext).inflate(R.layout.include_button, fl_footer);
        TextView tv = (TextView) fl_footer.findViewById(R.id.tv_next);
        tv.setText(getResources().getString(R.string.bt_select_session));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the film has not been loaded yet, the click starts a fetch, and its success
                // callback opens session selection.
                if (film != null) {
                    UIHelper.toSelectSessionActivity(mContext, film);
                } else {
                    requestData(From_SELECT);
                }
            }
        });
    }

    private void initWebFragment() {
        // For example, cinema code C1 and film code F1 give
        // H5_FILM_DETAIL?cinemaCode=C1&filmCode=F1.
        String url = Api.H5_FILM_DETAIL + "?cinemaCode=" + GloableParams.cinema_code + "&filmCode=" + filmCode;
        if (url != null && url.length() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            H5Fragment h5Fragment = H5Fragment.getInstance(url);
            ft.add(R.id.fl_content, h5Fragment);
            ft.commit();
            h5Fragment.setCacheType(1);
            if (film == null) {
                // A retry in the web page also refetches the film details, but only while film is
                // still unset, so a failed silent fetch gets another chance.
                h5Fragment.setRetryListener(new H5Fragment.RetryListener() {
                    @Override
                    public void retry() {
                        if (film == null) {
                            requestData(From_NO);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        film = (Film) extras.getSerializable("film");
        if (film == null) {
            filmCode = extras.getString("filmCode");
        } else {
            filmCode = film.getFilmCode();
        }
        // The passed Film is only a source of filmCode; details such as share text and posters
        // come from the fetch started next.
        film = null;
        requestData(From_NO);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initData() {
    }

    private void requestData(final int tag) {
        // Only user-triggered fetches show a dialog; the From_NO fetch runs in the background.
        if (tag == From_SELECT || tag == From_SHARE) {
            showProgressDialog();
        }
        Map<String, String> params = new HashMap<>();
        // memberCode is sent only when a user is logged in.
        if (GloableParams.user != null) {
            params.put("memberCode", GloableParams.getMemberCode());
        }
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("filmCode", filmCode);
        executeRequest(Api.FILM_DETAIL, params, new CallbackListener() {

            @Override
            public void onSuccess(String data) {
                ResultObjectData<Film> resultObjectData = new ResultObjectData<Film>(data);
                // Every success overwrites film, whatever the tag, so later clicks use this result
                // directly.
                film = resultObjectData.getResultData(Film.class);
                if (tag == From_SELECT) {
                    dismissDialog();
                    UIHelper.toSelectSessionActivity(mContext, film);
                } else if (tag == From_SHARE) {
                    dismissDialog();
                    // share runs again with film just assigned from the response.
                    share();
                }
            }

            @Override
            public void onFailure(String message) {
                // From_NO failures stay silent; the web fragment's retry listener can fetch again.
                if (tag == From_SHARE) {
                    dismissDialog();
                    ToastUtil.show("分享失败");
                } else if (tag == From_SELECT) {
                    dismissDialog();
                    ToastUtil.show(getString(R.string.network_error));
                }
            }
        });
    }

    @OnClick(R.id.title_right)
    public void share() {
        // Without film data, sharing is deferred: requestData(From_SHARE) shows a dialog and calls
        // share again on success.
        if (film == null) {
            requestData(From_SHARE);
        } else {
            String filmDesc = film.getFilmDesc();
            if (TextUtils.isEmpty(filmDesc)) {
            }
            ShareModel model = new ShareModel();
            // The title wraps the film name in 《》 marks, and the link is built from filmCode and
            // the current cinema code rather than from film fields.
            model.title = "《" + film.getFilmName() + "》";
            model.text = film.getShareStr();
            model.textSina = film.getShareStr();
            model.url = Api.HOST_PIC + "mplus/app/film/share?filmCode=" + filmCode + "&cinemaCode=" + GloableParams.cinema_code;
            model.imgUrl = film.getFirstFilmPoster();
            model.fromTag = ShareModel.FromTag.FILM;
            ShareSDKUtils.getInstance().share(this, model);
        }
    }
}
