/*
 * Plain BaseAdapter over the caller's Meal list, inflating item_meal_selected per row. The delete
 * and add buttons both go through changeAmount, which changes the meal in place, broadcasts on the
 * default EventBus and redraws this list.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.Meal;
import com.ralnozo.mplus.manager.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Cart popup list. It works on the caller's own list (the selected meals), so removals made by
 * the handler of event 1006 show here at once. Each "+"/"-" changes the amount, posts 1006 with
 * the meal (the meal list drops it at 0 and redraws), then 1003 to refresh the cart totals.
 */
public class MealAdapter1 extends BaseAdapter {

    private final Context context;
    /**
     * Kept as the same object the caller holds, not a copy, so removals made elsewhere change
     * getCount here.
     */
    private final List<Meal> meals;

    public MealAdapter1(Context context, List<Meal> meals) {
        this.context = context;
        this.meals = meals;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return meals == null ? 0 : meals.size();
    }

    @Override
    public Meal getItem(int position) {
        return meals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both listeners are set again on every bind; a reused view then
        // acts on the meal it now shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_selected, parent, false);
        }
        final Meal meal = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_meal_name)).setText(meal.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_meal_price)).setText("¥" + meal.getGoodsPriceShow());
        ((TextView) convertView.findViewById(R.id.tv_meal_number)).setText(String.valueOf(meal.getAmount()));
        convertView.findViewById(R.id.iv_meal_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAmount(meal, -1);
            }
        });
        convertView.findViewById(R.id.iv_meal_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAmount(meal, 1);
            }
        });
        return convertView;
    }

    private void changeAmount(Meal meal, int delta) {
        // The amount is clamped at 0. A "-" on amount 0 stays 0 but still posts EVENT_REMOVE.
        meal.setAmount(Math.max(0, meal.getAmount() + delta));
        // EVENT_REMOVE is posted first. If its handler runs on the posting thread, it can drop the
        // meal from the shared list before getCount is checked below.
        EventBus.getDefault().post(new EventCenter<Meal>(Constants.EVENT_REMOVE, meal));
        // The refresh is posted only while rows remain. After the last meal is removed, no
        // EVENT_REFRESH is sent from here.
        if (getCount() > 0) {
            EventBus.getDefault().post(new EventCenter<Object>(Constants.EVENT_REFRESH));
        }
        // Redraws this list so the new amount, or the missing row, shows at once.
        notifyDataSetChanged();
    }
}
