package com.ralnozo.mplus;

import android.text.TextUtils;

import com.ralnozo.mplus.bean.MoneyBean;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.SPUtils;

/**
 * Process-wide mutable state. Values live only as long as the process unless stored elsewhere.
 */
public class GloableParams {
    // 用户
    public static User user;

    // 当前影城
    public static String cinema;

    /**
     * Starts as "" rather than null, so string comparisons on it do not need a null check.
     */
    public static String cinema_code = "";

    // 余额相关
    public static MoneyBean moneyBean;

    /**
     * 获取用户的会员code
     */
    public static String getMemberCode() {
        // Returns "" when no user is cached and none can be restored from the "user" preference.
        String memberCode="";
        if (GloableParams.user == null) {
            String userJson = (String) SPUtils.get("user", "");
            if (!TextUtils.isEmpty(userJson)) {
                // Restores the user from stored JSON. It stays in the static field, so later calls
                // skip the preference read.
                GloableParams.user = JSONUtils.string2Bean2(userJson, User.class);
            }
            if (GloableParams.user != null) memberCode = GloableParams.user.getMemberCode();
        } else {
            memberCode = GloableParams.user.getMemberCode();
        }

        return memberCode;
    }

}
