/*
 * Fetches the chosen film's schedule, merges its per-day shows into the "films" cache entry that
 * MovieTimeTable reads, then hands the film to that widget. When a user is logged in, it requests
 * FILM_SHOWS with memberCode; otherwise it requests FILM_SHOWS2. On failure, or when resultData is
 * absent, it still tries to show whatever dates the film already carries.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.util.ACache;
import com.ralnozo.mplus.widget.MovieTimeTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择场次：取该片排期，并入缓存 "films"（MovieTimeTable 从中读场次）后显示。
 */
public class SelectSessionActivity extends BaseActivity {

    Film film;
    MovieTimeTable mtt_session;

    @Override protected int getLayoutView() {
        return R.layout.activity_select_session;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        film = (Film) extras.getSerializable("film");
    }

    @Override protected void initViewsAndEvents() {
        mtt_session = (MovieTimeTable) findViewById(R.id.mtt_session);
        setTitleName(film != null ? film.getFilmName() : "选择场次");
    }

    @Override protected void initData() {
        // Without a film there is nothing to request. The title already fell back to "选择场次" for
        // this case.
        if (film == null) {
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("filmCode", film.getFilmCode());
        String url = Api.FILM_SHOWS2;
        if (GloableParams.user != null) {
            params.put("memberCode", GloableParams.getMemberCode());
            url = Api.FILM_SHOWS;
        }
        showProgressDialog();
        executeRequest(url, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                JSONObject result = JSON.parseObject(data).getJSONObject("resultData");
                if (result != null) {
                    // Dates are replaced only when the server sent a non-empty showDate; otherwise
                    // the film keeps the dates it arrived with.
                    if (!TextUtils.isEmpty(result.getString("showDate"))) {
                        film.setShowDate(result.getString("showDate"));
                        film.setShowDateView(result.getString("showDateView"));
                    }
                    cacheShows(result.getJSONObject("shows"));
                }
                showSessions();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
                showSessions();
            }
        });
    }

    /** 把本片各日场次写进 "films" 缓存的 resultData.shows[filmCode]，其他影片的缓存不动。 */
    private void cacheShows(JSONObject shows) {
        if (shows == null) {
            return;
        }
        ACache cache = ACache.get(mContext);
        JSONObject root = null;
        // A malformed cached string throws; the exception is printed and treated like a missing
        // entry. Both cases leave root null and start an empty tree.
        try {
            root = JSON.parseObject(cache.getAsString("films"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (root == null) {
            root = new JSONObject();
        }
        // Missing levels are created so that the resultData.shows path exists before writing.
        JSONObject resultData = root.getJSONObject("resultData");
        if (resultData == null) {
            resultData = new JSONObject();
            root.put("resultData", resultData);
        }
        JSONObject allShows = resultData.getJSONObject("shows");
        if (allShows == null) {
            allShows = new JSONObject();
            resultData.put("shows", allShows);
        }
        // This film's entry is replaced as a whole; other keys under shows keep their cached
        // values.
        allShows.put(film.getFilmCode(), shows);
        // The whole tree is written back, because the cache stores it as one string.
        cache.put("films", root.toJSONString());
    }

    private void showSessions() {
        // Both date arrays must be present; if either is null, a "no screenings" toast appears and
        // the widget is not touched.
        if (film.getShowDateArray() == null || film.getShowDateStrArray() == null) {
            showToast("该电影无排片");
        } else {
            mtt_session.setFilm(film);
        }
    }
}
