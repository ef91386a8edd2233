/*
 * Binds Nears items to item_restaurant: the picture through ImageLoaderHelper.getImageUrl into the
 * universal image loader, the name, and the price per person.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.Nears;
import com.ralnozo.mplus.util.ImageLoaderHelper;

import java.util.List;

/**
 * "Nearby" grid on the purchase result: picture, name and price per person.
 */
public class RestaurantAdapter extends SimpleBaseAdapter<Nears> {

    public RestaurantAdapter(Context context, List<Nears> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_restaurant;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        Nears near = getItem(position);
        ImageView iv_restaurant_img = holder.findView(R.id.iv_restaurant_img);
        TextView tv_restaurant_name = holder.findView(R.id.tv_restaurant_name);
        TextView tv_restaurant_price = holder.findView(R.id.tv_restaurant_price);
        // The whole image value goes to the helper; unlike the goods grid, it is not split on
        // commas.
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(near.getNearImg()), iv_restaurant_img);
        tv_restaurant_name.setText(near.getNearName());
        // Shown as returned, with no cent conversion: a price of 58 reads "¥ 58/人".
        tv_restaurant_price.setText("¥ " + near.getNearPrice() + "/人");
    }
}
