/*
 * Signs the user in by password or SMS code, with the two tab titles switching between two
 * fragments that share one container. Both fragments hand the server's login response to the same
 * callbackListener. On success it stores the user in GloableParams and in preferences and sets the
 * push alias and analytics sign-in. It then either returns from_tag as the result code or opens
 * the main screen, and finishes. onNewIntent receives the phone that LoginValidateActivity sends
 * back after a password reset, and the right title button opens a debug screen.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.ui.fragment.LoginPasswordFragment;
import com.ralnozo.mplus.ui.fragment.LoginSMSFragment;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    public static final int RESULT_CODE = 101;
    public static final int REQUEST_CODE = 102;

    @InjectView(R.id.tv_title_psd) TextView tv_title_psd;
    @InjectView(R.id.tv_title_sms) TextView tv_title_sms;
    @InjectView(R.id.line_psd) View line_psd;
    @InjectView(R.id.line_sms) View line_sms;
    @InjectView(R.id.tv_right) TextView tv_right;

    LoginPasswordFragment loginPasswordFragment;
    LoginSMSFragment loginSMSFragment;
    //从哪里跳过来的
    int from_tag;

    @Override protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("登录");

        // Both fragments get callbackListener, so either login path ends in the same success
        // handling.
        loginPasswordFragment = new LoginPasswordFragment();
        loginSMSFragment = new LoginSMSFragment();
        loginSMSFragment.setCallbackListener(callbackListener);
        loginPasswordFragment.setCallbackListener(callbackListener);

        tv_title_psd.setOnClickListener(this);
        tv_title_sms.setOnClickListener(this);
        setTitleRightName("配置", this);
        tv_right.setOnClickListener(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Both fragments are added to one container and the SMS one is hidden, so the password tab
        // shows first; later hide and show calls keep each fragment's input.
        transaction.add(R.id.fl_cotent, loginSMSFragment);
        transaction.add(R.id.fl_cotent, loginPasswordFragment);
        transaction.hide(loginSMSFragment);
        transaction.commit();
    }

    @Override protected void getBundleExtras(Bundle extras) {
        // getInt yields 0 when "from_tag" is absent, which the login callback treats as a request
        // to open the main screen.
        from_tag = extras.getInt("from_tag");
    }

    @Override protected void initData() {

    }

    @Override protected boolean isBindEventBusHere() {
        return true;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** LoginValidateActivity comes back here (from_tag kept) with the reset "phone", handed on as a sign-up's is. */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loginPasswordFragment.onActivityResult(LoginPasswordFragment.REQUEST_REGISTER, RESULT_OK, intent);
    }

    @Override public void onClick(View v) {
        FragmentManager manager = getSupportFragmentManager();
        // One transaction is made per click and committed in all three cases; for tv_right it
        // holds no change.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (v.getId()){
            case R.id.tv_title_psd:
                transaction.hide(loginSMSFragment).show(loginPasswordFragment);
                tv_title_psd.setTextColor(getResources().getColor(R.color.title_color));
                tv_title_sms.setTextColor(getResources().getColor(R.color.gray));
                line_psd.setVisibility(View.VISIBLE);
                line_sms.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_title_sms:
                transaction.hide(loginPasswordFragment).show(loginSMSFragment);
                tv_title_sms.setTextColor(getResources().getColor(R.color.title_color));
                tv_title_psd.setTextColor(getResources().getColor(R.color.gray));
                line_sms.setVisibility(View.VISIBLE);
                line_psd.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_right:
                // Sets the "isFirst" preference to true before opening the debug screen.
                SPUtils.put("isFirst",true);
                startActivity(DebugActivity.class);
                break;
        }
        transaction.commit();
    }

    private CallbackListener callbackListener = new CallbackListener() {
        @Override public void onSuccess(String data) {
            ResultObjectData<User> userResultObjectData = new ResultObjectData<>(data);
            if(userResultObjectData.isSucess()){
                // GloableParams.user is what other screens, such as the exchange record list,
                // check to decide whether a member is logged in.
                GloableParams.user = userResultObjectData.getResultData(User.class);
                JPushInterface.setAlias(mContext, GloableParams.user.getMemberPhone(), null);
                // The raw response JSON is kept under "user" in preferences, not the parsed
                // object.
                SPUtils.put(mContext, "user", data);
                MobclickAgent.onProfileSignIn(GloableParams.user.getMemberCode());
                // A non-zero from_tag becomes this screen's result code for its caller; with 0 the
                // main screen is opened instead.
                if (from_tag != 0) {
                    LoginActivity.this.setResult(from_tag);
                } else {
                    UIHelper.toMainActivity(mContext);
                }
                finish();

            }else{
                ToastUtil.show(userResultObjectData.getResultDesc());
            }
            // The dialog is dismissed on both success branches and on failure; a failed request
            // shows no message.
            CommonUtils.dismissDialog();
        }

        @Override public void onFailure(String data) {

            CommonUtils.dismissDialog();
        }
    };
}
