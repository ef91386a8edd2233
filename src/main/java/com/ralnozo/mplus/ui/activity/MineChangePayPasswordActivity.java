/*
 * Sets a new 6-digit payment password after a verification code, using the same layout as the
 * login-password screen. initViewsAndEvents takes the title from the TAG extra, hides the
 * old-password box, and limits both new-password boxes to masked digits. initData wires the two
 * buttons to onClick. getCode asks for a wallet code at most once every 60 s and clears that limit
 * if the request fails. changePassword checks the fields, hashes the new password with
 * SHA.encryptSHA and posts it, and on success sends a broadcast and returns RESULT_OK.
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

public class MineChangePayPasswordActivity extends BaseActivity implements
		View.OnClickListener {
  /**
   * Key of the intent extra that carries the screen title. If a caller leaves it out, setTitleName
   * receives null.
   */
  public static String TAG = "TitleName";
  @InjectView(R.id.tv_next)
  TextView    tv_next;
  @InjectView(R.id.tv_getcode)      TextView tv_getcode;
  @InjectView(R.id.et_code)         EditText et_code;
  @InjectView(R.id.et_newpassword1) EditText et_newpassword1;
  @InjectView(R.id.et_newpassword2) EditText et_newpassword2;
  @InjectView(R.id.et_oldpassword) EditText et_oldpassword;
  /**
   * Millis of the last code request. It starts at 0 so the first tap is allowed, and it is set
   * back to 0 when the request fails.
   */
  private long mGetCodeTime;

  @Override
  protected int getLayoutView() {
    return R.layout.activity_mine_change_login_password;
  }

  @Override
  protected void initViewsAndEvents() {
    setTitleName(getIntent().getStringExtra(TAG));
    RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
    new ValidCharacterListener().setEditText(et_newpassword1);
    new ValidCharacterListener().setEditText(et_newpassword2);
    et_oldpassword.setVisibility(View.GONE);
    // The password transformation is applied after the number input type so the digits stay
    // masked.
    et_newpassword1.setInputType(InputType.TYPE_CLASS_NUMBER);
    et_newpassword1.setTransformationMethod(PasswordTransformationMethod
        .getInstance());
    et_newpassword2.setInputType(InputType.TYPE_CLASS_NUMBER);
    et_newpassword2.setTransformationMethod(PasswordTransformationMethod
        .getInstance());
    // LengthFilter stops typing after 6 characters, so the check above 6 in changePassword only
    // guards against text the filter let through.
    et_newpassword1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    et_newpassword2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
  }

  @Override
  protected void initData() {
    tv_next.setOnClickListener(this);
    tv_getcode.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_next:
        changePassword();
        break;
      case R.id.tv_getcode:
        getCode();
        break;
      default:
        break;
    }
  }

  private void changePassword() {
    // Same first-failure order as the login-password screen, and the code must be exactly 4
    // characters.
    if (et_code.getText().length() != 4) {
      this.showToast("请输入四位验证码");
    } else if (et_newpassword1.getText().length() == 0) {
      ToastUtil.show("请输入新密码！");
    } else if (et_newpassword2.getText().length() == 0) {
      ToastUtil.show("请确认新密码！");
    } else if (!et_newpassword1.getText().toString()
        .equals(et_newpassword2.getText().toString())) {
      ToastUtil.show("两次输入密码不一致！");
    } else if (et_newpassword1.getText().length() < 6
        || et_newpassword1.getText().length() > 6) {
      ToastUtil.show("请输入6位数字密码");
    } else {
      Map<String, String> params = new HashMap<String, String>();
      params.put("cinemaCode", GloableParams.cinema_code);
      params.put("memberCode", GloableParams.getMemberCode());
      // If hashing throws, the trace is printed and the request still goes out without a
      // newPassword entry.
      try {
        params.put("newPassword", SHA.encryptSHA(et_newpassword1.getText().toString().trim()));
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The entered code is sent under the pushId key, and no memberPhone is sent with this
      // request.
      params.put("pushId", et_code.getText().toString().trim());
      params.put("type", "1");

      showProgressDialog();
      executeRequest(Api.MEMBER_UPDATBALANCEPWD, params,
          new CallbackListener() {

            @Override
            public void onSuccess(String data) {
              // Any onSuccess counts as success, because the response body is never read.
              ToastUtil.show("密码修改成功！");
              // Sends "UpDataMessage" with type "voucher" to any registered receivers, then
              // returns RESULT_OK with no data.
              Intent intent = new Intent("UpDataMessage");
              intent.putExtra("type", "voucher");
              mContext.sendBroadcast(intent);
              MineChangePayPasswordActivity.this.setResult(RESULT_OK);
              // finish() only schedules the close, so dismissDialog on the next line still runs.
              finish();
              dismissDialog();
            }

            @Override
            public void onFailure(String message) {
              dismissDialog();
            }
          });
    }
  }

  private void getCode() {
    // Whole seconds since the last request, and under 60 the tap does nothing.
    if ((System.currentTimeMillis() - mGetCodeTime) / 1000 < 60) {
      return;
    } else {
      mGetCodeTime = System.currentTimeMillis();
    }
    RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
    Map<String, String> params = new HashMap<String, String>();
    params.put("cinemaCode", GloableParams.cinema_code);
    params.put("memberCode", GloableParams.getMemberCode());
    // Unlike the code request on the login-password screen, no type is sent to this wallet code
    // endpoint.
    params.put("memberPhone", GloableParams.user.getMemberPhone());

    showProgressDialog();
    executeRequest(Api.MEMBER_WALLETVERIFYCODE, params,
        new CallbackListener() {

          @Override
          public void onSuccess(String data) {
            dismissDialog();
          }

          @Override
          public void onFailure(String message) {
            dismissDialog();
            // let the user request a new code right away
            mGetCodeTime = 0;
            RegisterActivity.stopCountdown(tv_getcode);
          }

        });
  }
}
