/*
 * Binds FilmOrder.Good rows to item_order_goods: the name, "×amount" and the line total in yuan.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.FilmOrder;

import java.util.List;

/**
 * Snacks of a ticket order: name, amount and line price (prices are in cents).
 */
public class OrderGoodsAdapter extends SimpleBaseAdapter<FilmOrder.Good> {

    public OrderGoodsAdapter(Context context, List<FilmOrder.Good> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_order_goods;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        FilmOrder.Good good = getItem(position);
        TextView tv_goods_name = holder.findView(R.id.tv_goods_name);
        TextView tv_goods_count = holder.findView(R.id.tv_goods_count);
        TextView tv_goods_price = holder.findView(R.id.tv_goods_price);
        tv_goods_name.setText(good.getGoodsName());
        tv_goods_count.setText("×" + good.getAmount());
        // The multiplication and division bind before the string concatenation. Price 1250 and
        // amount 2 give 2500 / 100.0 = 25.0, so the text is "¥25.0".
        tv_goods_price.setText("¥" + good.getGoodsPrice() * good.getAmount() / 100.0);
    }
}
