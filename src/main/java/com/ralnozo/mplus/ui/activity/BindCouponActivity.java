/*
 * Binds a coupon or voucher code. bind trims the code, refuses an empty one, and posts it with the
 * cinema and member codes to VOUCHER_BIND. On success it returns the parsed Coupon as the "coupon"
 * extra with RESULT_OK and finishes.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Coupon;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定优惠券 / 兑换码到账户，成功后以 "coupon" 交回。
 */
public class BindCouponActivity extends BaseActivity {

    EditText et_coupon_code;

    @Override protected int getLayoutView() {
        return R.layout.activity_bind_coupon;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("绑定优惠券");
        et_coupon_code = (EditText) findViewById(R.id.et_coupon_code);
        findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bind();
            }
        });
    }

    @Override protected void initData() {
    }

    private void bind() {
        String code = et_coupon_code.getText().toString().trim();
        // Whitespace-only input trims to empty and gets the prompt instead of a request.
        if (code.length() == 0) {
            showToast("请输入券码");
        } else if (!isFastDoubleClick()) {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            params.put("voucherCode", code);
            showProgressDialog();
            executeRequest(Api.VOUCHER_BIND, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    dismissDialog();
                    ToastUtil.show("绑定成功");
                    // The Coupon is built from the response text by string2Bean2 and passed back
                    // as is.
                    Coupon coupon = JSONUtils.string2Bean2(data, Coupon.class);
                    setResult(RESULT_OK, new Intent().putExtra("coupon", coupon));
                    finish();
                }

                @Override public void onFailure(String message) {
                    // Failure only closes the dialog; the code stays in the field for another try.
                    dismissDialog();
                }
            });
        }
    }
}
