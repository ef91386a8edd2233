/*
 * Shows one film's screening sessions for a chosen date, with a SelectRadioGroup of date tabs
 * above a ListView. setFilm passes the film's date labels to the radio group. Selecting a tab
 * calls back seletItem, which reads that date's shows from the "films" JSON held in ACache and
 * refills the shared timetables list. When a date has no sessions, a second pass looks through the
 * film's dates for the first one that has sessions and turns tv_next into a shortcut to that date.
 * Tapping a session opens seat selection for a logged-in user and the login screen for anyone
 * else.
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

import com.alibaba.fastjson.JSON;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.ui.adapter.FilmTimeTableAdapter;
import com.ralnozo.mplus.util.ACache;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.TaskUtil;
import com.ralnozo.mplus.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MovieTimeTable extends FrameLayout implements SelectRadioGroup.ChecdChangeListener {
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
     * The adapter is built on this list. parseData clears and refills this same object, and
     * refreshAdapter then pushes its contents into the adapter.
     */
    List<FilmTimetable> timetables = new ArrayList<>();

    public MovieTimeTable(Context context) {
        this(context, null);
    }

    public MovieTimeTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieTimeTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_movie_time_table, this);
        mSelectRadioGroup = (SelectRadioGroup) findViewById(R.id.select_RadioGroup);
        hsv_date = findViewById(R.id.hsv_date);
        lv_time_table = (ListView) findViewById(R.id.lv_time_table);
        ll_no_content = findViewById(R.id.ll_no_content);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tv_next = (TextView) findViewById(R.id.tv_next);
        // The listener is registered before any setFilm call, so the first tab that becomes
        // checked already reaches getData.
        mSelectRadioGroup.setListener(this);
        adapter = new FilmTimeTableAdapter(getContext(), timetables);
        lv_time_table.setAdapter(adapter);
        lv_time_table.setFocusable(false);

        lv_time_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (GloableParams.user == null) {
                    UIHelper.toLoginActivity(getContext());
                } else {

                    // The selected date and its label are set on the tapped entry so they travel
                    // with it. The whole list is also passed, serialized to a string by fastjson.
                    FilmTimetable timetable = adapter.getDataList().get(position);
                    timetable.setShowDateStr(showDateStr);
                    timetable.setShowDate(showDate);
                    UIHelper.toSelectSeatActivity(getContext(), mFilm, timetable, showDateStr, showDate, JSON.toJSONString(adapter.getDataList()));
                }
            }
        });
        // false shows the list and hides the loading view, and true does the reverse.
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
        // i indexes showDateArray and showDateStrArray together, so both arrays must line up and
        // be long enough. An index past either end throws.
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
        // The index is reset before any scan, so a result left over from an earlier date is never
        // shown.
        noEmptyDate = -1;
        if (timetables.isEmpty()) {
            adapter.clear();
            showContent(false);
            // Only an empty date starts the scan for another date that has sessions.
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
     * Holds the index of the first date with sessions, or -1. The scan's onBack writes it. onFore
     * reads it, and so does tv_next's click handler, which reads it when clicked.
     */
    int noEmptyDate = -1;

    private void initNoEmptDate() {
        final String[] showDatalist = mFilm.getShowDateArray();
        TaskUtil.backFore(new TaskUtil.BackFore() {
            @Override
            public void onFore() {
                tv_next.setVisibility(VISIBLE);
                // The range check also covers -1 when nothing is found. For example, if a match is
                // at index 2 of 5 dates, the text becomes the label for date 2 wrapped in the
                // prompt.
                if (noEmptyDate >= 0 && noEmptyDate < showDatalist.length) {
                    tv_next.setText("查看" + mFilm.getShowDateStrArray()[noEmptyDate] + "场次");
                    tv_next.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The jump goes through the radio group, so checking that tab runs
                            // getData for the date as a normal selection would.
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
                // The loop stops at the first date whose shows string parses to a non-empty list
                // and skips dates with a null entry. If no date matches, noEmptyDate stays -1.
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
     * Only the held copy is dropped. parseData and the scan read "films" from ACache again on each
     * run.
     */
    public void clearCaChe() {
        filmsStr = null;
    }

    private void parseData(String data) {
        filmsStr = ACache.get(getContext()).getAsString("films");
        // Walks the cached JSON by "shows", then the film code, then the selected showDate.
        String showsStr = JSONUtils.getString(JSONUtils.getString(JSONUtils.getString2(filmsStr, "shows"), mFilm.getFilmCode()), showDate);
        List<FilmTimetable> list = JSONUtils.string2Array(showsStr, FilmTimetable.class);
        timetables.clear();
        timetables.addAll(list);
    }


    public void setFilm(Film film) {
        mFilm = film;
        if (film != null) {
            // Clamps a remembered tab index that would fall past the new film's dates. For
            // example, with 3 dates and index 4, tab 2 is clicked, so setItem's later reselect
            // stays in range.
            if (null != film.getShowDateStrArray() && film.getShowDateStrArray().length <= mSelectRadioGroup.getSelectIndex() && film.getShowDateStrArray().length > 0) {
                mSelectRadioGroup.setSelectItem(film.getShowDateStrArray().length - 1);
            }
            // A null or empty label array makes setItem return early and leaves the old tabs in
            // place. Otherwise setItem reselects a tab, which triggers getData.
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
