/*
 * Base fragment that pages server data into a RecyclerView, with pull-to-refresh and load-more
 * triggered by scrolling. Subclasses supply the URL, the request parameters, the JSON-to-list
 * parser and the adapter. requestData sends page N with pageNo set, and the callback goes to
 * loadDataComplete or setErrorState. The shared fields currentPage, requestingFlag and
 * refreshingFlag block overlapping requests and decide whether results replace or append to the
 * adapter data. The adapter footer state is 1 for more to load, 2 for no more and -1 for error,
 * and an adapter count of 1 is treated as an empty list.
 */
package com.ralnozo.mplus.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import butterknife.InjectView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.api.net.RequestManager;
import com.ralnozo.mplus.manager.CacheManager;
import com.ralnozo.mplus.ui.adapter.BaseStateRecyclerAdapter;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.L;
import com.ralnozo.mplus.util.RequestUtils;
import com.ralnozo.mplus.widget.DividerItemDecoration3;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * T is the item type; getDataList must return T items and the subclass adapter displays them.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    // RecyclerView展示数据的容器
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @InjectView(R.id.refresher)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;

    //当前分页
    private int currentPage;
    //判断是否在请求数据
    private boolean requestingFlag;
    //判断是否在刷新
    private boolean refreshingFlag;
    //最后一个可见条目的索引
    private int lastVisiableItem;
    //列表网络请求
    private StringRequest listRequest;
    //Adapter
    private BaseStateRecyclerAdapter<T> mDataAdapter;
    //LayoutManager
    private LinearLayoutManager mLayoutManager;

    /**
     * When true, the first request waits for onFirstUserVisible instead of starting in initData.
     */
    protected boolean lazyLoad = false;

    private Gson gson = new Gson();

    /**
     * 布局文件的ID
     *
     * @return
     */
    @Override
    protected int getLayoutView() {
        // A subclass returning anything but -1 from getLayoutViewId supplies its own layout, which
        // must still contain refresher, recyclerview and tip_info because the injector requires
        // them.
        return getLayoutViewId() != -1 ? getLayoutViewId() : R.layout.recycle_view_layout;
    }

    protected int getLayoutViewId() {
        return -1;
    }

    /**
     * 更新数据
     */
    public void refresh() {
        // The adapter is null until initRecyclerView has run, so an earlier call does nothing.
        if (mDataAdapter != null) {
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     *
     * @return 当前展示的数据集
     */
    public List<T> getData() {
        // Needs initRecyclerView to have set the adapter first.
        return mDataAdapter.getDataSet();
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // init runs before initRecyclerView, so anything getRecyclerAdapter needs can be prepared
        // there.
        setTitleName(getTitleId());
        init();
        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip layout, e.g. on the error tip, restarts loading from page 1.
                request();
            }
        });
        initSwipeLayout();// 初始化SwipeRefreshLayout
        initRecyclerView();// 初始化RecyclerView
    }

    protected void request() {
        // Clearing requestingFlag lets this reload go through even if an earlier request is still
        // marked in flight.
        requestingFlag = false;
        refreshingFlag = true;// 重新从第一页加载，替换原有数据
        currentPage = 1;
        mTipInfoLayout.setLoading();
        requestData(1, true);
    }

    /**
     * 这里初始化一些变量数据
     */
    protected void init() {
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);// 设置LayoutManager
        mDataAdapter = getRecyclerAdapter();// 实例化Adapter
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置默认的动画效果
        mRecyclerView.setAdapter(mDataAdapter);// 设置Adapter
        mRecyclerView.addItemDecoration(new DividerItemDecoration3(getActivity(), 1));// 添加分割线
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops, the footer is not in state 2, and the
                // last visible position is the final adapter item; e.g. 20 rows plus the footer
                // give 21 items, and lastVisiableItem 20 makes 20 + 1 == 21.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)// 当显示底部的时候滑动停止
                        && mDataAdapter.getState() != 2// 已经没有更多的数据了
                        && (lastVisiableItem + 1) == mDataAdapter.getItemCount()) {// 已经可以看到最后一个Item
                    // 设置底部显示状态为正在加载
                    mDataAdapter.setState(1);
                    // checkReLoadingAbility needs a full first page plus footer and a footer in
                    // state 1 or -1; the requestingFlag check stops a second page request while
                    // one is pending.
                    if (checkReLoadingAbility() && !requestingFlag) {
                        // 如果正在刷新中，设置此时的刷新状态为false，代码还需要设置取消请求
                        if (mSwipeLayout.isRefreshing()) {
                            // A pull-to-refresh in progress gives way to load-more, so its spinner
                            // is stopped here.
                            mSwipeLayout.setRefreshing(false);
                            // 防止同时listRequest被两个地方关闭
                            if (listRequest != null) {
                                listRequest.cancel();
                            }
                        }
                        // currentPage is advanced before the request; setErrorState steps it back
                        // when load-more fails, so the same page is retried.
                        requestData(++currentPage, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so onScrollStateChanged can compare it with the item
                // count.
                lastVisiableItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * @param view    点击的View
     * @param postion 点击的item的条目
     */
    public void onMyItemClick(View view, int postion) {

    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void initSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);// 设置刷新动画颜色
        // The spinner moves from 0 to 24dp down, converted to pixels for the current screen
        // density.
        mSwipeLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));// 设置刷新位置
    }

    /**
     * Resets the paging state; unless lazyLoad is set, it starts page 1 as a plain load rather
     * than a refresh.
     */
    @Override
    protected void initData() {
        // 当前页码重置为初始值
        currentPage = 1;
        // 关闭请求状态
        requestingFlag = false;
        // 关闭刷新状态
        refreshingFlag = false;
        /**
         * 如果是懒加载，这里就不用加载了
         */
        if (!lazyLoad) {
            // 开始加载
            requestData(currentPage, false);
        }
    }

    /**
     * 如果是懒加载，这里在第一次可见的时候，发起请求
     */
    @Override
    protected void onFirstUserVisible() {
        // With lazyLoad, the first load is deferred until the fragment first becomes visible, and
        // it uses whatever currentPage holds.
        if (lazyLoad) {
            // 开始加载
            requestData(currentPage, false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and refreshingFlag makes the result replace the
        // list rather than append to it.
        refreshingFlag = true;// 设置刷新标记为真
        currentPage = 1;// 加载更多重置为1
        requestData(currentPage, true);// 请求刷新数据
    }

    /**
     * 加载数据的入口
     *
     * @param page        当前第几页
     * @param refreshFlag 是否为刷新操作
     */
    private void requestData(int page, boolean refreshFlag) {
        // The swipe layout stays disabled until loadDataComplete or setErrorState enables it
        // again, so no pull-to-refresh can start mid-request.
        mSwipeLayout.setEnabled(false);// 关闭SwipeLayout操作
        // A call made while a request is in flight does nothing further; that request's completion
        // re-enables the swipe layout.
        if (!requestingFlag) {// 判断是否正在请求
            requestingFlag = true;// 设置网络请求标记为真
            // 第一次加载，mDataAdapter的Item数目为1
            if (mDataAdapter.getItemCount() == 1) {
                // On an empty list, a refresh from the swipe gesture hides both views so only the
                // spinner shows; a refresh from request() or a first load shows the loading tip
                // instead.
                if (refreshFlag) {// 如果是刷新操作
                    if (mSwipeLayout.isRefreshing()) {
                        mRecyclerView.setVisibility(View.GONE);// 隐藏RecyclerView
                        mTipInfoLayout.setVisibility(View.GONE);// 隐藏显示状态的View
                    } else {
                        hideRecyclerView(true);// 隐藏RecyclerView，显示信息布局
                        mTipInfoLayout.setLoading();// 设置显示加载中...
                    }
                } else {// 如果是第一次加载
                    hideRecyclerView(true);// 隐藏RecyclerView，显示信息布局
                    mTipInfoLayout.setLoading();// 设置显示加载中...
                }
            } else {// 如果不是第一次加载
                if (!refreshFlag) {// 如果不是刷新状态，则为加载更多
                    // Load-more on a non-empty list shows the footer's loading state and leaves
                    // the existing rows in view.
                    mDataAdapter.setState(1);// 设置状态为加载更多
                    mDataAdapter.notifyDataSetChanged();// 刷新Adapter
                }
            }
            String cacheKey = getCacheKey() + page;// 获取缓存的KEY
            requestDataFromNetwork(page);
        }
    }

    private void requestDataFromNetwork(int page) {
        // getParams must return a mutable map because pageNo is put into it; when it returns null,
        // no pageNo is added.
        Map<String, String> params = getParams();
        if (params != null) {
            params.put("pageNo", "" + page);
        }
        // 进行网络请求获取数据
        RequestUtils.executeRequest(getItemURL(), params, new CallbackListener() {
            @Override
            public void onSuccess(String s) {
                L.i(s);
                // Only a resultCode of "0" counts as success; any other value takes the error
                // path.
                String resultCode = JSONUtils.getString(s, "resultCode");
                if ("0".equals(resultCode)) {
                    List<T> list = getDataList(s);
                    // A null parse result is treated as an empty page.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    loadDataComplete(list);
                } else {
                    setErrorState();
                }
            }

            @Override
            public void onFailure(String e) {
                setErrorState();
            }
        });
    }

    private void setErrorState() {
        // An error on an empty list shows the error tip; on a non-empty list the rows stay visible
        // and the footer switches to state -1.
        if (mDataAdapter.getItemCount() == 1) {// 如果是第一次加载的时候
            hideRecyclerView(true);// 隐藏RecyclerView
            // 设置加载错误提示
            mTipInfoLayout.setLoadError();
        } else {// 如果是加载更多的情况
            hideRecyclerView(false);// 显示RecyclerView
            mDataAdapter.setState(-1);// 设置状态为加载错误
            mDataAdapter.notifyDataSetChanged();// 刷新Adapter
            if (!refreshingFlag) currentPage--;// 加载更多失败，下次重试同一页
        }
        // Clearing both flags and re-enabling the swipe lets the user retry by pulling, or by
        // scrolling, since checkReLoadingAbility accepts state -1.
        refreshingFlag = false;
        requestingFlag = false;
        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * 数据加载完成
     *
     * @param list 加载所得到的数据
     */
    private void loadDataComplete(List<T> list) {
        // An empty first page shows the "暂无数据" tip; an empty later page falls through, gets footer
        // state 2 and appends nothing.
        if ((currentPage == 1) && list.isEmpty()) {
            hideRecyclerView(true);// 隐藏RecyclerView
            mTipInfoLayout.setEmptyData("暂无数据");
        } else {// 数据不为空
            // Next the footer state is chosen: e.g. a page of 7 items is shorter than PAGE_SIZE,
            // so the state becomes 2 and loading stops, while a full page keeps state 1.
            hideRecyclerView(false);// 显示RecyclerView
            // 不足一页(20条)时没有更多数据，否则继续加载
            mDataAdapter.setState((list.size() < Constants.PAGE_SIZE) ? 2 : 1);
            // Page 1 always replaces the data even when refreshingFlag is false, so first and lazy
            // loads never append to old rows.
            if (refreshingFlag || (currentPage == 1)) {// 如果是刷新操作或者是第一页加载
                mDataAdapter.resetDataSet(list);// 填充覆盖原来的数据
            } else {// 如果是加载更多操作
                mDataAdapter.addDataSetToEnd(list);
            }
        }
        refreshingFlag = false;
        requestingFlag = false;
        mSwipeLayout.setEnabled(true);
        // Only a spinner started by the swipe gesture needs stopping.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * 是否读取缓存
     *
     * @param refreshFlag 是否刷新
     * @param page        当前页
     * @param cacheKey    缓存的key
     * @return boolean
     */
    private boolean isReadCacheData(boolean refreshFlag, int page, String cacheKey) {
        // True when a cache entry exists and either this is a non-refresh load of page 1, whose
        // expiry is ignored, or it is a later page whose cache has not expired; && binds tighter
        // than ||.
        return (CacheManager.isExistDataCache(getActivity(), cacheKey) && ((!refreshFlag) && (page == 1))
                || (CacheManager.isExistDataCache(getActivity(), cacheKey)
                && (!CacheManager.isCacheDataFailure(getActivity(), cacheKey))
                && (page != 1)));
    }

    /**
     * 隐藏RecyclerView
     *
     * @param visiable 是否可见
     */
    private void hideRecyclerView(boolean visiable) {
        // true hides the list and shows the tip layout, and false does the reverse, so exactly one
        // of the two is visible.
        mRecyclerView.setVisibility(visiable ? View.GONE : View.VISIBLE);
        mTipInfoLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 检查是否能进行加载更多
     *
     * @return 是否能加载
     */
    private boolean checkReLoadingAbility() {
        // 21 is a full page of 20 rows plus the footer item; fewer means the first page was short
        // and nothing more exists.
        return mDataAdapter.getItemCount() >= 21
                && (mDataAdapter.getState() == 1
                || mDataAdapter.getState() == -1);
    }

    /**
     * 从缓存中读取数据
     *
     * @param cacheKey 缓存的key
     */
    private void requestDataFromCache(String cacheKey) {
    }

    /**
     * 缓存读取成功
     *
     * @param serializable 读取过来的数据
     */
    private void readCacheListSuccess(Serializable serializable) {
        // An empty or null cache result clears requestingFlag so requestData can go ahead, then
        // asks for currentPage + 1 as a refresh; a non-empty one is shown as if freshly loaded.
        if (serializable == null) {
            requestingFlag = false;
            requestData((currentPage + 1), true);
        } else {
            List<T> list = (List<T>) serializable;
            if (list.size() == 0) {
                requestingFlag = false;
                requestData((currentPage + 1), true);
            } else {
                loadDataComplete(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels queued requests whose tag is this fragment, before the base class tears down.
        RequestManager.getInstance(getActivity()).cancelAll(this);
        super.onDestroy();
    }

    /**
     * 网络请求地址,到对应的子类中实现URL
     *
     * @return
     */
    protected abstract String getItemURL();

    /**
     * 获取对应子类Adapter
     *
     * @return
     */
    protected abstract BaseStateRecyclerAdapter getRecyclerAdapter();

    /**
     * 缓存key
     *
     * @return
     */
    protected abstract String getCacheKey();

    /**
     * Parses the raw success response into items; a null return is treated as an empty page.
     */
    protected abstract List<T> getDataList(String s);

    /**
     * The map must be mutable because pageNo is put into it; returning null sends no pageNo.
     */
    protected abstract Map<String, String> getParams();

    private class ReadCacheTask extends AsyncTask<String, Void, Serializable> {
        /**
         * The WeakReference does not keep the Context alive; get() can return null once the
         * Context is collected, and that null goes to CacheManager as is.
         */
        private final WeakReference<Context> mContext;

        private ReadCacheTask(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected Serializable doInBackground(String... params) {
            return CacheManager.readObject(mContext.get(), params[0]);
        }

        /**
         * onPostExecute runs on the main thread, so readCacheListSuccess can update views.
         */
        @Override
        protected void onPostExecute(Serializable list) {
            super.onPostExecute(list);
            readCacheListSuccess(list);
        }
    }

    /**
     * Writes seri under key on a background thread and reports nothing back.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final Serializable seri;
        private final String key;

        private SaveCacheTask(Context context, Serializable seri,
                              String key) {
            mContext = new WeakReference<Context>(context);
            this.seri = seri;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(mContext.get(), seri, key);
            return null;
        }
    }
}
