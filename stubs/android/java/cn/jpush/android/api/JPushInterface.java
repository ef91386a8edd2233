// Stand-in for the JPush vendor SDK (not the real one): no push service; only what the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** No push server here: the alias is not registered anywhere, and the callback is not answered. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
