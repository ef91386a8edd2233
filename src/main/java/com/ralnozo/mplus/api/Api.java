/*
 * Holds the app's HTTP endpoint URLs as public static strings, most formed by appending a path to
 * the HOST base. The base comes from the mplus.api system property, with a fixed default, and the
 * picture base comes from mplus.pic. Each HOST-derived field is computed once, in declaration
 * order, when the class initializes, so it keeps the HOST value from that moment; change2Test and
 * change2Online reassign HOST alone. The H5 page addresses are absolute and do not depend on HOST.
 */
package com.ralnozo.mplus.api;

public class Api {

    /**
     * Base for every relative endpoint below; being non-final it can be reassigned, but fields
     * already built from it keep the text they were given.
     */
    public static String HOST = System.getProperty("mplus.api", "http://api.cinema.example/app-api");
    /**
     * Picture base read from the mplus.pic property; no field in this class is derived from it.
     */
    public static String HOST_PIC = System.getProperty("mplus.pic", "http://resource.cinema.example/");


    /**
     * Fixed bases that change2Test and change2Online copy into HOST; HOST_ONLINE matches the
     * default used when mplus.api is unset.
     */
    public static final String HOST_TEST = "http://203.0.113.10:8080/app-api";
    public static final String HOST_ONLINE = "http://api.cinema.example/app-api";


    /**
     * Points HOST at the test base; only code that reads HOST after this call sees it, e.g.
     * MEMBER_LOGIN stays the initial HOST plus /app/member/login because it was concatenated when
     * the class loaded.
     */
    public static void change2Test() {
        HOST = HOST_TEST;
    }
    /**
     * Points HOST back at the online base, with the same limit: the endpoint fields keep the value
     * they were built with.
     */
    public static void change2Online() {
        HOST = HOST_ONLINE;
    }

    //注册
    public static String MEMBER_REGISTER = HOST + "/app/member/register";

    /**
     * Agreement endpoint, built like the others by appending its path to HOST at class
     * initialization.
     */
    public static String MOVIE_AGREEMENT = HOST + "/app/movie/agreement";

    //校验码
    public static String MEMBER_RVERIFYCODE = HOST + "/app/member/verifyCode";

    //重置密码
    public static String MEMBER_PASSWORD = HOST + "/app/member/password";

    //登录
    public static String MEMBER_LOGIN = HOST + "/app/member/login";

    //验证码登录
    public static String MEMBER_SMS_LOGIN = HOST + "/app/member/verifyCodeLogin";

    //支付钱包验证码
    public static String MEMBER_WALLETVERIFYCODE = HOST + "/app/member/walletVerifyCode";

    //修改余额密码
    public static String MEMBER_UPDATBALANCEPWD = HOST + "/app/member/updatBalancePwd";

    //APP版本号
    public static String VERSION = HOST + "/app/version";

    //消息
    public static String MEMBER_MESSAGE = HOST + "/app/member/messages";

    //会员订单
    public static String MEMBER_ORDERS = HOST + "/app/member/orders";

    //交易订单
    public static String TRADE_ORDERS = HOST + "/app/trade/orders";
    //交易订单删除
    public static String TRADE_DELETE = HOST + "/app/trade/delete";

    //兑换订单
    public static String MALL_ORDERS = HOST + "/app/mall/orders";
    //兑换订单详情
    public static String MALL_ORDER = HOST + "/app/mall/order";
    //前台删除兑换订单
    public static String MALL_DELETE = HOST + "/app/mall/delete";

    //\app\member\films
    public static String MEMBER_FILMS = HOST + "/app/member/films";
    //\app\member\careFilms
    public static String MEMBER_CAREFILMS = HOST + "/app/member/careFilms";

    //上传图片
    public static String IMAGE_UPLOAD = HOST + "/app/image/upload";

    //完善个人信息
    public static String MEMBER_MEMBER = HOST + "/app/member/member";

    //取票码-兑换码
    public static String VOUCHERS_BY_MEMBER = HOST + "/app/voucher/vouchersByMember";

    //兑换码推送
    public static String VOUCHERS_CLEAN_SUB = HOST + "/app/voucher/cleanSubscript";

    //商品列表
    public static String MALL_GOODLIST = HOST + "/app/mall/goods";

    /**
     * Goods detail endpoint; MALL_GOODLIST above addresses the goods list under the same /app/mall
     * prefix.
     */
    public static String MALL_GOODS = HOST + "/app/mall/goodsInfo";

    //添加用户收货地址
    public static String MALL_ADDRESS = HOST + "/app/mall/address";


    //设置默认地址
    public static String MALL_ADDRDEFAULT = HOST + "/app/mall/addrDefault";

    //删除地址
    public static String MALL_DELLADDR = HOST + "/app/mall/dellAddr";
    //获取地址列表
    public static String MALL_ADDRS = HOST + "/app/mall/addrs";
    //积分流水
    public static String MALL_INTEGRALRECORDS = HOST + "/app/integralRecard/integralRecardsByMember";
    //兑换记录
    public static String MALL_EXCHANGERECORDER = HOST + "/app/mall/exchangeRecords";

    //创建兑换订单
    public static String MALL_CREATE_ORDER = HOST + "/app/mall/createOrder";

    //取消兑换订单
    public static String MALL_CANCEL_ORDER = HOST + "/app/mall/cancelOrder";

    //会员卡充值订单
    public static String ORDER_RECHARGEORDER = HOST + "/app/card/rechargeOrder";

    //充值
    public static String WALLET_ORDER = HOST + "/app/wallet/order";

    //钱包设置
    public static String MEMBER_WALLET = HOST + "/app/member/wallet";

    //充值记录
    public static String WALLET_RECHARGERECORD = HOST + "/app/wallet/rechargeRecord";

    //删除订单
    public static String WALLET_DELETE = HOST + "/app/wallet/delete";

    //会员卡充值记录
    public static String CARD_RECHARGERECORD = HOST + "/app/wallet/cardOrder/queryBuyCardListAndCardRechargeListByMemberCodeAndCinemaCode";

    //会员卡消费记录
    public static String CARD_CONSUMPTION = HOST + "/app/wallet/cardCusumeInfo/queryCardConsumeListByMemberCodeAndCinemaCode";

    /**
     * Card delete endpoint under the /app/card prefix shared with CARD_BIND and CARD_PAY.
     */
    public static String CARD_DELETE = HOST + "/app/card/delete";

    //会员卡解绑
    public static String CARD_BIND = HOST + "/app/card/bind";


    //消费券解绑
    public static String VOUCHER_BIND = HOST + "/app/voucher/bind";

    //会员卡/\cardsByMemeber
    public static String CARD_CARDSBYMEMBER = HOST + "/app/card/cardsByMember";

    /**
     * Card QR code endpoint; unlike the rest its path sits under /app/admin/order/pos.
     */
    public static String CARD_QRCODE = HOST + "/app/admin/order/pos/dynamiCencryptCardId";

    //获取优惠券列表
    public static String VOUCHER_BYMEMBER = HOST + "/app/voucher/vouchersByMember";

    //活动列表
    public static String EVENT_LIST = HOST + "/app/event/list";

    //添加优惠券到会员账户
    public static String EVENT_EVENT = HOST + "/app/event/event";


    //获取影院列表
    public static String CINEMAS = HOST + "/app/movie/cinemas";

    //获取城市
    public static String CITIES = HOST + "/app/movie/cities";

    //获取影院详情
    public static String CINEMA = HOST + "/app/movie/cinema";

    //获取电影列表
    public static String FILMS2 = HOST + "/app/film/films2";


    /****************************************************
     * 电影播放
     ****************************************************/
    //获取电影列表
    public static String FILMS = HOST + "/app/film/films";

    //电影详情
    public static String FILM_DETAIL = HOST + "/app/film/film";

    //关注某个电影
    public static String FILM_ATTENTION = HOST + "/app/film/attention";

    //某电影的播放场次（新点通会员）
    public static String FILM_SHOWS = HOST + "/app/film/shows";

    //某电影的播放场次（游客）
    public static String FILM_SHOWS2 = HOST + "/app/film/shows2";

    //某场次的座位信息
    public static String FILM_SEATS = HOST + "/app/film/seats";

    //电影可下单的商品
    public static String FILM_GOODS = HOST + "/app/goods/goods";

    //创建订单
    public static String TRADE_CREATE_ORDER = HOST + "/app/trade/createOrder";

    //添加该订单的商品
    public static String TRADE_ADD_GOODS = HOST + "/app/trade/addGoods";

    //取消订单
    public static String TRADE_CANCEL_ORDER = HOST + "/app/trade/cancelOrder";

    //订单详情
    public static String TRADE_ORDER = HOST + "/app/trade/order";

    //退款
    public static String PAY_REFOUND = HOST + "/app/pay/refund";

    //获取退款规则
    public static String PAY_REFOUND_RULE = HOST + "/app/pay/refundRule";

    //预支付
    public static String TRADE_PREPAID = HOST + "/app/trade/prepaid";

    //添加订单预支付绑定账户
    public static String TRADE_ORDERBINDING = HOST + "/app/trade/orderBinding";

    //确认消费
    public static String TRADE_CONSUMPTION = HOST + "/app/trade/consumption";

    //线下支付
    public static String TRADE_PAY = HOST + "/app/trade/pay";

    //在线选座检查订单状态
    public static String CHECK_ORDER_STATE = HOST + "/app/trade/checkOrderState";

    //检查钱包金额与密码
    public static String CARD_CHECK_PSW = HOST + "/app/wallet/checkWalletPsw";

    //兑品支付
    public static String MALL_PAY = HOST + "/app/mall/pay";

    //会员充值支付
    public static String CARD_PAY = HOST + "/app/card/pay";

    //获取推荐信息
    public static String OTHER_AD = HOST + "/app/other/ad";

    //点通卡列表
    public static String CARDS = HOST + "/app/card/cards";

    //点通卡专享商品
    public static String CARD_ORDER = HOST + "/app/card/order";

    //附近的
    public static String NEARS = HOST + "/app/nearby/nears";



    /**
     * H5 page addresses are absolute and fixed, so neither HOST nor change2Test or change2Online
     * affects them.
     */
    public static String H5_FILM_DETAIL = "http://h5.cinema.example/app/film/filmDetail.html";
    public static String H5_NEAR = "http://h5.cinema.example/app/near/toNear.html";
    public static String H5_CODE_PAY = "http://h5.cinema.example/app/codePay/codePayDetail.html";
    public static String H5_TO_ACTIVIT = "http://h5.cinema.example/app/activity/toActivity.html";
    /**
     * Read from the mplus.h5tag property, with a fixed default, once at class initialization.
     */
    public static String H5_TAG = System.getProperty("mplus.h5tag", "http://oss.app.example/json/isH5.html");

    /**
     * Goods group under /app/goods: preset types listed by cinema code, then products listed by
     * preset or cinema code.
     */
    public static String GOODS_TYPE = HOST + "/app/goods/sellPresetType/querySellPresetTypeListByCinemaCode";

    public static String GOODS_LIST = HOST + "/app/goods/sellProduct/querySellProductListByPresetCodeOrCinemaCode";

    /**
     * Sell-order create endpoint; the prepaid and orderBingding endpoints below share the
     * /app/goods/sellOrder prefix.
     */
    public static String GOODS_CREATE_ORDER = HOST + "/app/goods/sellOrder/createOrder";

    public static String GOODS_SELLORDER = HOST + "/app/goods/sellOrder/prepaid";

    public static String GOODS_ORDER_BINGDING = HOST + "/app/goods/sellOrder/orderBingding";

    //查询购物车
    public static String FINDTROLLEY = HOST + "/app/goods/trolley/findTrolley";

    //添加购物车
    public static String SAVETROLLEY = HOST + "/app/goods/trolleyDetail/saveTrolleyDetail";

    //订单详情
    public static String SELLORDER = HOST + "/app/goods/sellOrder/getSellOrder";

    //清空购物车
    public static String CLEAR_TROLLEY = HOST + "/app/goods/trolley/deleteTrolleyById";

    //结算前调用
    public static String REMOVE_ORDER = HOST + "/app/goods/sellOrder/removeOrder";

    //订单列表
    public static String SELL_ORDER_LIST = HOST + "/app/goods/sellOrder/sellOrderList";
    //订单删除
    public static String DELETE_ORDER = HOST + "/app/goods/sellOrder/updateProductOrderDelFlagById";
}
