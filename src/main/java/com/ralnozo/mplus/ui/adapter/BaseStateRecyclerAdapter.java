/*
 * Base for RecyclerView lists whose data rows are followed by exactly one footer row. View type 0
 * marks data rows and 1 marks the footer. Subclasses create and bind the views and fill the footer
 * with getStateDescription and getProgressBarVisiable. Callers move state between 0 idle, 1
 * loading, 2 no more data and -1 error as paging proceeds.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one footer row after the data showing the load state:
 * 0 idle, 1 loading more, 2 no more data, -1 load error.
 */
public abstract class BaseStateRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Final list owned by the adapter; getDataSet returns this live instance, so outside changes
     * show up after the next notify.
     */
    private final List<T> dataSet = new ArrayList<>();
    private int state = 0;

    public BaseStateRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public T getItem(int position) {
        return dataSet.get(position);
    }

    public void resetDataSet(List<T> list) {
        // The input is copied before clear(). Otherwise resetDataSet(getDataSet()) would empty its
        // own source and leave the list blank.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        dataSet.clear();
        dataSet.addAll(copy);
        notifyDataSetChanged();
    }

    public void addDataSetToEnd(List<T> list) {
        if (list != null) {
            // The same copy guards against adding the adapter's own list to itself.
            dataSet.addAll(new ArrayList<T>(list));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty data set still has a single row at position 0,
        // of type 1.
        return dataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < dataSet.size() ? 0 : 1;
    }

    public int getState() {
        return state;
    }

    /**
     * Does not notify, so the footer shows the new state only after the next notify call.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getStateDescription() {
        switch (state) {
            case 1:
                return context.getString(R.string.tip_loading);
            case 2:
                return context.getString(R.string.foot_state_full);
            case -1:
                return context.getString(R.string.tip_load_error);
            // State 0 and any unlisted value give an empty hint.
            default:
                return "";
        }
    }

    public int getProgressBarVisiable() {
        // The progress bar is visible only while loading more (state 1).
        return state == 1 ? View.VISIBLE : View.GONE;
    }

    /**
     * Holds the footer's hint text and progress view, looked up by id from the footer layout.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public TextView foot_hint;
        public View foot_progressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            foot_hint = (TextView) itemView.findViewById(R.id.listview_foot_more);
            foot_progressBar = itemView.findViewById(R.id.listview_foot_progress);
        }
    }
}
