// Stand-in for the ShareSDK vendor SDK (not the real one): no platform client is present, so
// every share or authorisation answers onError through the platform's listener.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static String appKey;

    public static void initSDK(Context context, String key) {
        appKey = key;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /** Null for a name no platform class has, as in the real SDK. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QQ.NAME.equals(name)) return new QQ();
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        return null;
    }
}
