/*
 * Collects a receiver name, phone and address, checks them in order, and posts them with a default
 * flag to MALL_ADDRESS, starting from MineAddressListActivity.memberParams. On success it either
 * opens address selection for the passed goods or sets RESULT_OK. It closes in both cases.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.UIHelper;

import java.util.Map;

/**
 * 新增收货地址。带 "goods" 时保存后回到选择地址下单，否则 RESULT_OK 返回。
 */
public class AddAdressActivity extends BaseActivity {

    /**
     * Set only when "goods" is in the extras; it decides where a successful save goes.
     */
    GoodsInfo goods;
    EditText et_name;
    EditText et_phone;
    EditText et_address;
    CheckBox cb_default;

    @Override protected int getLayoutView() {
        return R.layout.activity_add_address;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        goods = (GoodsInfo) extras.getSerializable("goods");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("新增收货地址");
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                save();
            }
        });
    }

    @Override protected void initData() {
    }

    private void save() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Checks run as name, phone, address, then double-click; the first one that fails stops
        // the save. A phone rejected by isMobileNum returns without a toast from this method.
        if (name.length() == 0) {
            showToast("请输入收货人");
        } else if (!CommonUtils.isMobileNum(phone)) {
            return;
        } else if (address.length() == 0) {
            showToast("请输入详细地址");
        } else if (!isFastDoubleClick()) {
            // Base parameters come from memberParams; the four address fields are added on top.
            Map<String, String> params = MineAddressListActivity.memberParams();
            params.put("receiverName", name);
            params.put("receiverPhone", phone);
            params.put("receiverAddress", address);
            // isDefault is sent as "1" when the box is checked and "0" otherwise.
            params.put("isDefault", cb_default.isChecked() ? "1" : "0");
            showProgressDialog();
            executeRequest(Api.MALL_ADDRESS, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    dismissDialog();
                    showToast("保存成功");
                    if (goods != null) {
                        // With goods, the selection screen is opened and this one finishes, so
                        // leaving the selection screen does not return to this form.
                        UIHelper.toSelectAddressActivity(mContext, goods);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }

                @Override public void onFailure(String message) {
                    dismissDialog();
                }
            });
        }
    }
}
