/*
 * Settings screen with the app version, an update check and a logout entry. initViewsAndEvents
 * routes both taps to onClick and shows logout only while a user is logged in. initData reads the
 * version name from the package manager. Logout goes through a confirm dialog whose positive
 * button clears the push alias and the cached balance, logs out through UIHelper and closes the
 * screen.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.util.VersionManager;

/**
 * 设置：当前版本、检查更新、退出登录（仅登录时显示）。
 */
public class MineSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override protected int getLayoutView() {
        return R.layout.activity_mine_setting;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("设置");
        findViewById(R.id.rl_update).setOnClickListener(this);
        View tv_logout = findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        // Checked once at setup, so the visibility does not follow a login or logout that happens
        // while this screen is open.
        tv_logout.setVisibility(GloableParams.user != null ? View.VISIBLE : View.GONE);
    }

    @Override protected void initData() {
        try {
            // Looks up this app's own package. If the lookup fails, the version text stays as the
            // layout defines it. A version name of 2.1.0 shows as V2.1.0.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.rl_update) {
            showToast("正在检查更新…");
            new VersionManager(mContext).checkVersion();
        } else if (v.getId() == R.id.tv_logout) {
            // No listener is passed for the cancel button; only the positive button's listener
            // logs out.
            DialogHelp.getConfirmDialog(this, "提醒", "确定退出登录吗？", "取消", "退出", null, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // The push alias and cached money data are reset before exitLogin, and finish
                    // runs last, after the login state has been cleared.
                    JPushInterface.setAlias(mContext, "", null);
                    GloableParams.moneyBean = null;
                    UIHelper.exitLogin(mContext);
                    finish();
                }
            }).create().show();
        }
    }
}
