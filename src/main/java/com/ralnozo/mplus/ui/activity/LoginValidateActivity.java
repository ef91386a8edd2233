/*
 * Resets a forgotten password in two requests. getCode asks the server to send a verification code
 * to the typed phone, at most once per 60 seconds, and stores that phone in mPhone only when the
 * server accepts. The next button checks the phone, code and password, requires the phone to still
 * match mPhone, and sends the new password. On success it returns to the existing LoginActivity
 * with the phone. mGetCodeTime is shared with RegisterActivity's countdown helpers, which drive
 * the code button.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.listener.ValidCharacterListener;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面找回密码
 */
public class LoginValidateActivity extends BaseActivity implements View.OnClickListener {

    private String mPhone;
    @InjectView(R.id.et_phone) EditText et_phone;
    @InjectView(R.id.et_code) EditText et_code;
    @InjectView(R.id.tv_getcode) TextView tv_getcode;
    @InjectView(R.id.tv_next) TextView tv_next;
    @InjectView(R.id.et_password) EditText et_password;

    @Override protected int getLayoutView() {
        return R.layout.activity_login_validate;
    }

    @Override protected void initViewsAndEvents() {
        RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
        new ValidCharacterListener().setEditText(et_password);
        setTitleName("找回密码");
    }

    @Override protected void initData() {
        tv_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    /**
     * Millisecond time of the last code request; 0 means none, so the first request always passes
     * the 60-second check.
     */
    long mGetCodeTime = 0;

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The checks are nested, so the first one that fails ends the click with no
                // request.
                if (CommonUtils.isMobileNum(et_phone.getText().toString().trim()) && CommonUtils.isRightContent(et_code.getText().toString(), 2)) {
                    if (CommonUtils.isRightContent(et_password.getText().toString(), 1)) {
                        // mPhone stays null until a code request succeeds, so tapping next before
                        // then always shows the phone-changed toast.
                        if (!et_phone.getText().toString().trim().equals(mPhone)) {
                            ToastUtil.show("手机号发生变化请重新获取验证码");
                        } else {
                            settingPassWord();
                        }
                    }
                }
                break;
            case R.id.tv_getcode:
                getCode();
                break;
        }
    }

    private void settingPassWord() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberPhone", mPhone);
        params.put("newPassword", et_password.getText().toString());
        params.put("verCode", et_code.getText().toString());
        params.put("type", "1");
        executeRequest(Api.MEMBER_PASSWORD, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String resultCode = jo.getString("resultCode");
                    if (resultCode.equals("0")) {
                        ToastUtil.show("修改成功");
                        Intent i = new Intent(mContext, LoginActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, activities above a LoginActivity in the
                        // task are closed, and that instance gets the intent in onNewIntent
                        // instead of being recreated.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle b = new Bundle();
                        b.putString("phone",mPhone);
                        i.putExtras(b);
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(String data) {

            }
        });
    }

    private void getCode() {
        // Only a length under 11 is rejected here; "138" fails, while a 12-character entry passes.
        if (et_phone.getText().toString().length() < 11) {
            ToastUtil.show("请输入正确的手机号码");
        } else {
            // Elapsed time is counted in whole seconds: at 45 s, or at 59.9 s, which rounds down
            // to 59, the tap is silently ignored; at 60 s a new request starts.
            if ((System.currentTimeMillis() - mGetCodeTime) / 1000L >= 60L) {
                mGetCodeTime = System.currentTimeMillis();
                RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
                //访问网络获取验证码
                final String phone = et_phone.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("cinemaCode", GloableParams.cinema_code);
                params.put("memberPhone", et_phone.getText().toString());
                params.put("type", "2");
                executeRequest(Api.MEMBER_RVERIFYCODE, params, new CallbackListener() {
                    @Override public void onSuccess(String data) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            String resultCode = jo.getString("resultCode");
                            // A non-"0" result leaves mPhone unchanged and the countdown running.
                            if(resultCode.equals("0")){
                                mPhone = phone;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override public void onFailure(String errorString) {
                        // Resetting the time to 0 and stopping the countdown lets the user ask
                        // again at once.
                        mGetCodeTime = 0;
                        RegisterActivity.stopCountdown(tv_getcode);
                    }
                });
            }
        }
    }
}
