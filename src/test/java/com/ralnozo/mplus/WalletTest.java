/*
 * Drives the wallet screens end to end under Robolectric against StubServer. Each test logs in,
 * opens the wallet from the main screen's "me" tab, then clicks views, fills fields and answers
 * dialogs, checking toasts, shown text and later server replies. Helpers share the static main
 * activity, the parameter map returned by loginAs and the server's data, so each balance asserted
 * follows from the starting values plus what that test adds. Points records that no screen creates
 * are written by reaching into the server's private store through reflection.
 */
package com.ralnozo.mplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.Order;
import com.ralnozo.mplus.bean.SellOrder;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.ui.activity.MineChangePayPasswordActivity;
import com.ralnozo.mplus.ui.activity.MineCouponActivity;
import com.ralnozo.mplus.ui.activity.MineInitPayPasswordActivity;
import com.ralnozo.mplus.ui.activity.MineMoneyActivity;
import com.ralnozo.mplus.ui.activity.MineMyCardActivity;
import com.ralnozo.mplus.ui.activity.MinePayMoneyOrderActivity;
import com.ralnozo.mplus.ui.activity.MineRechargeActivity;
import com.ralnozo.mplus.ui.activity.MineRechargeListActivity;
import com.ralnozo.mplus.ui.activity.PaySellOrderActivity;
import com.ralnozo.mplus.ui.activity.PurchaseCardSuccessActivity;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.SPUtils;

import com.google.gson.JsonObject;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/** Wallet: overview, pay password, recharge, records. */
public class WalletTest extends AppTest {
    /**
     * Set by openWallet and used again by the recharge test to reopen the wallet row after the
     * success screen; each openWallet call replaces it.
     */
    static MainActivity main;

    /** From the start (logged in before): "me" tab, then the wallet row. */
    static MineMoneyActivity openWallet() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_money).performClick();
        return next(main, MineMoneyActivity.class);
    }

    /** Logs in the seed member who has no pay password and no card, as login() does. */
    static Map<String, String> loginAs(String phone) {
        // The map is returned so later posts can carry further fields alongside the phone and
        // password, as the pay-password test does for card binding and orders.
        Map<String, String> p = new HashMap<>();
        p.put("memberPhone", phone);
        p.put("memberPassword", PASSWORD);
        String reply = post(Api.MEMBER_LOGIN, p);
        // The raw reply goes into preferences under "user" and the parsed User into GloableParams,
        // so screens reading either source see this member.
        SPUtils.put("user", reply);
        GloableParams.user = JSONUtils.string2Bean2(reply, User.class);
        return p;
    }

    /**
     * Collects EditTexts depth first: an EditText is added, a ViewGroup's children are visited in
     * index order, and out is returned so a call can start from an empty list.
     */
    static List<EditText> fields(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Types the password into every field of the latest dialog and presses OK. */
    static void answerDialog(String pwd) {
        // Only the most recent dialog is used, and it must be an AlertDialog or the cast below
        // throws ClassCastException.
        Dialog d = ShadowDialog.getLatestDialog();
        // Every field gets the same text, so a dialog that asks for the password twice is filled
        // consistently.
        for (EditText e : fields(d.getWindow().getDecorView(), new ArrayList<EditText>())) e.setText(pwd);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void walletShowsBalanceAndPointsSetsInitialPasswordAndOpensItsRows() {
        login();
        MineMoneyActivity w = openWallet();
        // This member starts with a 50.0元 balance and 1200 points.
        assertTrue(shows(w, "50.0元"));
        assertTrue(shows(w, "1200"));
        // No click comes before this, so the initial-password dialog must already be showing once
        // the wallet opens.
        answerDialog("135790");
        assertEquals("初始化密码成功！", lastToast());
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_password).getVisibility());
        // After initialising, moneyBean's balancePwd reads "0".
        assertEquals("0", GloableParams.moneyBean.getBalancePwd());
        w.findViewById(R.id.ll_coupon).performClick();
        next(w, MineCouponActivity.class);
        w.findViewById(R.id.rl_money).performClick();
        next(w, MineRechargeListActivity.class);
        w.findViewById(R.id.fl_recharge).performClick();
        next(w, MineRechargeActivity.class);
        w.findViewById(R.id.ll_virtual_cards).performClick();
        next(w, MineMyCardActivity.class);
    }

    @Test
    public void payPasswordFirstSetThenChangedBySmsAndCheckedAtTheNextCardPayment() {
        // A member other than the one login() uses, with no pay password yet, so the password row
        // leads to the init screen.
        String phone = "13911110002";
        Map<String, String> p = loginAs(phone);
        MineMoneyActivity w = openWallet();
        w.findViewById(R.id.ll_password).performClick();
        MineInitPayPasswordActivity init = next(w, MineInitPayPasswordActivity.class);
        ((EditText) init.findViewById(R.id.et_newpassword1)).setText("111111");
        init.findViewById(R.id.tv_next).performClick();
        waitFor(init::isFinishing);
        // Hands init's result code and intent to the wallet by hand, after which the wallet shows
        // the forgot-password text.
        shadowOf(w).receiveResult(init.getIntent(), shadowOf(init).getResultCode(), shadowOf(init).getResultIntent());
        assertTrue(shows(w, "忘记支付密码"));

        w.findViewById(R.id.ll_password).performClick();
        MineChangePayPasswordActivity ch = next(w, MineChangePayPasswordActivity.class);
        ch.findViewById(R.id.tv_getcode).performClick();
        settle();
        ((EditText) ch.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        ((EditText) ch.findViewById(R.id.et_newpassword1)).setText("222222");
        ((EditText) ch.findViewById(R.id.et_newpassword2)).setText("222222");
        ch.findViewById(R.id.tv_next).performClick();
        waitFor(ch::isFinishing);
        assertEquals("密码修改成功！", lastToast());

        // a snack order paid in full by a stored-value card
        p.put("memberCode", "M0002");
        p.put("cinemaCode", "C001");
        p.put("cardNo", "88000101");
        p.put("cardPassword", "888888");
        // The map p grows at each step: the bound card is kept for the pay screen, the new order's
        // id goes back in as orderId, and the card number is then bound to that order as
        // prefAccount.
        Card card = JSONUtils.string2Bean2(post(Api.CARD_BIND, p), Card.class);
        p.put("goodsInfo", "[{\"sellCode\":\"G002\",\"amount\":1}]");
        p.put("orderId", JSONUtils.string2Bean2(post(Api.GOODS_CREATE_ORDER, p), SellOrder.class).orderId);
        p.put("prefAccount", "88000101");
        p.put("bindType", "0");
        SellOrder order = JSONUtils.string2Bean2(post(Api.GOODS_ORDER_BINGDING, p), SellOrder.class);
        PaySellOrderActivity pay = launch(PaySellOrderActivity.class,
                new Intent().putExtra("order", order).putExtra("card_order", card));
        pay.findViewById(R.id.tv_pay).performClick();
        settle();
        answerDialog("111111");
        // The old password 111111 is rejected, so the change to 222222 took effect.
        assertEquals("支付密码错误", lastToast());
        pay.findViewById(R.id.tv_pay).performClick();
        settle();
        answerDialog("222222");
        waitFor(pay::isFinishing);
        // The second tap with 222222 completes the payment, and the server then reports orderState
        // 1001.
        assertTrue(post(Api.SELLORDER, p).contains("\"orderState\":\"1001\""));
    }

    @Test
    public void rechargeCreatesAWalletOrderThatStaysUnpaidUntilSettledThenTheBalanceGrows() {
        login();
        MineMoneyActivity w = openWallet();
        w.findViewById(R.id.fl_recharge).performClick();
        MineRechargeActivity r = next(w, MineRechargeActivity.class);
        ((EditText) r.findViewById(R.id.et_two)).setText("50");
        r.findViewById(R.id.tv_newx).performClick();
        settle();
        MinePayMoneyOrderActivity pay = next(r, MinePayMoneyOrderActivity.class);
        String orderNo = ((Order) pay.getIntent().getSerializableExtra("order")).getOrderNo();
        // Wallet recharge orders are numbered with a leading W.
        assertTrue(orderNo.startsWith("W"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付已取消".equals(lastToast()));
        // The first tap ends with the cancel toast while the screen stays open, so the order is
        // still unpaid.
        assertFalse(pay.isFinishing());

        // The order is settled at the gateway first; onPayment is then called directly on the
        // activity with code 10001 and a Msg bundle.
        payAtGateway(orderNo);
        Bundle ok = new Bundle();
        ok.putString("Msg", "支付成功");
        ((OnSilversNetSDKCallback) pay).onPayment(10001, ok);
        settle();
        PurchaseCardSuccessActivity done = next(pay, PurchaseCardSuccessActivity.class);
        assertTrue(shows(done, "充值成功"));
        main.findViewById(R.id.ll_money).performClick();
        // 50.0 plus the 50 recharge gives 100.0元.
        assertTrue(shows(next(main, MineMoneyActivity.class), "100.0元"));
    }

    /** A points record, as a purchase (earned) or an exchange (spent) writes it on the server. */
    static void points(int delta) throws Exception {
        // Reaches the server's private db field, its points(JsonObject, int, String) method and
        // its members list, all made accessible before use.
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(server);
        Method m = db.getClass().getDeclaredMethod("points", JsonObject.class, int.class, String.class);
        Field members = db.getClass().getDeclaredField("members");
        m.setAccessible(true);
        members.setAccessible(true);
        // Holds db's monitor during the call, serialising it with any code that synchronizes on
        // the same object.
        synchronized (db) {
            // The record goes to the first member in members, labelled with the delta appended,
            // e.g. delta 30 gives "记录30".
            m.invoke(db, ((List<?>) members.get(db)).get(0), delta, "记录" + delta);
        }
    }

    @Test
    public void rechargeAndPointsRecordsArePagedFilteredAndSwipeDeleted() throws Exception {
        login();
        Map<String, String> p = new HashMap<>();
        p.put("memberCode", "M0001");
        p.put("rechargeMoney", "10");
        p.put("amount", "1000");
        // Each of the 21 rounds creates a 10 recharge order, posts it to Constants.URL, pays it at
        // the gateway and posts TRADE_PAY, overwriting the previous round's trade_no and orderNo.
        for (int i = 0; i < 21; i++) {
            String no = JSONUtils.string2Bean2(post(Api.WALLET_ORDER, p), Order.class).getOrderNo();
            p.put("trade_no", no);
            p.put("orderNo", no);
            post(Constants.URL, p);
            payAtGateway(no);
            post(Api.TRADE_PAY, p);
        }
        MineMoneyActivity w = openWallet();
        w.findViewById(R.id.rl_money).performClick();
        MineRechargeListActivity list = next(w, MineRechargeListActivity.class);
        // Only 20 of the 21 records load at first, so a page holds 20.
        assertEquals(20, list.getData().size());
        assertTrue(shows(list, "+10.00"));
        // 50 + 21 × 10 gives the 260.00 balance.
        assertTrue(shows(list, "账户余额：260.00"));
        // Selecting row 19, the last loaded, loads the next page, bringing the count to 21.
        list.getListView().setSelection(19);
        settle();
        assertEquals(21, list.getData().size());
        assertTrue(list.IsSlide());
        // Builds row 0's view through the adapter and taps its delete button; 20 records then
        // remain, which fit one page, so hasNext is false.
        list.getListView().getAdapter().getView(0, null, list.getListView()).findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals("删除成功！", lastToast());
        assertEquals(20, list.getData().size());
        assertTrue(post(Api.WALLET_RECHARGERECORD, p).contains("\"hasNext\":false"));

        // One earned (+30) and one spent (-300) record are added for the points list.
        points(30);
        points(-300);
        w.findViewById(R.id.rl_integral).performClick();
        MineRechargeListActivity pts = next(w, MineRechargeListActivity.class);
        assertTrue(shows(pts, "+30") && shows(pts, "-300"));
        pts.findViewById(R.id.tv_title).performClick();
        // tv_title opens a popup; tv_reduce leaves only the spent record, and tv_add below leaves
        // only the earned one, one row each.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reduce).performClick();
        settle();
        assertEquals(1, pts.getData().size());
        assertTrue(shows(pts, "积分消费") && shows(pts, "-300"));
        pts.findViewById(R.id.tv_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        settle();
        assertEquals(1, pts.getData().size());
        assertTrue(shows(pts, "+30"));
    }
}
