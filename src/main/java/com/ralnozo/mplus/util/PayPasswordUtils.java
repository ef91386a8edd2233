/*
 * Shows modal password dialogs for the member's wallet, checks the typed password, hashes it and
 * posts it through RequestUtils. Both public entry points build number-only fields and pass show a
 * Runnable that validates and sends when OK is pressed. They share baseParams, putSha and send.
 * Each path ends in one call on the caller's listener: cancel, a malformed or mismatched password,
 * a hashing error, or the server's reply.
 */
package com.ralnozo.mplus.util;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet pay-password dialogs. The password (6 digits) goes to the server as SHA.encryptSHA.
 * check: Api.CARD_CHECK_PSW {cinemaCode, memberCode, password};
 * init:  Api.MEMBER_UPDATBALANCEPWD {cinemaCode, memberCode, newPassword, type="0"}.
 * A cancelled dialog or a refused password ends in onFailure.
 */
public class PayPasswordUtils {

    public interface PayPasswordListener {
        void onSucess(String data);

        void onFailure(String message);
    }

    /**
     * The trimmed entry is hashed only after it passes the six-digit check, then sent with the
     * cinema and member codes. The listener gets either the server's reply or the reason the check
     * stopped.
     */
    public static void checkPayPassword(final BaseActivity activity, final PayPasswordListener listener) {
        final EditText et = passwordField(activity, "请输入6位数字支付密码");
        show(activity, "支付密码", listener, new Runnable() {
            @Override
            public void run() {
                String pwd = et.getText().toString().trim();
                if (!isSixDigits(pwd, listener)) return;
                Map<String, String> params = baseParams();
                if (!putSha(params, "password", pwd, listener)) return;
                send(activity, Api.CARD_CHECK_PSW, params, listener);
            }
        }, et);
    }

    /**
     * Only the first field is checked for format, because a second entry that equals it is then
     * valid too. The two entries are compared as plain text before hashing, so a mismatch never
     * reaches the server.
     */
    public static void initPayPassword(final BaseActivity activity, final PayPasswordListener listener) {
        final EditText et1 = passwordField(activity, "请设置6位数字支付密码");
        final EditText et2 = passwordField(activity, "请再次输入支付密码");
        show(activity, "设置支付密码", listener, new Runnable() {
            @Override
            public void run() {
                String pwd = et1.getText().toString().trim();
                if (!isSixDigits(pwd, listener)) return;
                if (!pwd.equals(et2.getText().toString().trim())) {
                    ToastUtil.show("两次输入密码不一致！");
                    listener.onFailure("两次输入密码不一致！");
                    return;
                }
                Map<String, String> params = baseParams();
                params.put("type", "0");
                if (!putSha(params, "newPassword", pwd, listener)) return;
                send(activity, Api.MEMBER_UPDATBALANCEPWD, params, listener);
            }
        }, et1, et2);
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so the
     * user must press a button. Cancel reports the text 取消 to the listener.
     */
    private static void show(BaseActivity activity, String title, final PayPasswordListener listener,
            final Runnable onOk, EditText... fields) {
        DialogHelp.getConfirmDialog(activity, title, null, "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFailure("取消");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.run();
                    }
                }).setView(wrap(activity, fields)).setCancelable(false).show();
    }

    /**
     * Accepts exactly six ASCII digits after trimming. "123456" passes, while "12345" or "12a456"
     * fail and are both toasted and reported. The field's length filter already blocks a seventh
     * character.
     */
    private static boolean isSixDigits(String pwd, PayPasswordListener listener) {
        if (pwd.matches("\\d{6}")) return true;
        ToastUtil.show("请输入6位数字密码");
        listener.onFailure("请输入6位数字密码");
        return false;
    }

    private static Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        return params;
    }

    /**
     * A hashing failure is reported with the same error: prefix that RequestUtils uses, but
     * without a toast. The key is not added to the map and nothing is sent.
     */
    private static boolean putSha(Map<String, String> params, String key, String pwd, PayPasswordListener listener) {
        try {
            params.put(key, SHA.encryptSHA(pwd));
            return true;
        } catch (Exception e) {
            listener.onFailure("error:" + e);
            return false;
        }
    }

    /**
     * The progress dialog opens before the request and is dismissed in both callbacks before the
     * listener runs.
     */
    private static void send(final BaseActivity activity, String url, Map<String, String> params,
            final PayPasswordListener listener) {
        activity.showProgressDialog();
        RequestUtils.executeRequest(url, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                activity.dismissDialog();
                listener.onSucess(data);
            }

            @Override
            public void onFailure(String message) {
                activity.dismissDialog();
                // Transport and parse failures, whose text starts with error:, are toasted as a
                // generic network-failure message. Server refusals show their own resultDesc. The
                // listener still receives the raw text.
                ToastUtil.show(message != null && message.startsWith("error:") ? "网络连接失败" : message);
                listener.onFailure(message);
            }
        });
    }

    private static EditText passwordField(BaseActivity activity, String hint) {
        EditText et = new EditText(activity);
        et.setHint(hint);
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input is capped at six characters, and the number-password type hides what is typed.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et.setSingleLine(true);
        return et;
    }

    private static LinearLayout wrap(BaseActivity activity, EditText... fields) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp of side padding is converted to pixels; half of it goes above the first field and
        // none below the last.
        int pad = DensityUtils.dp2px(activity, 20);
        layout.setPadding(pad, pad / 2, pad, 0);
        for (EditText et : fields) {
            layout.addView(et, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }
}
