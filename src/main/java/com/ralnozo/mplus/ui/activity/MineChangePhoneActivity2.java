/*
 * Second step of changing the bound phone: it collects a new number and a verification code sent
 * to it, and returns both to the caller. getCode checks the number's length and allows one request
 * every 60 s using the static mGetCodeTime. It stores the number in mPhone only when the server
 * answers resultCode "0". tv_next accepts the form only if the number is valid, the code passes
 * isRightContent, and the number equals mPhone. It then returns memberPhone and verCode with
 * RESULT_OK.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineChangePhoneActivity2 extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.tv_next) TextView tv_next;
	@InjectView(R.id.tv_getcode) TextView tv_getcode;
	@InjectView(R.id.et_phone) EditText et_phone;
	@InjectView(R.id.et_code2) EditText et_code;
	@InjectView(R.id.line1) View line;
	/**
	 * Static, so the 60 s limit and the countdown carry over when this screen is opened again, and
	 * initViewsAndEvents passes it to Countdown each time.
	 */
	static long mGetCodeTime = 0;
	
	/**
	 * The number that the last successful code request was made for. It stays null until a request
	 * succeeds, so tv_next is refused until then.
	 */
	String mPhone;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_mine_change_phone;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleName("绑定新号码");
		et_phone.setHint("请输入手机号");
		et_code.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
		RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			String phone = et_phone.getText().toString();
			// An invalid number or code is ignored here without any message.
			if(CommonUtils.isMobileNum(phone)&&CommonUtils.isRightContent(et_code.getText().toString(),2)){
				// the code is only valid for the number it was requested for
				if(!phone.equals(mPhone)){
					ToastUtil.showToast("手机号发生变化请重新获取验证码");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("memberPhone", et_phone.getText().toString().trim());
				intent.putExtra("verCode", et_code.getText().toString());
				setResult(RESULT_OK, intent);

				finish();
			}

			break;
		case R.id.tv_getcode:
			getCode();
			break;
		default:
			break;

		}
	}

	private void getCode() {

		// Only length is checked here, so any 11 or more characters pass, and full validation
		// waits for tv_next.
		if(et_phone.getText().toString().length()<11){
			ToastUtil.show("请输入正确的手机号码");
			return;
		}
		if ((System.currentTimeMillis() - mGetCodeTime) / 1000 < 60) {
			return;
		} else {
			// Captured as final so the callback records the number that was actually requested,
			// even if the box is edited while the request runs.
			final String phone = et_phone.getText().toString();
			mGetCodeTime = System.currentTimeMillis();
			RegisterActivity.Countdown(this, mGetCodeTime, tv_getcode);

			Map<String, String> params = new HashMap<>();
		
			params.put("cinemaCode", GloableParams.cinema_code);
			params.put("memberPhone", phone);
			params.put("type", "0");
			// No progress dialog is shown, so the screen stays usable while the request runs.
			executeRequest(Api.MEMBER_RVERIFYCODE, params,
					new CallbackListener() {

						@Override
						public void onSuccess(String data) {
							try {
								JSONObject jsonObject = new JSONObject(data);
								if (jsonObject.getString("resultCode").equals(
										"0")) {
									mPhone = phone;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String message) {
							// Clearing the stamp lets the next tap request a code right away.
							mGetCodeTime = 0;
							RegisterActivity.stopCountdown(tv_getcode);
						}

					});
		}

	}
}
