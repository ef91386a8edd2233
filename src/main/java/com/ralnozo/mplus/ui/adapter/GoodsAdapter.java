/*
 * Binds each GoodsInfo to a grid cell from item_goods. The picture goes through ImageLoaderHelper
 * to the universal image loader, the name is shown as is, and the price text is built from the
 * deduction price and the credit points.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.util.ImageLoaderHelper;

import java.util.List;

/**
 * Recommended goods grid: first picture, name and price ("10.0元+50积分", "50积分" or "10.0元").
 */
public class GoodsAdapter extends SimpleBaseAdapter<GoodsInfo> {

    public GoodsAdapter(Context context, List<GoodsInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_goods;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        GoodsInfo goods = getItem(position);
        ImageView iv_goods_img = holder.findView(R.id.iv_goods_img);
        TextView tv_goods_name = holder.findView(R.id.tv_goods_name);
        TextView tv_goods_price = holder.findView(R.id.tv_goods_price);
        // A null picture string stays null and is not split. For "a.jpg,b.jpg" only "a.jpg" is
        // loaded.
        String img = goods.getGoodsImg() == null ? null : goods.getGoodsImg().split(",")[0];
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(img), iv_goods_img);
        tv_goods_name.setText(goods.getGoodsName());
        String price;
        // A nonzero deduction price leads, and points are added only when they are also nonzero.
        // Otherwise the points show alone, even when they are zero: 10.0 and 0 give "10.0元", and 0
        // and 0 give "0积分".
        if (goods.getDeductionPrice() != 0) {
            price = goods.getDeductionPrice() + "元";
            if (goods.getCreditPoints() != 0) {
                price += "+" + goods.getCreditPoints() + "积分";
            }
        } else {
            price = goods.getCreditPoints() + "积分";
        }
        tv_goods_price.setText(price);
    }
}
