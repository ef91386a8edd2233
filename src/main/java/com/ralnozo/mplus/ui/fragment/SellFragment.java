/*
 * Shows a cinema's snacks: a category list on the left, the goods of the checked category on the
 * right, and a cart bar whose contents live on the server. The cart map is keyed by sellCode and
 * holds the counts that each goods row shows. showTrolley rebuilds it from every cart reply, and
 * each plus or minus tap sends the item's new absolute count rather than a delta. A cinema-change
 * event reloads both categories and cart, since every request carries the current cinemaCode.
 * Submitting turns the cart into an order and opens ConfirmSellOrderActivity with the returned
 * orderId.
 */
package com.ralnozo.mplus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.ConfirmSellOrderActivity;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城"卖品"页：左侧分类，右侧卖品，底部购物车（服务器端购物车），结算生成卖品订单。
 */
public class SellFragment extends BaseFragment implements View.OnClickListener {

    /** 卖品分类（GOODS_TYPE 的数组元素）。 */
    public static class GoodsType implements Serializable {
        /**
         * Sent as presetCode to GOODS_LIST when this category is chosen.
         */
        public String presetCode;
        /**
         * The text of this category's row in lv_type.
         */
        public String presetName;
    }

    /** 卖品（GOODS_LIST 的数组元素），sellPrice 为分。 */
    public static class Goods implements Serializable {
        /**
         * Key of the cart map and the code sent to SAVETROLLEY.
         */
        public String sellCode;
        public String sellName;
        public int sellPrice;
        public String sellUnit;
        /**
         * Turned into a full address by ImageLoaderHelper.getImageUrl before loading.
         */
        public String sellImg;
    }

    ListView lv_type;
    TipInfoLayout tip_info;
    TextView tv_cart;
    /**
     * Kept in the same order as typeAdapter's rows, so a clicked row position indexes straight
     * into this list.
     */
    List<GoodsType> types = new ArrayList<>();
    ArrayAdapter<String> typeAdapter;
    /**
     * Replaced as a whole on each goods reply; GoodsAdapter reads this field on every call, so a
     * new list plus notifyDataSetChanged is enough.
     */
    List<Goods> goods = new ArrayList<>();
    GoodsAdapter goodsAdapter = new GoodsAdapter();
    /**
     * sellCode to count, rebuilt from scratch by each showTrolley call; an absent code counts as
     * 0.
     */
    Map<String, Integer> cart = new HashMap<>();
    /**
     * Null while there is no server cart; clearTrolley does nothing without it and submit sends it
     * as the order's source.
     */
    String trolleyId;
    int cartCount;
    /**
     * Cart total in cents, summed from the server's per-line prices.
     */
    int cartPrice;

    @Override protected int getLayoutView() {
        return R.layout.fragment_sell;
    }

    @Override protected void initViewsAndEvents(Bundle savedInstanceState) {
        View view = getView();
        lv_type = (ListView) view.findViewById(R.id.lv_type);
        tip_info = (TipInfoLayout) view.findViewById(R.id.tip_info);
        tv_cart = (TextView) view.findViewById(R.id.tv_cart);
        // The activated row layout, combined with single choice mode, highlights the checked
        // category.
        typeAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        lv_type.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_type.setAdapter(typeAdapter);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                loadGoods(types.get(position).presetCode);
            }
        });
        ((ListView) view.findViewById(R.id.lv_goods)).setAdapter(goodsAdapter);
        // The tip view's click reaches the default branch of onClick, which reloads the categories
        // as a retry.
        tip_info.setOnClick(this);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override protected void initData() {
        loadTypes();
    }

    /**
     * Refreshed on every resume so that the bar matches the server, for example after returning
     * from the login screen opened by changeCount or submit.
     */
    @Override public void onResume() {
        super.onResume();
        refreshTrolley();
    }

    private void refreshTrolley() {
        if (GloableParams.user != null) {
            loadTrolley();
        } else {
            // A guest has no server cart, so the bar and counts are reset to empty.
            showTrolley(null);
        }
    }

    @Override protected boolean isBindEventBusHere() {
        return true;
    }

    @Override protected void onEventComming(EventCenter eventCenter) {
        // Categories, goods and cart all depend on GloableParams.cinema_code, so a cinema change
        // reloads the categories and the cart.
        if (eventCenter.getEventCode() == Constants.EVENT_CINEMA) {
            loadTypes();
            refreshTrolley();
        }
    }

    /**
     * Every request carries cinemaCode; memberCode is added only for cart and order calls (member
     * true).
     */
    private Map<String, String> params(boolean member) {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        if (member) {
            params.put("memberCode", GloableParams.getMemberCode());
        }
        return params;
    }

    private void loadTypes() {
        tip_info.setVisibility(View.VISIBLE);
        tip_info.setLoading();
        executeRequest(Api.GOODS_TYPE, params(false), new CallbackListener() {
            @Override public void onSuccess(String data) {
                // The whole list is replaced and the adapter refilled in the same order, keeping
                // positions aligned with types.
                types = JSONUtils.string2Array2(data, GoodsType.class);
                typeAdapter.clear();
                for (GoodsType type : types) {
                    typeAdapter.add(type.presetName);
                }
                // With no categories the previous cinema's goods are cleared as well, so no stale
                // items stay visible.
                if (types.isEmpty()) {
                    goods.clear();
                    goodsAdapter.notifyDataSetChanged();
                    tip_info.setEmptyData("暂无卖品");
                } else {
                    tip_info.setVisibility(View.GONE);
                    // The first category is checked and its goods loaded, so a non-empty reply
                    // always shows some goods.
                    lv_type.setItemChecked(0, true);
                    loadGoods(types.get(0).presetCode);
                }
            }

            @Override public void onFailure(String message) {
                // A failed load leaves the tip view showing an error; tapping it retries through
                // onClick.
                tip_info.setLoadError();
            }
        });
    }

    private void loadGoods(String presetCode) {
        Map<String, String> params = params(false);
        params.put("presetCode", presetCode);
        executeRequest(Api.GOODS_LIST, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                // On failure the previous goods list stays as it was.
                goods = JSONUtils.string2Array2(data, Goods.class);
                goodsAdapter.notifyDataSetChanged();
            }

            @Override public void onFailure(String message) {
            }
        });
    }

    private void loadTrolley() {
        executeRequest(Api.FINDTROLLEY, params(true), new CallbackListener() {
            @Override public void onSuccess(String data) {
                // The reply holds the whole cart, so the local state is rebuilt rather than
                // patched.
                showTrolley(data);
            }

            @Override public void onFailure(String message) {
            }
        });
    }

    /** 购物车应答：resultData {trolleyId, details:[{sellCode, sellCount, sellPrice}]}；null 清空。 */
    private void showTrolley(String data) {
        // All cart state is reset first, so a null reply or a reply without resultData shows an
        // empty cart.
        cart.clear();
        trolleyId = null;
        cartCount = 0;
        cartPrice = 0;
        JSONObject trolley = data == null ? null : JSON.parseObject(data).getJSONObject("resultData");
        if (trolley != null) {
            trolleyId = trolley.getString("trolleyId");
            JSONArray details = trolley.getJSONArray("details");
            // A missing details array skips the loop and leaves the counts at zero.
            for (int i = 0; details != null && i < details.size(); i++) {
                JSONObject detail = details.getJSONObject(i);
                int n = detail.getIntValue("sellCount");
                cart.put(detail.getString("sellCode"), n);
                cartCount += n;
                cartPrice += n * detail.getIntValue("sellPrice");
            }
        }
        // E.g. details [{A,2,1550},{B,1,800}] give cartCount 3 and cartPrice 3900, shown as "共3件
        // ￥39.00".
        tv_cart.setText(cartCount == 0 ? "购物车是空的" : "共" + cartCount + "件  ￥" + String.format("%.2f", cartPrice / 100.0));
        // Rows are rebound so each item's count matches the new cart map.
        goodsAdapter.notifyDataSetChanged();
    }

    private int countOf(Goods g) {
        Integer n = cart.get(g.sellCode);
        return n == null ? 0 : n;
    }

    /**
     * Guests are sent to login instead. Otherwise the new absolute count is posted, e.g. count 2
     * with minus sends sellCount 1. Nothing changes on screen until the server's cart reply
     * reaches showTrolley.
     */
    private void changeCount(Goods g, int delta) {
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity(mContext);
            return;
        }
        int n = countOf(g) + delta;
        // A minus from 0 would give -1 and is dropped; the minus button is hidden at 0 anyway.
        if (n < 0) {
            return;
        }
        Map<String, String> params = params(true);
        params.put("sellCode", g.sellCode);
        params.put("sellCount", n + "");
        executeRequest(Api.SAVETROLLEY, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                showTrolley(data);
            }

            @Override public void onFailure(String message) {
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                clearTrolley();
                break;
            case R.id.tv_submit:
                submit();
                break;
            // tip_info is the only other view given this listener here, so the default is its
            // retry tap.
            default:
                loadTypes();
                break;
        }
    }

    private void clearTrolley() {
        // Without a server cart or a logged-in user there is nothing to clear.
        if (trolleyId == null || GloableParams.user == null) {
            return;
        }
        Map<String, String> params = params(true);
        params.put("trolleyId", trolleyId);
        executeRequest(Api.CLEAR_TROLLEY, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                showTrolley(null);
            }

            @Override public void onFailure(String message) {
            }
        });
    }

    /**
     * Checks run in order: login, then a non-empty cart, then a double-tap guard, so a quick
     * second tap cannot send a second order request.
     */
    private void submit() {
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity(mContext);
            return;
        }
        if (cartCount == 0) {
            ToastUtil.show("请先选择卖品");
            return;
        }
        final BaseActivity activity = (BaseActivity) mContext;
        if (activity.isFastDoubleClick()) {
            return;
        }
        Map<String, String> params = params(true);
        params.put("trolleyId", trolleyId);
        // The progress dialog is dismissed in both callbacks, so it cannot stay open after a
        // reply.
        activity.showProgressDialog();
        executeRequest(Api.GOODS_CREATE_ORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                activity.dismissDialog();
                // The local cart display is emptied before the confirm screen opens.
                showTrolley(null);
                Intent intent = new Intent(mContext, ConfirmSellOrderActivity.class);
                intent.putExtra("orderId", JSONUtils.getString2(data, "orderId"));
                intent.putExtra("type", ConfirmSellOrderActivity.FROM_TYPE.FROM_CREATE);
                startActivity(intent);
            }

            @Override public void onFailure(String message) {
                activity.dismissDialog();
            }
        });
    }

    /**
     * Builds each goods row from the goods field and the cart map.
     */
    class GoodsAdapter extends BaseAdapter {
        @Override public int getCount() {
            return goods.size();
        }

        @Override public Object getItem(int position) {
            return goods.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every view and both click listeners are set again on each bind,
         * bound to this position's goods.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_goods, parent, false);
            }
            final Goods g = goods.get(position);
            int n = countOf(g);
            // The price line below divides cents by 100.0 and appends the double as it is, so 1550
            // with unit "杯" shows "￥15.5/杯".
            ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(g.sellImg), (ImageView) convertView.findViewById(R.id.iv_img));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(g.sellName);
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + g.sellPrice / 100.0 + (g.sellUnit != null ? "/" + g.sellUnit : ""));
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            View tv_minus = convertView.findViewById(R.id.tv_minus);
            tv_count.setText(n + "");
            // At count 0 the count and the minus button are hidden but keep their space, so the
            // plus button does not shift.
            tv_count.setVisibility(n > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_minus.setVisibility(n > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_minus.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    changeCount(g, -1);
                }
            });
            convertView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    changeCount(g, 1);
                }
            });
            return convertView;
        }
    }
}
