/*
 * Password login form. login checks the phone and password and posts MEMBER_LOGIN with the cinema
 * code, leaving the response to the callbackListener the host sets. The forget link opens
 * LoginValidateActivity. The register link opens RegisterActivity for a result whose phone is
 * filled in on return.
 */
package com.ralnozo.mplus.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.listener.ValidCharacterListener;
import com.ralnozo.mplus.ui.activity.LoginValidateActivity;
import com.ralnozo.mplus.ui.activity.RegisterActivity;
import com.ralnozo.mplus.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录。登录结果交给 LoginActivity 的 callbackListener 处理（保存 "user"、跳转）。
 */
public class LoginPasswordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult pick out the register screen's result.
     */
    public static final int REQUEST_REGISTER = 1;

    EditText et_phone;
    EditText et_password;
    /**
     * Must be set by the host before login is tapped; it is handed to executeRequest as is.
     */
    CallbackListener callbackListener;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override protected int getLayoutView() {
        return R.layout.fragment_login_password;
    }

    @Override protected void initViewsAndEvents(Bundle savedInstanceState) {
        View view = getView();
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_password = (EditText) view.findViewById(R.id.et_password);
        new ValidCharacterListener().setEditText(et_password);
        view.findViewById(R.id.tv_login).setOnClickListener(this);
        view.findViewById(R.id.tv_forget).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        // LoginValidateActivity reopens login with the phone it reset
        String phone = getActivity().getIntent().getStringExtra("phone");
        // Without the extra, the phone field keeps whatever the layout starts with.
        if (phone != null) {
            et_phone.setText(phone);
        }
    }

    @Override protected void initData() {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget:
                startActivity(LoginValidateActivity.class);
                break;
            case R.id.tv_register:
                // Started from this fragment, not the activity, so its result reaches
                // onActivityResult here.
                startActivityForResult(new Intent(getActivity(), RegisterActivity.class), REQUEST_REGISTER);
                break;
        }
    }

    private void login() {
        // The phone is trimmed but the password is not, so spaces typed in a password are sent.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // When either check fails, no request is sent and no progress dialog is opened.
        if (CommonUtils.isMobileNum(phone) && CommonUtils.isRightContent(password, 1)) {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberPhone", phone);
            params.put("memberPassword", password);
            // Nothing in this class dismisses the dialog; closing it is left to the callback.
            CommonUtils.showProgressDialog(getActivity());
            executeRequest(Api.MEMBER_LOGIN, params, callbackListener);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A register screen that returns no data, or no RESULT_OK, leaves both fields as they
        // were.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK && data != null) {
            et_phone.setText(data.getStringExtra("phone"));
            // The old password is cleared and focus moved there, so the user types the new
            // account's password.
            et_password.setText("");
            et_password.requestFocus();
        }
    }
}
