/*
 * Changes a logged-in member's login password using a verification code instead of the old
 * password. Views are injected before initViewsAndEvents hides the old-password box and hands the
 * code button to the shared countdown helper, and initData then routes both buttons to onClick.
 * getCode asks for a code at most once every 60 seconds, stamping mGetCodeTime. changePassword
 * checks the fields locally before posting them, and when the server reports success it logs the
 * member out and opens the login screen.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.listener.ValidCharacterListener;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineChangeLoginPasswordActivity extends BaseActivity implements
		View.OnClickListener {

  @InjectView(R.id.tv_next)         TextView tv_next;
  @InjectView(R.id.tv_getcode)      TextView tv_getcode;
  @InjectView(R.id.et_code)         EditText et_code;
  @InjectView(R.id.et_newpassword1) EditText et_newpassword1;
  @InjectView(R.id.et_newpassword2) EditText et_newpassword2;

  /**
   * Time in ms of the last code request. It starts at 0, so the first request is never throttled.
   */
  private long mGetCodeTime;

  @Override
  protected int getLayoutView() {
    return R.layout.activity_mine_change_login_password;
  }

  @Override
  protected void initViewsAndEvents() {
    setTitleName("修改登录密码");
    // Passes the last request time to the countdown helper that getCode also calls, and on a new
    // screen that time is still 0.
    RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
    new ValidCharacterListener().setEditText(et_newpassword1);
    new ValidCharacterListener().setEditText(et_newpassword2);
    // The layout has an old-password box, but this screen does not ask for the old password.
    findViewById(R.id.et_oldpassword).setVisibility(View.GONE);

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
    // Checks run in order and stop at the first failure, so only one message is shown, and the
    // code must be exactly 4 characters.
    if (et_code.getText().length() != 4) {
      this.showToast("请输入正确的验证码");
    } else if (et_newpassword1.getText().length() == 0) {
      ToastUtil.show("请输入新密码！");
    } else if (et_newpassword2.getText().length() == 0) {
      ToastUtil.show("请确认新密码！");
    } else if (!et_newpassword1.getText().toString()
        .equals(et_newpassword2.getText().toString())) {
      ToastUtil.show("两次输入密码不一致！");
    } else if (et_newpassword1.getText().length() < 6
        || et_newpassword1.getText().length() > 13) {
      ToastUtil.show("密码长度请保持在6~13位！");
    } else {
      Map<String, String> params = new HashMap<>();
      params.put("cinemaCode", GloableParams.cinema_code);
      params.put("memberCode", GloableParams.getMemberCode());
      // The value is trimmed before sending, while the length checks above counted the raw text,
      // so spaces at either end count toward the 6 to 13 limit.
      params.put("newPassword", et_newpassword1.getText().toString().trim());
      params.put("verCode", et_code.getText().toString().trim());
      params.put("memberPhone", GloableParams.user.getMemberPhone());
      // This request sends type 2, while getCode in this class sends 4.
      params.put("type", "2");
      showProgressDialog();
      executeRequest(Api.MEMBER_PASSWORD, params, new CallbackListener() {

        @Override
        public void onSuccess(String data) {

          try {
            JSONObject jo = new JSONObject(data);
            // A resultCode of "0" means success, and any other code shows the server's resultData
            // text instead.
            if (jo.getString("resultCode").equals("0")) {
              ToastUtil.show("密码修改成功，请重新登录！");
              UIHelper.exitLogin(mContext);
              UIHelper.toLoginActivity(mContext);
              JPushInterface.setAlias(mContext, "", null);

            } else {
              ToastUtil.show(jo.getString("resultData"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // This is reached after either branch and after a parse error, so the dialog closes
          // whatever the body held.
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
    // Whole seconds since the last request, and under 60 the tap is ignored with no message:
    // 59,999 ms gives 59 and returns, while 60,000 gives 60 and goes on.
    if ((System.currentTimeMillis() - mGetCodeTime) / 1000 < 60) {
      return;
    } else {
      // The stamp is set before the request is sent, and onFailure below does not clear it, so a
      // failed request still blocks another for 60 s.
      mGetCodeTime = System.currentTimeMillis();
    }
    RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
    Map<String, String> params = new HashMap<>();
    params.put("cinemaCode", GloableParams.cinema_code);
    params.put("memberCode", GloableParams.getMemberCode());
    params.put("memberPhone", GloableParams.user.getMemberPhone());
    params.put("type", "4");
    showProgressDialog();
    executeRequest(Api.MEMBER_RVERIFYCODE, params, new CallbackListener() {

      @Override
      public void onSuccess(String data) {
        dismissDialog();
      }

      @Override
      public void onFailure(String message) {
        dismissDialog();
      }
    });
  }
}
