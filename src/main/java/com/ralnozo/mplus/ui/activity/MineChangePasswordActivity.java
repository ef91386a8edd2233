/*
 * Account security screen with three entries: login password, pay password and bound phone. The
 * pay-password label and where its tap leads depend on the wallet cached in
 * GloableParams.moneyBean; when it is absent, loadWallet fetches MEMBER_WALLET, caches it and can
 * then open the pay-password screen. Results from the pay-password and phone screens come back
 * through onActivityResult: the first updates the cached flag, the second hands the new phone to
 * updatePhone, which rewrites the stored login reply and GloableParams.user.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.MoneyBean;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全：修改登录密码、设置/找回支付密码、更换绑定手机。
 */
public class MineChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the pay-password return from the
     * phone-change return.
     */
    private static final int REQUEST_PAY_PASSWORD = 241;
    private static final int REQUEST_PHONE = 162;

    TextView tv_pay_password;
    TextView tv_phone;

    @Override protected int getLayoutView() {
        return R.layout.activity_mine_change_password;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("账户安全");
        tv_pay_password = (TextView) findViewById(R.id.tv_pay_password);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.rl_login_password).setOnClickListener(this);
        findViewById(R.id.rl_pay_password).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
    }

    @Override protected void initData() {
        // Without a logged-in user the screen closes before any user field is read.
        if (GloableParams.user == null) {
            finish();
            return;
        }
        tv_phone.setText(GloableParams.user.getPhone());
        if (GloableParams.moneyBean != null) {
            showPayPassword();
        } else {
            loadWallet(false);
        }
    }

    private void showPayPassword() {
        // balancePwd "0" shows the find-password label; any other value, null included, shows the
        // set-password label.
        tv_pay_password.setText("0".equals(GloableParams.moneyBean.getBalancePwd()) ? "找回支付密码" : "设置支付密码");
    }

    /**
     * open is true only when the pay-password row was tapped before the wallet was cached, so that
     * screen opens once the data arrives; from initData the call only updates the label.
     */
    private void loadWallet(final boolean open) {
        // Codes are captured before the request so the cached wallet is stamped with the member
        // and cinema it was loaded for.
        final String memberCode = GloableParams.getMemberCode();
        final String cinemaCode = GloableParams.cinema_code;
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", cinemaCode);
        params.put("memberCode", memberCode);
        executeRequest(Api.MEMBER_WALLET, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                MoneyBean bean = new ResultObjectData<MoneyBean>(data).getResultData(MoneyBean.class);
                // A reply without wallet data leaves the cache empty, as does the silent failure
                // branch, so the next tap on the row tries again.
                if (bean == null) {
                    return;
                }
                bean.setCinemaCode(cinemaCode);
                bean.setMemberCode(memberCode);
                GloableParams.moneyBean = bean;
                showPayPassword();
                if (open) {
                    openPayPassword();
                }
            }

            @Override public void onFailure(String message) {
            }
        });
    }

    private void openPayPassword() {
        Intent intent;
        // With "0" the forgot-password flow opens as a plain activity; any other value opens
        // password setup for a result.
        if ("0".equals(GloableParams.moneyBean.getBalancePwd())) {
            intent = new Intent(mContext, MineChangePayPasswordActivity.class);
            intent.putExtra(MineChangePayPasswordActivity.TAG, "忘记支付密码");
            startActivity(intent);
        } else {
            intent = new Intent(mContext, MineInitPayPasswordActivity.class);
            intent.putExtra(MineInitPayPasswordActivity.TAG, "密码设置");
            startActivityForResult(intent, REQUEST_PAY_PASSWORD);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_password:
                startActivity(MineChangeLoginPasswordActivity.class);
                break;
            case R.id.rl_pay_password:
                if (GloableParams.moneyBean == null) {
                    loadWallet(true);
                } else {
                    openPayPassword();
                }
                break;
            case R.id.rl_phone:
                startActivityForResult(new Intent(mContext, MineChangePhoneActivity2.class), REQUEST_PHONE);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are acted on; cancelled screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PAY_PASSWORD && GloableParams.moneyBean != null) {
            // After setup succeeds the cached wallet is set to "0", so the label and the next tap
            // switch to the find-password flow.
            GloableParams.moneyBean.setBalancePwd("0");
            showPayPassword();
        } else if (requestCode == REQUEST_PHONE && data != null) {
            // The phone screen returns the new number and its verification code as the
            // "memberPhone" and "verCode" extras.
            updatePhone(data.getStringExtra("memberPhone"), data.getStringExtra("verCode"));
        }
    }

    /** 同 MineInfoActivity：提交新手机号，成功后改写缓存的登录应答 "user"。 */
    private void updatePhone(final String phone, String verCode) {
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberPhone", phone);
        params.put("verCode", verCode);
        showProgressDialog();
        executeRequest(Api.MEMBER_MEMBER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                try {
                    // Reads the stored "user" JSON, sets resultData.memberPhone, stores the text
                    // back and parses it again into GloableParams.user so memory and storage
                    // match; a JSONException here is only printed and leaves the label and cache
                    // unchanged.
                    JSONObject user = new JSONObject((String) SPUtils.get(mContext, "user", ""));
                    user.getJSONObject("resultData").put("memberPhone", phone);
                    String userText = user.toString();
                    SPUtils.put(mContext, "user", userText);
                    GloableParams.user = new ResultObjectData<User>(userText).getResultData(User.class);
                    tv_phone.setText(GloableParams.user.getPhone());
                    ToastUtil.show("修改成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }
}
