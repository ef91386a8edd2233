/*
 * Abstract list fragment that wraps a MySlideListView. On view setup it removes the ll_title view,
 * configures the list from overridable flag methods, and routes row binding, item layout and
 * delete callbacks to subclass methods. Data changes and status messages pass straight through to
 * the list view, mostly behind a null check. Refresh resets the shared pageNo counter to 1 before
 * calling LoadData(), so a subclass can read pageNo to decide which page to request.
 */
package com.ralnozo.mplus.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.slide.MySlideListView;
import com.ralnozo.mplus.widget.slide.SlideListView;

import java.util.List;

public abstract class SlideFrgment<T> extends BaseFragment implements
        MySlideListView.LoadData, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	@InjectView(R.id.fl_footer)
	FrameLayout fl_footer;
	@InjectView(R.id.fl_title)
	FrameLayout fl_title;
	@InjectView(R.id.msvListView)
	MySlideListView<T> msvListView;
	/**
	 * Page counter shared with subclasses; it is reset to 1 in initViewsAndEvents and Refresh, and
	 * this class never advances it.
	 */
	public int pageNo = 1;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_slide;
	}

	@Override
	protected void initViewsAndEvents(Bundle b) {
		pageNo = 1;
		((ViewGroup) getView()).removeView(getView().findViewById(
				R.id.ll_title));
		// Defaults from the hooks below are no pull-to-refresh, no sliding, and data loading on.
		msvListView.setIsRefresh(IsRefresh());
		msvListView.setIsSlide(IsSlide());
		msvListView.setIsLoadData(IsLoadData());
		// The anonymous BindData passes the list's callbacks on to the abstract BindItemData and
		// getItemLayoutID, so each subclass supplies only the row layout and how to fill it.
		msvListView.init(new MySlideListView.BindData<T>() {
			@Override
			public void BindData(View converView, T data, int position) {
				BindItemData(converView, data, position);
			}

			@Override
			public int getItemLayout() {
				return getItemLayoutID();
			}
		});
		msvListView.setOnItemClickListener(this);
		msvListView.setOnItemLongClickListener(this);
		msvListView.setLoadData(this);
		// Delete requests reach deleteItem, which does nothing unless a subclass overrides it.
		msvListView.setDeleteListener(new MySlideListView.DeleteListener() {
			@Override
			public void delete(int position) {
				deleteItem(position);
			}
		});
		msvListView.setDataEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	public void deleteItem(int position) {

	}

	/**
	 * Returns null rather than throwing when the list view has not been injected.
	 */
	public List<T> getData() {
		return msvListView != null ? msvListView.getData() : null;
	}

	public void addData(int location, T data) {
		if (msvListView != null) {
			msvListView.addData(location, data);
		}
	}

	public void addData(T data) {
		if (msvListView != null) {
			msvListView.addData(data);
		}
	}

	public void addData(int location, List<T> data) {
		if (msvListView != null) {
			msvListView.addData(location, data);
		}
	}

	public void addData(List<T> data) {
		if (msvListView != null) {
			msvListView.addData(data);
		}
	}

	// 删除数据
	public void reMoveData(int position) {
		if (msvListView != null) {
			msvListView.reMoveData(position);
		}
	}

	public void reMoveData(T t) {
		if (msvListView != null) {
			msvListView.reMoveData(t);
		}
	}

	public boolean IsSlide() {
		return false;
	}

	public boolean IsLoadData() {
		return true;
	}

	public void clearData() {
		if (msvListView != null) {
			msvListView.clearData();
		}
	}

	public void stopLoadData() {
		if (msvListView != null) {
			msvListView.stopLoadData();
		}
	}

	public void LoadAll() {
		if (msvListView != null) {
			msvListView.LoadAll();
		}
	}

	// 设置数据加载完之后为空的字符串
	public void setEmpty(String msg) {
		if (msvListView != null) {
			msvListView.setEmpty(msg);
		}
	}

	/**
	 * Unlike setEmpty(String), these two overloads have no null check, so msvListView must already
	 * be injected.
	 */
	public void setEmpty(int ImgResources, String msg) {
		msvListView.setEmpty(ImgResources, msg);
	}

	public void setEmpty(int ImgResources) {
		msvListView.setEmpty(ImgResources);
	}

	public void setLoadError(String error) {
		if (msvListView != null) {
			msvListView.setLoadError(error);
		}
	}

	public SlideListView getListView() {
		return msvListView.getListView();
	}

	// 刷新：重置页码并重新加载
	@Override
	public void Refresh() {
		// The list view is reset first and pageNo is set to 1 before LoadData(), so the load that
		// follows sees the first page.
		msvListView.Refresh();
		pageNo = 1;
		LoadData();
	}

	// 是否可下拉刷新，默认false 可重写
	public boolean IsRefresh() {
		return false;
	}

	/**
	 * Returning false leaves the long press unconsumed, so the list's normal click handling can
	 * still follow.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	public abstract void BindItemData(View convertView, T data, int position);

	public abstract int getItemLayoutID();

	/**
	 * Clearing first keeps at most one title view, and passing null just empties the container;
	 * addFooter works the same way.
	 */
	public void addTitle(View v) {
		fl_title.removeAllViews();
		if (v != null)
			fl_title.addView(v);
	}

	public void addFooter(View v) {
		fl_footer.removeAllViews();
		if (v != null)
			fl_footer.addView(v);
	}

	public void notifyDataSetChanged() {
		msvListView.notifyDataSetChanged();
	}
}
