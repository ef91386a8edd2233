/*
 * Fills each item_activity row through SimpleBaseAdapter's holder lookups: ImageLoader displays
 * the image at the URL built by ImageLoaderHelper, and the name and period come from the bean.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.ActivityBean;
import com.ralnozo.mplus.util.ImageLoaderHelper;

import java.util.List;

/**
 * Cinema activities grid on the activity tab: picture, name and period.
 */
public class ActivityAdapter extends SimpleBaseAdapter<ActivityBean> {

    public ActivityAdapter(Context context, List<ActivityBean> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_activity;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        ActivityBean bean = getItem(position);
        ImageView iv_activity_img = holder.findView(R.id.iv_activity_img);
        TextView tv_activity_name = holder.findView(R.id.tv_activity_name);
        TextView tv_activity_time = holder.findView(R.id.tv_activity_time);
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(bean.getEventImg()), iv_activity_img);
        tv_activity_name.setText(bean.getEventName());
        // Null times become empty strings, so "null" is never shown.
        String start = bean.getEventStartTime() == null ? "" : bean.getEventStartTime();
        String end = bean.getEventEndTime() == null ? "" : bean.getEventEndTime();
        // The row is blank only when both times are empty. Example: start "a" and end "b" give "a
        // ~ b", and start "a" with no end gives "a ~ ".
        tv_activity_time.setText(start.length() + end.length() == 0 ? "" : start + " ~ " + end);
    }
}
