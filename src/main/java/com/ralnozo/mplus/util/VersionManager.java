/*
 * checkVersion sends the build's version code and the platform name to Api.VERSION through
 * RequestUtils. The success callback reads the reply with JSONUtils and calls showUpdateDialog
 * only when the server's versionCode is higher than the build's. The dialog's confirm button opens
 * downloadUrl with an ACTION_VIEW intent; a failed request is only logged.
 */
package com.ralnozo.mplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.mplus.BuildConfig;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks Api.VERSION for the newest release. Reply:
 * {"resultCode":"0","resultDesc":"","resultData":{"versionCode":14,"versionName":"2.4.8",
 * "versionDesc":"...","downloadUrl":"http://..."}}.
 * Offers the download when versionCode is above BuildConfig.VERSION_CODE; otherwise stays quiet.
 */
public class VersionManager {

    /**
     * Used both to show the dialog and to start the download intent; it may be an Activity or
     * another Context.
     */
    private final Context mContext;

    public VersionManager(Context context) {
        mContext = context;
    }

    public void checkVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        params.put("platform", "android");
        RequestUtils.executeRequest(Api.VERSION, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The comparison is strictly greater: a reply of 14 against a build of 13 offers
                // the update, while 14 against 14 shows nothing.
                if (JSONUtils.getInt(data, "versionCode") > BuildConfig.VERSION_CODE) {
                    showUpdateDialog(JSONUtils.getString2(data, "versionName"),
                            JSONUtils.getString2(data, "versionDesc"),
                            JSONUtils.getString2(data, "downloadUrl"));
                }
            }

            @Override
            public void onFailure(String message) {
                // The user is not told about a failed check; it only reaches the log.
                L.i("version check failed: " + message);
            }
        });
    }

    private void showUpdateDialog(String name, String desc, final String url) {
        // Without a download address there is nothing to open, so no dialog is shown.
        if (TextUtils.isEmpty(url)) return;
        // No dialog is shown over an activity that is already closing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        // The version name goes into the title only when the reply has one.
        String title = "发现新版本" + (TextUtils.isEmpty(name) ? "" : " " + name);
        DialogHelp.getConfirmDialog(mContext, title, TextUtils.isEmpty(desc) ? "是否立即更新？" : desc,
                "以后再说", "立即更新", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the intent start even when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show("无法打开下载地址");
                        }
                    }
                }).show();
    }
}
