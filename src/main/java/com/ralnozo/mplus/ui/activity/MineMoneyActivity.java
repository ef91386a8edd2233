/*
 * Shows the member's wallet (cash balance, points, pay-password row, coupons, cards) from the
 * shared GloableParams.moneyBean, fetching that bean from the server when it is absent. initData
 * wires the click targets, hides the password row and calls getData. getData either renders the
 * cached bean or calls getMoneyData, whose success handler stores the parsed bean globally and
 * calls getData again so the second pass renders. onResume redraws the arrow or red dot from the
 * same bean. Clicks open other screens, and the password-setting screen reports back through
 * onActivityResult with SETTING_PASSWORD.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.MoneyBean;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.PayPasswordUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.HashMap;
import java.util.Map;

public class MineMoneyActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tv_money)
    TextView tv_money;
    @InjectView(R.id.tv_password)
    TextView tv_password;
    @InjectView(R.id.tv_integral)
    TextView tv_integral;
    @InjectView(R.id.fl_recharge)
    View fl_recharge;
    @InjectView(R.id.ll_virtual_cards)
    View ll_virtual_cards;
    @InjectView(R.id.ll_coupon)
    View ll_coupon;
    @InjectView(R.id.rl_money)
    View rl_money;
    @InjectView(R.id.rl_integral)
    View rl_integral;
    @InjectView(R.id.ll_password)
    View ll_password;
    @InjectView(R.id.iv_money_arrow)
    ImageView iv_money_arrow;
    @InjectView(R.id.tip_info)
    TipInfoLayout tip_info;

    /**
     * Request code for the password-setting screen; onActivityResult acts only when this code
     * comes back with RESULT_OK.
     */
    public static final int SETTING_PASSWORD = 241;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_money;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("我的钱包");
    }

    @Override
    protected void initData() {
        // Listeners are attached before any data arrives; the password row stays hidden, and so
        // not clickable, until getData has a bean to render.
        initOnTouch();
        //初始化密码控件为隐藏
        ll_password.setVisibility(View.GONE);
        getData();
    }

    /**
     * All six clickable areas share this activity as their listener, and onClick tells them apart
     * by view id.
     */
    private void initOnTouch() {
        fl_recharge.setOnClickListener(this);
        ll_virtual_cards.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        rl_money.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        ll_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_password:
                // The row is only made visible once moneyBean is loaded, so the bean exists here.
                // A balancePwd of "0" opens the change screen without expecting a result; any
                // other value opens the setting screen for a result.
                if (GloableParams.moneyBean.getBalancePwd().equals("0")) {
                    intent = new Intent(mContext, MineChangePayPasswordActivity.class);
                    intent.putExtra(MineChangePayPasswordActivity.TAG, "忘记支付密码");
                    //如果有密码了跳转去修改密码的界面

                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, MineInitPayPasswordActivity.class);
                    intent.putExtra(MineChangePayPasswordActivity.TAG, "密码设置");
                    startActivityForResult(intent, SETTING_PASSWORD);
                }

                break;
            case R.id.ll_coupon:
                startActivity(MineCouponActivity.class);
                break;
            case R.id.rl_money:
                // rl_money and rl_integral open the same list screen and differ only in the number
                // passed.
                UIHelper.toMineRechargeListActivity(MineMoneyActivity.this, 5);

                break;
            case R.id.rl_integral:
                UIHelper.toMineRechargeListActivity(this, 6);

                break;
            case R.id.fl_recharge:
                startActivity(MineRechargeActivity.class);
                break;
            case R.id.ll_virtual_cards:
                startActivity(MineMyCardActivity.class);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the label and the shared bean are updated locally to "0", so the next tap on
        // the row opens the change screen without refetching the wallet.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SETTING_PASSWORD:
                    tv_password.setText("忘记支付密码");
                    GloableParams.moneyBean.setBalancePwd("0");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders from the cached bean when one exists, otherwise starts a fetch whose success calls
     * back into this method.
     */
    private void getData() {
        if (GloableParams.moneyBean == null) {
            getMoneyData();
        } else {
            tip_info.setVisibility(View.GONE);
            tv_money.setText(GloableParams.moneyBean.getMemberBalance() + "元");
            tv_integral.setText(GloableParams.moneyBean.getMemberCredit() + "");
            // A balancePwd of "1" runs the initial pay-password flow first. The row becomes
            // visible only if that flow succeeds, which also sets the bean to "0"; on failure the
            // row stays hidden.
            if ("1".equals(GloableParams.moneyBean.getBalancePwd())) {
                //初始化支付密码
                PayPasswordUtils.initPayPassword((BaseActivity) mContext, new PayPasswordUtils.PayPasswordListener() {
                    @Override
                    public void onSucess(String data) {
                        ToastUtil.show("初始化密码成功！");
                        GloableParams.moneyBean.setBalancePwd("0");
                        ll_password.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String data) {

                    }
                });
            } else {
                ll_password.setVisibility(View.VISIBLE);
            }
            // These three rows are made visible only on this branch, after wallet data is
            // available.
            ll_coupon.setVisibility(View.VISIBLE);
            ll_virtual_cards.setVisibility(View.VISIBLE);
            rl_integral.setVisibility(View.VISIBLE);
        }
    }

    //现金和兑换券的红点
    private void initMoneyCircle() {
        // One dp converted to pixels, used as padding so the red-dot image sits slightly inset
        // compared with the arrow.
        int padding = DensityUtils.dp2px(1);
        if (GloableParams.moneyBean == null) {
            iv_money_arrow.setImageResource(R.drawable.arrow_right);
            iv_money_arrow.setPadding(0, 0, 0, 0);
        } else {
            // Any of the three voucher subscript flags switches the arrow to a red dot; with none
            // set, or with no bean yet, the plain arrow with zero padding is used.
            if (GloableParams.moneyBean.getVoucherSubscript().isType_0() || GloableParams.moneyBean.getVoucherSubscript().isType_1()
                    || GloableParams.moneyBean.getVoucherSubscript().isType_2()) {
                iv_money_arrow.setImageResource(R.drawable.circle_red1);
                iv_money_arrow.setPadding(padding, padding, padding, padding);
            } else {
                iv_money_arrow.setImageResource(R.drawable.arrow_right);
                iv_money_arrow.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Re-evaluates the dot from whatever the shared bean holds on each resume without refetching.
     * On a first visit the bean may still be null, so getMoneyData's success handler calls
     * initMoneyCircle again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initMoneyCircle();
    }

    /**
     * Without a logged-in user there is no member to ask for, so the screen just closes.
     */
    private void getMoneyData() {
        if (GloableParams.user == null) {
            finish();
        } else {
            // The codes read when the request starts are stamped onto the parsed bean, so the bean
            // records the cinema and member it was fetched for.
            final String memberCode = GloableParams.getMemberCode();
            final String cinema_code = GloableParams.cinema_code;
            Map<String, String> params = new HashMap<String, String>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            executeRequest(Api.MEMBER_WALLET, params, new CallbackListener() {
                @Override
                public void onSuccess(String data) {
                    tip_info.setVisibility(View.GONE);
                    ResultObjectData<MoneyBean> resultData = new ResultObjectData<>(data);
                    GloableParams.moneyBean = resultData.getResultData(MoneyBean.class);
                    GloableParams.moneyBean.setCinemaCode(cinema_code);
                    GloableParams.moneyBean.setMemberCode(memberCode);
                    initMoneyCircle();
                    // moneyBean is now set, so getData takes the rendering branch instead of
                    // issuing another request.
                    getData();
                }

                @Override
                public void onFailure(String message) {
                    // On failure the tip layout shows an error with a tap-to-retry handler.
                    tip_info.setVisibility(View.VISIBLE);
                    tip_info.setLoadError();
                    tip_info.setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tip_info.setLoading();
                            // The handler is removed before retrying so extra taps during loading
                            // do not start parallel requests; a new failure installs it again.
                            tip_info.setOnClick(null);
                            getMoneyData();
                        }
                    });
                }
            });
        }
    }
}
