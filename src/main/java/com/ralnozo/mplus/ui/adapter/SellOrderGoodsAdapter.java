/*
 * Shows SellOrder.SellRecord lines in the item_order_goods layout that order snacks also use,
 * hiding its price view.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.SellOrder;

import java.util.List;

/**
 * Goods lines of a snack order: name and "×count unit".
 */
public class SellOrderGoodsAdapter extends SimpleBaseAdapter<SellOrder.SellRecord> {

    public SellOrderGoodsAdapter(Context context, List<SellOrder.SellRecord> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_order_goods;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        SellOrder.SellRecord record = getItem(position);
        TextView tv_goods_name = holder.findView(R.id.tv_goods_name);
        TextView tv_goods_count = holder.findView(R.id.tv_goods_count);
        // Hidden on every bind, because this layout's price view is filled elsewhere and these
        // lines have no price.
        holder.findView(R.id.tv_goods_price).setVisibility(View.GONE);
        tv_goods_name.setText(record.sellName);
        // A null unit adds nothing: count 2 with unit "杯" gives "×2杯", and with a null unit "×2".
        tv_goods_count.setText("×" + record.sellCount + (record.sellUnit == null ? "" : record.sellUnit));
    }
}
