/*
 * Binds a physical member card. bind checks that the trimmed number and password are non-empty,
 * then posts them with the cinema and member codes to CARD_BIND. On success it parses the response
 * into a Card, returns it as the "card" extra with RESULT_OK, and finishes.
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
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定实体会员卡（卡号 + 密码），成功后以 "card" 交回绑定的卡。
 */
public class BindCardActivity extends BaseActivity {

    EditText et_card_no;
    EditText et_card_pwd;

    @Override protected int getLayoutView() {
        return R.layout.activity_bind_card;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("绑定会员卡");
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_card_pwd = (EditText) findViewById(R.id.et_card_pwd);
        findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bind();
            }
        });
    }

    @Override protected void initData() {
    }

    private void bind() {
        String cardNo = et_card_no.getText().toString().trim();
        String cardPwd = et_card_pwd.getText().toString().trim();
        // An empty number is reported before an empty password. Whitespace-only input counts as
        // empty because both values are trimmed.
        if (cardNo.length() == 0) {
            showToast("请输入卡号");
        } else if (cardPwd.length() == 0) {
            showToast("请输入卡密码");
        } else if (!isFastDoubleClick()) {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            params.put("cardNo", cardNo);
            params.put("cardPassword", cardPwd);
            showProgressDialog();
            executeRequest(Api.CARD_BIND, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    dismissDialog();
                    ToastUtil.show("绑定成功");
                    // string2Bean2 reads the card from the response text, and the object it builds
                    // is what the caller gets under "card".
                    Card card = JSONUtils.string2Bean2(data, Card.class);
                    setResult(RESULT_OK, new Intent().putExtra("card", card));
                    finish();
                }

                @Override public void onFailure(String message) {
                    // On failure the dialog closes and the screen stays open with the entered
                    // values, so the user can try again.
                    dismissDialog();
                }
            });
        }
    }
}
