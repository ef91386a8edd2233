/*
 * Lets a user pick seats for one show, prices the pick and turns it into an order.
 * requestSeatInfos loads the hall, builds a row-by-column grid of seat states and hands it to
 * SSView; toMap then links each "row排col座" position key to the SeatInfoJson entry sent to the
 * server. Seat taps from SSView update the two selection lists and resetPrice. The buy button runs
 * check, then login if needed, then confirmSeat, which posts the order and passes its number to
 * loadMealData. initLayout, resetPrice and confirmSeat share the price strings, and choose between
 * film, platform and event prices by the timetable's event type and timing.
 */
package com.ralnozo.mplus.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.bean.Meal;
import com.ralnozo.mplus.bean.Order;
import com.ralnozo.mplus.bean.Seat;
import com.ralnozo.mplus.bean.SeatInfo;
import com.ralnozo.mplus.bean.SeatInfoJson;
import com.ralnozo.mplus.bean.SeatInfoResult;
import com.ralnozo.mplus.bean.SeatListResult;
import com.ralnozo.mplus.database.manager.NotifyDbManager;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.model.Notify;
import com.ralnozo.mplus.service.CountDownService;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.L;
import com.ralnozo.mplus.util.PopupWindowHelper;
import com.ralnozo.mplus.util.ScreenUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.MovieTimeTable1;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.countdownview.CountdownView;
import com.ralnozo.mplus.widget.seatselect.OnSeatClickListener;
import com.ralnozo.mplus.widget.seatselect.SSThumView;
import com.ralnozo.mplus.widget.seatselect.SSView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 
 * 选择座位
 * 
 */

public class SelectSeatActivity extends BaseActivity {

    //////////// 已选中坐位 //////////////
    ArrayAdapter<String> adapterSelected;
    // 每排座位数据集
    private ArrayList<SeatInfo> list_seatInfos = new ArrayList<>();
    // 座位状态集合
    private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<>();
    // 已选座位显示数据集
    private List<String> list_seat_selected = new ArrayList<>();
    // 按位置记录的已选座位，用于校验和下单
    private List<String> list_seat_selected_check = new ArrayList<>();
    // 选座Json
    private List<SeatInfoJson> list_seatInfoJsons = new ArrayList<>();
    // 位置到选座Json的映射
    private Map<String, SeatInfoJson> map_seatInfoJsons = new HashMap<>();
    // 座位排数
    private int rows = 0;
    // 座位列数
    private int columns = 0;
    // 本场次最多可购票数
    private static int max_pay = 4;
    //活动抢票限购数目
    private int eventLimitTicketAmount;

    /**
     * film and shows come only from the launch extras; showDate and showDateStr also start there
     * but are replaced when event 1009 delivers another timetable.
     */
    Film film;
    String shows;
    String showDate,showDateStr;
    // 已选座位Gridview
    @InjectView(R.id.gv_selected)
    GridView gv_selected;

    /**
     * The buy button; its click handler, set in initViewsAndEvents, returns early unless canSelect
     * is true.
     */
    @InjectView(R.id.tv_select_seat)
    TextView tv_select_seat;

    @InjectView(R.id.tv_seat_select_film_name)
    TextView tv_seat_select_film_name;

    @InjectView(R.id.tv_seat_select_hall_name)
    TextView tv_seat_select_hall_name;

    @InjectView(R.id.tv_seat_select_date)
    TextView tv_seat_select_date;

    @InjectView(R.id.tv_seat_select_limit_price)
    TextView tv_seat_select_limit_price;

    @InjectView(R.id.tv_seat_select_original_price)
    TextView tv_seat_select_original_price;

    @InjectView(R.id.tv_sum)
    TextView tv_sum;

    @InjectView(R.id.tv_sum_ori)
    TextView tv_sum_ori;

    @InjectView(R.id.tv_ju_tip)
    TextView tv_ju_tip;

    @InjectView(R.id.tv_time_tip)
    TextView tv_time_tip;

    @InjectView(R.id.iv_seat_select_ju)
    ImageView iv_seat_select_ju;

    /**
     * Made visible only for event type "1" shows, by initLayout and by event 1009.
     */
    @InjectView(R.id.rl_select_seat_xs)
    View rl_select_seat_xs;

    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;

    @InjectView(R.id.cv_countdownView)
    CountdownView cv_countdownView;

    /**
     * Milliseconds the countdown was last started with, as computed in startCountdown.
     */
    private long interval;

    private SSView mSSView;// 选座View
    private SSThumView mSSThumView;// 缩略图View

    /**
     * Grid cells default to STATE_WAY; all other values are parsed from each seat's status, so a
     * status outside these four is stored unchanged and matches none of check's rules.
     */
    private static final int STATE_WAY = -1;// 过道/无座
    private static final int STATE_OPTIONAL = 1;// 座位可选
    private static final int STATE_SOLD = 2;// 座位已售
    private static final int STATE_LOCKED = 3;// 座位被锁

    /**
     * False while no seat is picked or an order request is in flight; the buy button ignores taps
     * while it is false.
     */
    boolean canSelect;

    /**
     * Current per-ticket price; initLayout and resetPrice overwrite it, and resetPrice parses it
     * with Double.parseDouble, so it must hold a number.
     */
    String price = "0";

    String filmPrice = "0";

    String eventPrice = "0";

    /**
     * sum is the shown total; sum_event is its event-priced part when more seats are picked than
     * the event limit allows.
     */
    double sum = 0.0;

    double sum_event = 0.0;

    FilmTimetable timetable;

    /**
     * Created once by initDialog, shown by the title's right button and dismissed when event 1009
     * arrives.
     */
    private Dialog seletorDialog;
    NotifyDbManager notifyDbManager;
    /**
     * Last dialog built by showDialog; a tap on iv_seat_select_ju shows it again.
     */
    AlertDialog dialog;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Event 1002 only shows the film code in a toast.
        if (eventCenter.getEventCode() == 1002) {
            Film film = (Film) eventCenter.getData();
            showToast("filmCode = "+film.getFilmCode());
        }else if (eventCenter.getEventCode() == 1009) {
            // A newly chosen show replaces the timetable. Prices, texts, event tips, dialog and
            // countdown are reset before the seats are requested again.
            timetable = (FilmTimetable) eventCenter.getData();
            showDate = timetable.getShowDate();
            showDateStr = timetable.getShowDateStr();
            seletorDialog.dismiss();
            // initTextView runs before initLayout: it resets price to the film price and clears
            // the picks, and initLayout then chooses the price for the new show's event state.
            initTextView();
            rl_select_seat_xs.setVisibility("1".equals(timetable.getEventType())?View.VISIBLE:View.GONE);
            tv_ju_tip.setVisibility(View.GONE);
            iv_seat_select_ju.setVisibility(View.GONE);
            // The old countdown is stopped first; initLayout starts a new one only for event type
            // "1".
            stopCountdown();
            initLayout();
            requestSeatInfos();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_seat_select;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("选座购票");
        // The button starts disabled with the btn_select_seat_0 text; selectSeat enables it.
        canSelect(getString(R.string.btn_select_seat_0), false);
        setTitleRightName("换一场", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletorDialog.show();
            }
        });
        // Both original-price texts are drawn struck through.
        tv_seat_select_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_sum_ori.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_select_seat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty pick forces canSelect to false, so the tap does nothing even if the
                // flag was left true.
                if (list_seat_selected.size()<=0){
                    canSelect = false;
                }

                if (!canSelect) {
                    return;
                }
                if (!check()) {
                    return;
                }

                // Without a logged-in user, LoginActivity opens with from_tag 1 and request code
                // 0; onActivityResult calls confirmSeat when it comes back with result code 1.
                if (GloableParams.user == null) {
                    Bundle b = new Bundle();
                    b.putInt("from_tag", 1);// 1-选座界面
                    startActivityForResult(LoginActivity.class, 0, b);
                } else {
                    // The progress dialog shown here is dismissed by confirmSeat's callbacks.
                    showProgressDialog();
                    confirmSeat();
                }
            }
        });
        iv_seat_select_ju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // mSSView and mSSThumView are looked up here; requestSeatInfos, init and hideContent use
        // mSSView, so this must run before them.
        initSSView();
        initDialog();
        initLayout();
        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error tip retries the seat request.
                mTipInfoLayout.setLoading();
                requestSeatInfos();
            }
        });
        cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                Toast.makeText(SelectSeatActivity.this,"倒计时结束",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化换场次对话框
     */
    private void initDialog(){
        // The dialog is created only on the first call; later calls reuse it and only set the film
        // on its timetable view again.
        if (seletorDialog==null){
            seletorDialog = PopupWindowHelper.showDialog(this, R.layout.dialog_selector);
        }
        MovieTimeTable1 timetable = (MovieTimeTable1) seletorDialog.findViewById(R.id.timetable);
        timetable.setFilm(film);
    }

    // 提前移动座位布局
    private void move(int offx){
        // Animates SSViewProperty from 0 to offx over 1000 ms; each frame sets the seat offset to
        // the value, sets the row-number distance to its negative and redraws.
        ObjectAnimator.ofInt(
                mSSView, // target
                new SSViewProperty(), // property being animated
                new int[]{0, offx}) // going to [0..offx]
                .setDuration(1000) // Set the duration of the ValueAnimator to 1000ms
                .start();
    }

    private void canSelect(String text, boolean flag) {
        // Keeps the field and the button in step by passing the text and flag to the inherited
        // three-argument canSelect for tv_select_seat.
        canSelect = flag;
        canSelect(tv_select_seat, text, flag);
    }

    /**
     * Chooses the per-ticket price and the event UI from the timetable's event type: "1" is a
     * timed sale with a countdown, "0" is a group offer with its tip and icon, and any other type
     * uses the film or platform price. It needs timetable already set.
     */
    private void initLayout(){

        price = timetable.getFilmPrice();

        filmPrice = timetable.getFilmPrice();
        eventPrice  = timetable.getEventPrice();
        strategyPrice = timetable.getTerraceFilmPrice();

        if ("1".equals(timetable.getEventType())){
            rl_select_seat_xs.setVisibility(View.VISIBLE);

            // Before the sale starts, an end time already in the past means the sale is over;
            // otherwise a dialog offers a reminder through showDialog(true). In both cases the
            // film or platform price applies.
            if (!timetable.getEventIsSatart()){
                if (checkIsEnded()){
                    tv_time_tip.setText("抢票倒计时");
                }else{
                    tv_time_tip.setText("距离抢购");
                }
                // A platform price of "0", or one equal to the film price, means the film price is
                // used; for example, film 40 and platform 35 give 35.
                if ("0".equals(strategyPrice)||strategyPrice.equals(filmPrice)){
                    price = filmPrice;
                }else{
                    price = strategyPrice;
                }
                if (checkIsEnded()){
                    showDialog(false,"抢购已经结束,将以正常价格购票");
                }else{
                    // The per-person limit quoted is max_pay, which holds whatever the last seat
                    // load set, or 4 before any load, because this show's limit arrives only with
                    // requestSeatInfos.
                    String message = "限时抢：当前场次活动未开始，购票价格为" + price + "元，限时抢活动时间" + timetable.getStartTime() +"，每人限购" + max_pay + "张，届时" + timetable.getEventPrice() + "元即可抢票观影哦！";
                    showDialog(true,message);
                }
            }else{
                tv_time_tip.setText("抢票倒计时");
                if (checkIsEnded()){
                    if ("0".equals(strategyPrice)||strategyPrice.equals(filmPrice)){
                        price = filmPrice;
                    }else{
                        price = strategyPrice;
                    }
                }else{
                    // During a sale that has started and not yet ended, the event price applies.
                    price = timetable.getEventPrice();
                }
            }
            // The countdown starts for every type "1" show, whether or not the sale has started;
            // startCountdown picks the target time.
            startCountdown();
        } else if ("0".equals(timetable.getEventType())){
            // The group-offer dialog is only informational, because flag is false and confirming
            // it starts nothing.
            showDialog(false,"至少购买"+timetable.getEventGroupNum()+"张才可享受"+timetable.getEventPrice()+"元购票哦");
            tv_ju_tip.setVisibility(View.VISIBLE);
            tv_ju_tip.setText(timetable.getEventGroupNum()+"人同行立享聚便宜");
            iv_seat_select_ju.setVisibility(View.VISIBLE);
        }else{
            if ("0".equals(strategyPrice)||strategyPrice.equals(filmPrice)){
                price = filmPrice;
            }else{
                price = strategyPrice;
            }
        }

    }

    /**
     * Returns true only when an event end time is present and not later than now; with no end
     * time, the event counts as not ended.
     */
    private boolean checkIsEnded() {
        boolean flag = false;
        if (!TextUtils.isEmpty(timetable.getEventEndTime())){
            // The end time text is turned into epoch milliseconds so it can be compared with the
            // current clock.
            long endTime = CommonUtils.getMillionSeconds2(timetable.getEventEndTime());
            long nowTime = System.currentTimeMillis();
            flag = (endTime - nowTime) <= 0;
        }
        return flag;
    }

    // 启动抢购倒计时
    private void startCountdown(){
        // Milliseconds left until the sale starts, or until the event end once it has started. An
        // end one hour ahead gives 3,600,000.
        interval = CommonUtils.getMillionSeconds2(timetable.getEventIsSatart() ? timetable.getEventEndTime() : timetable.getEventStartTime()) - System.currentTimeMillis();
        cv_countdownView.start(interval);
    }

    /**
     * Builds the order from the picked position keys in the order they were tapped and posts them
     * as seatInfo JSON. While the request runs, the button is disabled with the btn_select_seat_2
     * text; both callbacks re-enable it.
     */
    private void confirmSeat() {
        canSelect(getString(R.string.btn_select_seat_2), false);
        list_seatInfoJsons.clear();

        for (int i = 0; i < list_seat_selected_check.size(); i++) {
            // Each entry is the shared object held in map_seatInfoJsons, so the prices set here
            // stay on it for later calls.
            SeatInfoJson seatInfoJson = map_seatInfoJsons.get(list_seat_selected_check.get(i));
            if ("1".equals(timetable.getEventType())){
                if (timetable.getEventIsSatart()&&!checkIsEnded()){
                    // Only the first eventLimitTicketAmount picks get the event price; for
                    // example, a limit of 2 and three picks give event, event, then platform
                    // price.
                    if (i<eventLimitTicketAmount){
                        seatInfoJson.setEventPrice(eventPrice);
                        seatInfoJson.setStrategyPrice("0");
                    }else{
                        seatInfoJson.setEventPrice("0");
                        seatInfoJson.setStrategyPrice(strategyPrice);
                    }
                }else{
                    seatInfoJson.setEventPrice("0");
                    seatInfoJson.setStrategyPrice(strategyPrice);
                }
            }else {
                seatInfoJson.setEventPrice("0");
                seatInfoJson.setStrategyPrice(strategyPrice);
            }
            list_seatInfoJsons.add(seatInfoJson);
        }



        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.user.memberCode);
        params.put("showCode", timetable.getShowCode());
        params.put("filmCode", timetable.getFilmCode());
        params.put("filmNo", timetable.getFilmNo());
        params.put("payType", "0");
        params.put("recvpPhone", GloableParams.user.getMemberPhone());
        params.put("seatInfo", JSON.toJSONString(list_seatInfoJsons));
        params.put("showTime", timetable.getShowDate() + " " + timetable.getStartTime());
        params.put("hallCode",timetable.getHallCode());
        // eventCode is sent when the timetable has one and either the event type is not "1" or the
        // timed sale has started, so a sale that has not started orders without it.
        if (!TextUtils.isEmpty(timetable.getEventCode())&&(!"1".equals(timetable.getEventType())||timetable.getEventIsSatart())){
            params.put("eventCode",timetable.getEventCode());
        }
        executeRequest(Api.TRADE_CREATE_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                canSelect(getString(R.string.btn_select_seat_1), true);
                dismissDialog();
                Order order = JSONUtils.string2Bean2(data, Order.class);
                // The new order's number goes on to the meal check, which decides the next screen.
                loadMealData(order.getOrderNo());
            }

            @Override
            public void onFailure(final String data) {
                dismissDialog();
                canSelect(getString(R.string.btn_select_seat_1), true);
                if (!TextUtils.isEmpty(data) && !data.startsWith("error:")) {
                    // Non-empty failure data, other than a transport "error:", is used as an order
                    // number. "支付本单" cancels that order and cancelOrder then retries confirmSeat.
                    AlertDialog alertDialog = DialogHelp.getConfirmDialog(SelectSeatActivity.this, "提醒", "有待支付订单", "去支付", "支付本单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(MineOrderListActivity.class);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder(data);
                        }
                    }).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    // Any other failure reloads the seats, and init clears the current picks as
                    // part of that.
                    requestSeatInfos();
                }
            }
        });
    }

    /**
     * Requests the cinema's goods. With at least one item, the meal screen opens and this activity
     * stays. With none, or on failure, the order confirmation opens and this activity finishes.
     * isExitMeal records which path was taken.
     */
    private void loadMealData(final String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        executeRequest(Api.FILM_GOODS, params, new CallbackListener() {
            @Override
            public void onSuccess(String json) {
                List<Meal> beans = JSONUtils.string2Array2(json, Meal.class);
                if (beans != null && beans.size() > 0) {
                    // 跳转到套餐列表,并带入参数
                    UIHelper.toSelectMealActivity(SelectSeatActivity.this, orderNo);
                    isExitMeal = true;
                } else {
                    isExitMeal = false;
                    UIHelper.toConfirmOrderActivity(mContext, orderNo);
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                // Without the meal list the created order opens as it does with no meals.
                isExitMeal = false;
                UIHelper.toConfirmOrderActivity(mContext, orderNo);
                finish();
            }
        });
    }

    /**
     * Cancels the given pending order. On success confirmSeat runs again with the current picks;
     * on failure only the progress dialog is closed.
     */
    private void cancelOrder(String orderNo) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", orderNo);
        executeRequest(Api.TRADE_CANCEL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                confirmSeat();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    /**
     * Rejects a pick that would leave a single free seat stranded, judged on the grid of states
     * from the server. Each picked key such as "3排5座" becomes row 2, column 4 (zero-based), and
     * the cells to its left and right are inspected. The first invalid seat stops the loop and
     * shows error_select_seat.
     */
    private boolean check() {
        boolean isOk = true;
        int num = 0;
        int i;
        // num counts every STATE_OPTIONAL cell in the whole hall.
        for (i = 0; i < list_seat_conditions.size(); i++) {
            for (int j = 0; j < list_seat_conditions.get(i).size(); j++) {
                if (list_seat_conditions.get(i).get(j) == STATE_OPTIONAL) {
                    num++;
                }
            }
        }

        if (num <= 3) {
            // 可选座位不多于三个时不做判断
            isOk = true;
            return isOk;
        }

        for (i = 0; i < list_seat_selected_check.size(); i++) {
            int row = Integer.parseInt(list_seat_selected_check.get(i).substring(0, list_seat_selected_check.get(i).indexOf("排"))) - 1;
            int column = Integer.parseInt(list_seat_selected_check.get(i).substring(list_seat_selected_check.get(i).indexOf("排") + 1, list_seat_selected_check.get(i).indexOf("座"))) - 1;
            L.i(row + ":" + column);

            // Column 0 has nothing to its left, so it passes.
            if (column <= 0) {
                isOk = true;
                continue;
            }
            // 左侧座位已售，判定为有效
            int leftState = list_seat_conditions.get(row).get(column - 1);
            if (leftState == STATE_SOLD) {
                isOk = true;
                continue;
            }

            // 左侧座位可选
            if (leftState == STATE_OPTIONAL) {
                // 左侧只剩一个可选座位，判定为无效
                if (column <= 1) {
                    isOk = false;
                    break;
                }
                // 左侧第二个为已售或过道
                int leftLeftState = list_seat_conditions.get(row).get(column - 2);
                if (leftLeftState == STATE_SOLD || leftLeftState == STATE_WAY) {
                    // 座位右侧为边界，判定为有效，继续
                    if (column >= columns - 1) {
                        isOk = true;
                        continue;
                    }

                    // 右侧为已售或过道，判定为有效，继续
                    int rightState = list_seat_conditions.get(row).get(column + 1);
                    if (rightState == STATE_SOLD || rightState == STATE_WAY) {
                        isOk = true;
                        continue;
                    }

                    // 右侧可选，判定为无效
                    if (rightState == STATE_OPTIONAL) {
                        // Example: columns 0 to 3 holding SOLD, OPTIONAL, this pick and OPTIONAL
                        // fail here, since column 1 would be left as a lone seat.
                        isOk = false;
                        break;
                    }
                }
            }

            // 判断左侧两个位置是否可选
            if (leftState == STATE_OPTIONAL && column > 1) {
                // This block is also reached from the one above when the right neighbour is
                // neither sold, aisle nor optional; in that case a STATE_WAY two seats to the left
                // fails in the else branch.
                int leftLeftState = list_seat_conditions.get(row).get(column - 2);
                if (leftLeftState == STATE_OPTIONAL) {
                    // 座位右侧为边界，判定为有效，继续
                    if (column >= columns - 1) {
                        isOk = true;
                        continue;
                    }

                    // 右侧已售，判定为有效，继续
                    int rightState = list_seat_conditions.get(row).get(column + 1);
                    if (rightState == STATE_SOLD) {
                        isOk = true;
                        continue;
                    }

                    if (rightState == STATE_OPTIONAL) {
                        // With two free seats on the left and a free right neighbour, the pick
                        // fails if that neighbour is the last column, or if the seat two to the
                        // right is sold or aisle, because one free seat would be left on the
                        // right.
                        if (column >= columns - 2) {
                            isOk = false;
                            break;
                        }
                        int farRightState = list_seat_conditions.get(row).get(column + 2);
                        if (farRightState == STATE_SOLD || farRightState == STATE_WAY) {
                            isOk = false;
                            break;
                        } else if (farRightState == STATE_OPTIONAL) {
                            isOk = true;
                            continue;
                        }
                    }
                } else if (leftLeftState == STATE_WAY) {
                    isOk = false;
                    break;
                }
            }

            // 左侧可选且左侧第二个座位被锁，判定为无效
            if (leftState == STATE_OPTIONAL && column > 1 && list_seat_conditions.get(row).get(column - 2) == STATE_LOCKED) {
                isOk = false;
                break;
            }

        }
        // isOk is still true when the loop ends without a break, including when a seat matched
        // none of the rules.
        if (!isOk) {
            showToast(R.string.error_select_seat);
        }
        return isOk;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // These keys match the extras that showDialog puts on the CountDownService intent.
        timetable = (FilmTimetable) extras.getSerializable("timetable");
        film = (Film) extras.getSerializable("film");
        showDateStr = extras.getString("dateStr");
        showDate= extras.getString("date");
        shows = extras.getString("shows");
        fromTag = extras.getInt("from_tag");
    }

    @Override
    protected void initData() {
        ZhugeSDK.getInstance().onEvent(getApplicationContext(), "选择座位");
        notifyDbManager = new NotifyDbManager();
        initTextView();
        // The adapter is backed by list_seat_selected itself, so every change to that list needs
        // notifyDataSetChanged.
        adapterSelected = new ArrayAdapter<>(this, R.layout.item_select_seat, list_seat_selected);
        gv_selected.setAdapter(adapterSelected);
        requestSeatInfos();
    }

    /**
     * Resets the price strings to the timetable's values and empties the shown picks before
     * resetPrice and the button reset; initLayout refines price afterwards.
     */
    private void initTextView() {
        price = timetable.getFilmPrice();
        filmPrice = timetable.getFilmPrice();
        eventPrice  = timetable.getEventPrice();
        strategyPrice = timetable.getTerraceFilmPrice();// 平台定价

        tv_seat_select_film_name.setText(film.getFilmName()+"("+timetable.getFilmLang()+timetable.getFilmSight()+")");
        tv_seat_select_hall_name.setText(timetable.getHallName()+"银幕");
        tv_seat_select_date.setText(timetable.getShowDateStr()+"  "+timetable.getStartTime());
        tv_seat_select_limit_price.setText("¥"+timetable.getEventPrice());
        tv_seat_select_original_price.setText("¥"+timetable.getFilmPrice());
        list_seat_selected.clear();
        resetPrice();
        canSelect(getString(R.string.btn_select_seat_0), false);
    }

    /**
     * Moves mSSView sideways by to minus from. A 1 ms translate runs; when it ends, the animation
     * is cleared and the view is laid out at the shifted left edge, so the shift persists.
     */
    public void slideview(final float from, final float to) {
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(1);
        animation.setStartOffset(1);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = mSSView.getLeft() + (int) (to - from);
                int top = mSSView.getTop();
                int width = mSSView.getWidth();
                int height = mSSView.getHeight();
                mSSView.clearAnimation();
                mSSView.layout(left, top, left + width, top + height);
            }
        });
        mSSView.startAnimation(animation);
    }

    private void requestSeatInfos() {
        // The tip layout replaces the seats until the response arrives.
        hideContent(true);
        Map<String, String> params = new HashMap<>();
        if (GloableParams.user!=null){
            params.put("memberCode", GloableParams.getMemberCode());
        }
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("showCode", timetable.getShowCode());
        params.put("hallCode",timetable.getHallCode());
        params.put("eventCode",timetable.getEventCode());
        params.put("filmCode",timetable.getFilmCode());
        params.put("filmNo",timetable.getFilmNo());
        // showDate is the field, not the timetable's own, so it follows the launch extras and
        // event 1009.
        params.put("showDate", showDate);
        params.put("startTime", timetable.getStartTime());
        executeRequest(Api.FILM_SEATS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                hideContent(false);
                // init clears the previous grid and picks before the new data is parsed, so a
                // reload always starts empty.
                init();
                SeatListResult result = JSONUtils.string2Bean(data, SeatListResult.class);
                SeatInfoResult resultData = result.getResultData();
                // maxRow and maxCol must parse as integers; if either is zero or less, the error
                // branch below runs.
                rows = Integer.parseInt(resultData.getMaxRow());
                columns = Integer.parseInt(resultData.getMaxCol());
                if (rows>0&&columns>0){
                    max_pay = resultData.getLimitTicketAmount();
                    eventLimitTicketAmount = resultData.getEventLimitTicketAmount();
                    ArrayList<Seat> seats = resultData.getSeats();
                    // Each row starts as a full line of STATE_WAY cells, then every seat whose
                    // rowNum equals the 1-based row fills its column. For example, with 20
                    // columns, a seat with colNum 5 and status 2 sets index 4 to STATE_SOLD. Each
                    // row scans the whole seat list.
                    for (int i = 0; i < rows; i++) {
                        SeatInfo seatInfo = new SeatInfo();
                        ArrayList<Seat> seatList = new ArrayList<>();
                        ArrayList<Integer> seat_condition = new ArrayList<>();
                        for (int j = 0; j < columns; j++) {
                            seat_condition.add(STATE_WAY);
                        }
                        for (int j = 0; j < seats.size(); j++) {
                            Seat seat = seats.get(j);
                            if (String.valueOf(i + 1).equals(seat.getRowNum())) {
                                seatList.add(seat);
                                try {
                                    // A colNum outside 1 to columns, or any non-numeric value, is
                                    // logged and that cell stays STATE_WAY, though the seat is
                                    // still kept in seatList.
                                    seat_condition.set(Integer.parseInt(seat.getColNum()) - 1, Integer.parseInt(seat.getSeatStatus()));
                                } catch (Exception e) {
                                    L.e(seat.getColNum() + " :: " + e.toString());
                                }
                            }
                        }
                        seatInfo.setDesc(String.valueOf(i + 1));
                        seatInfo.setRow(String.valueOf(i + 1));
                        seatInfo.setSeatList(seatList);
                        list_seatInfos.add(seatInfo);
                        list_seat_conditions.add(seat_condition);
                    }

                    // toMap is queued after SSView gets the grid; it reads list_seatInfos and the
                    // prices in force when it runs.
                    mSSView.init(columns, rows, list_seatInfos, list_seat_conditions, mSSThumView, max_pay, resultData.getNos());
                    toMap();

                    // Centres a hall wider than the screen: a view width of 1500 and a screen
                    // width of 1080 give offx 210, so move(-210) shifts the seats left by 210.
                    int offx = (mSSView.getViewWidth(columns)- ScreenUtils.getScreenWidth())/2;
                    L.i("ViewWidth = "+mSSView.getViewWidth(columns)+"\nScreenWidth = "+ ScreenUtils.getScreenWidth());
                    if (mSSView.getViewWidth(columns)> ScreenUtils.getScreenWidth()){
                        move(-offx);
                    }

                }else{
                    showToast("座位信息有误,请选择其他场次");
                    hideContent(true);
                    mTipInfoLayout.setLoadError();
                }
            }

            @Override
            public void onFailure(String message) {
                hideContent(true);
                if (mTipInfoLayout!=null){
                    mTipInfoLayout.setLoadError();
                }
            }
        });
    }

    /**
     * Returns all seat state to empty; max_pay and eventLimitTicketAmount stay 0 until a response
     * sets them.
     */
    private void init() {
        rows = 0;
        columns = 0;
        max_pay = 0;
        eventLimitTicketAmount = 0;
        list_seatInfos.clear();
        list_seat_conditions.clear();
        list_seat_selected.clear();
        list_seat_selected_check.clear();
        map_seatInfoJsons.clear();
        mSSView.clear();
        adapterSelected.notifyDataSetChanged();
    }

    private void hideContent(boolean visiable) {
        // true hides the seats and shows the tip layout; false does the reverse.
        mSSView.setVisibility(visiable?View.GONE:View.VISIBLE);
        if (mTipInfoLayout!=null){
            mTipInfoLayout.setVisibility(visiable?View.VISIBLE:View.GONE);
        }
    }

    private void toMap() {
        // The mapping is posted to a Handler on the calling thread's looper, so map_seatInfoJsons
        // fills only after onSuccess returns; a seat lookup before then finds no entry.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (SeatInfo info : list_seatInfos) {
                    for (int i = 0; i < info.getSeatList().size(); i++) {
                        Seat s = info.getSeatList().get(i);
                        // The key uses rowNum and colNum, the same grid position selectSeat builds
                        // from the tapped row and column plus one, such as "3排5座"; the server's
                        // rowId and colId go into the entry.
                        String key = (s.getRowNum() + "排" + s.getColNum() + "座");
                        SeatInfoJson json = new SeatInfoJson();
                        json.setSeatNo(s.getSeatNo());
                        json.setHandlingFee("0");
                        json.setSeatCol(s.getColId());
                        json.setSeatRow(s.getRowId());
                        json.setSeatRowId(s.getRowId());
                        json.setSeatColId(s.getColId());
                        json.setSectionId(s.getSectionId());
                        json.setTicketPrice(filmPrice);
                        // Prices set here are defaults; confirmSeat sets them again per seat just
                        // before ordering.
                        if ("1".equals(timetable.getEventType())){
                            if (timetable.getEventIsSatart()&&!checkIsEnded()){
                                json.setEventPrice(eventPrice);
                                json.setStrategyPrice("0");
                            }else{
                                json.setEventPrice("0");
                                json.setStrategyPrice(strategyPrice);
                            }
                        }else {
                            json.setEventPrice("0");
                            json.setStrategyPrice(strategyPrice);
                        }
                        map_seatInfoJsons.put(key, json);
                    }
                }
            }
        });
    }

    // 平台定价
    String strategyPrice = "0";
    /**
     * Wires seat taps from mSSView to the two selection lists, the adapter, the total and the buy
     * button.
     */
    private void initSSView() {
        mSSView = (SSView) findViewById(R.id.mSSView);
        mSSThumView = (SSThumView) findViewById(R.id.ss_ssthumview);
        mSSView.setOnSeatClickListener(new OnSeatClickListener() {


            @Override
            public boolean selectSeat(int column_num, int row_num, boolean selected) {
                // The limit counts the shown labels, so taps are refused once max_pay seats are
                // shown.
                if (list_seat_selected.size() == max_pay) {
                    Toast.makeText(SelectSeatActivity.this, "本场次最多购买" + max_pay + "张票", Toast.LENGTH_SHORT).show();
                    return false;
                }

                int row = row_num + 1;
                int column = column_num + 1;
                String seat_selected = row + "排" + column + "座";
                // The position key is recorded even when no mapped entry exists; only a mapped
                // seat is shown, priced and enables the button.
                list_seat_selected_check.add(seat_selected);

                SeatInfoJson s = map_seatInfoJsons.get(seat_selected);
                if (null != s) {
                    // The shown label is built from the entry's row and column ids rather than the
                    // grid position.
                    seat_selected = s.getSeatRowId() + "排" + s.getSeatColId() + "座";
                    L.i("seat_selected : " + seat_selected);
                    list_seat_selected.add(seat_selected);
                    adapterSelected.notifyDataSetChanged();
                    resetPrice();
                    canSelect(getString(R.string.btn_select_seat_1), true);
                }
                return false;
            }

            @Override
            public boolean cancelSelect(int column_num, int row_num, boolean selected) {

                int row = row_num + 1;
                int column = column_num + 1;
                String seat_unselected = row + "排" + column + "座";
                // Removes the first matching key, using the same key forms that selectSeat added.
                list_seat_selected_check.remove(seat_unselected);
                SeatInfoJson sj = map_seatInfoJsons.get(seat_unselected);
                if (null != sj) {
                    seat_unselected = sj.getSeatRowId() + "排" + sj.getSeatColId() + "座";
                    list_seat_selected.remove(seat_unselected);
                }
                adapterSelected.notifyDataSetChanged();
                resetPrice();
                // The button is disabled only when no shown seat remains.
                if (list_seat_selected.isEmpty()){
                    canSelect(getString(R.string.btn_select_seat_0), false);
                }
                return false;
            }

            @Override
            public void a() {

            }
        });
    }

    /**
     * Computes the total. Up to eventLimitTicketAmount seats are all charged at price. Beyond
     * that, the first eventLimitTicketAmount seats take that price and the rest the film or
     * platform price. Example for a running type "1" sale with limit 2, event price 9.9, film
     * price 40, platform "0" and three seats: 9.9 × 2 = 19.8 plus 40 × 1 gives 59.8.
     */
    private void resetPrice() {
        sum = 0;
        sum_event = 0;
        // For types other than "1", this branch keeps whatever price initLayout chose; zero seats
        // always land here, giving a total of 0.
        if (list_seat_selected.size()<=eventLimitTicketAmount){
            if ("1".equals(timetable.getEventType())){
                if (timetable.getEventIsSatart()&&!checkIsEnded()){
                    price = timetable.getEventPrice();
                } else if ("0".equals(strategyPrice)||strategyPrice.equals(filmPrice)){
                    price = filmPrice;
                }else{
                    price = strategyPrice;
                }
            }
            sum = Double.parseDouble(price) * list_seat_selected.size();
        }else{
            int num = list_seat_selected.size();
            if (eventLimitTicketAmount>0){
                if ("1".equals(timetable.getEventType())){
                    if (timetable.getEventIsSatart()&&!checkIsEnded()){
                        price = timetable.getEventPrice();
                    } else if ("0".equals(strategyPrice)||strategyPrice.equals(filmPrice)){
                        price = filmPrice;
                    }else{
                        price = strategyPrice;
                    }
                }
                sum_event = Double.parseDouble(price) * eventLimitTicketAmount;
                num = list_seat_selected.size() - eventLimitTicketAmount;
            }
            if ("0".equals(strategyPrice)||strategyPrice.equals(filmPrice)){
                price = filmPrice;
            }else{
                price = strategyPrice;
            }
            sum = Double.parseDouble(price) * num + sum_event;
        }
        tv_sum.setText("¥"+CommonUtils.format(sum));
        // The struck-through original is seats × film price, hidden when the total is 0 or equals
        // it; the example above shows 120.
        double sum_ori = list_seat_selected.size()*Double.parseDouble(timetable.getFilmPrice());
        if (sum==0||sum_ori == sum){
            tv_sum_ori.setVisibility(View.GONE);
        }else{
            tv_sum_ori.setVisibility(View.VISIBLE);
            tv_sum_ori.setText("¥"+CommonUtils.format(sum_ori));
        }

    }

    /**
     * Animation property that always reads 1 and applies each animated value to mSSView's seat
     * offset and row-number distance.
     */
    class SSViewProperty extends Property<SSView, Integer> {

        public SSViewProperty() {
            super(Integer.class, "");
        }

        @Override
        public Integer get(SSView object) {
            return 1;
        }

        @Override
        public void set(SSView object, Integer value) {
            SSView.setSeatOffsetX(mSSView, value);
            SSView.setDistanceBetweenRowNumberAndSeat(mSSView, -value);
            mSSView.invalidate();
        }
    }

    /**
     * Returns a value from nextInt(max - min + 1) shifted by min; for example, min 1 and max 6
     * give nextInt(6) + 1, one of 1 to 6. max must not be below min, since nextInt needs a
     * positive bound.
     */
    public int randInt(int min, int max) {

        // 获取随机对象
        Random rand = new Random();

        // 产生 [min,max] 的随机数
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is destroyed.
        stopCountdown();
    }

    private void stopCountdown() {
        if (cv_countdownView!=null){
            cv_countdownView.stop();
        }
    }

    /**
     * Builds and shows a confirm dialog and keeps it in dialog. When flag is true, confirming
     * stores a Notify for this show and starts CountDownService with the same extras this activity
     * is launched with.
     */
    private void showDialog(final boolean flag, String message) {
        dialog = DialogHelp.getConfirmDialog(this, "提示", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (flag){
                    notifyDbManager.insert(new Notify(timetable.getShowCode(),true));
                    Intent intent = new Intent(SelectSeatActivity.this, CountDownService.class);
                    intent.putExtra("timetable",timetable);
                    intent.putExtra("film",film);
                    intent.putExtra("dateStr",showDateStr);
                    intent.putExtra("date",showDate);
                    startService(intent);
                }
            }
        }).create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the login screen continues straight into ordering; requestCode is not
        // checked.
        if (resultCode == 1) {
            confirmSeat();
        }
    }

    /**
     * Static, so the value set by loadMealData can be read through the class.
     */
    public static boolean isExitMeal = true;// 跳转确认订单前，是否有选套餐的入口,true-有，false-无

    int fromTag;// 8-返回时回到首页

    @Override
    public void doBack() {
        // From tag 8, the main screen opens before the normal back handling runs.
        if (fromTag == 8) {
            UIHelper.toMainActivity(this);
        }
        super.doBack();
    }

}
