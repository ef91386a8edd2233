/*
 * Wraps a SlideListView in a FrameLayout that holds a generic item list, draws each row through a
 * caller's BindData, and handles paging, pull-to-refresh and empty or error tips. setIsRefresh
 * must run first because it inflates the layout and assigns mLv, mTil and mFooterView. init then
 * attaches the adapter and the scroll listener. The flags isOpenLoadData, isLoading, isLoadAll and
 * isClearData carry the loading state between onScroll, the caller's LoadData callback and the
 * addData, stopLoadData, LoadAll and setLoadError replies. The adapter reads mData directly, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.ralnozo.mplus.widget.slide;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑删除ListView
 */
public class MySlideListView<T> extends FrameLayout {
    private LoadData mLoadData;
    /**
     * Backing list that the adapter reads. getData hands out this same instance, so outside edits
     * need a following notifyDataSetChanged.
     */
    List<T> mData = new ArrayList<>();
    private DeleteListener mDeleteListener;
    private SwipeRefreshLayout mSwipeLayout;
    TipInfoLayout mTil;
    private View.OnClickListener mDataEmptyClickListener;
    /**
     * 是否开启加载更多
     */
    private boolean
            isOpenLoadData = true,
            /**
             * 正在加载数据
             */
            isLoading = false,
            /**
             * 数据都加载完了
             */
            isLoadAll = false;

    /**
     * Set by Refresh and consumed by the next addData or setLoadError, which clears the old items
     * first so a refreshed result replaces the list rather than being appended to it.
     */
    boolean isClearData = false;

    SlideListView mLv;
    BindData mBindData;

    //初始化视图
    public void setIsRefresh(boolean isRefresh) {
        // Only the refresh layout goes through initSwipeLayout, so mSwipeLayout stays null
        // otherwise; that is why later calls check it for null.
        if (!isRefresh) LayoutInflater.from(getContext()).inflate(R.layout.view_slide, this);
        else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_slide_refresh, this);
            initSwipeLayout();
        }
        mLv = (SlideListView) findViewById(R.id.list);
        mLv.setSwipeRefreshLayout(mSwipeLayout);
        mTil = (TipInfoLayout) findViewById(R.id.tip_info);
        mLv.setEmptyView(mTil);
        mLv.addFooterView(new View(getContext()));
        // The footer is inflated but not attached here; onScroll and the non-empty branch of
        // setLoadError add it. Until an error it carries the no-op click listener.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.include_foot_item, null);
        mFooterView.setOnClickListener(mEmptyOnClickListener);
    }

    /**
     * 初始化下拉刷新
     */
    private void initSwipeLayout() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.refresher);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The end offset of 24dp is converted to pixels for the current screen, e.g. 72px at a
        // density of 3.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadData.Refresh();
            }
        });
    }


    public MySlideListView(Context context) {
        this(context, null);
    }

    public MySlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface BindData<T> {
        int getItemLayout();

        void BindData(View view, T data, int position);
    }

    //初始化数据
    public void init(BindData bindData) {
        mBindData = bindData;
        // mLv must already be set by setIsRefresh, or this call fails on a null list.
        mLv.setAdapter(mAdapter);
        initScroll();
    }

    /**
     * 是否允许删除
     *
     * @param isScroll true允许 false不允许
     */
    public void setIsSlide(boolean isScroll) {
        if (isScroll) mLv.setSlideMode(SlideListView.SlideMode.BOTH);//添加滑动删除效果
        else mLv.setSlideMode(SlideListView.SlideMode.NONE);
    }

    /**
     * 是否开启加载更多
     *
     * @param isLoadData true开启 false不开启
     */
    public void setIsLoadData(boolean isLoadData) {
        isOpenLoadData = isLoadData;
        // The footer is removed whatever the value. The flag alone decides whether onScroll starts
        // new loads.
        mLv.removeFooterView(mFooterView);
    }

    /**
     * 初始化滚动加载
     */
    private void initScroll() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end, e.g. first 5 + 10 visible == 15
                // total. The footers count in totalItemCount. isLoading blocks repeat calls while
                // scroll events keep arriving. addData does not clear isLoading, so the caller
                // must call stopLoadData before another page can load.
                if (isOpenLoadData && !isLoadAll && !isLoading && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Removing before adding keeps exactly one copy of the footer, at the bottom
                    // of the list.
                    mLv.removeFooterView(mFooterView);
                    mLv.addFooterView(mFooterView);
                    ((TextView) mFooterView.findViewById(R.id.listview_foot_more)).setText(R.string.tip_loading);
                    mFooterView.findViewById(R.id.listview_foot_progress).setVisibility(View.VISIBLE);
                    isLoading = true;
                    if (mLoadData != null) mLoadData.LoadData();
                }
            }
        });
    }

    /**
     * 停止加载数据
     */
    public void stopLoadData() {
        isLoading = false;
        mLv.removeFooterView(mFooterView);
    }

    /**
     * 已加载完了所有数据
     */
    public void LoadAll() {
        // Blocks all further scroll loads until Refresh clears the flag again.
        isLoadAll = true;
        ((TextView) mFooterView.findViewById(R.id.listview_foot_more)).setText(R.string.foot_state_full);
        mFooterView.findViewById(R.id.listview_foot_progress).setVisibility(View.GONE);
        mLv.removeFooterView(mFooterView);
        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
    }

    /**
     * 添加数据
     *
     * @param data     数据
     * @param location 位置
     */
    public void addData(int location, T data) {
        // After a Refresh the old items are dropped. An index such as 20 from a 20-item list would
        // then be out of range for the empty list, so it becomes 0.
        if (isClearData) {
            isClearData = false;
            mData.clear();
            // The caller's location was based on the old size.
            location = 0;
        }
        mData.add(location, data);
        mAdapter.notifyDataSetChanged();
        // Arriving data ends the pull-to-refresh spinner.
        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
    }

    /**
     * 添加数据 放在最后
     *
     * @param data 数据
     */
    public void addData(T data) {
        addData(mData.size(), data);
    }

    /**
     * 添加数据
     *
     * @param data     数据
     * @param location 位置
     */
    public void addData(int location, List<T> data) {
        if (isClearData) {
            isClearData = false;
            mData.clear();
            location = 0;
        }
        // A location greater than the current size makes addAll throw IndexOutOfBoundsException.
        // The appending overload avoids this by passing the size.
        mData.addAll(location, data);
        // An empty result also shows the empty tip.
        if (mData.size() == 0) mTil.setEmptyData(null);
        mAdapter.notifyDataSetChanged();
        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
    }

    /**
     * 添加数据 放在最后
     *
     * @param data 数据
     */
    public void addData(List<T> data) {
        addData(mData.size(), data);
    }

    /**
     * 提醒view更新数据
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }


    /**
     * 移除数据
     *
     * @param position 位置
     */
    public void reMoveData(int position) {
        // Out-of-range positions are ignored without notifying the adapter.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
            // Removing the last item switches to the empty tip with an empty message.
            if (mData.size() == 0) setEmpty("");
        }
    }

    /**
     * 移除数据
     *
     * @param t 数据
     */
    public void reMoveData(T t) {
        // Removes the first element equal to t. If there is none, the list is unchanged but the
        // adapter is still notified.
        mData.remove(t);
        mAdapter.notifyDataSetChanged();
        if (mData.size() == 0) setEmpty("");
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Unlike Refresh, which keeps the old rows until the next result, this shows the empty tip
        // at once.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        setEmpty("");
    }

    /**
     * 设置点击事件
     *
     * @param listener 事件监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLv.setOnItemClickListener(listener);
    }

    /**
     * 设置长按事件
     *
     * @param listener 事件监听
     */
    public void setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener listener) {
        mLv.setOnItemLongClickListener(listener);
    }

    public interface DeleteListener {
        void delete(int position);
    }

    /**
     * 设置删除事件
     *
     * @param deleteListener 事件监听
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public interface LoadData {
        void LoadData();

        void Refresh();
    }

    /**
     * 设置加载数据事件
     *
     * @param loadData 事件监听
     */
    public void setLoadData(LoadData loadData) {
        mLoadData = loadData;
        // Starts the first load right away. Setting isLoading first stops onScroll from sending a
        // second request before the first answers.
        isLoading = true;
        loadData.LoadData();
    }

    /**
     * 设置无数据提醒文字
     *
     * @param msg msg
     */
    public void setEmpty(String msg) {
        mTil.setEmptyData(msg);
        // mDataEmptyClickListener may still be null here, which leaves the tip without a click
        // action.
        mTil.setOnClickListener(mDataEmptyClickListener);
    }

    /**
     * 设置无数据提醒图片和文字
     *
     * @param ImgResources 图片
     * @param msg          msg
     */
    public void setEmpty(int ImgResources, String msg) {
        mTil.setEmptyData(ImgResources, msg);
        mTil.setOnClickListener(mDataEmptyClickListener);
    }

    /**
     * 设置无数据提醒图片
     *
     * @param ImgResources 图片
     */
    public void setEmpty(int ImgResources) {
        mTil.setEmptyData(ImgResources);
        mTil.setOnClickListener(mDataEmptyClickListener);
    }

    public void setDataEmptyClickListener(View.OnClickListener dataEmptyClickListener) {
        mDataEmptyClickListener = dataEmptyClickListener;
    }

    private View
            mFooterView;

    /**
     * 设置加载错误
     *
     * @param error 错误提示
     */
    public void setLoadError(String error) {
        // Errors follow one of two paths: with no items the tip shows the error and retries on
        // tap; with items the footer shows it and retries on tap.
        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
        if (isClearData) {
            isClearData = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        // A null message falls back to the default load-error string.
        if (error == null) error = getResources().getString(R.string.tip_load_error);
        if ( mData.size() == 0) {
            mTil.setLoadError(error);
            mTil.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadData != null) mLoadData.LoadData();
                    mTil.setLoading();
                    // Removing the listener after one tap keeps repeated taps from sending several
                    // load requests.
                    mTil.setOnClickListener(null);
                }
            });
        } else {
            // Remove-then-add keeps a single footer at the bottom.
            mLv.removeFooterView(mFooterView);
            mLv.addFooterView(mFooterView);
            ((TextView) mFooterView.findViewById(R.id.listview_foot_more)).setText(error);
            mFooterView.findViewById(R.id.listview_foot_progress).setVisibility(View.GONE);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) mFooterView.findViewById(R.id.listview_foot_more)).setText(R.string.tip_loading);
                    mFooterView.findViewById(R.id.listview_foot_progress).setVisibility(View.VISIBLE);
                    // Switching back to the no-op listener allows only one retry per error.
                    mFooterView.setOnClickListener(mEmptyOnClickListener);
                    if (mLoadData != null) mLoadData.LoadData();
                }
            });
        }
    }

    /**
     * Default footer click action, which does nothing, so taps outside the error state are
     * ignored.
     */
    private OnClickListener mEmptyOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    private SlideBaseAdapter mAdapter = new SlideBaseAdapter(getContext()) {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createConvertView(position);
            }
            // Runs for new and recycled rows alike, so BindData must set every field of the row or
            // old values will show.
            if (mBindData != null) mBindData.BindData(convertView, mData.get(position), position);
            // The row must contain a view with id tv_delete, or findViewById returns null here. A
            // new listener is set on each bind so the captured position matches the current row.
            if (mDeleteListener != null)
                convertView.findViewById(R.id.tv_delete).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only reports the position. The caller removes the item itself, e.g. with
                        // reMoveData(position).
                        mDeleteListener.delete(position);
                    }
                });
            return convertView;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the item. Use getData().get(position) for the element.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getFrontViewId(int position) {
            // Falls back to a built-in row layout when no BindData has been set.
            return mBindData != null ? mBindData.getItemLayout() : R.layout.item_mine_message;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.include_slide_right;
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            // Every row reports RIGHT, whatever its position.
            return SlideListView.SlideMode.RIGHT;
        }
    };

    public List<T> getData() {
        return mData;
    }

    public SlideListView getListView() {
        return mLv;
    }

    public TipInfoLayout getTipInfo() {
        return mTil;
    }

    /**
     * Does not load by itself. It shows the loading tip and resets the flags, and the caller then
     * starts the load. isLoading stays true, which blocks scroll loads until stopLoadData. The old
     * rows stay until the next addData or setLoadError replaces them.
     */
    public void Refresh() {
        mTil.setLoading();
        isClearData = true;
        isOpenLoadData = true;
        isLoading = true;
        isLoadAll = false;
    }
}
