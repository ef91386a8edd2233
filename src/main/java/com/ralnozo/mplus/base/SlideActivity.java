/*
 * Subclasses supply a row layout and a row binder and implement LoadData to fetch pages. They hand
 * results back through addData, LoadAll, setEmpty or setLoadError, each forwarded to
 * MySlideListView. IsRefresh, IsSlide and IsLoadData are read once during setup and passed to the
 * list before init. The title and footer frames hold optional views set by addTitle and addFooter,
 * and subclasses must also implement onItemClick.
 */
package com.ralnozo.mplus.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.slide.MySlideListView;
import com.ralnozo.mplus.widget.slide.SlideListView;

import java.util.List;

/**
 * Activity form of SlideFrgment: a list in activity_slide under the title bar. Setting up the
 * list runs the first LoadData().
 */
public abstract class SlideActivity<T> extends BaseActivity implements
        MySlideListView.LoadData, AdapterView.OnItemClickListener {
    /**
     * Looked up by id in initViewsAndEvents, so they are null before it runs.
     */
    FrameLayout fl_footer;
    FrameLayout fl_title;
    MySlideListView<T> msvListView;
    /** Page counter for subclasses; reset to 1 at setup and on Refresh. */
    public int pageNo = 1;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_slide;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndEvents() {
        pageNo = 1;
        fl_footer = (FrameLayout) findViewById(R.id.fl_footer);
        fl_title = (FrameLayout) findViewById(R.id.fl_title);
        msvListView = (MySlideListView<T>) findViewById(R.id.msvListView);
        // Flags, binder and listeners are all set before setLoadData at the end, so the first load
        // finds the list fully configured.
        msvListView.setIsRefresh(IsRefresh());
        msvListView.setIsSlide(IsSlide());
        msvListView.setIsLoadData(IsLoadData());
        // Bridges the list's row binding and row layout requests back to the abstract methods of
        // this class.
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
        msvListView.setDeleteListener(new MySlideListView.DeleteListener() {
            @Override
            public void delete(int position) {
                deleteItem(position);
            }
        });
        msvListView.setLoadData(this);
    }

    @Override
    protected void initData() {
    }

    public abstract int getItemLayoutID();

    public abstract void BindItemData(View convertView, T data, int position);

    /**
     * Called with the row position by the list's delete listener; does nothing unless overridden.
     */
    public void deleteItem(int position) {
    }

    public boolean IsRefresh() {
        return false;
    }

    public boolean IsSlide() {
        return false;
    }

    public boolean IsLoadData() {
        return true;
    }

    /**
     * Order matters: the list is reset, pageNo goes back to 1, then LoadData runs, so after three
     * pages a refresh fetches page 1 again.
     */
    @Override
    public void Refresh() {
        msvListView.Refresh();
        pageNo = 1;
        LoadData();
    }

    public MySlideListView<T> getMsvListView() {
        return msvListView;
    }

    public SlideListView getListView() {
        return msvListView.getListView();
    }

    public List<T> getData() {
        // Returns null until initViewsAndEvents has found the list.
        return msvListView != null ? msvListView.getData() : null;
    }

    public void addData(T data) {
        msvListView.addData(data);
    }

    public void addData(List<T> data) {
        msvListView.addData(data);
    }

    public void reMoveData(int position) {
        msvListView.reMoveData(position);
    }

    public void reMoveData(T t) {
        msvListView.reMoveData(t);
    }

    public void clearData() {
        msvListView.clearData();
    }

    public void stopLoadData() {
        msvListView.stopLoadData();
    }

    public void LoadAll() {
        msvListView.LoadAll();
    }

    public void setEmpty(String msg) {
        msvListView.setEmpty(msg);
    }

    public void setEmpty(int imgRes, String msg) {
        msvListView.setEmpty(imgRes, msg);
    }

    public void setLoadError() {
        setLoadError(null);
    }

    public void setLoadError(String error) {
        msvListView.setLoadError(error);
    }

    public void addTitle(View v) {
        // Clearing first makes each call replace the previous view; passing null just empties the
        // frame.
        fl_title.removeAllViews();
        if (v != null) {
            fl_title.addView(v);
        }
    }

    public void addFooter(View v) {
        fl_footer.removeAllViews();
        if (v != null) {
            fl_footer.addView(v);
        }
    }

    public void notifyDataSetChanged() {
        msvListView.notifyDataSetChanged();
    }
}
