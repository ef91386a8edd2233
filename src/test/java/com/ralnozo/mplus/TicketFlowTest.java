/*
 * Buys tickets end to end against the stub server. A logged-in member opens a normal show from the
 * now-showing timetable, taps seats on SSView, passes the snack screen and confirms. Along the way
 * they pick cards or coupons, pay and reach the success screen. The static show field keeps the
 * entry that openSeats chose, and SeatMapTest reuses it along with tap, state and call. go chains
 * the screens by waiting until an activity has started another, and answer presses a dialog button
 * by its label. call posts straight to the API as member M0001 at cinema C001, so tests can read
 * or change orders and seats on the server alongside the UI.
 */
package com.ralnozo.mplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.bean.PayWay;
import com.ralnozo.mplus.service.CountDownService;
import com.ralnozo.mplus.ui.activity.ConfirmOrderActivity;
import com.ralnozo.mplus.ui.activity.CouponListActivity;
import com.ralnozo.mplus.ui.activity.MineMyCardActivity;
import com.ralnozo.mplus.ui.activity.MineOrderListActivity;
import com.ralnozo.mplus.ui.activity.PayOrderActivity;
import com.ralnozo.mplus.ui.activity.PurchaseSuccessActivity;
import com.ralnozo.mplus.ui.activity.SelectMealActivity;
import com.ralnozo.mplus.ui.activity.SelectSeatActivity;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.widget.MovieTimeTable1;
import com.ralnozo.mplus.widget.SelectRadioGroup;
import com.ralnozo.mplus.widget.seatselect.SSView;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/** Buying tickets from the now-showing timetable: seats, snacks, confirm, pay, success. */
public class TicketFlowTest extends AppTest {
    /**
     * Set by openSeats to the show it opened. Later helpers and checks read its show code, hall
     * code, price and date from it.
     */
    static FilmTimetable show;

    /** Logged in, the now-showing tab's first normal (not flash-sale) show opens the seat map. */
    static SelectSeatActivity openSeats() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        MainActivity main = launch(MainActivity.class, null);
        AdapterView<?> lv = (AdapterView<?>) main.findViewById(R.id.lv_time_table);
        // Scans the loaded day's list for an event type "2" show, and selects day d, starting at
        // 1, when none is found. The loop has no limit, so some day must offer such a show.
        for (int d = 1; ; d++) {
            // The list reloads after each day change, so every pass waits for rows again.
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                show = (FilmTimetable) lv.getAdapter().getItem(i);
                if ("2".equals(show.getEventType())) {
                    click(lv, i);
                    SelectSeatActivity s = next(main, SelectSeatActivity.class);
                    // The seat grid fills after its own request, so the test waits for at least
                    // one row.
                    waitFor(() -> SSView.getListSeatConditions(ssv(s)).size() > 0);
                    return s;
                }
            }
            ((SelectRadioGroup) main.findViewById(R.id.select_RadioGroup)).setSelectItem(d);
        }
    }

    static SSView ssv(Activity s) {
        return (SSView) s.findViewById(R.id.mSSView);
    }

    static int state(Activity s, int row, int col) {
        // Row and column are 0-based here, while the server's seat numbers start at 1.
        return SSView.getListSeatConditions(ssv(s)).get(row).get(col);
    }

    /** A finger tap on the seat at grid row/col (0-based). */
    static void tap(Activity s, int row, int col) {
        SSView v = ssv(s);
        // Steps x and y up from -3000 until SSView's mapping first gives the wanted column and
        // row, which is that seat's first pixel on each axis. The touch then lands 4 px inside it.
        // A seat that no pixel maps to keeps the loop running.
        int x = -3000, y = -3000;
        while (SSView.getColumnNumber(v, x) != col) x++;
        while (SSView.getRowNumber(v, y) != row) y++;
        long t = SystemClock.uptimeMillis();
        // A down and an up 20 ms apart at the same point make a tap, and idling 400 ms lets
        // anything that the tap posted run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + 4, y + 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 4, y + 4, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void click(AdapterView<?> lv, int i) {
        // Passes the adapter's view and item id for position i, as a real tap on the item would.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
    }

    /** Waits for the screen that from opens next, then opens it. */
    static <T extends Activity> T go(Activity from, Class<T> c) {
        // peekNextStartedActivity leaves the intent queued, so next can still take it afterwards.
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return next(from, c);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the latest dialog's button with that text, after typing into its fields. */
    static void answer(String button, String typed) {
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d.getWindow().getDecorView(), typed);
        // Only AlertDialog buttons are searched. Every button whose label matches is clicked, and
        // when none matches nothing is pressed.
        for (int b : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            if (button.equals(((AlertDialog) d).getButton(b).getText().toString())) ((AlertDialog) d).getButton(b).performClick();
        settle();
    }

    static void fill(View v, String typed) {
        if (v instanceof EditText) ((EditText) v).setText(typed);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), typed);
    }

    static JsonObject call(String url, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("memberCode", "M0001");
        p.put("cinemaCode", "C001");
        // kv is read as key and value pairs, which may override the default member and cinema
        // codes. An odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return JsonParser.parseString(post(url, p)).getAsJsonObject();
    }

    /** Seat status of grid row/col (1-based) of the show, as the server now has it. */
    static String seatAtServer(int row, int col) {
        // Returns the seatStatus of the entry whose rowNum and colNum match as strings, or null
        // when there is none.
        for (com.google.gson.JsonElement e : call(Api.FILM_SEATS, "showCode", show.getShowCode())
                .getAsJsonObject("resultData").getAsJsonArray("seats")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("rowNum").getAsString().equals("" + row) && st.get("colNum").getAsString().equals("" + col))
                return st.get("seatStatus").getAsString();
        }
        return null;
    }

    static JsonObject order(String orderNo) {
        // An error answer carries resultDesc instead of resultData, which the pending-order test
        // reads directly.
        return call(Api.TRADE_ORDER, "orderNo", orderNo).getAsJsonObject("resultData");
    }

    /** One seat, no snacks: the confirm screen of a new order. */
    static ConfirmOrderActivity toConfirm() {
        SelectSeatActivity s = openSeats();
        // Grid row 2, column 0 is server seat 3-1, the seat that the later checks look up.
        tap(s, 2, 0);
        s.findViewById(R.id.tv_select_seat).performClick();
        SelectMealActivity m = go(s, SelectMealActivity.class);
        m.findViewById(R.id.tv_select_meal).performClick();
        ConfirmOrderActivity c = go(m, ConfirmOrderActivity.class);
        // The confirm screen shows sv_content once its order has loaded.
        waitFor(() -> c.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
        return c;
    }

    /** Opens a picker from the confirm screen, taps its row and hands its answer back. */
    static void pick(ConfirmOrderActivity c, int row, Class<? extends Activity> picker, int pos) {
        c.findViewById(row).performClick();
        Activity p = go(c, picker);
        AdapterView<?> lv = (AdapterView<?>) p.findViewById(R.id.list);
        // The picker's list loads asynchronously, so the test waits until position pos exists.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
        click(lv, pos);
        waitFor(p::isFinishing);
        // The picker's result code and intent are delivered to the confirm screen by hand, matched
        // to the intent that started the picker.
        Shadows.shadowOf(c).receiveResult(p.getIntent(), Shadows.shadowOf(p).getResultCode(), Shadows.shadowOf(p).getResultIntent());
        settle();
    }

    static PayOrderActivity toPay(ConfirmOrderActivity c) {
        c.findViewById(R.id.tv_pay).performClick();
        PayOrderActivity p = go(c, PayOrderActivity.class);
        return p;
    }

    static int payWay(PayOrderActivity p) {
        AdapterView<?> lv = (AdapterView<?>) p.findViewById(R.id.lv_payway);
        // The pay screen must offer exactly one way to pay, and its type shows which way the
        // chosen card or coupon led to.
        assertEquals(1, lv.getAdapter().getCount());
        return ((PayWay) lv.getAdapter().getItem(0)).getType();
    }

    @Test
    public void seatMapFromTheServerPricesTheSeatsAndTheOrderLocksThem() {
        SelectSeatActivity s = openSeats();
        JsonObject map = call(Api.FILM_SEATS, "showCode", show.getShowCode()).getAsJsonObject("resultData");
        int seats = 0;
        // Counts the free seats (state 1) in every row. Before any tap this must equal the
        // server's seat count, and the number of rows must equal maxRow.
        for (java.util.List<Integer> row : SSView.getListSeatConditions(ssv(s))) for (int c : row) seats += c == 1 ? 1 : 0;
        assertEquals(map.get("maxRow").getAsInt(), SSView.getListSeatConditions(ssv(s)).size());
        assertEquals(map.getAsJsonArray("seats").size(), seats);
        // Selecting only column 1 leaves column 0 as a lone empty seat beside it, so confirming is
        // refused with the single-empty-seat toast.
        tap(s, 2, 1);
        s.findViewById(R.id.tv_select_seat).performClick();
        assertEquals("座位旁边不要留下单个空座", lastToast());
        tap(s, 2, 0);
        assertTrue(shows(s, "3排1座") && shows(s, "3排2座"));
        // Two seats at the show's price, formatted to two decimals: for example, 35 each shows
        // ¥70.00.
        double each = Double.parseDouble(show.getTerraceFilmPrice());
        assertEquals("¥" + String.format("%.2f", 2 * each), text(s, R.id.tv_sum));
        s.findViewById(R.id.tv_select_seat).performClick();
        go(s, SelectMealActivity.class);
        // Once the snack screen opens, the order has locked server seats 3-1 and 3-2 (status 2),
        // while 3-3 stays free (1).
        assertEquals("2", seatAtServer(3, 1));
        assertEquals("2", seatAtServer(3, 2));
        assertEquals("1", seatAtServer(3, 3));
    }

    @Test
    public void aPendingOrderIsOfferedForCancelButATransportErrorIsNot() {
        SelectSeatActivity s = openSeats();
        // Creates an older unpaid order for server seat 3-16, so the member already has a pending
        // order when the screen creates one.
        String old = call(Api.TRADE_CREATE_ORDER, "showCode", show.getShowCode(), "seatInfo",
                "[{\"seatNo\":\"" + show.getHallCode() + "-3-16\"}]").getAsJsonObject("resultData").get("orderNo").getAsString();
        tap(s, 2, 0);
        String url = Api.TRADE_CREATE_ORDER;
        // TRADE_CREATE_ORDER is a mutable static, so pointing it at an unreachable URL makes the
        // create request fail in transport. The finally block restores it for the rest of the run.
        Api.TRADE_CREATE_ORDER = "http://127.0.0.1:1/none";
        try {
            s.findViewById(R.id.tv_select_seat).performClick();
            // After that failure the screen reloads the seats, and the selected seat goes back to
            // free.
            waitFor(() -> state(s, 2, 0) == 1); // the seats were reloaded
        } finally {
            Api.TRADE_CREATE_ORDER = url;
        }
        // The transport error must offer no AlertDialog, and the old order must still be pending,
        // with state 1000.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("1000", order(old).get("orderState").getAsString());
        tap(s, 2, 0);
        s.findViewById(R.id.tv_select_seat).performClick();
        // With the endpoint restored, an AlertDialog offers the pending order. The chosen button
        // cancels the old order, so seat 3-16 is free again and the lookup says the order is gone,
        // while new seat 3-1 is locked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        answer("支付本单", null);
        go(s, SelectMealActivity.class);
        assertEquals("1", seatAtServer(3, 16));
        assertEquals("2", seatAtServer(3, 1));
        assertEquals("订单不存在", call(Api.TRADE_ORDER, "orderNo", old).get("resultDesc").getAsString());
    }

    @Test
    public void anotherShowOnAnotherDateLoadsItsSeats() {
        SelectSeatActivity s = openSeats();
        assertEquals("换一场", text(s, R.id.tv_right));
        s.findViewById(R.id.title_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        MovieTimeTable1 t = (MovieTimeTable1) d.findViewById(R.id.timetable);
        SelectRadioGroup dates = (SelectRadioGroup) t.findViewById(R.id.select_RadioGroup);
        AdapterView<?> lv = (AdapterView<?>) t.findViewById(R.id.lv_time_table);
        // Steps through the date tabs from index 0 until the list has rows and its first show is
        // on a date other than the current show's.
        for (int i = 0; lv.getAdapter().getCount() == 0
                || ((FilmTimetable) lv.getAdapter().getItem(0)).getShowDate().equals(show.getShowDate()); i++) {
            dates.setSelectItem(i);
            settle();
        }
        FilmTimetable other = (FilmTimetable) lv.getAdapter().getItem(0);
        click(lv, 0);
        waitFor(() -> ssv(s).getVisibility() == View.VISIBLE);
        assertFalse(d.isShowing());
        // The date line joins the show's date text and its start time with two spaces.
        assertEquals(other.getShowDateStr() + "  " + other.getStartTime(), text(s, R.id.tv_seat_select_date));
        assertEquals(View.GONE, s.findViewById(R.id.tip_info).getVisibility());
    }

    @Test
    public void aSwitchToAFlashSaleNotYetOnSaleCountsDownToItAndSetsItsReminder() {
        SelectSeatActivity s = openSeats();
        s.findViewById(R.id.title_right).performClick();
        MovieTimeTable1 t = (MovieTimeTable1) ShadowDialog.getLatestDialog().findViewById(R.id.timetable);
        AdapterView<?> lv = (AdapterView<?>) t.findViewById(R.id.lv_time_table);
        for (int d = 0; ; d++) {
            ((SelectRadioGroup) t.findViewById(R.id.select_RadioGroup)).setSelectItem(d);
            settle();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                FilmTimetable f = (FilmTimetable) lv.getAdapter().getItem(i);
                // Skips every show except flash sales (event type "1") whose sale has not started
                // yet.
                if (!"1".equals(f.getEventType()) || f.getEventIsSatart()) continue;
                click(lv, i);
                // Seconds left, rounded up by adding 999 ms before dividing: 7,200,001 ms gives
                // 7201 s, and 7201/3600 is 2, so the countdown must start with 02:.
                long left = (CommonUtils.getMillionSeconds2(f.getEventStartTime()) - System.currentTimeMillis() + 999) / 1000;
                assertTrue(text(s, R.id.cv_countdownView).startsWith(String.format("%02d:", left / 3600)));
                answer("确定", null); // the reminder dialog of a sale not yet started
                // Confirming the reminder must start CountDownService.
                assertEquals(CountDownService.class.getName(), Shadows.shadowOf(s).getNextStartedService().getComponent().getClassName());
                return;
            }
        }
    }

    @Test
    public void whenTheSnackListFailsTheNewOrderStillOpens() {
        SelectSeatActivity s = openSeats();
        tap(s, 2, 0);
        String url = Api.FILM_GOODS;
        // With the goods endpoint unreachable, confirming the seats must still lead to the confirm
        // screen. The finally block restores the URL.
        Api.FILM_GOODS = "http://127.0.0.1:1/none";
        try {
            s.findViewById(R.id.tv_select_seat).performClick();
            go(s, ConfirmOrderActivity.class);
        } finally {
            Api.FILM_GOODS = url;
        }
    }

    @Test
    public void snacksAreAddedRemovedTotalledAndGoIntoTheOrder() {
        SelectSeatActivity s = openSeats();
        tap(s, 2, 0);
        s.findViewById(R.id.tv_select_seat).performClick();
        SelectMealActivity m = go(s, SelectMealActivity.class);
        AdapterView<?> gv = (AdapterView<?>) m.findViewById(R.id.gv_meal);
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        View row = gv.getAdapter().getView(0, null, (ViewGroup) gv);
        // Two adds on the first item's row, then item 1's dialog goes up to 2 and back down to 1,
        // so there are 3 snacks in all.
        row.findViewById(R.id.iv_meal_add).performClick();
        row.findViewById(R.id.iv_meal_add).performClick();
        click(gv, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_meal_add).performClick();
        d.findViewById(R.id.iv_meal_add).performClick();
        d.findViewById(R.id.iv_meal_delete).performClick();
        d.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("3", text(m, R.id.tv_sum));
        // The snack total shows one decimal. The order stores goodsPrice in hundredths, so ¥62.0
        // is 6200, across two goods lines.
        assertEquals("¥62.0", text(m, R.id.tv_meal_total_price));
        m.findViewById(R.id.tv_select_meal).performClick();
        ConfirmOrderActivity c = go(m, ConfirmOrderActivity.class);
        waitFor(() -> c.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
        assertTrue(shows(c, "￥62.0"));
        // The new order number reaches the confirm screen as the orderNo extra of its intent.
        String no = c.getIntent().getStringExtra("orderNo");
        assertEquals(2, order(no).getAsJsonArray("goods").size());
        assertEquals(6200, order(no).get("goodsPrice").getAsInt());
    }

    @Test
    public void backOnSnacksCancelsTheOrderAndFreesTheSeats() {
        SelectSeatActivity s = openSeats();
        tap(s, 2, 0);
        s.findViewById(R.id.tv_select_seat).performClick();
        SelectMealActivity m = go(s, SelectMealActivity.class);
        assertEquals("2", seatAtServer(3, 1));
        // Back on the snack screen asks whether to cancel. Answering yes cancels the order, closes
        // the screen and frees seat 3-1 on the server.
        m.onBackPressed();
        answer("是", null);
        assertEquals("订单取消成功", lastToast());
        assertTrue(m.isFinishing());
        assertEquals("1", seatAtServer(3, 1));
    }

    @Test
    public void aCardThenACouponArePricedByTheServerAndTheCouponClearsTheCard() {
        ConfirmOrderActivity c = toConfirm();
        assertEquals("3排1座", text(c, R.id.tv_seats));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_time).getVisibility()); // the pay countdown
        // The price is kept in hundredths and rounded: 35.5 becomes 3550.
        int price = (int) Math.round(Double.parseDouble(show.getTerraceFilmPrice()) * 100);
        // Card position 1 takes 10% off, so 3550 * 9 / 10 = 3195, which shows as ¥31.95.
        pick(c, R.id.rl_confirm_order_buy_card, MineMyCardActivity.class, 1);
        assertEquals("储值卡", text(c, R.id.tv_card_name));
        assertEquals("¥" + (price * 9 / 10) / 100.0, text(c, R.id.tv_order_sum_actual));
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_card).getVisibility());
        // Coupon position 2 takes 1000 hundredths off and clears the chosen card. The card picker
        // then opens with no CardCode extra.
        pick(c, R.id.rl_confirm_order_coupon, CouponListActivity.class, 2);
        assertEquals("10元代金券", text(c, R.id.tv_coupon_name));
        assertEquals("¥" + (price - 1000) / 100.0, text(c, R.id.tv_order_sum_actual));
        assertEquals("请选择会员卡", text(c, R.id.tv_card_name));
        assertEquals(View.GONE, c.findViewById(R.id.rl_card).getVisibility());
        c.findViewById(R.id.rl_confirm_order_buy_card).performClick();
        assertNull(next(c, MineMyCardActivity.class).getIntent().getStringExtra("CardCode"));
        PayOrderActivity p = toPay(c);
        // The pay screen shows the same coupon price, with two decimals and a 元 suffix.
        assertEquals(String.format("%.2f元", (price - 1000) / 100.0), text(p, R.id.tv_pay_order_price));
        c.findViewById(R.id.tv_confirm_order_bind_coupon).performClick(); // a newly bound coupon is priced too
        Activity b = next(c, com.ralnozo.mplus.ui.activity.BindCouponActivity.class);
        fill(b.getWindow().getDecorView(), "V9000001");
        b.findViewById(R.id.tv_bind).performClick();
        waitFor(b::isFinishing);
        // Binding voucher V9000001 on the confirm screen takes off another 1000, so the total
        // becomes price minus 2000.
        Shadows.shadowOf(c).receiveResult(b.getIntent(), Shadows.shadowOf(b).getResultCode(), Shadows.shadowOf(b).getResultIntent());
        assertEquals("¥" + (price - 2000) / 100.0, text(c, R.id.tv_order_sum_actual));
    }

    @Test
    public void whenThePayTimeRunsOutTheUserIsSentBackToChooseSeats() {
        ConfirmOrderActivity c = toConfirm();
        // Moving the clock 16 minutes on runs the pay countdown out. Its dialog's 确定 button sends
        // the user back to MainActivity.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        settle();
        answer("确定", null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredValueCardPaysWithThePayPasswordAndTheTicketsAreIssued() {
        ConfirmOrderActivity c = toConfirm();
        String no = c.getIntent().getStringExtra("orderNo");
        pick(c, R.id.rl_confirm_order_buy_card, MineMyCardActivity.class, 1);
        PayOrderActivity p = toPay(c);
        // With the card chosen, the only way to pay offered is the stored-value type.
        assertEquals(Constants.TYPE_PAY_CZK, payWay(p));
        p.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Kept so that the following AlertDialog can be told apart from this one.
        Dialog set = ShadowDialog.getLatestDialog();
        answer("确定", "246810"); // the first payment sets the pay password, then asks it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != set);
        answer("确定", "246810");
        go(p, PurchaseSuccessActivity.class);
        JsonObject o = order(no);
        // A paid order has state 1001 and pay type 5, and the member's first card must show 20000
        // minus the order's cardPayment.
        assertEquals("1001", o.get("orderState").getAsString());
        assertEquals("5", o.get("payType").getAsString());
        JsonObject card = call(Api.CARD_CARDSBYMEMBER).getAsJsonObject("resultData").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(20000 - o.get("cardPayment").getAsInt(), card.get("balance").getAsInt());
    }

    @Test
    public void anExchangeVoucherPaysAsType7AndTheSuccessScreenShowsCodesAndOffers() {
        ConfirmOrderActivity c = toConfirm();
        String no = c.getIntent().getStringExtra("orderNo");
        // Coupon position 0 is an exchange voucher, so the only way to pay is the exchange type.
        pick(c, R.id.rl_confirm_order_coupon, CouponListActivity.class, 0);
        PayOrderActivity p = toPay(c);
        assertEquals(Constants.TYPE_PAY_DHM, payWay(p));
        p.findViewById(R.id.tv_confirm_pay).performClick();
        PurchaseSuccessActivity ok = go(p, PurchaseSuccessActivity.class);
        JsonObject o = order(no);
        assertEquals("7", o.get("payType").getAsString());
        // ticketNo holds the exchange code and the check code joined by a comma, and the success
        // screen shows them on two lines.
        String[] codes = o.get("ticketNo").getAsString().split(",");
        waitFor(() -> text(ok, R.id.tv_exchange).equals("兑票码:" + codes[0] + "\n验证码:" + codes[1]));
        assertNotNull(((ImageView) ok.findViewById(R.id.iv_qr_code)).getDrawable());
        AdapterView<?> near = (AdapterView<?>) ok.findViewById(R.id.gv_nearby);
        waitFor(() -> near.getAdapter() != null && near.getAdapter().getCount() > 0);
        // A nearby offer opens MainActivity on page 2, and the check-order button opens the order
        // list.
        click(near, 0);
        MainActivity main = next(ok, MainActivity.class);
        assertEquals(2, main.getCurrentItem());
        ok.findViewById(R.id.tv_check_order).performClick();
        next(ok, MineOrderListActivity.class);
    }

    @Test
    public void weChatGoesThroughTheGatewayAndTheSdkAndTheOrderStaysUnpaid() {
        ConfirmOrderActivity c = toConfirm();
        String no = c.getIntent().getStringExtra("orderNo");
        PayOrderActivity p = toPay(c);
        assertEquals(Constants.TYPE_PAY_WX, payWay(p));
        // The first attempt ends in the cancelled toast, and the order stays unpaid at 1000.
        p.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> "支付已取消".equals(lastToast()));
        assertEquals("1000", order(no).get("orderState").getAsString());
        // After payAtGateway, the pay screen gets the SDK's onPayment callback with code 10001 and
        // a success message. It must then move on to the success screen, and the order records pay
        // type 3.
        payAtGateway(no);
        Bundle b = new Bundle();
        b.putString("Msg", "支付成功");
        ((OnSilversNetSDKCallback) p).onPayment(10001, b);
        go(p, PurchaseSuccessActivity.class);
        assertEquals("3", order(no).get("payType").getAsString());
    }

    @Test
    public void aFailedOrderStateCheckClosesItsProgressDialog() {
        ConfirmOrderActivity c = toConfirm();
        PayOrderActivity p = toPay(c);
        // The order is cancelled on the server first, so the pay screen's state check fails with
        // the timed-out toast. The progress dialog it showed must then be closed.
        call(Api.TRADE_CANCEL_ORDER, "orderNo", c.getIntent().getStringExtra("orderNo"));
        p.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> "订单已超时取消，请重新选座".equals(lastToast()));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
