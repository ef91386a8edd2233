/*
 * Spinner adapter for Card items. The closed view shows the card name and code on white. Drop-down
 * rows are built the same way, and the row at selectItem is tinted bg_def.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.Card;

import java.util.List;

/**
 * Card spinner of the member QR code screen: card name and number; the drop-down marks the
 * selected card.
 */
public class MineQrCodeSpandAdapter extends SimpleBaseAdapter<Card> {

    /**
     * Index of the drop-down row to highlight; it starts at the first card.
     */
    private int selectItem = 0;

    public MineQrCodeSpandAdapter(Context context, List<Card> data) {
        super(context, data);
    }

    /**
     * Stores the given position and redraws, so the highlight moves the next time the drop-down is
     * drawn.
     */
    public void setSelectItem(int position) {
        selectItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_qrcode_card;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        Card card = getItem(position);
        TextView tv_card_name = holder.findView(R.id.tv_card_name);
        TextView tv_card_code = holder.findView(R.id.tv_card_code);
        tv_card_name.setText(card.getCardName());
        tv_card_code.setText(card.getCardCode());
        // Reset on each bind because views are recycled; getDropDownView then overrides it for the
        // selected row only.
        convertView.setBackgroundResource(R.color.white);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses the closed-view binding, so both views show the same text.
        View view = getView(position, convertView, parent);
        view.setBackgroundResource(position == selectItem ? R.color.bg_def : R.color.white);
        return view;
    }
}
