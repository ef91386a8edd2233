/*
 * RecyclerView adapter listing Nears items with a footer row. onCreateViewHolder makes an offer
 * row for view type 0 and a footer for any other type. onBindViewHolder fills offer rows from the
 * data set at the same position, and fills footers from the loading state held by the base class.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseViewHolder;
import com.ralnozo.mplus.bean.Nears;
import com.ralnozo.mplus.util.ImageLoaderHelper;

/**
 * 相关特惠适配器
 */

public class DiscountAdapter extends BaseStateRecyclerAdapter<Nears> {

    public DiscountAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 means an offer row; every other view type, whatever its value, gets the footer
        // layout.
        if(viewType==0){
            return new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discount,parent,false));
        }else{
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.include_foot_item,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  ActivityViewHolder){
            ActivityViewHolder discountHolder = (ActivityViewHolder) holder;
            // Offer rows index the data set directly, so the footer's position must never be bound
            // as an offer; the instanceof check relies on the view type having chosen the right
            // holder.
            Nears near = getDataSet().get(position);

            // The image path is turned into a full URL by ImageLoaderHelper and loaded into the
            // logo asynchronously by Universal Image Loader.
            ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(near.getNearImg()), discountHolder.iv_discount_logo);
            discountHolder.tv_discount_name.setText(near.getNearName()); //优惠名称
            discountHolder.tv_discount_address.setText(near.getNearAddress()); //优惠地址
            discountHolder.rb_score.setRating(near.getNearStar());  //评分
            // E.g. a price of 45 and a distance of 300 show as "¥ 45/人" and "距离影城300m".
            discountHolder.tv_discount_price.setText("¥ "+near.getNearPrice()+"/人"); //人均价格
            discountHolder.tv_discount_distance.setText("距离影城"+near.getNearDistance()+"m");
        }else if(holder instanceof  FootViewHolder){
            FootViewHolder footViewHolder =(FootViewHolder) holder;
            // The footer text and progress bar visibility both come from the base class state, so
            // a state change shows only after the footer is rebound.
            footViewHolder.foot_hint.setText(getStateDescription());
            footViewHolder.foot_progressBar.setVisibility(getProgressBarVisiable());
        }
    }

    class ActivityViewHolder extends BaseViewHolder implements View.OnClickListener{
        @InjectView(R.id.iv_discount_logo)
        ImageView iv_discount_logo; //优惠的logo
        @InjectView(R.id.tv_discount_name)
        TextView tv_discount_name; //优惠名称
        @InjectView(R.id.tv_discount_address)
        TextView tv_discount_address; //优惠的地址
        @InjectView(R.id.rb_score)
        RatingBar rb_score; //优惠的评分
        @InjectView(R.id.tv_discount_price)
        TextView tv_discount_price; //优惠价格
        @InjectView(R.id.tv_discount_distance)
        TextView tv_discount_distance; //影城距离
        @InjectView(R.id.ll_root)
        LinearLayout ll_root; //优惠的根View

        public ActivityViewHolder(View itemView) {
            super(itemView);
            // ll_root must already be set here, so the @InjectView fields have to be injected
            // during the super constructor, or this line throws.
            ll_root.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

}
