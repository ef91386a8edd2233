/*
 * Shows a cinema's films in a cover flow over a blurred poster, with an ad carousel above and a
 * day-by-day timetable below. initData fills the screen first from the cached "films" and
 * "film_banner" JSON, then requests both again; each success caches the new JSON and parses it
 * again. Selecting a film fills in its details, blurs its poster into the background and gives its
 * show dates to the radio group. Choosing a date parses that date's shows from the cached films
 * JSON off the UI thread. When a date has no shows, initNoEmptDate finds the first date that has
 * some and offers it through tv_next.
 */
package com.ralnozo.mplus.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.bean.Ad;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.FilmTimeTableAdapter;
import com.ralnozo.mplus.ui.adapter.MyFancyCoverFlowAdapter;
import com.ralnozo.mplus.util.ACache;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.FastBlur;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ScreenUtils;
import com.ralnozo.mplus.util.TaskUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.SelectRadioGroup;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.VpSwipeRefreshLayout;
import com.ralnozo.mplus.widget.coverflow.FancyCoverFlow;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the date group's listener (seletItem) and as the swipe layout's refresh
 * listener (onRefresh).
 */
public class FilmLeftFragment extends BaseFragment implements SelectRadioGroup.ChecdChangeListener,
        SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.rpv)
    RollPagerView mRollPagerView;
    @InjectView(R.id.swipe_container)
    VpSwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.tv_movie_name)
    TextView tv_movie_name;
    @InjectView(R.id.tv_movie_score)
    TextView tv_movie_score;
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.tv_movie_desc)
    TextView tv_movie_desc;
    @InjectView(R.id.rb_score)
    RatingBar rb_score;
    @InjectView(R.id.rl_movie_detail)
    RelativeLayout rl_movie_detail;
    @InjectView(R.id.fancyCoverFlow)
    FancyCoverFlow mFancyCoverFlow;
    @InjectView(R.id.rl_film)
    View rl_film;
    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;
    @InjectView(R.id.select_RadioGroup)
    SelectRadioGroup mSelectRadioGroup;
    @InjectView(R.id.lv_time_table)
    ListView lv_time_table;
    /**
     * Created on the first non-empty parse and reused afterwards through replaceAll.
     */
    MyFancyCoverFlowAdapter mMyFancyCoverFlowAdapter;
    Film selectedFilm;

    private List<Ad> adList = new ArrayList<>();
    @InjectView(R.id.ll_no_content)
    View ll_no_content;

    //缓存所有的bitmap
    private Map<String, Bitmap> bitmaps = new HashMap<>();

    private boolean isFirstGetDate = true;

    FilmTimeTableAdapter adapter;
    List<FilmTimetable> timetables = new ArrayList<>();
    /**
     * The film whose dates and shows the timetable uses; it is only set when the selected film has
     * show dates.
     */
    Film mFilm;

    //电影的排期时间
    String showDateStr;
    /**
     * showDate is the key into the cached shows JSON, and showDateStr is the matching display
     * text; both are passed on when a show is booked.
     */
    String showDate;
    int currentPosition = 0;

    //此标识位表示当前显示的电影,cover flow
    int currentFilmPos = -1;

    //有排片的时间
    int noEmptyDate = -1;
    /** Counts timetable parses; only the latest one fills the list. */
    private int parseSeq;

    /**
     * Films from the most recent parse; null if that parse found none.
     */
    List<Film> films;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_movie_left;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initSwipeLayout();
        initCoverFlow();
        initTimeTable();

        rl_movie_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toFilmDetailActivity(getActivity(), selectedFilm);
            }
        });

        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying switches the tip to its loading state and turns pull-to-refresh back on
                // before both requests are sent again.
                hideContent(true, Constants.REQUEST_LOADING);
                mSwipeLayout.setEnabled(true);
                loadData();
            }
        });

        // Until initNoEmptDate replaces this listener, tapping tv_next jumps to the second date
        // (index 1).
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectRadioGroup.setSelectItem(1);
            }
        });
    }

    private void initCoverFlow() {
        // Unselected covers are drawn faded, desaturated and scaled down, with no spacing or
        // rotation, so only the centred poster is shown at full size.
        mFancyCoverFlow.setUnselectedAlpha(0.5f);
        mFancyCoverFlow.setUnselectedSaturation(0.5f);
        mFancyCoverFlow.setUnselectedScale(0.3f);
        mFancyCoverFlow.setSpacing(0);
        mFancyCoverFlow.setMaxRotation(0);
        mFancyCoverFlow.setScaleDownGravity(0.5f);
        mFancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        mFancyCoverFlow.setCallbackDuringFling(false);
        mFancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on the film that is already selected opens its detail page; other
                // clicks do nothing here.
                if (currentFilmPos == position) {
                    UIHelper.toFilmDetailActivity(getActivity(), selectedFilm);
                }
            }
        });
        mFancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the centred position so that a later parse can restore it, then
                // refreshes the details for the new film.
                currentFilmPos = position;
                selectedFilm = (Film) mFancyCoverFlow.getSelectedItem();
                handlePagerSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner's end offset is 24dp converted to pixels; at a density of 3 that is 72px.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * With visiable true, content is hidden and the tip is shown in the state given by flag. With
     * false, the tip is hidden and flag is ignored. An unlisted flag leaves the tip in its
     * previous state.
     */
    private void hideContent(boolean visiable, int flag) {
        mSwipeLayout.setVisibility(visiable ? View.GONE : View.VISIBLE);
        mTipInfoLayout.setVisibility(!visiable ? View.GONE : View.VISIBLE);
        if (visiable) {
            switch (flag) {
                case Constants.REQUEST_LOADING:
                    mTipInfoLayout.setLoading();
                    break;
                case Constants.REQUEST_EMPTY:
                    mTipInfoLayout.setEmptyData("暂无数据");
                    break;
                case Constants.REQUEST_ERROR:
                    mTipInfoLayout.setLoadError();
                    break;
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // A cinema change also shows the progress dialog, which the films request dismisses on
        // success or failure.
        if (eventCenter.getEventCode() == Constants.EVENT_REFRESH) {
            loadData();
        } else if (eventCenter.getEventCode() == Constants.EVENT_CINEMA) {
            CommonUtils.showProgressDialog(getActivity());
            loadData();
        }
    }

    private void loadData() {
        // isLoading is only set around the films request, so while that request is pending a
        // second call sends neither request.
        if (isLoading) return;
        loadBannerData();
        loadMovies();
    }

    /**
     * True from the moment the films request is sent until it succeeds or fails.
     */
    boolean isLoading;

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected void initData() {
        // Cached films are parsed before the network call, so the list appears at once and is
        // replaced when fresh data arrives.
        ZhugeSDK.getInstance().onEvent(getActivity(), "查看影讯");
        // Both requests send this cinema code, read back from shared preferences.
        GloableParams.cinema_code = ((String) SPUtils.get("cinema_code", ""));
        String data = ACache.get(getActivity()).getAsString("films");
        if (!TextUtils.isEmpty(data))
            parseData(data);
        CommonUtils.showProgressDialog(getActivity());
        loadData();
        String bannerData = ACache.get(getActivity()).getAsString("film_banner");
        if (!TextUtils.isEmpty(bannerData))
            parseBannerData(bannerData);
        //无论是否缓存,都请求轮播图的数据
        loadBannerData();
    }

    /**
     * 加载影片数据,并加入缓存.
     */
    private void loadMovies() {
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("filmType", "1");
        executeRequest(Api.FILMS2, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // Clears the loading flag and the spinner first, so a new refresh is accepted even
                // if parsing returns early.
                isLoading = false;
                mSwipeLayout.setRefreshing(false);
                //加入缓存
                ACache.get(getActivity()).put("films", data);
                //解析电影数据
                parseData(data);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onFailure(String message) {
                isLoading = false;
                CommonUtils.dismissDialog();
                mSwipeLayout.setRefreshing(false);
                // The error tip replaces the content even when cached films were already on
                // screen.
                hideContent(true, Constants.REQUEST_ERROR);
                mTipInfoLayout.setLoadError();
            }
        });
    }

    private void parseData(String data) {
        isFirstGetDate = false;
        films = JSONUtils.string2Array(JSONUtils.getString2(data, "films"), Film.class);
        // With no films, the empty tip is shown and the method returns before the adapter is
        // touched, so the adapter keeps its previous films.
        if (films == null || films.size() <= 0) {
            hideContent(true, Constants.REQUEST_EMPTY);
            return;
        }
        hideContent(false, -1);
        if (mMyFancyCoverFlowAdapter == null) {
            mMyFancyCoverFlowAdapter = new MyFancyCoverFlowAdapter(getActivity(), films);
            mFancyCoverFlow.setAdapter(mMyFancyCoverFlowAdapter);
        } else {
            mMyFancyCoverFlowAdapter.replaceAll(films);
        }
        // 从列表中间附近开始,保证选中第一部电影且可向两边循环滑动
        int num = 1073741823 % films.size();
        // isFirstGetDate was cleared at the top of this method, so the choice depends on
        // currentFilmPos: with none recorded the flow starts near the middle, otherwise the
        // previous position is kept.
        mFancyCoverFlow.setSelection(isFirstGetDate || currentFilmPos == -1 ? 1073741823 - num :
                currentFilmPos);
        handlePagerSelected();
    }

    /**
     * 对电影信息WIKI
     * 第一步:将bitmap网络加载出来,并缓存.
     * 第二步:对模糊处理,并设置背景颜色的模糊.
     */
    private void handlePagerSelected() {
        // Reads the centred film again, because this method is also called from parseData without
        // a selection event.
        selectedFilm = ((Film) mFancyCoverFlow.getSelectedItem());
        final String url = selectedFilm.getFirstFilmPoster();
        Bitmap bit = bitmaps.get(url);
        // Posters are cached by URL. On a miss, the poster is downloaded at 128x180dp on a new
        // thread and the result is posted back through rl_film, so the map and the background only
        // change on the UI thread.
        if (bit == null) {
            // The download is not awaited. Its poster is cached and blurred on the UI thread,
            // if its film is still the selected one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url,
                            new ImageSize(
                                    DensityUtil.dip2px(getContext(), 128),
                                    DensityUtil.dip2px(getContext(), 180)));
                    rl_film.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download stores null, so the next selection of this film
                            // tries the download again.
                            bitmaps.put(url, bitmap);
                            // The poster is only blurred if its film is still selected, so a slow
                            // download cannot overwrite the background of a newer selection.
                            if (bitmap != null && url.equals(selectedFilm.getFirstFilmPoster()))
                                blur(bitmap, rl_film);
                        }
                    });
                }
            }).start();
        }
        // On a cache hit the blur runs at once. On a miss it is left to the posted task.
        if (bitmaps.get(url) != null)
            blur(bitmaps.get(url), rl_film);

        // Concatenation turns each value into text, so getters that do not return strings can
        // still feed setText.
        tv_movie_name.setText("" + selectedFilm.getFilmName());
        tv_movie_score.setText("" + selectedFilm.getFilmScore());
        tv_movie_desc.setText("" + selectedFilm.getFilmViewFocus());
        rb_score.setRating(selectedFilm.getFilmStart());
        //存在记录排期的情况下,设置明天后天操作
        if (selectedFilm.getShowDateArray() != null) {
            //获取的第一部电影,说明,缓存里边的movies排期时间无效了(clear clear)
            if (isFirstGetDate) {
                clearCaChe();
                isFirstGetDate = false;// reset false
            }
            //加载电影排期所需的shows,无论是否有data.
            mFilm = selectedFilm;
            if (mFilm != null) {
                // If the group's selected index is past the new film's last date, the last date is
                // selected instead; with 2 dates and index 2 selected, index 1 is chosen.
                if (selectedFilm.getShowDateStrArray() != null && selectedFilm
                        .getShowDateStrArray().length <= mSelectRadioGroup.getSelectIndex() && selectedFilm
                        .getShowDateStrArray().length > 0) {
                    mSelectRadioGroup.setSelectItem(selectedFilm.getShowDateStrArray().length - 1);
                }
                mSelectRadioGroup.setItem(mFilm.getShowDateStrArray());
            }
        } else {
            // No show dates: drop the previous film's dates and shows so they cannot be booked.
            mSelectRadioGroup.removeAllViews();
            adapter.clear();
            showTimetable(false);
            tv_next.setText("该电影无排片");
        }
    }

    private void initTimeTable() {
        mSelectRadioGroup.setListener(this); //添加选择电影日期回调
        adapter = new FilmTimeTableAdapter(getContext(), timetables);
        lv_time_table.setAdapter(adapter);
        lv_time_table.setFocusable(false);
        lv_time_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Booking needs a logged-in user; without one, the click only opens the login
                // page.
                if (GloableParams.user == null) {
                    UIHelper.toLoginActivity(getContext());
                    return;
                }
                FilmTimetable timetable = adapter.getDataList().get(position);
                // The chosen show is stamped with the date currently selected. The whole list for
                // that date is passed along as JSON.
                timetable.setShowDateStr(showDateStr);
                timetable.setShowDate(showDate);
                UIHelper.toSelectSeatActivity(getContext(), mFilm, timetable, showDateStr, showDate, JSON
                        .toJSONString(adapter.getDataList
                                ()));
            }
        });
    }

    /**
     * 必须解决两个问题,保证模糊的速度和效果
     * 一:如果是功能上模糊处理:速度会很快因为至少经过第二第三步;反之效果很不好.
     * 二:如果功能上和视觉上都实现效果,那么处理速度是一个大问题
     * 最终:经过效果和速度分析获取一个较好的处理.
     * 1.所有的模糊,经过model大小重新定义.
     * 2.效果,定义了view的左右上下以达到不同view下自己的背景模糊没有很大的差异.
     * 3.经过缩放,调整模糊的半径,达到一个较好的效果,
     */
    private void blur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        // At a scale factor of 20, a 1080x1920 screen gives a 54x96 overlay, so the blur with
        // radius 8 works on far fewer pixels.
        float scaleFactor = 20;
        float radius = 8;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        Bitmap overlay = Bitmap.createBitmap((int) (screenWidth /
                scaleFactor), (int) (screenHeight / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The translation uses the view's offset in its parent, scaled down like the canvas, so
        // the poster sits where the view sits before it is blurred.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel runs only while the fragment is resumed and is paused in onPause.
        mRollPagerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRollPagerView.pause();
    }

    /**
     * 加载轮播图的信息,
     */
    private void loadBannerData() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("adType", "0");
        executeRequest(Api.OTHER_AD, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The response is cached before it is parsed, so the next initData can show these
                // ads before any request completes.
                ACache.get(getActivity()).put("film_banner", data);
                parseBannerData(data);
            }

            @Override
            public void onFailure(String message) {
                // This only changes the tip's state; the tip becomes visible only when
                // hideContent(true, …) is called.
                mTipInfoLayout.setLoadError();
            }
        });

    }

    private void parseBannerData(String data) {
        // The list is cleared and refilled in place, and a new adapter is set each time, so the
        // carousel always matches the latest ads.
        adList.clear();
        adList.addAll(JSONUtils.string2Array(JSONUtils.getString(data, "resultData"), Ad.class));
        // The carousel is hidden when there are no ads.
        mRollPagerView.setVisibility(adList.size() == 0 ? View.GONE : View.VISIBLE);
        mRollPagerView.setAdapter(new TestNomalAdapter());
        mRollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Ad ad = adList.get(position);
                // The link type is compared as text. Types 0 to 3 open a page for a non-empty link
                // (web, film, goods, activity). Type 4 opens toBuyCardActivity with no link. Any
                // other type does nothing.
                switch (String.valueOf(ad.getAdLinkType())) {
                    case "0":
                        if (!TextUtils.isEmpty(ad.getAdLink())) {
                            UIHelper.toWebViewActivity(getActivity(), ad.getAdLink());
                        }
                        break;
                    case "1":
                        if (!TextUtils.isEmpty(ad.getAdLink())) {
                            UIHelper.toFilmDetailActivity(getActivity(), ad.getAdLink());
                        }
                        break;
                    case "2":
                        if (!TextUtils.isEmpty(ad.getAdLink())) {
                            UIHelper.toGoodsDetailActivity(getActivity(), ad.getAdLink());
                        }
                        break;
                    case "3":
                        if (!TextUtils.isEmpty(ad.getAdLink())) {
                            UIHelper.toActivityDetailActivity(getActivity(), ad.getAdLink());
                        }
                        break;
                    case "4":
                        UIHelper.toBuyCardActivity(getActivity());
                        break;
                }
            }
        });
    }

    private class TestNomalAdapter extends StaticPagerAdapter {

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page is a new center-cropped ImageView. The ad's image is loaded into it, with
            // ic_def_ad as the display drawable.
            Ad ad = adList.get(position);
            String imageUrl = ImageLoaderHelper.getImageUrl(ad.getAdImg());
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(imageUrl, view, ImageLoaderHelper.getInstance(getActivity()).getDisplayOptions
                    (getActivity().getResources().getDrawable(R.drawable.ic_def_ad)));
            return view;
        }

        @Override
        public int getCount() {
            return adList.size();
        }
    }

    private void refreshAdapter() {
        // Cleared before each refresh, so a date found for an earlier list is never offered again.
        noEmptyDate = -1;
        // An empty date shows the no-content view and starts the search for a date that has shows.
        if (timetables.isEmpty()) {
            adapter.clear();
            showTimetable(false);
            initNoEmptDate();
        } else {
            showTimetable(true);
            adapter.replaceAll(timetables);
        }
    }

    private void showTimetable(boolean visible) {
        // Exactly one of the no-content view and the list is visible.
        ll_no_content.setVisibility(visible ? View.GONE : View.VISIBLE);
        lv_time_table.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The cached films JSON as last read by a timetable parser; clearCaChe nulls it.
     */
    String filmsStr;

    private void initNoEmptDate() {
        // The film and its dates are read when this is called. After a film change the search
        // leaves tv_next and noEmptyDate to the new film.
        final Film film = mFilm;
        final String[] showDatalist = film.getShowDateArray();
        TaskUtil.backFore(new TaskUtil.BackFore() {
            int found = -1;

            @Override
            public void onFore() {
                // Returns if another film has been selected since the search began, so tv_next and
                // noEmptyDate describe the current film.
                if (film != mFilm) return;
                noEmptyDate = found;
                tv_next.setVisibility(View.VISIBLE);
                // found stays -1 when no date has shows, which shows the no-shows text and removes
                // the click handler.
                if (noEmptyDate < 0 || noEmptyDate >= showDatalist.length) {
                    tv_next.setText("该电影无排片");
                    tv_next.setOnClickListener(null);
                } else {
                    // For dates [d0, d1, d2], where only d1 and d2 have shows, found is 1, and the
                    // button offers the second display date and selects index 1.
                    tv_next.setText("查看" + film.getShowDateStrArray()[noEmptyDate] + "场次");
                    tv_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectRadioGroup.setSelectItem(noEmptyDate);
                        }
                    });
                }
            }

            @Override
            public void onBack() {
                // Walks shows → film code → date in the cached JSON for each date in order, and
                // stops at the first date whose list is non-empty.
                filmsStr = ACache.get(getContext()).getAsString("films");
                List<FilmTimetable> timetables;
                for (int i = 0; i < showDatalist.length; i++) {
                    String showsStr = JSONUtils.getString(JSONUtils.getString(JSONUtils.getString2
                                    (filmsStr, "shows"),
                            film.getFilmCode()), showDatalist[i]);
                    if (showsStr != null) {
                        timetables = JSONUtils.string2Array(showsStr, FilmTimetable.class);
                        if (timetables.size() > 0) {
                            found = i;
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Both readers of filmsStr load it from the cache again before use.
     */
    public void clearCaChe() {
        filmsStr = null;
    }

    /**
     * Reads the current cached films JSON and returns the shows stored under mFilm's code and the
     * selected showDate.
     */
    private List<FilmTimetable> parseTimetableData() {
        filmsStr = ACache.get(getContext()).getAsString("films");
        String showsStr = JSONUtils.getString(JSONUtils.getString(JSONUtils.getString2(filmsStr, "shows"),
                mFilm.getFilmCode()), showDate);
        return JSONUtils.string2Array(showsStr, FilmTimetable.class);
    }

    @Override
    public void seletItem(int position) {
        // position must fall within both of mFilm's date arrays, which come from the same film as
        // the radio items.
        currentPosition = position;
        showDate = mFilm.getShowDateArray()[position];
        showDateStr = mFilm.getShowDateStrArray()[position];
        // Parsing runs in onBack. onFore, on the UI thread, puts its result in the timetables shared
        // with the list before refreshing it, unless a later date or film has been chosen since.
        final int seq = ++parseSeq;
        TaskUtil.backFore(new TaskUtil.BackFore() {
            List<FilmTimetable> list = new ArrayList<>();

            @Override
            public void onFore() {
                if (seq != parseSeq) return;
                timetables.clear();
                timetables.addAll(list);
                refreshAdapter();
            }

            @Override
            public void onBack() {
                // Runs off the UI thread, so the list shared with the adapter is only changed in
                // onFore.
                list = parseTimetableData();
            }
        });
    }
}
