/*
 * Manages delivery addresses on top of SlideActivity, which supplies the list, swipe rows and load
 * hooks overridden here. LoadData fetches MALL_ADDRS as Address items in one response; tapping a
 * row that is not the default sends MALL_ADDRDEFAULT and then moves the default flag locally;
 * swiping a row sends MALL_DELLADDR and removes it only after the server succeeds. The title
 * button opens the add screen, and a RESULT_OK return calls Refresh to reload. memberParams builds
 * the cinema and member pair that all three requests share.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.util.JSONUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址管理：点击设为默认，左滑删除，右上角新增。
 */
public class MineAddressListActivity extends SlideActivity<MineAddressListActivity.Address> {
    /**
     * Request code checked in onActivityResult to recognise the return from the add-address
     * screen.
     */
    private static final int REQUEST_ADD = 1;

    /** 收货地址（MALL_ADDRS 的数组元素）。 */
    public static class Address implements Serializable {
        public String addressId;
        public String receiverName;
        public String receiverPhone;
        public String receiverAddress;
        /**
         * String flag: "1" marks the default address; any other value, null included, means not
         * default.
         */
        public String isDefault;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("收货地址");
        super.initViewsAndEvents();
    }

    @Override protected void initData() {
        setTitleRightName("新增", new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivityForResult(AddAdressActivity.class, REQUEST_ADD);
            }
        });
    }

    /**
     * Returning true turns on swipe rows, whose delete action ends in deleteItem.
     */
    @Override public boolean IsSlide() {
        return true;
    }

    @Override public boolean IsLoadData() {
        return false;
    }

    @Override public int getItemLayoutID() {
        return R.layout.item_address;
    }

    @Override public void BindItemData(View convertView, Address data, int position) {
        bindAddress(convertView, data);
    }

    /**
     * Holds no activity state: fills name, phone and address and shows tv_default only when
     * isDefault equals "1", so a null flag hides the badge.
     */
    static void bindAddress(View convertView, Address data) {
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.receiverName);
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(data.receiverPhone);
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(data.receiverAddress);
        convertView.findViewById(R.id.tv_default).setVisibility("1".equals(data.isDefault) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new map on each call, so callers can add addressId without touching another
     * request's parameters.
     */
    static Map<String, String> memberParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        return params;
    }

    @Override public void LoadData() {
        executeRequest(Api.MALL_ADDRS, memberParams(), new CallbackListener() {
            @Override public void onSuccess(String data) {
                List<Address> list = JSONUtils.string2Array2(data, Address.class);
                // Clearing before adding makes a reload after an add replace the rows instead of
                // appending; LoadAll then marks the list complete because the whole list comes
                // back in one response.
                clearData();
                if (list.isEmpty()) {
                    setEmpty("还没有收货地址");
                } else {
                    addData(list);
                }
                LoadAll();
            }

            @Override public void onFailure(String message) {
                setLoadError(null);
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Address address = getData().get(position);
        // Tapping the row that is already default sends no request.
        if ("1".equals(address.isDefault)) {
            return;
        }
        Map<String, String> params = memberParams();
        params.put("addressId", address.addressId);
        showProgressDialog();
        executeRequest(Api.MALL_ADDRDEFAULT, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                // Compares by identity, so only the tapped object gets "1" and every other row
                // gets "0": flags [1,0,0] with row 2 tapped become [0,0,1] without fetching the
                // list again.
                for (Address a : getData()) {
                    a.isDefault = a == address ? "1" : "0";
                }
                notifyDataSetChanged();
                showToast("已设为默认地址");
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    @Override public void deleteItem(final int position) {
        Map<String, String> params = memberParams();
        // The addressId is read now, and the same position is later passed to reMoveData once the
        // server confirms.
        params.put("addressId", getData().get(position).addressId);
        showProgressDialog();
        executeRequest(Api.MALL_DELLADDR, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                // The row leaves the list only on success; if that was the last one, the empty
                // message is shown.
                reMoveData(position);
                if (getData().isEmpty()) {
                    setEmpty("还没有收货地址");
                }
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen reports RESULT_OK; a cancelled add leaves the list as
        // it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            Refresh();
        }
    }
}
