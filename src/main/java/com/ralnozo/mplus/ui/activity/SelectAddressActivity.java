/*
 * Lists the member's saved addresses for a mailed goods item, preselects one, and on confirm
 * creates an order with the goods code, amount and chosen address, then opens payment. selectPos
 * indexes into addresses and is shared by the row click handler, the adapter highlight and
 * createOrder; -1 means nothing is chosen. The TipInfoLayout covers the list while loading, when
 * empty or after an error, and its click reloads.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.ui.activity.MineAddressListActivity.Address;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邮寄商品选择收货地址后创建兑换订单（MALL_CREATE_ORDER），再去支付。
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "goods" extra. createOrder uses it, and it is passed on when opening the
     * add-address screen.
     */
    GoodsInfo goods;
    TipInfoLayout tip_info;
    List<Address> addresses = new ArrayList<>();
    /**
     * Index of the chosen row in addresses, or -1.
     */
    int selectPos = -1;
    AddressAdapter adapter = new AddressAdapter();

    @Override protected int getLayoutView() {
        return R.layout.activity_select_address;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        goods = (GoodsInfo) extras.getSerializable("goods");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("选择收货地址");
        tip_info = (TipInfoLayout) findViewById(R.id.tip_info);
        ListView lv_address = (ListView) findViewById(R.id.lv_address);
        lv_address.setAdapter(adapter);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPos = position;
                adapter.notifyDataSetChanged();
            }
        });
        tip_info.setOnClick(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override protected void initData() {
        loadAddress();
    }

    private void loadAddress() {
        tip_info.setVisibility(View.VISIBLE);
        tip_info.setLoading();
        // memberParams supplies the same member request parameters used by the address-list
        // screen.
        executeRequest(Api.MALL_ADDRS, MineAddressListActivity.memberParams(), new CallbackListener() {
            @Override public void onSuccess(String data) {
                addresses = JSONUtils.string2Array2(data, Address.class);
                // The first address is the default choice, overridden by the last one whose
                // isDefault is "1". Example: three addresses with only the second flagged give 1;
                // none flagged gives 0; an empty list gives -1.
                selectPos = addresses.isEmpty() ? -1 : 0;
                for (int i = 0; i < addresses.size(); i++) {
                    if ("1".equals(addresses.get(i).isDefault)) {
                        selectPos = i;
                    }
                }
                adapter.notifyDataSetChanged();
                if (addresses.isEmpty()) {
                    tip_info.setEmptyData("还没有收货地址，请先新增");
                } else {
                    tip_info.setVisibility(View.GONE);
                }
            }

            @Override public void onFailure(String message) {
                tip_info.setLoadError();
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // This screen finishes after opening the add screen, and goods goes along with it.
                UIHelper.toAddAdressActivity(this, goods);
                finish();
                break;
            case R.id.tv_confirm:
                createOrder();
                break;
            // Any other click comes from tip_info (retry) and reloads the list.
            default:
                loadAddress();
                break;
        }
    }

    private void createOrder() {
        // This check comes before the double-click guard, so the toast appears on every tap
        // without a selection.
        if (selectPos < 0) {
            showToast("请选择收货地址");
            return;
        }
        if (isFastDoubleClick()) {
            return;
        }
        Map<String, String> params = MineAddressListActivity.memberParams();
        params.put("goodsCode", goods.getGoodsCode());
        // The buy count is sent as the String that getBuyNum returns.
        params.put("goodsAmount", goods.getBuyNum());
        params.put("addressId", addresses.get(selectPos).addressId);
        showProgressDialog();
        executeRequest(Api.MALL_CREATE_ORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                showToast("订单创建成功");
                // The response is parsed into a GoodsOrder and handed to the payment screen; this
                // screen then finishes.
                GoodsOrder goodsOrder = JSONUtils.string2Bean2(data, GoodsOrder.class);
                UIHelper.toPayGoodsOrderActivity(mContext, goodsOrder);
                finish();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    /**
     * Reads the outer addresses field directly, so replacing that list in loadAddress needs
     * notifyDataSetChanged to take effect.
     */
    class AddressAdapter extends BaseAdapter {
        @Override public int getCount() {
            return addresses.size();
        }

        @Override public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_address, parent, false);
            }
            MineAddressListActivity.bindAddress(convertView, addresses.get(position));
            // Both colours are set every time because recycled rows keep the previous row's
            // background.
            convertView.setBackgroundColor(position == selectPos ? 0xFFFFEBEE : 0xFFFFFFFF);
            return convertView;
        }
    }
}
