/*
 * Shows the activity tab for the selected cinema: an ad banner, a fixed grid of app entries and a
 * paged grid of activities loaded as the user scrolls. initData builds the adapters,
 * onFirstUserVisible, pull-to-refresh, the error tip and a cinema change all restart from page 1,
 * and the scroll listener asks for later pages. pageNo, isLoading, isStop and loadSeq are shared
 * between these paths and the request callbacks, and they decide whether a request may start and
 * whether its answer is used. setLastTag keeps the footer row in step with the paging state.
 */
package com.ralnozo.mplus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.bean.ActivityBean;
import com.ralnozo.mplus.bean.Ad;
import com.ralnozo.mplus.bean.AppBean;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.ActivityDetailActivity;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;
import com.ralnozo.mplus.ui.adapter.ActivityAdapter;
import com.ralnozo.mplus.ui.adapter.AppAdapter;
import com.ralnozo.mplus.ui.holder.NetworkImageHolderView;
import com.ralnozo.mplus.util.ACache;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.widget.NoScrollGridView;
import com.ralnozo.mplus.widget.TabActivityFragmentScrollView;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.VpSwipeRefreshLayout;
import com.ralnozo.mplus.widget.convenientbanner.CBViewHolderCreator;
import com.ralnozo.mplus.widget.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabActivityFragment extends BaseFragment{
	@InjectView(R.id.tv_title)
	TextView tv_title;
	@InjectView(R.id.tv_cinema)
	TextView tv_cinema;
	@InjectView(R.id.convenientBanner)
	ConvenientBanner mBanner;
	@InjectView(R.id.gv_activity_new)
	NoScrollGridView mGvActivityNews;
	@InjectView(R.id.gv_activity_new1)
	NoScrollGridView mGvActivityNews1;
	@InjectView(R.id.gv_app_hot)
	NoScrollGridView mGvAppHots;
	@InjectView(R.id.swipe_container)
	VpSwipeRefreshLayout mSwipeLayout;
	@InjectView(R.id.tip_info)
	TipInfoLayout mTipInfoLayout;
	@InjectView(R.id.sv_content)
	TabActivityFragmentScrollView sv_content;
	@InjectView(R.id.footview)
	View footview;
	ActivityAdapter mActivityAdapter;
	AppAdapter mAppAdapter;
	/**
	 * acts becomes the backing list of mActivityAdapter. Later pages are added through the
	 * adapter, not directly to this list.
	 */
	private List<ActivityBean> acts=new ArrayList<>();
	private List<AppBean> apps=new ArrayList<>();
	private List<Ad> adList=new ArrayList<>();
	/**
	 * Set on the banner. While a finger moves it disables pull-to-refresh so a horizontal swipe
	 * does not start a refresh. Up or cancel re-enables it. Returning false lets the banner still
	 * handle the event.
	 */
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()){
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSwipeLayout.setEnabled(true);
					break;
				case MotionEvent.ACTION_MOVE:
					mSwipeLayout.setEnabled(false);
					break;
			}
			return false;
		}
	};

	/**
	 * Next page to request. It only advances after a successful answer, so a failed page is asked
	 * for again.
	 */
	private int pageNo=1;

    /** 是否正在加载中 */
    private boolean isLoading = true;
	/**
	 * Set on an empty result or the last page. It stops the scroll listener from loading until a
	 * refresh or cinema change clears it.
	 */
	private boolean isStop = false;
	/** Counts list requests; only the answer to the latest one is used. */
	private int loadSeq;
	boolean isToLast=false;
    /**
     * Cinema code the shown content belongs to. onUserVisible compares it with the global code to
     * detect a change.
     */
    private String cinema_code;
	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {
		// Only EVENT_CINEMA is handled. Its data is taken to be the cinema name as a String.
		if(eventCenter.getEventCode()==Constants.EVENT_CINEMA){
			String cinema=(String) eventCenter.getData();
			tv_cinema.setText(""+cinema);
		}
	}

	@Override
	protected void initViewsAndEvents(Bundle savedInstanceState) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.title_activity);
		initSwipeLayout();
		initTitleListener();
		// Tapping the tip layout restarts from page 1, reloading both the banner and the list.
		mTipInfoLayout.setOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTipInfoLayout.setLoading();
				pageNo=1;
				loadBannerData();
				loadActivityData();
			}
		});
		mGvActivityNews.setFocusable(false);
		initScrollListener();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.fragment_activity;
	}

	private void initTitleListener() {
		 setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到影院选择页面
				startActivity(SelectCinemaActivity.class);
			}
		});
	}

	private void initSwipeLayout(){
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets paging as a fresh load would. The spinner is also forced off after 2000
				// ms, so it stops even when no answer arrives.
				pageNo=1;
				isLoading=true;
				isStop = false;
				setLastTag(1);
				loadBannerData();
				loadActivityData();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mSwipeLayout.setRefreshing(false);
					}
				}, 2000);

			}
		});
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Progress circle goes from offset 0 to 24dp, converted to pixels. At a density of 2 that
		// is 48 px.
		mSwipeLayout.setProgressViewOffset(false, 0,(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//设置之后再往下拉才会出现动画
	}

	/**
	 * The raw response is stored in ACache under "activity_banner" before parsing. A failure
	 * leaves the current banner unchanged.
	 */
	private void loadBannerData() {
		Map<String, String> params = new HashMap<>();
		params.put("cinemaCode", GloableParams.cinema_code);
		params.put("adType", "1");
		executeRequest(Api.OTHER_AD, params, new CallbackListener() {
			@Override
			public void onSuccess(String data) {
				ACache.get(getActivity()).put("activity_banner", data);
				parseBannerData(data);
			}

			@Override
			public void onFailure(String message) {

			}
		});

	}

	private void parseBannerData(String data) {
		// The ad list is replaced, not appended to. An empty result hides the banner entirely.
		adList.clear();
		String resultData = JSONUtils.getString(data, "resultData");
		adList.addAll(JSONUtils.string2Array(resultData, Ad.class));
		mBanner.setVisibility(adList.size()==0?View.GONE:View.VISIBLE);
		mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, adList)
				//设置两个点图片作为翻页指示器
				.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
		mBanner.setOnTouchListener(mOnTouchListener);
	}

	/**
	 * Shows the global cinema name and fills the app grid with four placeholder entries, 应用0 to
	 * 应用3. The activity adapter must exist before any list response arrives, because
	 * loadActivityData's callbacks use mActivityAdapter.
	 */
	@Override
	protected void initData() {
		tv_cinema.setText(GloableParams.cinema);
		cinema_code=GloableParams.cinema_code;
		//========================加载应用数据===========================
		for(int i=0;i<4;i++)
			apps.add(new AppBean("应用"+i));
		fillAppAdapter();
		//========================加载活动数据===========================
		fillActivityAdapter();
	}


	@Override
	protected void onFirstUserVisible() {
		// Shows the tip layout in place of the content until the first page decides what to show.
		hideContent(true);
		loadBannerData();
		loadActivityData();
	}

	@Override
	protected void onUserVisible() {
		// Reloads only when the global cinema differs from the one this content was loaded for.
		// Otherwise returning to the tab keeps the current list.
		if(!GloableParams.cinema_code.equals(cinema_code)){
			cinema_code=GloableParams.cinema_code;
			hideContent(true);
			pageNo=1;
			isLoading=true;
			isStop = false;
			loadBannerData();
			loadActivityData();
		}
	}

	/**
	 * isLoading blocks further scroll-triggered loads until an answer comes. Each call takes a new
	 * sequence number, and a callback whose number is no longer the latest is dropped. Example:
	 * page 3 is requested with seq 3, then a refresh takes seq 4, so the late page-3 reply is
	 * ignored.
	 */
	private void loadActivityData() {
		isLoading = true;
		setLastTag(1);

		Map<String, String> params = new HashMap<>();
		params.put("cinemaCode", GloableParams.cinema_code);
		params.put("pageNo", ""+pageNo);
		final int seq = ++loadSeq;
		executeRequest(Api.EVENT_LIST, params, new CallbackListener() {
			@Override
			public void onSuccess(String data) {
				if (seq != loadSeq) return;
				// Clearing on page 1 makes the empty check below treat a refresh as a fresh list.
				if(pageNo==1){
					mActivityAdapter.clear();//清空，已达到刷新效果
				}
				isLoading = false;
				mSwipeLayout.setRefreshing(false);
				ResultPageArrayData<ActivityBean> result = new ResultPageArrayData<>(data);
				List<ActivityBean> events = result.getResultData(ActivityBean.class, "events");
				// The empty screen appears only when nothing is shown and nothing came back. An
				// empty later page just appends nothing.
				if (mActivityAdapter.getCount()==0&&(events == null || events.size()<=0)) {//数据为空的情况
					hideContent(true);
					mTipInfoLayout.setEmptyData("暂无数据");
					isStop = true;
					return;
				}
				// The last page stops further scroll loads and blanks the footer, and its events
				// are still added below.
				if (result.isLast()) {
					isStop = true;
					setLastTag(2);
				}
				if (pageNo == 1) {
					mActivityAdapter.replaceAll(events);
				} else {
					mActivityAdapter.addAll(events);
				}
				pageNo++;
				hideContent(false);
			}

			@Override
			public void onFailure(String message) {
				if (seq != loadSeq) return;
                isLoading = false;
				// With nothing on screen, the failure replaces the content with the error tip.
				// Otherwise the footer turns into a tap-to-retry row. Because isStop stays
				// unchanged, scrolling to the bottom also retries the same page.
				if (mActivityAdapter.getCount()==0){
					hideContent(true);
					mSwipeLayout.setRefreshing(false);
					mTipInfoLayout.setLoadError();
				}else{
					setLastTag(3);
				}
			}
		});		
	}

	/**
	 * The adapter is created once. Later calls only notify it that apps changed.
	 */
	private void fillAppAdapter(){
		if(mAppAdapter==null){
			mAppAdapter=new AppAdapter(getActivity(), apps);
			mGvAppHots.setAdapter(mAppAdapter);
			mGvAppHots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

				}
			});
		}else{
			mAppAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * A tapped item is read from the adapter's list by position and passed to
	 * ActivityDetailActivity as the serializable extra "ab".
	 */
	private void fillActivityAdapter() {
		mActivityAdapter = new ActivityAdapter(getActivity(), acts);
		mGvActivityNews.setAdapter(mActivityAdapter);
		mGvActivityNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityBean ab = mActivityAdapter.getDataList().get(position);
				Intent intent = new Intent(mContext, ActivityDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ab", ab);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * true shows the tip layout and hides the swipe layout with all content inside it. false does
	 * the reverse.
	 */
	private void hideContent(boolean visiable){
		mSwipeLayout.setVisibility(visiable?View.GONE:View.VISIBLE);
		mTipInfoLayout.setVisibility(visiable?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Banner auto-paging runs only while the fragment is resumed. onPause stops it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//开始自动翻页
		mBanner.startTurning(Constants.AUTO_TURNING_TIME);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//停止翻页
		mBanner.stopTurning();
	}


	/** 监听滚到最底部监听 */
	private void initScrollListener() {
		sv_content.setScrollViewListener(new TabActivityFragmentScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
				// True when the footer area reaches the bottom of the content. For example, with
				// content 2000, viewport 1500 and footer 100, it fires from y 400 on.
				isToLast = (footview.getHeight() + y + sv_content.getHeight())
						>= sv_content.getChildAt(0).getHeight();
				// Scrolling near the bottom loads the next page only when no request is pending
				// and the list has not ended.
				if (isToLast && !isLoading && !isStop) {
					loadActivityData();
				}
			}
		});
	}

	/**
	 * Tag 1 shows the loading text and progress, 2 blanks the footer after the last page, and 3
	 * shows a failure text whose click reloads. Any other value leaves the footer unchanged. The
	 * footer views are looked up on each call.
	 */
	private void setLastTag(int tag) {
		ProgressBar listview_foot_progress = (ProgressBar) footview.findViewById(R.id.listview_foot_progress);
		TextView listview_foot_more = (TextView) footview.findViewById(R.id.listview_foot_more);
		switch (tag) {
			case 1:
				//正在加載
				listview_foot_progress.setVisibility(View.VISIBLE);
				listview_foot_more.setText(R.string.tip_loading);
				footview.setOnClickListener(null);
				break;
			case 2:
				//全部加載完畢
				listview_foot_progress.setVisibility(View.GONE);
				listview_foot_more.setText("");
				footview.setOnClickListener(null);
				break;
			case 3:
				//加載出錯，單擊重新加載
				listview_foot_progress.setVisibility(View.GONE);
				listview_foot_more.setText("加载失败，点击重新加载");
				footview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadActivityData();
					}
				});
				break;
		}
	}
}
