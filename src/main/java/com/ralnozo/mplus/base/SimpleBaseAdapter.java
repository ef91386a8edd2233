/*
 * getView inflates a row only when the list offers none to recycle, and keeps the row's ViewHolder
 * in its tag, so recycled rows reuse cached lookups before bindData fills them. replaceAll, addAll
 * and clear each end with notifyDataSetChanged.
 */
package com.ralnozo.mplus.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own copy of the data; rows come from getItemResource() and are filled
 * by bindData through a per-row ViewHolder that caches the views it finds.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Filled by copying, so later changes to a caller's list do not reach the adapter.
     */
    private final List<T> data = new ArrayList<>();

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public abstract int getItemResource();

    public abstract void bindData(int position, View convertView, ViewHolder holder);

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live list; changes made through it need a notifyDataSetChanged from the caller.
     */
    public List<T> getDataList() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift when rows are inserted or removed.
        return position;
    }

    /** Takes a copy first, so the adapter's own list may be passed in. */
    public void replaceAll(List<T> elem) {
        List<T> copy = elem == null ? new ArrayList<T>() : new ArrayList<T>(elem);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        // A null list adds nothing but still triggers a redraw.
        if (elem != null) {
            data.addAll(new ArrayList<T>(elem));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row this adapter returns got its holder tag above.
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position, convertView, holder);
        return convertView;
    }

    public class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // An id the row lacks caches null, so it is looked up again on every call and still
            // returns null.
            View v = views.get(id);
            if (v == null) {
                v = convertView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }
    }
}
