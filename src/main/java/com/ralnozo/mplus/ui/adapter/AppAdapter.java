/*
 * Fills each item_app row with the AppBean's name. No image is set in this adapter.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.AppBean;

import java.util.List;

/**
 * Hot apps grid on the activity tab: icon and name.
 */
public class AppAdapter extends SimpleBaseAdapter<AppBean> {

    public AppAdapter(Context context, List<AppBean> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_app;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        TextView tv_app_name = holder.findView(R.id.tv_app_name);
        tv_app_name.setText(getItem(position).getName());
    }
}
