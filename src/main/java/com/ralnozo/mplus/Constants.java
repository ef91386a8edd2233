package com.ralnozo.mplus;

import com.ralnozo.mplus.bean.PayWay;

/**
 * Shared constants for payment types, ad types, order states, event codes, tabs, cache tags and
 * intent keys.
 */
public class Constants {

    // 支付方式类型
    public static final int TYPE_PAY_YHK = 1;
    /**
     * Payment type codes 1 to 7. Each PayWay below carries one of these codes as its type.
     */
    public static final int TYPE_PAY_ZFB = 2;
    public static final int TYPE_PAY_WX = 3;
    public static final int TYPE_PAY_JF = 4;
    public static final int TYPE_PAY_CZK = 5;
    public static final int TYPE_PAY_CK = 6;
    public static final int TYPE_PAY_DHM = 7;

    // 微信
    public static final PayWay wx = new PayWay(Constants.TYPE_PAY_WX, "微信支付", R.drawable.payway_wx, "立减2元", "推荐有微信账号的用户使用");

    // 支付宝
    public static final PayWay zfb = new PayWay(Constants.TYPE_PAY_ZFB, "支付宝支付", R.drawable.payway_zfb, "", "推荐有支付宝账号的用户使用");

    // 会员储值卡
    public static final PayWay czk = new PayWay(Constants.TYPE_PAY_CZK, "储值卡支付", R.drawable.payway_czk, "", "支持充值 推荐使用");

    // 次卡
    public static final PayWay ck = new PayWay(Constants.TYPE_PAY_CK, "次卡支付", R.drawable.card_ci, "", "方便快捷 推荐使用");

    // 兑换券
    public static final PayWay dhq = new PayWay(Constants.TYPE_PAY_DHM, "兑换券", R.drawable.card_ci, "", "方便快捷 推荐使用");


    /**
     * Number of items requested per page when loading lists.
     */
    public static final int PAGE_SIZE = 20;

    // ---------------广告类型-----------------

    public static final String AD_TYPE_EXTERNAL = "0";
    /**
     * Ad types are compared as strings, so "1" and 1 do not match.
     */
    public static final String AD_TYPE_FILM = "1";
    public static final String AD_TYPE_GOODS = "2";
    public static final String AD_TYPE_ACTIVE = "3";
    public static final String AD_TYPE_CARD = "4";

    // 微信标识
    public static final int SHARE_WECHAT = 0;
    // 微博标识
    public static final int SHARE_WEIBO = 1;
    // QQ标识
    public static final int SHARE_QQ = 2;
    // 朋友圈标识
    public static final int SHARE_WECHAT_MOMENTS = 3;

    /**
     * Not final, so any code can reassign these channel names at runtime.
     */
    public static String WECHAT = "wechat";

    public static String ALIPAY = "alipay";

    public static String STORED = "stored";


    // 待支付状态
    public static final String STATE_WAITING_PAY = "1000";
    /**
     * A second code meaning waiting for payment, alongside "1000". A check for this state needs to
     * accept both codes.
     */
    public static final String STATE_WAITING_PAY1 = "1";
    // 成功状态
    public static final String STATE_SUCCESS = "1001";
    /**
     * A second success code, alongside "1001".
     */
    public static final String STATE_SUCCESS1 = "6";
    // 失败状态
    public static final String STATE_FILURE = "1002";
    // 交易取消
    public static final String STATE_CANCEL = "1003";
    // 取票失败
    public static final String STATE_FAILURE_TICKET = "1004";

    // EventBus 事件码
    public static final int EVENT_CINEMA = 1001;
    public static final int EVENT_FILM = 1002;
    public static final int EVENT_REFRESH = 1003;
    /**
     * Outside the 1001–1009 run used by the other event codes, so it cannot collide with them.
     */
    public static final int EVENT_REFRESH_WITH_DIALOG = 10091;
    public static final int EVENT_FOLLOW = 1004;
    public static final int EVENT_SUCCESS = 1005;
    public static final int EVENT_REMOVE = 1006;
    public static final int EVENT_TO_MAIN = 1007;
    public static final int EVENT_TIMETABLE = 1009;

    /**
     * Tab indexes. They match the fragment order in MainActivity.MainAdapter and the order of the
     * bottom radio buttons.
     */
    public static final int TAB_FILM = 0;
    public static final int TAB_GOODS = 1;
    public static final int TAB_DISCOUNT = 2;
    public static final int TAB_ACTIVE = 3;
    public static final int TAB_ME = 4;
    public static final String TAB_ID = "tabId";

    public static final String TAG_ZITI = "0";
    public static final String TAG_BAOYOU = "1";

    // 缓存标识
    public static final String CACHE_FILMS_TAG = "films";
    public static final String CACHE_FILM_BANNER_TAG = "film_banner";
    public static final String CACHE_ACTIVITY_BANNER_TAG = "activity_banner";
    public static final String CACHE_START_BANNER_TAG = "start_page";
    public static final String CACHE_GOODS_BANNER_TAG = "goods_banner";
    public static final String CACHE_SHOWS_TAG = "shows";

    // Intent
    public static final String KEY_TYPE = "type";
    /**
     * Several of these share values (TYPE_DISCOUNT and TYPE_EQUITY, TYPE_STORE and TYPE_CARD). A
     * receiver reading KEY_TYPE cannot tell those pairs apart by value.
     */
    public static final int TYPE_STORE = 0;
    public static final int TYPE_ONCE = 2;
    public static final int TYPE_DISCOUNT = 1;
    public static final int TYPE_EQUITY = 1;
    public static final int TYPE_VOUCHERS = 0;
    public static final int TYPE_ALL = -1;
    public static final int TYPE_CARD = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_EXCHANGE = 2;
    public static final int TYPE_OTHER = 3;
    public static final String KEY_FROM_TAG = "from_tag";
    /**
     * FROM_SELECT_SEAT and FROM_GOODS are both 1.
     */
    public static final int FROM_SELECT_SEAT = 1;
    public static final int FROM_GOODS = 1;
    public static final int FROM_BUY_GOODS = 2;
    public static final int FROM_GOODS_RECORD = 3;
    public static final int FROM_CARD = 4;
    public static final int FROM_MONEY = 5;
    public static final int FROM_SCORE = 6;
    public static final int FROM_ORDER = 7;
    public static final int FROM_NOTIFY = 8;
    public static final int REQUEST_LOADING = 0;
    public static final int REQUEST_EMPTY = 1;
    public static final int REQUEST_ERROR = 2;

    public static final String KEY_SELECT_DATE = "dateStr";
    public static final String KEY_SELECT_DATE1 = "date";
    public static final String KEY_IS_FIRST = "isFirst";
    public static final String KEY_FILM_CODE = "filmCode";
    public static final String KEY_FILM = "film";
    public static final String KEY_FILM_TIMETABLE = "timetable";
    /**
     * Same key string as KEY_FILM_TIMETABLE, so the two refer to the same extra.
     */
    public static final String KEY_SHOWS = "timetable";
    public static final String KEY_SHOWSSTR = "shows";
    public static final String KEY_ORDER_NO = "orderNo";
    public static final String KEY_EVENT_CODE = "eventCode";
    public static final String KEY_RET_DATA = "retData";
    public static final String KEY_ORDER = "order";
    public static final String KEY_AD_LINK = "ad_link";
    public static final String KEY_GOODS = "goods";
    public static final String KEY_MEALS = "meals";
    public static final String KEY_GOODS_CODE = "goods_code";
    public static final String KEY_CARD_ORDER = "card_order";
    public static final String KEY_GOODS_ORDER = "goods_order";
    public static final String KEY_VIDEO_URL = "video_url";

    public static final String KEY_ADDRESS = "address";

    public static final String INTENT_ACTION_LOGOUT = "com.ralnozo.action.LOGOUT";
    public static final String INTENT_ACTION_NOTICE = "com.ralnozo.action.APPWIDGET_UPDATE";

    public static final String VERSION = "2.0";
    public static final String APP_ID = "2.0";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_DESC = "resultDesc";
    public static final String RESULT_DATA = "resultData";

    public static int AUTO_TURNING_TIME = 5000;

    /**
     * Separate from BuildConfig.DEBUG and LOG_DEBUG. Changing the build type does not change this
     * flag.
     */
    public static final boolean isDebug = false;

    public static String URL = System.getProperty("mplus.pay", "http://pay.cinema-app.example");

    public static String APPKEY = "YOUR_APP_KEY";
}
