/*
 * Grid adapter whose items are drawable resource ids. Each cell shows the icon and a label looked
 * up by nameOf.
 */
package com.ralnozo.mplus.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;

import java.util.List;

/**
 * Share popup grid: one platform icon per cell, with the platform's name under it.
 */
public class ShareAdapter extends SimpleBaseAdapter<Integer> {

    public ShareAdapter(Activity activity, List<Integer> iconRes) {
        super(activity, iconRes);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_share;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        // Items are drawable ids, unboxed here from Integer.
        int res = getItem(position);
        ImageView iv_share_icon = holder.findView(R.id.iv_share_icon);
        TextView tv_share_name = holder.findView(R.id.tv_share_name);
        iv_share_icon.setImageResource(res);
        tv_share_name.setText(nameOf(res));
    }

    /**
     * Matches the id against the four share drawables. Any other id gets an empty label.
     */
    private static String nameOf(int res) {
        if (res == R.drawable.share_weixin) return "微信";
        if (res == R.drawable.share_weixin_moments) return "朋友圈";
        if (res == R.drawable.share_qq) return "QQ";
        if (res == R.drawable.share_weibo) return "微博";
        return "";
    }
}
