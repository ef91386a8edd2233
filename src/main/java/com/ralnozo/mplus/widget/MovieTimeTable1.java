/*
 * Shows one film's screening sessions for a chosen date in a FrameLayout, with a SelectRadioGroup
 * of date tabs over a ListView. setFilm gives the group the film's date labels. Each checked tab
 * calls seletItem, which refills the timetables list from the "films" JSON in ACache for that
 * date. An empty date starts a scan for the first date with sessions and points tv_next at it.
 * Tapping a session does not open a screen; it posts the tapped timetable on the default EventBus
 * under Constants.EVENT_TIMETABLE.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.FilmTimeTableAdapter;
import com.ralnozo.mplus.util.ACache;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MovieTimeTable1 extends FrameLayout implements SelectRadioGroup.ChecdChangeListener {
    private static final String TAG = "MovieTimeTable";
    SelectRadioGroup mSelectRadioGroup;
    View hsv_date;
    ListView lv_time_table;
    View ll_no_content;
    TextView tv_next;
    LinearLayout ll_loading;
    FilmTimeTableAdapter adapter;


    Film mFilm;

    String showDate;
    String showDateStr;
    String filmsStr;


    /**
     * This is the list the adapter was constructed with. parseData refills it in place, and
     * refreshAdapter hands its contents to the adapter.
     */
    List<FilmTimetable> timetables = new ArrayList<>();

    public MovieTimeTable1(Context context) {
        this(context, null);
    }

    public MovieTimeTable1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieTimeTable1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public String getShowDate() {
        return showDate;
    }

    /**
     * A value set here is used when stamping tapped sessions only until the next tab selection,
     * because getData overwrites showDate.
     */
    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_movie_time_table1, this);
        mSelectRadioGroup = (SelectRadioGroup) findViewById(R.id.select_RadioGroup);
        hsv_date = findViewById(R.id.hsv_date);
        lv_time_table = (ListView) findViewById(R.id.lv_time_table);
        ll_no_content = findViewById(R.id.ll_no_content);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        mSelectRadioGroup.setListener(this);
        adapter = new FilmTimeTableAdapter(getContext(), timetables);
        lv_time_table.setAdapter(adapter);
        lv_time_table.setFocusable(false);

        lv_time_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected date and label are stamped on the entry so the event carries them
                // along with the session.
                FilmTimetable timetable = adapter.getDataList().get(position);
                timetable.setShowDateStr(showDateStr);
                timetable.setShowDate(showDate);
                // 通知选座页面
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_TIMETABLE, timetable));
            }
        });
        // false shows the list and hides the loading layout.
        hideTimetable(false);
    }

    private void hideDateList(boolean visiable) {
        hsv_date.setVisibility(visiable ? GONE : VISIBLE);
    }

    private void hideTimetable(boolean visiable) {
        lv_time_table.setVisibility(visiable ? GONE : VISIBLE);
        ll_loading.setVisibility(visiable ? VISIBLE : GONE);
    }

    private void getData(int i) {
        // Both date arrays are indexed by the same position and must be in step. An out-of-range
        // index throws.
        showDate = mFilm.getShowDateArray()[i];
        showDateStr = mFilm.getShowDateStrArray()[i];
        //获取电影排片
        TaskUtil.backFore(new TaskUtil.BackFore() {
            @Override
            public void onFore() {
                refreshAdapter();
            }

            @Override
            public void onBack() {
                parseData(null);
            }
        });

    }


    private void refreshAdapter() {
        // Cleared first so a previous date's scan result never reaches tv_next.
        noEmptyDate = -1;
        if (timetables.isEmpty()) {
            adapter.clear();
            showContent(false);
            // The next-date scan runs only when the selected date is empty.
            initNoEmptDate();
        } else {
            showContent(true);
            adapter.replaceAll(timetables);
        }
    }

    private void showContent(boolean visible) {
        ll_no_content.setVisibility(visible ? GONE : VISIBLE);
        lv_time_table.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Holds -1 or the index of the first date with sessions. The scan's onBack sets it, and onFore
     * and tv_next's click handler read it.
     */
    int noEmptyDate = -1;

    private void initNoEmptDate() {
        final String[] showDatalist = mFilm.getShowDateArray();
        TaskUtil.backFore(new TaskUtil.BackFore() {
            @Override
            public void onFore() {
                tv_next.setVisibility(VISIBLE);
                // -1 and out-of-range values fall through to the no-schedule text and a cleared
                // click listener.
                if (noEmptyDate >= 0 && noEmptyDate < showDatalist.length) {
                    tv_next.setText("查看" + mFilm.getShowDateStrArray()[noEmptyDate] + "场次");
                    tv_next.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking the tab through the group runs getData for that date.
                            mSelectRadioGroup.setSelectItem(noEmptyDate);
                        }
                    });
                } else {
                    tv_next.setText("该电影无排片");
                    tv_next.setOnClickListener(null);
                }
            }

            @Override
            public void onBack() {
                filmsStr = ACache.get(getContext()).getAsString("films");
                // The loop returns at the first date whose shows parse to a non-empty list, and a
                // null entry is skipped.
                for (int i = 0; i < showDatalist.length; i++) {
                    String showsStr = JSONUtils.getString(JSONUtils.getString(JSONUtils.getString2(filmsStr, "shows"), mFilm.getFilmCode()), showDatalist[i]);
                    if (showsStr != null) {
                        List<FilmTimetable> timetables = JSONUtils.string2Array(showsStr, FilmTimetable.class);
                        if (timetables.size() > 0) {
                            noEmptyDate = i;
                            return;
                        }
                    }

                }
            }
        });

    }

    /**
     * parseData and the scan both reload "films" from ACache, so only the held copy is dropped
     * here.
     */
    public void clearCaChe() {
        filmsStr = null;
    }

    private void parseData(String data) {
        filmsStr = ACache.get(getContext()).getAsString("films");
        // The lookup path is "shows", then the film code, then showDate.
        String showsStr = JSONUtils.getString(JSONUtils.getString(JSONUtils.getString2(filmsStr, "shows"), mFilm.getFilmCode()), showDate);
        List<FilmTimetable> list = JSONUtils.string2Array(showsStr, FilmTimetable.class);
        // Clearing and adding into the same object keeps the adapter's list reference unchanged.
        timetables.clear();
        timetables.addAll(list);
    }


    public void setFilm(Film film) {
        mFilm = film;
        if (film != null) {
            // Pulls a remembered index back to the last date before rebuilding the tabs. For
            // example, index 5 with 4 dates clicks tab 3.
            if (null != film.getShowDateStrArray() && film.getShowDateStrArray().length <= mSelectRadioGroup.getSelectIndex() && film.getShowDateStrArray().length > 0) {
                mSelectRadioGroup.setSelectItem(film.getShowDateStrArray().length - 1);
            }
            // setItem reselects a tab, which reaches getData through seletItem; a null or empty
            // array leaves the tabs as they were.
            mSelectRadioGroup.setItem(mFilm.getShowDateStrArray());
        }
    }

    int currentPosition = 0;

    @Override
    public void seletItem(int position) {
        currentPosition = position;
        getData(position);
    }
}
