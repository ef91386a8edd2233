/*
 * SMS code login. getCode has RegisterActivity.sendCode send a type "3" code and records the send
 * time and the phone it went to. login sends MEMBER_SMS_LOGIN only while the typed phone still
 * equals that recorded phone, and the response goes to the host's callbackListener.
 */
package com.ralnozo.mplus.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.ui.activity.RegisterActivity;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码登录。登录结果交给 LoginActivity 的 callbackListener 处理。
 */
public class LoginSMSFragment extends BaseFragment implements View.OnClickListener {

    EditText et_phone;
    EditText et_code;
    TextView tv_getcode;
    CallbackListener callbackListener;

    /**
     * Value returned by sendCode and fed back into the next call; reset to 0 when a send fails.
     */
    long mGetCodeTime = 0;
    /**
     * Phone the last successful code went to; null until one succeeds.
     */
    String mPhone;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override protected int getLayoutView() {
        return R.layout.fragment_login_sms;
    }

    @Override protected void initViewsAndEvents(Bundle savedInstanceState) {
        View view = getView();
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        view.findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override protected void initData() {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private void getCode() {
        // The return value replaces mGetCodeTime, and the listener may later set it to 0 or record
        // the phone.
        mGetCodeTime = RegisterActivity.sendCode(getActivity(), mGetCodeTime, tv_getcode, et_phone.getText().toString().trim(), "3",
                new RegisterActivity.CodeListener() {
                    @Override public void onCode(String phone, boolean sent) {
                        if (!sent) {
                            mGetCodeTime = 0;
                        } else {
                            mPhone = phone;
                        }
                    }
                });
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Invalid input returns silently, with no request and no message from this method.
        if (!CommonUtils.isMobileNum(phone) || !CommonUtils.isRightContent(code, 2)) {
            return;
        }
        // With no code sent yet, mPhone is null and equals is false, so this toast also covers
        // that case. A code sent to one number and a different number typed gives the same toast.
        if (!phone.equals(mPhone)) {
            ToastUtil.show("手机号发生变化请重新获取验证码");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberPhone", phone);
            params.put("verCode", code);
            // The dialog is left open for the callback to close.
            CommonUtils.showProgressDialog(getActivity());
            executeRequest(Api.MEMBER_SMS_LOGIN, params, callbackListener);
        }
    }
}
