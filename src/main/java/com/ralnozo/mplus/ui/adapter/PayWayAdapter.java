/*
 * Single-choice list of PayWay rows. selectPos decides which radio button is checked. A tap on any
 * row calls selectPayWay, which redraws every row so only that row is checked. Callers read the
 * choice through getSelectPos.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.PayWay;

import java.util.List;

/**
 * Pay way list with one selected row (position 0 at first); tapping a row selects it.
 */
public class PayWayAdapter extends SimpleBaseAdapter<PayWay> {

    /**
     * Index into the current data. replaceAll resets it to 0 when it would fall out of range.
     */
    private int selectPos = 0;

    public PayWayAdapter(Context context, List<PayWay> data) {
        super(context, data);
    }

    /**
     * Stores the index as given and rebinds all rows, so the old radio is unchecked and the new
     * one checked.
     */
    public void selectPayWay(int position) {
        selectPos = position;
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }

    /** A shorter list keeps the selection only while it is still in range. */
    @Override
    public void replaceAll(List<PayWay> elem) {
        // With selectPos 2, a new list of 2 items gives 2 >= 2 and the selection resets to 0; with
        // 3 items it stays 2. A null list also resets it.
        if (elem == null || selectPos >= elem.size()) {
            selectPos = 0;
        }
        super.replaceAll(elem);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_payway;
    }

    @Override
    public void bindData(final int position, View convertView, ViewHolder holder) {
        PayWay way = getItem(position);
        ImageView iv_payway_icon = holder.findView(R.id.iv_payway_icon);
        TextView tv_payway_name = holder.findView(R.id.tv_payway_name);
        TextView tv_payway_badge = holder.findView(R.id.tv_payway_badge);
        TextView tv_payway_desc = holder.findView(R.id.tv_payway_desc);
        RadioButton rb_payway = holder.findView(R.id.rb_payway);
        iv_payway_icon.setImageResource(way.getIconRes());
        tv_payway_name.setText(way.getName());
        tv_payway_badge.setText(way.getBadge());
        // The badge is hidden when null or empty so no blank label takes space.
        tv_payway_badge.setVisibility(TextUtils.isEmpty(way.getBadge()) ? View.GONE : View.VISIBLE);
        tv_payway_desc.setText(way.getDesc());
        // Set on every bind because recycled rows may carry another row's checked state.
        rb_payway.setChecked(position == selectPos);
        // The whole row is the click target. The final position ties the listener to this row's
        // index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayWay(position);
            }
        });
    }
}
