/*
 * Lets a user add snack items to an existing order before confirming it. initData fills a grid
 * from the goods request, and tapping an item sets selectedMeal and opens a detail dialog that
 * changes that item's amount in place. Closing the dialog posts event 1003, which onEventComming
 * answers by recomputing the totals bar in setData. The bottom bar opens a popup of the adapter's
 * meals, where clearing or removing items posts further events. next collects each meal with a
 * positive amount and sends them with the order number from the launch extras, while back asks
 * before cancelling that order.
 */
package com.ralnozo.mplus.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Meal;
import com.ralnozo.mplus.bean.MealJson;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.MealAdapter;
import com.ralnozo.mplus.ui.adapter.MealAdapter1;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ShoppingCartAnimationUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMealActivity extends BaseActivity {
    @InjectView(R.id.gv_meal)
    GridView gv_meal;
    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;
    @InjectView(R.id.sv_content)
    ScrollView sv_content;
    @InjectView(R.id.tv_sum)
    TextView tv_sum;
    @InjectView(R.id.tv_meal_total_price)
    TextView tv_meal_total_price;
    @InjectView(R.id.tv_tip)
    TextView tv_tip;
    @InjectView(R.id.rl_goods)
    View rl_goods;
    @InjectView(R.id.ll_bottom)
    View ll_bottom;
    @InjectView(R.id.iv_cart)
    View iv_cart;
    @InjectView(R.id.ll_sum)
    View ll_sum;

    MealAdapter mealAdapter;
    MealAdapter1 selectedMealAdapter;
    /**
     * Handed to MealAdapter when it is created; later loads go through mealAdapter.replaceAll, and
     * all reads use mealAdapter.getMeals().
     */
    List<Meal> meals = new ArrayList<Meal>();
    /**
     * Request payload rebuilt from scratch by each next() call, holding one entry per meal with a
     * positive amount.
     */
    List<MealJson> mealsJson = new ArrayList<MealJson>();
    private ShoppingCartAnimationUtils animationUtils;
    String orderNo;
    PopupWindow popupWindow;
    /**
     * Set by a grid tap before showDetail runs; every control in the dialog reads and changes this
     * object.
     */
    Meal selectedMeal;
    /**
     * True from the start of cancelOrder until its request returns either way; while it is set,
     * doBack shows no further confirm dialog.
     */
    boolean isCanceling = false;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_meal_select;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("选择商品");
        animationUtils = new ShoppingCartAnimationUtils(mContext);
        // The tip layout is where the load error appears, so tapping it retries loadMealData.
        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMealData();
            }
        });
    }

    @Override
    protected void initData() {
        ZhugeSDK.getInstance().onEvent(getApplicationContext(), "订单流程中选择卖品");
        mealAdapter = new MealAdapter(this, meals);
        gv_meal.setAdapter(mealAdapter);
        gv_meal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog's buttons change the amount on this Meal object directly; no copy is
                // made here.
                selectedMeal = mealAdapter.getItem(position);
                showDetail();
            }
        });
        loadMealData();
    }

    /**
     * 显示商品详情的Dialog
     */
    private void showDetail() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_meal_detail, null);
        ImageView iv_meal_logo = (ImageView) view.findViewById(R.id.iv_meal_logo);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ImageView iv_meal_delete = (ImageView) view.findViewById(R.id.iv_meal_delete);
        ImageView iv_meal_add = (ImageView) view.findViewById(R.id.iv_meal_add);
        TextView tv_meal_name = (TextView) view.findViewById(R.id.tv_meal_name);
        TextView tv_meal_desc = (TextView) view.findViewById(R.id.tv_meal_desc);
        TextView tv_meal_price = (TextView) view.findViewById(R.id.tv_meal_price);
        TextView tv_meal_price_ori = (TextView) view.findViewById(R.id.tv_meal_price_ori);
        TextView tv_meal_detail = (TextView) view.findViewById(R.id.tv_meal_detail);
        final TextView tv_meal_number = (TextView) view.findViewById(R.id.tv_meal_number);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        ImageLoader.getInstance().displayImage(Api.HOST_PIC + selectedMeal.getGoodsImg(), iv_meal_logo);
        tv_meal_name.setText(selectedMeal.getGoodsName());
        tv_meal_desc.setText(selectedMeal.getGoodsViewFocus());
        tv_meal_detail.setText(selectedMeal.getGoodsViewFocus());
        tv_meal_price.setText("￥" + selectedMeal.getGoodsPriceShow());

        // The struck-through original price appears only when getGoodsPrice and getPrice differ;
        // equal values hide it.
        tv_meal_price_ori.setVisibility(selectedMeal.getGoodsPrice() != selectedMeal.getPrice() ? View.VISIBLE : View.GONE);
        tv_meal_price_ori.setText("￥" + selectedMeal.getPriceShow());
        // setFlags replaces the whole flag set of this TextView's paint with the strike-through
        // flag alone.
        tv_meal_price_ori.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        tv_meal_number.setText("" + selectedMeal.getAmount());

        final Dialog dialog = DialogHelp.createDialog(this, view);
        dialog.show();
        // Runs however the dialog closes, including the close and confirm buttons, so those two
        // act the same. A meal left at 0 is not passed to addToList2, while event 1003 is posted
        // either way so onEventComming refreshes the totals.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (selectedMeal.getAmount() > 0) {
                    mealAdapter.addToList2(selectedMeal);
                }
                EventBus.getDefault().post(new EventCenter<Object>(1003));
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_meal_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = selectedMeal.getAmount();
                // There is no upper bound: each tap adds one, so three taps from 0 give 3.
                selectedMeal.setAmount(++number);
                tv_meal_number.setText("" + selectedMeal.getAmount());
            }
        });
        iv_meal_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = selectedMeal.getAmount();
                // Clamped at zero: 2 becomes 1, 1 becomes 0, and 0 stays 0 because -1 is not above
                // 0.
                selectedMeal.setAmount(number - 1 > 0 ? number - 1 : 0);
                tv_meal_number.setText("" + selectedMeal.getAmount());
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // orderNo must be in the launch extras; addGoods, cancelOrder and both moves to the
        // confirm screen send it.
        orderNo = extras.getString("orderNo");
    }


    /**
     * 隐藏UI
     */
    private void hideContent(boolean visiable) {
        // true hides the content and shows the tip layout, false does the reverse, so after a call
        // only one of the two is visible.
        sv_content.setVisibility(visiable ? View.GONE : View.VISIBLE);
        mTipInfoLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载商品数据
     */
    private void loadMealData() {
        // The content stays hidden until a non-empty list arrives; on failure it stays hidden and
        // the tip layout switches to its error state.
        hideContent(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        executeRequest(Api.FILM_GOODS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // This local list shadows the field of the same name, and it is the one handed to
                // the adapter.
                List<Meal> meals = JSONUtils.string2Array2(data, Meal.class);
                if (meals != null && meals.size() > 0) {
                    mealAdapter.replaceAll(meals);
                    hideContent(false);
                } else {
                    UIHelper.toConfirmOrderActivity(SelectMealActivity.this, orderNo);
                    SelectMealActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String message) {
                mTipInfoLayout.setLoadError();
            }
        });
    }

    /**
     * 添加商品到订单
     */
    private void addGoods() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", orderNo);
        // Serialised as a JSON array of MealJson entries; after a next() with nothing selected it
        // is an empty array, and the request is still sent.
        String json = JSON.toJSONString(mealsJson);
        params.put("goodsInfo", json);
        params.put("version", "2.0");
        executeRequest(Api.TRADE_ADD_GOODS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                SelectMealActivity.this.dismissDialog();
                // Unlike the empty-goods case in loadMealData, this activity is not finished here.
                UIHelper.toConfirmOrderActivity(SelectMealActivity.this, orderNo);
            }

            @Override
            public void onFailure(String message) {
                // The failure message is not shown; only the progress dialog closes, and next can
                // be pressed again.
                SelectMealActivity.this.dismissDialog();
            }
        });
    }

    /**
     * 下一步
     */
    @OnClick(R.id.tv_select_meal)
    public void next() {
        mealsJson.clear();
        // Example: amounts 2, 0 and 1 on three meals yield two entries, with the amounts sent as
        // the strings "2" and "1".
        for (int i = 0; i < mealAdapter.getMeals().size(); i++) {
            Meal meal = mealAdapter.getMeals().get(i);
            if (meal.getAmount() > 0) {
                mealsJson.add(new MealJson(meal.getGoodsCode(), "" + meal.getAmount()));
            }
        }
        addGoods();

    }

    /**
     * 显示选中的商品
     */
    @OnClick(R.id.rl_goods)
    public void showSelectedGoods() {
        if (mealAdapter.getMeals() != null && mealAdapter.getMeals().size() > 0) {
            View view = View.inflate(this, R.layout.pop_goods_selected, null);
            ListView lv_goods = (ListView) view.findViewById(R.id.lv_goods);
            ImageView iv_clean = (ImageView) view.findViewById(R.id.iv_clean);
            selectedMealAdapter = new MealAdapter1(this, mealAdapter.getMeals());
            lv_goods.setAdapter(selectedMealAdapter);
            iv_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After clearing, event 1003 makes onEventComming recompute the totals before
                    // the popup closes.
                    mealAdapter.cleanSelectedMeals();
                    EventBus.getDefault().post(new EventCenter<Object>(1003));
                    dismissPop();
                }
            });
            // Full width, a fixed height of 160 dp converted to pixels, and focusable so it takes
            // input while open.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dp2px(160), true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // On older Android versions a PopupWindow closes on an outside touch only when it has
            // a background drawable set.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            backgroundAlpha(0.7f);
            popupWindow.setOnDismissListener(new PopDismissListener());
            int[] location = new int[2];
            ll_bottom.getLocationOnScreen(location);
            // Placed so its bottom edge meets the top of ll_bottom: with the bar at y 1700 and a
            // popup height of 480 px, it opens at y 1220.
            popupWindow.showAtLocation(ll_bottom, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        }
    }

    /**
     * 移除pop
     */
    public void dismissPop() {
        // Does nothing when no popup exists or it is already closed; clearing the field lets the
        // next open build a fresh popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void backgroundAlpha(float bgAlpha) {
    }

    /**
     * Restores full alpha when the popup closes, pairing with the 0.7 set when it opened.
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * While isCanceling is set, a call here does nothing; otherwise it asks for confirmation, and
     * only the button given the listener calls cancelOrder.
     */
    @Override
    public void doBack() {
        if (!isCanceling) {
            DialogHelp.getConfirmDialog(this, "提醒", "您是否取消订单", "否", "是", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelOrder();
                }
            }).create().show();
        }

    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        showProgressDialog();
        // Set before the request so that a second back press cannot queue another cancel.
        isCanceling = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", orderNo);
        executeRequest(Api.TRADE_CANCEL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                SelectMealActivity.this.dismissDialog();
                showToast("订单取消成功");
                isCanceling = false;
                // finish() runs on success only; on failure the screen stays open and isCanceling
                // is cleared, so back can ask again.
                finish();
            }

            @Override
            public void onFailure(String message) {
                isCanceling = false;
                SelectMealActivity.this.dismissDialog();
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The two codes are checked separately; a 1006 that empties the list posts a new 1003,
        // which is handled as its own event.
        if (eventCenter.getEventCode() == 1003) {
            //更新购物车
            setData();
            // Animates from the ImageView carried in the event to the cart icon.
            animationUtils.doAnim((ImageView) eventCenter.getData(), iv_cart);
        }
        if (eventCenter.getEventCode() == 1006) {
            Meal meal = (Meal) eventCenter.getData();
            // When this removes the last meal, the totals are refreshed through a new 1003, the
            // popup closes and the count area is hidden.
            mealAdapter.removeSelectedMeal(meal);
            if (mealAdapter.getMeals() == null || mealAdapter.getMeals().size() <= 0) {
                EventBus.getDefault().post(new EventCenter<Object>(1003));
                dismissPop();
                ll_sum.setVisibility(View.GONE);
            }
        }

    }


    private void setData() {
        int sum = 0;
        int totalPrice = 0;
        Meal meal;
        for (int i = 0; i < mealAdapter.getMeals().size(); i++) {
            meal = mealAdapter.getMeals().get(i);
            sum += meal.getAmount();
            // Prices are summed as integers and divided by 100 only afterwards. Example: 2 × 1500
            // plus 1 × 800 gives 3800, shown as "¥38.0" because the double is printed without
            // fixed decimals.
            totalPrice += meal.getAmount() * meal.getGoodsPrice();
        }
        double dprice = totalPrice / 100.00;

        // A positive total shows the price and hides the tip. A total of 0, including one from
        // items priced 0, shows the tip instead, while ll_sum still depends on the item count.
        tv_meal_total_price.setVisibility(dprice > 0 ? View.VISIBLE : View.GONE);
        tv_tip.setVisibility(dprice > 0 ? View.GONE : View.VISIBLE);
        tv_meal_total_price.setText("¥" + dprice);
        tv_sum.setText("" + sum);
        ll_sum.setVisibility(sum > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onLowMemory() {
        // Forwards the low-memory call to the animation helper before the superclass handling.
        animationUtils.onLowMemory();
        super.onLowMemory();
    }
}
