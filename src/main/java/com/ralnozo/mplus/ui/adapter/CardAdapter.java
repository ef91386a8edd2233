/*
 * Grid adapter for cards that highlights one selected item and shows each card's name, price,
 * description and a type icon. setSeclection stores the position and rebinds every visible item.
 * bindData then colours the matching row as selected and all others white.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.Card;

import java.util.List;

/**
 * 票券适配器
 */

public class CardAdapter extends SimpleBaseAdapter<Card> {

	//点击位置记录,-1代表无点击选中状态
	private int clickTemp = -1;


	public CardAdapter(Context context, List<Card> mDatas) {
		super(context, mDatas);
	}

	// 标识选择的Item
	public void setSeclection(int position) {
		// Any value that matches no position, such as -1, leaves every item white.
		clickTemp = position;

		notifyDataSetChanged();
	}

	@Override
	public int getItemResource() {
		return R.layout.item_grid_card;
	}

	@Override
	public void bindData(int position, View convertView,
			SimpleBaseAdapter<Card>.ViewHolder holder) {
		//实例化item的控件
		TextView tv_card_name = holder.findView(R.id.tv_card_name);
		TextView tv_card_price = holder.findView(R.id.tv_card_price);
		TextView tv_card_desc = holder.findView(R.id.tv_card_desc);
		ImageView iv_card_icon = holder.findView(R.id.iv_card_icon);
		View ll_root = holder.findView(R.id.ll_root);

		if(clickTemp == position){
			//选中状态
			ll_root.setBackgroundColor(getContext().getResources().getColor(R.color.bg_def));
		}else{
			ll_root.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}

		Card card = getItem(position);

		tv_card_name.setText(card.getCardName());
		// The stored price is divided by 100.0, e.g. 3550 shows as ¥35.5 and 3500 as ¥35.0.
		tv_card_price.setText("¥"+card.getCardPrice()/100.0);
		tv_card_desc.setText(card.getCardDesc());
		// Types "0", "1" and "2" choose an icon family, using the _common variant when isCompany
		// is "1" (a null flag counts as not company); any other type falls back to card_cz.
		switch (card.getCardType()) {
		case "0":
			iv_card_icon.setImageResource("1".equals(card.getIsCompany())?R.drawable.card_cz_common:R.drawable.card_cz);
			break;
		case "1":
			iv_card_icon.setImageResource("1".equals(card.getIsCompany())?R.drawable.card_qy_common:R.drawable.card_qy);
			break;
		case "2":
			iv_card_icon.setImageResource("1".equals(card.getIsCompany())?R.drawable.card_ci_common:R.drawable.card_ci);
			break;

		default:
			iv_card_icon.setImageResource(R.drawable.card_cz);
			break;
		}

	}

}
