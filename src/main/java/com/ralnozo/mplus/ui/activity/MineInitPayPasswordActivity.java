/*
 * Sets a six-digit numeric payment password using the change-login-password layout. It hides the
 * old-password, second-password and code rows and leaves et_newpassword1 as a masked number field.
 * On 保存 the SHA-hashed digits go to Api.MEMBER_UPDATBALANCEPWD with type "0". The title comes from
 * the caller's intent extra keyed by TAG. A resultCode of "0" finishes the activity with
 * RESULT_OK.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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
import com.ralnozo.mplus.util.SHA;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineInitPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the intent extra key holding the screen title, not as a log tag.
     */
    public static String TAG = "TitleName";
    @InjectView(R.id.et_oldpassword)
    EditText et_oldpassword;
    @InjectView(R.id.et_newpassword1)
    EditText et_newpassword1;
    @InjectView(R.id.et_newpassword2)
    EditText et_newpassword2;
    @InjectView(R.id.et_code)
    EditText et_code;
    @InjectView(R.id.tv_getcode)
    TextView tv_getcode;
    @InjectView(R.id.tv_next)
    TextView tv_next;
    String mCode = "";

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_change_login_password;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName(getIntent().getStringExtra(TAG));
        new ValidCharacterListener().setEditText(et_newpassword1);
        new ValidCharacterListener().setEditText(et_newpassword2);
        et_newpassword1.setHint("设置新密码");
        et_oldpassword.setVisibility(View.GONE);
        et_newpassword2.setVisibility(View.GONE);
        findViewById(R.id.ll_code).setVisibility(View.GONE);
        findViewById(R.id.line_oldpassword).setVisibility(View.GONE);
        findViewById(R.id.line_newpassword1).setVisibility(View.GONE);
        findViewById(R.id.line_newpassword2).setVisibility(View.GONE);

        // Numeric keyboard with masked digits. et_newpassword2 is set up the same way even though
        // it is hidden.
        et_newpassword1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_newpassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_newpassword2.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_newpassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());

        tv_next.setText("保存");

        // setFilters replaces the field's whole filter array, and the 6-character cap means
        // changePassword in practice only has to reject shorter input.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        et_newpassword1.setFilters(filters);
    }

    @Override
    protected void initData() {
        tv_next.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_next has a case, so a click on any other view registered here does nothing.
        switch (v.getId()) {
            case R.id.tv_next:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        // Empty input gets one message and any other length but 6 gets the other. For example, 4
        // digits hits the second branch, and exactly 6 goes on to the request.
        if (et_newpassword1.getText().length() == 0) {
            ToastUtil.show("请输入新密码！");
        } else if (et_newpassword1.getText().length() < 6 || et_newpassword1.getText().length() > 6) {
            ToastUtil.show("请输入6位数字密码");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            try {
                // The trimmed text is hashed with SHA.encryptSHA. If hashing throws, the request
                // is still sent, but without newPassword.
                params.put("newPassword", SHA.encryptSHA(et_newpassword1.getText().toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("type", "0");
            // The progress dialog is closed after any parsed reply and on failure. A resultCode
            // other than "0" shows resultData as the message and keeps the screen open.
            showProgressDialog();
            executeRequest(Api.MEMBER_UPDATBALANCEPWD, params, new CallbackListener() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jo = new JSONObject(data);
                        if (jo.getString("resultCode").equals("0")) {
                            ToastUtil.show("密码修改成功！");
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            ToastUtil.show(jo.getString("resultData"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                }

                @Override
                public void onFailure(String message) {
                    dismissDialog();
                }

            });
        }
    }
}
