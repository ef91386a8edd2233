/*
 * Registers a member with phone, SMS code and password, and on success returns RESULT_OK with the
 * phone. The public static sendCode, Countdown and stopCountdown helpers are usable from any
 * Activity. They keep per-button state in two static maps keyed by the TextView, so a countdown
 * can be restarted or cancelled from anywhere. getCode records when the code was sent and which
 * phone it went to. register refuses to submit when the phone field differs from that recorded
 * phone, so a code is only sent to the server with the number it was requested for.
 */
package com.ralnozo.mplus.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.listener.ValidCharacterListener;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.RequestUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 注册。成功后把手机号以 "phone" 交回登录页。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Running countdown per button; Countdown adds the entry and stopCountdown removes and cancels
     * it.
     */
    private static final Map<TextView, CountDownTimer> TIMERS = new WeakHashMap<>();
    /**
     * Button text saved before the countdown replaced it; stopCountdown puts it back.
     */
    private static final Map<TextView, CharSequence> TEXTS = new WeakHashMap<>();

    EditText et_phone;
    EditText et_code;
    EditText et_password;
    TextView tv_getcode;
    CheckBox cb_agree;

    /**
     * Time in milliseconds of the last send, 0 meaning none. It is reset to 0 when a request
     * fails, so the next tap resends without waiting out the 60 seconds.
     */
    long mGetCodeTime = 0;
    /**
     * Phone the last successful code request went to; it stays null until one succeeds.
     */
    String mPhone;

    /**
     * 验证码按钮倒计时：从 startMillis 起 60 秒内按钮不可用并显示剩余秒数。
     */
    public static void Countdown(final Activity activity, long startMillis, final TextView tv) {
        // Remaining milliseconds of the 60 s window. Example: startMillis 15 s ago gives 45000. If
        // the clock moved back so that startMillis lies in the future, left exceeds 60000 and the
        // check below rejects it.
        long left = 60000L - (System.currentTimeMillis() - startMillis);
        if (left <= 0 || left > 60000L) {
            return;
        }
        // Any earlier timer on the same button is stopped first. Otherwise two timers would write
        // the text, and TEXTS would save countdown text as the "original".
        stopCountdown(tv);
        TEXTS.put(tv, tv.getText());
        tv.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(left, 1000) {
            @Override public void onTick(long millis) {
                // Once the activity is finishing, the timer cancels itself and restores the button
                // instead of updating a closing screen.
                if (activity.isFinishing()) {
                    stopCountdown(tv);
                } else {
                    // Adding 999 rounds up to whole seconds: 44001 ms shows 45 and 1 ms shows 1.
                    tv.setText((millis + 999) / 1000 + "秒后重新获取");
                }
            }

            @Override public void onFinish() {
                stopCountdown(tv);
            }
        };
        TIMERS.put(tv, timer);
        timer.start();
    }

    /**
     * Cancels the timer, restores the saved text and re-enables the button. On a button with no
     * countdown it only re-enables it.
     */
    public static void stopCountdown(TextView tv) {
        CountDownTimer timer = TIMERS.remove(tv);
        if (timer != null) {
            timer.cancel();
        }
        CharSequence text = TEXTS.remove(tv);
        if (text != null) {
            tv.setText(text);
        }
        tv.setEnabled(true);
    }

    @Override protected int getLayoutView() {
        return R.layout.activity_register;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("注册");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        new ValidCharacterListener().setEditText(et_password);
        tv_getcode.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override protected void initData() {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.tv_agreement:
                showAgreement();
                break;
            case R.id.tv_register:
                register();
                break;
        }
    }

    /**
     * Type "1" is sent for registration. On failure the listener clears mGetCodeTime so the user
     * can retry at once; on success it records the phone, which register compares against.
     */
    private void getCode() {
        mGetCodeTime = sendCode(this, mGetCodeTime, tv_getcode, et_phone.getText().toString().trim(), "1", new CodeListener() {
            @Override public void onCode(String phone, boolean sent) {
                if (!sent) {
                    mGetCodeTime = 0;
                } else {
                    mPhone = phone;
                }
            }
        });
    }

    public interface CodeListener {
        /** 请求失败时 sent 为 false；验证码由服务器在登录、注册等请求里核对。 */
        void onCode(String phone, boolean sent);
    }

    /**
     * 发送短信验证码（MEMBER_RVERIFYCODE，type 区分用途），60 秒内只发一次并倒计时。
     * 返回新的发送时间（未发送时原样返回 lastTime）。
     */
    public static long sendCode(Activity activity, long lastTime, final TextView tv, final String phone, String type,
                                final CodeListener listener) {
        // Only the length is checked here, so any input of 11 or more characters passes. register
        // later applies isMobileNum.
        if (phone.length() < 11) {
            ToastUtil.show("请输入正确的手机号码");
            return lastTime;
        }
        // Within 60 s of the last send, this returns lastTime unchanged and shows no message. A
        // lastTime of 0 always passes because the current time is far larger.
        if ((System.currentTimeMillis() - lastTime) / 1000L < 60L) {
            return lastTime;
        }
        long now = System.currentTimeMillis();
        // The countdown starts before the request, so the button is disabled at once; onFailure
        // stops it again.
        Countdown(activity, now, tv);
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberPhone", phone);
        params.put("type", type);
        RequestUtils.executeRequest(Api.MEMBER_RVERIFYCODE, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                listener.onCode(phone, true);
            }

            @Override public void onFailure(String message) {
                stopCountdown(tv);
                listener.onCode(phone, false);
            }
        });
        // Returns the new send time while the request is still pending; a later failure reaches
        // the caller only through the listener.
        return now;
    }

    /**
     * The phone and code checks and the password check return without a message here. A phone that
     * differs from mPhone, including when no code was ever sent and mPhone is null, shows a toast
     * instead. The password is read untrimmed, so spaces count.
     */
    private void register() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String password = et_password.getText().toString();
        if (!CommonUtils.isMobileNum(phone) || !CommonUtils.isRightContent(code, 2)) {
            return;
        }
        if (!phone.equals(mPhone)) {
            showToast("手机号发生变化请重新获取验证码");
        } else if (!CommonUtils.isRightContent(password, 1)) {
            return;
        } else if (!cb_agree.isChecked()) {
            showToast("请先阅读并同意用户协议");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberPhone", phone);
            params.put("memberPassword", password);
            params.put("verCode", code);
            showProgressDialog();
            executeRequest(Api.MEMBER_REGISTER, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    dismissDialog();
                    ToastUtil.show("注册成功");
                    // The caller receives the trimmed phone in the "phone" extra.
                    setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                    finish();
                }

                @Override public void onFailure(String message) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Fetches the agreement text from resultData and shows it in a dialog; only its "同意" button
     * ticks the checkbox.
     */
    private void showAgreement() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        showProgressDialog();
        executeRequest(Api.MOVIE_AGREEMENT, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                new AlertDialog.Builder(mContext).setTitle("用户协议")
                        .setMessage(JSONUtils.getString(data, "resultData"))
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                cb_agree.setChecked(true);
                            }
                        }).show();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }
}
