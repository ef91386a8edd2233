/*
 * Lists meals and keeps a separate selectedMeals list, used as a cart, of the same Meal objects
 * the rows show. Each row shows name, focus text and price, a count badge when the amount is above
 * 0, and a struck-through original price when getGoodsPrice differs from getPrice. The add button
 * calls addToList and then posts an EventBus refresh event that carries the row's image view.
 * cleanSelectedMeals, removeSelectedMeal, addToList2 and resetToList change amounts or the
 * selection and then rebind every row.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.Meal;
import com.ralnozo.mplus.manager.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MealAdapter extends SimpleBaseAdapter<Meal> {

    /**
     * The add button passes the row's own Meal to addToList, so amounts changed through the
     * selection show in the rows.
     */
    private List<Meal> selectedMeals = new ArrayList<>();

    public MealAdapter(Context context, List<Meal> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_meal_list1;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        final Meal meal = getDataList().get(position);
        TextView tv_meal_name = holder.findView(R.id.tv_meal_name);
        TextView tv_meal_desc = holder.findView(R.id.tv_meal_desc);
        TextView tv_meal_price = holder.findView(R.id.tv_meal_price);
        TextView tv_meal_origin_price = holder.findView(R.id.tv_meal_origin_price);
        TextView tv_num = holder.findView(R.id.tv_num);
        View ll_origin_price = holder.findView(R.id.ll_origin_price);

        tv_meal_origin_price.getPaint().setFlags(tv_meal_origin_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        final ImageView iv_meal_img = holder.findView(R.id.iv_meal_img);
        final ImageView iv_meal_add = holder.findView(R.id.iv_meal_add);
        iv_meal_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToList(meal);
                // The event is posted after addToList, so subscribers see the updated amount; the
                // image view is sent along with it.
                EventBus.getDefault().post(new EventCenter<ImageView>(Constants.EVENT_REFRESH, iv_meal_img));
            }
        });

        tv_meal_name.setText(meal.getGoodsName());

        tv_meal_desc.setText(meal.getGoodsViewFocus());
        tv_meal_price.setText("¥" + meal.getGoodsPriceShow());
        // A zero amount hides the badge but keeps its space.
        tv_num.setVisibility(meal.getAmount() > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_num.setText(meal.getAmount() + "");

        if(meal.getGoodsPrice() != meal.getPrice()){
            ll_origin_price.setVisibility(View.VISIBLE);
            tv_meal_origin_price.setText(meal.getPriceShow() + "");
        } else ll_origin_price.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(Api.HOST_PIC + meal.getGoodsImg(), iv_meal_img);
    }

    /**
     * Returns the live selection list, not a copy, so callers' changes alter the selection
     * directly.
     */
    public List<Meal> getMeals() {
        return selectedMeals;
    }

    //清空并隐藏所有已选的Meal
    public void cleanSelectedMeals() {
        // Besides emptying the selection, every listed meal's amount is set to 0 so all badges
        // hide.
        getMeals().clear();
        for (int i = 0; i < getDataList().size(); i++)
            getDataList().get(i).setAmount(0);
        notifyDataSetChanged();
    }

    //移除已选中的Meal
    public void removeSelectedMeal(Meal meal) {
        if (meal.getAmount() <= 0)   //选中集合移除...
            getMeals().remove(meal);
        // The meal must have a goods code present in the data list; otherwise findMealIndex
        // returns -1 and get throws.
        getDataList().get(findMealIndex(meal)).setAmount(meal.getAmount());
        notifyDataSetChanged();
    }

    //查找List中的meal位置
    public int findMealIndex(Meal meal) {
        // The loop does not stop at a match, so with duplicate goods codes the last index wins; -1
        // means no match.
        int selectedIndex = -1;
        for (int i = 0; i < getDataList().size(); i++) {
            if (getDataList().get(i).getGoodsCode().equals(meal.getGoodsCode()))
                selectedIndex = i;
        }
        return selectedIndex;
    }

    //将一个meal加入到集合中，更新界面
    public void addToList(Meal meal) {
        // Meals match by goods code. A match gets its amount raised by 1; otherwise the meal's
        // amount is set to 1 and it is appended. For example, adding meal A twice leaves one entry
        // with amount 2.
        boolean flag = false;
        for (int i = 0; i < selectedMeals.size(); i++) {
            flag = meal.getGoodsCode().equals(selectedMeals.get(i).getGoodsCode());
            if (flag) {
                selectedMeals.get(i).setAmount(selectedMeals.get(i).getAmount() + 1);
                break;
            }
        }
        if (!flag) {
            meal.setAmount(1);
            selectedMeals.add(meal);
        }
        notifyDataSetChanged();
    }

    //将一个meal加入到集合中，更新界面
    public void addToList2(Meal meal) {
        // Unlike addToList, no amount is changed: a matching entry keeps its amount, and a new
        // meal is appended with the amount it already has.
        boolean flag = false;
        for (int i = 0; i < selectedMeals.size(); i++) {
            flag = meal.getGoodsCode().equals(selectedMeals.get(i).getGoodsCode());
            if (flag) {
                selectedMeals.get(i).setAmount(selectedMeals.get(i).getAmount());
                break;
            }
        }
        if (!flag) {
            meal.setAmount(meal.getAmount());
            selectedMeals.add(meal);
        }
        notifyDataSetChanged();
    }


    //重置集合中meal的数量，更新界面
    public void resetToList(Meal meal) {
        // The matching selected entry takes the given meal's amount. A meal not selected yet,
        // also with an empty selection, is added once.
        boolean flag = false;
        for (int i = 0; i < selectedMeals.size(); i++) {
            flag = meal.getGoodsCode().equals(selectedMeals.get(i).getGoodsCode());
            if (flag) {
                selectedMeals.get(i).setAmount(meal.getAmount());
                break;
            }
        }
        // addToList sets a new meal's amount to 1, so the given amount is not kept for a meal that
        // was not yet selected.
        if (!flag) addToList(meal);
        notifyDataSetChanged();
    }

}
