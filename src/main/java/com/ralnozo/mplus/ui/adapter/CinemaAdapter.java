/*
 * Fills each item_select_cinema row with the cinema's name and address. The address line is hidden
 * when the address is null.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.Cinema;

import java.util.List;

/**
 * Cinemas of the chosen city: name and address.
 */
public class CinemaAdapter extends SimpleBaseAdapter<Cinema> {

    public CinemaAdapter(Context context, List<Cinema> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_select_cinema;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        Cinema cinema = getItem(position);
        TextView tv_cinema_name = holder.findView(R.id.tv_cinema_name);
        TextView tv_cinema_address = holder.findView(R.id.tv_cinema_address);
        tv_cinema_name.setText(cinema.getCinemaName());
        tv_cinema_address.setText(cinema.getCinemaAddress());
        // Only null hides the line; an empty string leaves a blank visible row. Visibility is set
        // on every bind because rows are recycled.
        tv_cinema_address.setVisibility(cinema.getCinemaAddress() == null ? View.GONE : View.VISIBLE);
    }
}
