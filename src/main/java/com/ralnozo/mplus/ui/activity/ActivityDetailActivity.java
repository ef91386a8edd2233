/*
 * Shows one activity (event) found by its code, and lets the user share it and claim its offer.
 * getBundleExtras takes the code; initData and the retry tap both call loadEvent, which queries
 * EVENT_LIST and passes the matching entry to showEvent. showEvent fills the views and stores the
 * entry in event, which share needs. join sends only the code, cinema and member, so it works
 * whether or not the event has loaded.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.ActivityBean;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ShareSDKUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情（"ab" 活动或 "eventCode"），可领取活动优惠券（EVENT_EVENT）。
 */
public class ActivityDetailActivity extends BaseActivity {

    String eventCode;
    /**
     * Null until showEvent runs; share does nothing while it is null.
     */
    JSONObject event;
    TipInfoLayout tip_info;

    @Override protected int getLayoutView() {
        return R.layout.activity_activity_detail;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        ActivityBean ab = (ActivityBean) extras.getSerializable("ab");
        // A passed ActivityBean wins; the plain "eventCode" string is read only when no bean was
        // given.
        eventCode = ab != null ? ab.getEventCode() : extras.getString("eventCode");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("活动详情");
        tip_info = (TipInfoLayout) findViewById(R.id.tip_info);
        tip_info.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadEvent();
            }
        });
        setTitleRightIcon(R.drawable.share);
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                share();
            }
        });
        findViewById(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                join();
            }
        });
    }

    @Override protected void initData() {
        loadEvent();
    }

    /**
     * Requests page 1 of EVENT_LIST with the event code, then looks for an exact code match
     * itself. An entry outside that page, or one with a different code, is reported as missing.
     */
    private void loadEvent() {
        tip_info.setVisibility(View.VISIBLE);
        tip_info.setLoading();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("pageNo", "1");
        params.put("eventCode", eventCode);
        executeRequest(Api.EVENT_LIST, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                // A missing resultData or events array leaves events null, so the loop runs zero
                // times and the empty-state text is shown.
                JSONObject result = JSON.parseObject(data).getJSONObject("resultData");
                JSONArray events = result != null ? result.getJSONArray("events") : null;
                for (int i = 0; events != null && i < events.size(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    // TextUtils.equals treats two nulls as equal and a null against a value as
                    // different, so an entry without a code matches only when eventCode is also
                    // null.
                    if (TextUtils.equals(event.getString("eventCode"), eventCode)) {
                        showEvent(event);
                        return;
                    }
                }
                tip_info.setEmptyData("活动不存在或已结束");
            }

            @Override public void onFailure(String message) {
                tip_info.setLoadError();
            }
        });
    }

    private void showEvent(JSONObject event) {
        this.event = event;
        // Hides the loading and error overlay so the filled views show.
        tip_info.setVisibility(View.GONE);
        setTitleName(event.getString("eventName"));
        ((TextView) findViewById(R.id.tv_name)).setText(event.getString("eventName"));
        ((TextView) findViewById(R.id.tv_time)).setText("活动时间：" + event.getString("eventStartTime") + " 至 " + event.getString("eventEndTime"));
        ((TextView) findViewById(R.id.tv_desc)).setText(event.getString("eventDesc"));
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(event.getString("eventImg")), (ImageView) findViewById(R.id.iv_img));
    }

    /** Shares the loaded activity; title and text stay apart for ACTIVITY in ShareSDKUtils. */
    private void share() {
        if (event == null) return;
        ShareModel model = new ShareModel();
        model.title = event.getString("eventName");
        // The description serves as both the general share text and the Sina text.
        model.text = model.textSina = event.getString("eventDesc");
        // Example: eventCode E1 and cinema C9 give HOST_PIC +
        // mplus/app/event/share?eventCode=E1&cinemaCode=C9.
        model.url = Api.HOST_PIC + "mplus/app/event/share?eventCode=" + eventCode + "&cinemaCode=" + GloableParams.cinema_code;
        model.imgUrl = ImageLoaderHelper.getImageUrl(event.getString("eventImg"));
        model.fromTag = ShareModel.FromTag.ACTIVITY;
        ShareSDKUtils.getInstance().share(this, model);
    }

    private void join() {
        // When the user is not logged in, this opens login and stops; the claim is not sent after
        // login.
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity(this);
            return;
        }
        // Taps caught by isFastDoubleClick send nothing, so a quick double tap posts one claim
        // request.
        if (isFastDoubleClick()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("eventCode", eventCode);
        showProgressDialog();
        executeRequest(Api.EVENT_EVENT, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                String desc = JSONUtils.getString(data, "resultDesc");
                // Shows the server's resultDesc when it is non-empty, otherwise the default
                // success text.
                showToast(desc == null || desc.length() == 0 ? "领取成功" : desc);
            }

            @Override public void onFailure(String message) {
                // On failure only the dialog closes; this callback shows no message of its own.
                dismissDialog();
            }
        });
    }
}
