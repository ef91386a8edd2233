/*
 * Shows a bottom share menu and sends a ShareModel to WeChat, WeChat Moments, QQ or the Weibo
 * screen, using ShareSDK for the first three. One shared instance keeps the popup, its root view,
 * the last activity and model, and a main-thread Handler between calls. share(activity, model)
 * builds the popup lazily and reuses it, and a grid tap dismisses it and dispatches by position to
 * one of the per-platform methods. share(activity, model, tag) skips the popup and dispatches by a
 * Constants tag. Each ShareSDK path calls init first, so the SDK is initialised once per process
 * before getPlatform is used.
 */
package com.ralnozo.mplus.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.listener.MyPlatformActionListener;
import com.ralnozo.mplus.ui.activity.ShareWeiBoActivity;
import com.ralnozo.mplus.ui.adapter.ShareAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShareSDKUtils {

    /**
     * Lazily created by getInstance and then returned on every later call.
     */
    private static ShareSDKUtils instance;
    /**
     * Main-looper Handler that the WeChat wrappers post callbacks through; either share overload
     * creates it, so it must exist before a WeChat callback fires.
     */
    Handler handler;
    /**
     * Cached popup, rebuilt only when it is null or its view belongs to another activity.
     */
    PopupWindow pop;
    /**
     * Root view of the cached popup, whose context is compared with the incoming activity to
     * decide whether the popup is reused.
     */
    View v;
    Activity activity;
    ShareModel model;

    /**
     * Guards init so that ShareSDK.initSDK runs only the first time on this instance.
     */
    private boolean isInit = false;

    /**
     * Initialises ShareSDK with the app key from string resources, then sets the flag so later
     * calls do nothing.
     */
    private void init(final Activity activity) {
        if (!isInit) {
            ShareSDK.initSDK(activity, activity.getResources().getString(R.string.SHARESDK_APPKEY));
            isInit = true;
        }
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from both creating one.
     */
    public static ShareSDKUtils getInstance() {
        if (instance == null) {
            synchronized (ShareSDKUtils.class) {
                if (instance == null) {
                    instance = new ShareSDKUtils();
                }
            }
        }
        return instance;
    }

    public void share(final Activity activity, final ShareModel model) {
        this.activity = activity;
        // A reused popup's item listener reads this field, so it shares the latest model.
        this.model = model;
        // Rebuilds the popup when the activity changes, because the grid, cancel and dismiss
        // listeners close over the activity passed at build time.
        if (pop == null || v.getContext() != activity) {
            // Icon order fixes the grid positions that the switch below maps: 0 WeChat, 1 Moments,
            // 2 QQ, 3 Weibo.
            final Integer[] resIds = new Integer[]{R.drawable.share_weixin, R.drawable.share_weixin_moments, R.drawable.share_qq,R.drawable.share_weibo};
            List<Integer> ids = Arrays.asList(resIds);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            v = View.inflate(activity, R.layout.pop_share, null);
            GridView gv_share = (GridView) v.findViewById(R.id.gv_share);
            TextView tv_cancel= (TextView) v.findViewById(R.id.tv_cancel);
            gv_share.setAdapter(new ShareAdapter(activity, ids));
            // One listener instance is created per popup build and shared by the WeChat, Moments
            // and QQ taps.
            final PlatformActionListener listener = new MyPlatformActionListener();
            gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissing first also runs the dismiss listener, which restores the window
                    // alpha before the share starts.
                    pop.dismiss();
                    switch (position) {
                        case 0:
                            shareWechat(activity, ShareSDKUtils.this.model, listener);
                            break;
                        case 1:
                            shareWechatMoments(activity, ShareSDKUtils.this.model, listener);
                            break;
                        case 2:
                            shareQQ(activity, ShareSDKUtils.this.model, listener);
                            break;
                        case 3:
                            showShareSina(activity,ShareSDKUtils.this.model,listener);
                            break;
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setAnimationStyle(R.style.PopupAnimation);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the 0.7 dimming applied when the popup was shown.
                    WindowManager.LayoutParams params = activity.getWindow()
                            .getAttributes();
                    params.alpha = 1f;
                    activity.getWindow().setAttributes(params);
                }
            });
        }
        // Dims the activity window on every show; the dismiss listener sets alpha back to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showShareSina(Activity activity, ShareModel model,PlatformActionListener listener){
        Intent intent = new Intent(activity,ShareWeiBoActivity.class);
        Bundle bundle = new Bundle();
        // The model's runtime class name serves as the bundle key, so the receiving activity must
        // read it with the same key.
        bundle.putSerializable(model.getClass().getName(), model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Unlike the WeChat paths, the caller's listener is given to the QQ platform directly, so its
     * callbacks are not posted through the handler.
     */
    public void shareQQ(Activity activity, ShareModel model, PlatformActionListener listener) {
        init(activity);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(model.text);
        // A non-empty image URL takes precedence; otherwise the local imagePath is used, which may
        // itself be null.
        if (model.imgUrl != null && model.imgUrl.length() != 0) {
            sp.setImageUrl(model.imgUrl);
        } else {
            sp.imagePath = model.imagePath;
        }
        sp.setTitle(model.title);
        sp.setTitleUrl(model.url);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.share(sp);
    }

    /**
     * Shares as a web page and wraps the caller's listener so that every callback is re-posted
     * onto the main thread through the handler.
     */
    public void shareWechat(Activity activity, ShareModel model, final PlatformActionListener listener) {
        init(activity);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (model.imgUrl != null && model.imgUrl.length() != 0) {
            sp.setImageUrl(model.imgUrl);
        } else {
            sp.imagePath = model.imagePath;
        }
        // ACTIVITY-tagged models keep the title and text separate; any other tag puts the text
        // after the title in the title field and sets no text.
        if(model.fromTag==ShareModel.FromTag.ACTIVITY){
            sp.setText(model.text);
            sp.setTitle(model.title);
        }else{
            sp.setTitle(model.title+model.text);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(model.url);
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(final Platform platform, final int action, final Throwable throwable) {
                // An error with no message is replaced by a new Throwable carrying a fixed
                // message, and the same message is shown as a toast.
                if(throwable.getMessage()==null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("未安装微信或当前版本不支持");
                            listener.onError(platform, action, new Throwable("未安装微信或当前版本不支持"));
                        }
                    });
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(platform, action, throwable);
                        }
                    });
                }
            }

            @Override
            public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(platform, action, hashMap);
                    }
                });
            }

            @Override
            public void onCancel(final Platform platform, final int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(platform, action);
                    }
                });
            }
        });
        wechat.share(sp);
    }

    /**
     * Same parameter building and main-thread forwarding as shareWechat, sent to the Moments
     * platform instead.
     */
    public void shareWechatMoments(Activity activity, ShareModel model, final PlatformActionListener listener) {
        init(activity);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (model.imgUrl != null && model.imgUrl.length() != 0) {
            sp.setImageUrl(model.imgUrl);
        } else {
            sp.imagePath = model.imagePath;
        }
        if(model.fromTag==ShareModel.FromTag.ACTIVITY){
            sp.setText(model.text);
            sp.setTitle(model.title);
        }else{
            sp.setTitle(model.title+model.text);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(model.url);
        final Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(final Platform platform, final int action, final Throwable throwable) {
                if(throwable.getMessage()==null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("未安装微信或当前版本不支持");
                            listener.onError(platform, action, new Throwable("未安装微信或当前版本不支持"));
                        }
                    });
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(platform, action, throwable);
                        }
                    });
                }
            }

            @Override
            public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's listener runs first, then the success toast appears.
                        listener.onComplete(platform, action, hashMap);
                        ToastUtil.show("分享成功");
                    }
                });
            }

            @Override
            public void onCancel(final Platform platform, final int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(platform, action);
                    }
                });
            }
        });
        moments.share(sp);
    }

    /**
     * Posts text plus URL to Weibo; textSina and url must be non-null, since both lengths are
     * read.
     */
    public void shareSina(Activity activity, ShareModel model, final PlatformActionListener listener) {
        init(activity);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Keeps text plus URL under 140 characters: with 130 text and 20 URL characters, the sum
        // 150 reaches the limit, the text is cut to 140-20-3 = 117 characters and gets the
        // two-character ellipsis, giving 139. Once the URL passes 137 characters, Math.max leaves
        // only the ellipsis.
        if(model.textSina.length()+model.url.length()>=140) {
            model.textSina = model.textSina.substring(0, Math.max(0, 140 - model.url.length() - 3)) + "……";
        }
        sp.setText(model.textSina+model.url);
        if (model.imgUrl != null && model.imgUrl.length() != 0) {
            sp.setImageUrl(model.imgUrl);
        } else {
            sp.imagePath = model.imagePath;
        }
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }

    /**
     * Direct share with no popup. Each call gets a fresh MyPlatformActionListener, Weibo opens the
     * share screen, and a tag matching no case does nothing.
     */
    public void share(final Activity activity, final ShareModel model, int tag) {
        // Created here as well, because this path never goes through the popup overload that would
        // otherwise create it.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        switch (tag) {
            case Constants.SHARE_WECHAT:
                shareWechat(activity, model, new MyPlatformActionListener());
                break;
            case Constants.SHARE_WEIBO:
                showShareSina(activity, model, new MyPlatformActionListener());
                break;
            case Constants.SHARE_QQ:
                shareQQ(activity, model, new MyPlatformActionListener());
                break;
            case Constants.SHARE_WECHAT_MOMENTS:
                shareWechatMoments(activity, model, new MyPlatformActionListener());
                break;

        }
    }

    /**
     * Starts WeChat authorisation. The callbacks only log the platform database's user fields or
     * the error, and nothing is returned to the caller.
     */
    public void authorize(Activity activity) {
        this.activity = activity;
        final Platform plat;
        init(activity);
        // The null check below skips authorisation entirely when no platform comes back.
        plat = ShareSDK.getPlatform(activity,Wechat.NAME);
        if(plat!=null){
            plat.setPlatformActionListener(new PlatformActionListener() {
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    L.i("Wechat:"+plat.getDb().getUserName());
                    L.i("Wechat:"+plat.getDb().getUserId());
                    L.i("Wechat:"+plat.getDb().getUserIcon());
                    L.i("Wechat:"+plat.getDb().getUserGender());
                    L.i("Wechat:"+hashMap.toString());
                }
                public void onError(Platform platform, int action, Throwable throwable) {
                    L.i(plat.toString());
                    L.i(""+action);
                    L.i(throwable.getMessage());
                }
                public void onCancel(Platform platform, int action) {
                    L.i(plat.toString());
                    L.i(""+action);
                }
            });
            plat.authorize();
        }
    }

}
