/*
 * Shows the films for the current cinema as a paged, date-sorted list with sticky headers,
 * pull-to-refresh, load-more on scroll, and a tip view for empty or failed loads.
 * initViewsAndEvents wires the list, the scroll listener, the decorations and the retry click, and
 * initData then calls loadMore. loadMore builds the request from currentPage and the global member
 * and cinema codes. Its success and failure callbacks clear requestingFlag and turn swipe refresh
 * back on, so a request must end in one of them before the next one can go out. A follow event
 * updates a film's care state in place, and a cinema event restarts at page 0.
 */
package com.ralnozo.mplus.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import butterknife.InjectView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.FilmAdapter;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.widget.DividerItemDecoration3;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralnozo.mplus.widget.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilmRightFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @InjectView(R.id.recyclerview) RecyclerView mRecyclerView;
    @InjectView(R.id.refresher) SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.tip_info) TipInfoLayout mTipInfoLayout;

    FilmAdapter mAdapter;
    /**
     * True while a films request is running; loadMore returns at once while it is set.
     */
    private boolean requestingFlag;
    /**
     * Last visible adapter position, updated on every scroll callback and compared with the item
     * count when scrolling stops.
     */
    private int lastVisiableItem;
    LinearLayoutManager mLayoutManager ;
    /**
     * Value sent as pageNo. onRefresh sets it back to 0, and it goes up by one after each
     * non-empty page.
     */
    private int currentPage;
    private boolean refreshingFlag;

    @Override
    protected int getLayoutView() {
        return R.layout.recycle_view_layout;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mAdapter = new FilmAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) ;
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts only when scrolling stops with the last item visible; with 21
                // items, lastVisiableItem must be 20. Adapter state 2 blocks it, and otherwise the
                // state is set to 1 before the check.
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && mAdapter.getState() != 2
                        && lastVisiableItem +1 == mAdapter.getItemCount()){
                    mAdapter.setState(1);
                    // The check also needs at least 21 items, so a list that holds fewer never
                    // asks for another page by scrolling.
                    if (checkReLoadingAbility()) {
                        mSwipeLayout.setRefreshing(false);
                        loadMore();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiableItem =  mLayoutManager.findLastVisibleItemPosition();
            }
        });
        // The touch listener and the data observer below share this one decoration, and the
        // observer invalidates its headers whenever the adapter reports a general change.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        mRecyclerView.addItemDecoration(new DividerItemDecoration3(getActivity(), LinearLayoutManager.VERTICAL));

        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        mRecyclerView.addOnItemTouchListener(touchListener);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first lets the retry through, even if an earlier request never
                // reached a callback.
                requestingFlag = false;
                mTipInfoLayout.setLoading();
                loadMore();
            }
        });

        initSwipeLayout();
    }

    /**
     * Requests page currentPage, with at most one request flagged at a time. Swipe refresh is
     * disabled until the request ends.
     */
    private void loadMore() {
        // Swipe refresh is turned off even when the call returns early below; only the callbacks
        // turn it back on.
        mSwipeLayout.setEnabled(false);
        if (requestingFlag) {
            return;
        }
        requestingFlag = true;
        Map<String, String> params = new HashMap<>();
        // memberCode is sent only when a user is set.
        if(GloableParams.user != null){
            params.put("memberCode" , GloableParams.getMemberCode());
        }
        params.put("cinemaCode" , GloableParams.cinema_code);
        params.put("filmType" , "0");
        params.put("pageNo" , currentPage +"");

        executeRequest(Api.FILMS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setEnabled(true);
                requestingFlag = false;
                // A null or empty result goes to the else branch. On a later page that branch does
                // nothing, so the list shown stays as it was.
                List<Film> films = JSONUtils.string2Array2(data , Film.class);
                if (films != null && films.size() > 0) {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    mTipInfoLayout.setVisibility(View.GONE);
                    // Sorts ascending by show date millis: a film at 1000 comes before one at
                    // 2000, and equal times compare as 0. Each page is sorted on its own, so
                    // appended pages are not merged with earlier ones. longValue is called on each
                    // date, so every film needs one.
                    Collections.sort(films, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            Film film1 = (Film) o1;
                            Film film2 = (Film) o2;
                            return film1.getFilmShowDateMillis().longValue() > film2.getFilmShowDateMillis().longValue() ?1
                                    : film1.getFilmShowDateMillis().longValue() == film2.getFilmShowDateMillis().longValue() ?0:-1;
                        }
                    });
                    // Page 0 replaces the list and later pages append to it. currentPage advances
                    // only on a non-empty result. An empty or unparsable first page hides the list.
                    if(currentPage == 0){
                        mAdapter.resetDataSet(films);
                    }else {
                        mAdapter.addDataSetToEnd(films);
                    }
                    currentPage++;
                }else if (currentPage == 0) {
                    mSwipeLayout.setVisibility(View.GONE);
                    mTipInfoLayout.setVisibility(View.VISIBLE);
                    mTipInfoLayout.setEmptyData("暂无数据");
                }

            }

            @Override
            public void onFailure(String message) {
                // currentPage is not changed here, so the retry click asks for the same page
                // again.
                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setEnabled(true);
                mTipInfoLayout.setLoadError();
                requestingFlag = false;
            }
        });
    }



    private void initSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Puts the spinner's end position 24dp from the top, converted to pixels; at a display
        // density of 3 that is 72 px.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
    }

    /**
     * Allows load-more only when the list holds at least 21 items and the adapter state is 1 or
     * -1; at 20 items it returns false.
     */
    private boolean checkReLoadingAbility() {
        return mAdapter.getItemCount() >= 21 && (mAdapter.getState() == 1
                || mAdapter.getState() == -1);
    }

    @Override
    protected void initData() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the response replace the list. If a request is already running, loadMore
        // returns and this refresh sends nothing.
        currentPage = 0;
        loadMore();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_FOLLOW) {
            // For each entry with the same film code, the care flag is copied and the count is
            // taken from the event's film: an isCare of "0" gives its count minus one, and any
            // other value gives plus one, so 10 becomes 9 or 11. notifyDataSetChanged runs even
            // when the event carries no film.
            Film film = (Film) eventCenter.getData();
            if(film != null){
                for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                    if( film.getFilmCode().equals(mAdapter.getDataSet().get(i).getFilmCode())){
                        mAdapter.getDataSet().get(i).setIsCare(film.getIsCare());
                        mAdapter.getDataSet().get(i).setFilmCare("0".equals(film.getIsCare())?film.getFilmCare()-1:film.getFilmCare()+1);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (eventCenter.getEventCode() == Constants.EVENT_CINEMA) {
            onRefresh();
        }
    }

}
