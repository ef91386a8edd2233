/*
 * Drives the me tab: it shows the signed-in member's name, avatar, birthday marker and wallet
 * marker, and routes taps on its rows to the matching screens, sending signed-out users to login
 * for most of them. Wallet data is cached in GloableParams.moneyBean, tagged with the cinema and
 * member codes it was fetched for. onCreate, onResume and a broadcast receiver call getMoneyData
 * to refresh that cache, and initMoneyCircle turns it into either the arrow or the red dot. The
 * receiver is registered in onCreate and unregistered in onDestroy, so those two must stay paired.
 */
package com.ralnozo.mplus.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.bean.MoneyBean;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.ui.activity.H5Activity;
import com.ralnozo.mplus.ui.activity.MineFollowActivity;
import com.ralnozo.mplus.ui.activity.MineHistoryActivity;
import com.ralnozo.mplus.ui.activity.MineInfoActivity;
import com.ralnozo.mplus.ui.activity.MineMoneyActivity;
import com.ralnozo.mplus.ui.activity.MineOrderListActivity;
import com.ralnozo.mplus.ui.activity.MineQrCodeActivity;
import com.ralnozo.mplus.ui.activity.MineSettingActivity;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.H5Manager;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class TabMeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each of these fields is filled by the view injector from the layout returned by
     * getLayoutView; title_left is bound to ll_back.
     */
    @InjectView(R.id.ll_history)
    LinearLayout ll_history;
    @InjectView(R.id.ll_order)
    LinearLayout ll_order;
    @InjectView(R.id.ll_money)
    LinearLayout ll_money;
    @InjectView(R.id.ll_follow)
    LinearLayout ll_follow;
    @InjectView(R.id.ll_setting)
    LinearLayout ll_setting;
    @InjectView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;
    @InjectView(R.id.iv_head)
    public ImageView iv_head;
    @InjectView(R.id.ll_head)
    public RelativeLayout ll_head;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.iv_money_arrow)
    ImageView iv_money_arrow;
    @InjectView(R.id.title_left)
    View ll_back;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_brithday_tag)
    View tv_brithday_tag;
    @InjectView(R.id.tv_brithday_tag1)
    View tv_brithday_tag1;


    /**
     * Compared only by value inside getMoneyData, so the two numbers matter only in that they
     * differ.
     */
    private final int FLAG_TO_MONEY = 241;//余额获取后跳往余额界面
    private final int FLAG_NO_TO_MONEY = 242;//只获取余额不跳转


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        tv_title.setText(R.string.title_me);
        ll_back.setVisibility(View.GONE);
        initOnTouch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpDataMessage");
        // Registered on mContext for the fragment's whole life; an UpDataMessage broadcast whose
        // type is voucher triggers a silent wallet refresh.
        mContext.registerReceiver(mMessageReceiver, intentFilter);
        // Loads wallet data without opening the wallet screen; nothing is sent when no user is
        // signed in.
        getMoneyData(FLAG_NO_TO_MONEY);
    }

    @Override
    protected void initData() {

    }

    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Other type values, or an intent with no type extra, are ignored, because the literal
            // is the receiver of equals.
            if ("voucher".equals(type)) {
                getMoneyData(FLAG_NO_TO_MONEY);
            }
        }
    };

    private void initOnTouch() {
        ll_history.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_qrcode.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_head.setOnClickListener(this);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (GloableParams.user != null) {
            tv_name.setText(GloableParams.user.getName());
            if (!TextUtils.isEmpty(GloableParams.user.getMemberHeadImg())) {
                ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(GloableParams.user.getMemberHeadImg()),iv_head);
            }
            // The cached wallet is dropped and reloaded when it was fetched for another cinema or
            // member, for example after the cinema code changes; when it matches, only the marker
            // is redrawn. When nothing is cached, neither branch runs.
            if (GloableParams.moneyBean != null
                    && !(GloableParams.moneyBean.getCinemaCode().equals(GloableParams.cinema_code)
                    && GloableParams.moneyBean.getMemberCode().equals(GloableParams.getMemberCode()))) {
                GloableParams.moneyBean = null;
                getMoneyData(FLAG_NO_TO_MONEY);
            } else if (GloableParams.moneyBean != null) {
                initMoneyCircle();
            }
        } else {
            tv_name.setText("请登录");
            iv_head.setImageResource(R.drawable.login_logo);
        }

        // A signed-out user is treated like one with an empty birthday: tv_brithday_tag is shown
        // and MainActivity gets setUser(true); otherwise tag1 is shown and it gets setUser(false).
        if (GloableParams.user == null || GloableParams.user.getMemberBirthday().length() <= 0) {
            tv_brithday_tag1.setVisibility(View.GONE);
            tv_brithday_tag.setVisibility(View.VISIBLE);
            ((MainActivity) mContext).setUser(true);
        } else {
            tv_brithday_tag1.setVisibility(View.VISIBLE);
            tv_brithday_tag.setVisibility(View.GONE);
            ((MainActivity) mContext).setUser(false);
        }

    }

    @Override
    public void onClick(View v) {
        // cls stays null for branches that navigate by themselves and for unknown ids, which skips
        // the shared login check at the end.
        Class cls = null;
        switch (v.getId()) {
            case R.id.ll_history:
                cls = MineHistoryActivity.class;
                break;
            case R.id.ll_order:
                cls = MineOrderListActivity.class;
                break;
            case R.id.ll_follow:
                cls = MineFollowActivity.class;
                break;
            case R.id.ll_setting:
                cls = MineSettingActivity.class;
                break;
            case R.id.ll_qrcode:
                // In H5 mode the QR row opens a web page whose query carries the current member
                // and cinema codes, or login when signed out; the return skips the shared check
                // below.
                if (H5Manager.CodePayIsH5()) {
                    if (GloableParams.user == null) {
                        UIHelper.toLoginActivity(mContext);
                    } else {
                        H5Activity.goToH5(mContext, GloableParams.cinema, Api.H5_CODE_PAY + "?memberCode=" + GloableParams.getMemberCode() + "&cinemaCode=" + GloableParams.cinema_code);
                    }
                    return;
                }
                cls = MineQrCodeActivity.class;
                break;
            case R.id.ll_money:
                // With a cached wallet the row takes the shared path; when signed out it goes to
                // login; when signed in without a cached wallet it opens the wallet screen
                // directly and leaves cls null.
                if (GloableParams.moneyBean != null) {
                    cls = MineMoneyActivity.class;
                } else if (GloableParams.user == null) {
                    UIHelper.toLoginActivity(mContext);
                } else {
                    startActivity(MineMoneyActivity.class);
                }
                break;
            case R.id.ll_head:
                cls = MineInfoActivity.class;
                break;
            default:
                break;
        }
        if (cls != null) {
            // Every target except settings requires a signed-in user; settings opens even when
            // signed out.
            if (GloableParams.user == null && cls != MineSettingActivity.class) {
                UIHelper.toLoginActivity(mContext);
            } else {
                startActivity(cls);
            }
        }
    }


    /**
     * Requests the member wallet for the current cinema and member and stores the parsed result in
     * GloableParams.moneyBean. With no signed-in user nothing is sent. With FLAG_TO_MONEY, a
     * progress dialog covers the request and the wallet screen opens after either success or
     * failure.
     */
    private void getMoneyData(final int flag) {
        if (GloableParams.user != null) {
            if (flag == FLAG_TO_MONEY) {
                ((BaseActivity) mContext).showProgressDialog();
            }
            // The codes are captured before the request, so the stored bean is tagged with the
            // pair it was fetched for even if the globals change before the reply; onResume
            // compares against these tags.
            final String memberCode = GloableParams.getMemberCode();
            final String cinema_code = GloableParams.cinema_code;
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            executeRequest(Api.MEMBER_WALLET, params, new CallbackListener() {
                @Override
                public void onSuccess(String data) {
                    ResultObjectData resultObjectData = new ResultObjectData(data);
                    GloableParams.moneyBean = (MoneyBean) resultObjectData.getResultData(MoneyBean.class);
                    GloableParams.moneyBean.setCinemaCode(cinema_code);
                    GloableParams.moneyBean.setMemberCode(memberCode);
                    initMoneyCircle();
                    if (flag == FLAG_TO_MONEY) {
                        ((BaseActivity) mContext).dismissDialog();
                        startActivity(MineMoneyActivity.class);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure the cached wallet is left as it was and the marker is not
                    // redrawn.
                    if (flag == FLAG_TO_MONEY) {
                        ((BaseActivity) mContext).dismissDialog();
                        startActivity(MineMoneyActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Sets the wallet row marker and MainActivity's money flag from the cached wallet. A red dot
     * padded by one dp on each side is shown when any of the three voucher subscript types is set;
     * otherwise the plain arrow is shown with no padding. With no cached wallet it shows the arrow
     * and requests a refresh.
     */
    private void initMoneyCircle() {
        int dp1 = DensityUtils.dp2px(1);
        if (GloableParams.moneyBean == null) {
            iv_money_arrow.setImageResource(R.drawable.arrow_right);
            iv_money_arrow.setPadding(0, 0, 0, 0);
            ((MainActivity) mContext).setMoney(false);
            getMoneyData(FLAG_NO_TO_MONEY);
        } else if (GloableParams.moneyBean.getVoucherSubscript().isType_0()
                || GloableParams.moneyBean.getVoucherSubscript().isType_1()
                || GloableParams.moneyBean.getVoucherSubscript().isType_2()) {
            iv_money_arrow.setImageResource(R.drawable.circle_red1);
            iv_money_arrow.setPadding(dp1, dp1, dp1, dp1);
            ((MainActivity) mContext).setMoney(true);
        } else {
            iv_money_arrow.setImageResource(R.drawable.arrow_right);
            iv_money_arrow.setPadding(0, 0, 0, 0);
            ((MainActivity) mContext).setMoney(false);
        }
    }


    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; without it the receiver would stay attached to
        // mContext after the fragment is gone.
        mContext.unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

}
