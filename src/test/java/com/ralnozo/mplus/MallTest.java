/*
 * Runs the mall tab's snack and card flows against the test server. Each test reaches its screen
 * through pane, which picks a cinema, logs in, launches MainActivity, stores it in main and clicks
 * a bottom-bar button. The helpers read list rows by asking the adapter for a fresh view, fire
 * item clicks, fill the latest dialog's fields and check the server's state with direct posts
 * built on member. checkout and snackOrder build on pane, so they run it themselves before using
 * main. Third-party payments are completed with payAtGateway and then passed to the pay screen's
 * onPayment together with the paid bundle.
 */
package com.ralnozo.mplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.CardOrder;
import com.ralnozo.mplus.ui.activity.BuyCardActivity;
import com.ralnozo.mplus.ui.activity.ConfirmSellOrderActivity;
import com.ralnozo.mplus.ui.activity.MineMyCardActivity;
import com.ralnozo.mplus.ui.activity.MineOrderListActivity;
import com.ralnozo.mplus.ui.activity.MineOrderSellDetailActivity;
import com.ralnozo.mplus.ui.activity.PayCardOrderActivity;
import com.ralnozo.mplus.ui.activity.PaySellOrderActivity;
import com.ralnozo.mplus.ui.activity.PurchaseCardSuccessActivity;
import com.ralnozo.mplus.ui.fragment.BuyCardFragment;
import com.ralnozo.mplus.ui.fragment.OrderSellFragment;
import com.ralnozo.mplus.ui.fragment.SellFragment;
import com.ralnozo.mplus.ui.fragment.TabMallFragment;
import com.ralnozo.mplus.util.JSONUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab: snacks, snack orders and member cards. */
public class MallTest extends AppTest {

    /**
     * Set by pane and read by checkout, snackOrder and the tests. It is null until pane has run in
     * the current test.
     */
    private MainActivity main;

    /** The app's start with a cinema and the member logged in, on the tab with the given radio button. */
    private <T extends Fragment> T pane(int tab, Class<T> cls) {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        main = launch(MainActivity.class, null);
        main.findViewById(tab).performClick();
        settle();
        return fragment(main, cls);
    }

    /**
     * Uses the same search as LoginTest.frag, but returns the fragment itself, cast to the
     * requested type.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static View row(AbsListView lv, int pos) {
        // Asks the adapter for a new row view with no convertView. The row reflects the current
        // data but is not the view on screen, and clicks on its children reach whatever listeners
        // the adapter set on it.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static void click(AbsListView lv, int pos) {
        // Passes pos as the row id too, so the item-click listener sees the same number for
        // position and id.
        lv.performItemClick(row(lv, pos), pos, pos);
        settle();
    }

    /** Fills the latest dialog's fields in order and presses its positive button. */
    static void answer(String... values) {
        // Takes the most recent dialog from Robolectric's shadow. The cast below requires it to be
        // a support AlertDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        collectFields(d.getWindow().getDecorView(), new java.util.ArrayList<EditText>(), values);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void collectFields(View v, java.util.List<EditText> out, String[] values) {
        // Walks the view tree depth first and fills EditTexts in the order it finds them: the n-th
        // field gets values[n] while values remain, and later fields are only counted. So
        // answer("135790") sets just the first field, and answer() sets none but still presses the
        // positive button.
        if (v instanceof EditText && out.size() < values.length) ((EditText) v).setText(values[out.size()]);
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectFields(((ViewGroup) v).getChildAt(i), out, values);
    }

    /**
     * The success bundle passed to onPayment; its only entry is the Msg text.
     */
    static Bundle paid() {
        Bundle b = new Bundle();
        b.putString("Msg", "支付成功");
        return b;
    }

    /**
     * Member M0001 at cinema C001, the base parameters for every direct order and card query here.
     * Each call returns a new map, so callers can add keys without affecting other calls.
     */
    static Map<String, String> member() {
        Map<String, String> p = new HashMap<>();
        p.put("cinemaCode", "C001");
        p.put("memberCode", "M0001");
        return p;
    }

    private static String sellState(String orderId) {
        Map<String, String> p = member();
        p.put("orderId", orderId);
        // Posts SELLORDER for the order id and returns the orderState field of the reply.
        return JSONUtils.getString2(post(Api.SELLORDER, p), "orderState");
    }

    /** Puts one item in the cart and checks out; returns the started confirm screen's intent. */
    private Intent checkout() {
        View v = pane(R.id.rb_round, SellFragment.class).getView();
        AbsListView goods = (AbsListView) v.findViewById(R.id.lv_goods);
        // Waits for the goods list to load, then adds its first item and waits until the cart
        // label starts with one item before submitting.
        waitFor(() -> goods.getAdapter().getCount() > 0);
        row(goods, 0).findViewById(R.id.tv_add).performClick();
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_cart)).getText().toString().startsWith("共1件"));
        v.findViewById(R.id.tv_submit).performClick();
        settle();
        // peek leaves the intent in the queue, so snackOrder's call to next can still take it,
        // while the back-press test only reads its orderId.
        Intent i = shadowOf(main).peekNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    private ConfirmSellOrderActivity snackOrder() {
        checkout();
        ConfirmSellOrderActivity c = next(main, ConfirmSellOrderActivity.class);
        // The first goods row is the large caramel popcorn, and the confirm screen is ready once
        // it shows that name.
        waitFor(() -> shows(c, "焦糖爆米花(大)"));
        return c;
    }

    @Test
    public void snackShopFillsAndClearsTheCartThenChecksOut() {
        View v = pane(R.id.rb_round, SellFragment.class).getView();
        AbsListView types = (AbsListView) v.findViewById(R.id.lv_type), goods = (AbsListView) v.findViewById(R.id.lv_goods);
        waitFor(() -> goods.getAdapter().getCount() > 0);
        // The goods list has three categories. Selecting the second one changes the first goods
        // row to the cola.
        assertEquals(3, types.getAdapter().getCount());
        assertTrue(texts(row(goods, 0)).contains("焦糖爆米花(大)"));
        click(types, 1);
        waitFor(() -> texts(row(goods, 0)).contains("可乐(中)"));
        TextView cart = (TextView) v.findViewById(R.id.tv_cart);
        row(goods, 0).findViewById(R.id.tv_add).performClick();
        // One cola at 12.00 gives the label "共1件  ￥12.00". Clearing the cart changes it to the
        // empty-cart text.
        waitFor(() -> cart.getText().toString().equals("共1件  ￥12.00"));
        v.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> cart.getText().toString().equals("购物车是空的"));
        row(goods, 0).findViewById(R.id.tv_add).performClick();
        waitFor(() -> cart.getText().toString().startsWith("共1件"));
        v.findViewById(R.id.tv_submit).performClick();
        settle();
        ConfirmSellOrderActivity confirm = next(main, ConfirmSellOrderActivity.class);
        waitFor(() -> shows(confirm, "可乐(中)"));
        // A freshly submitted order reads state "1000" on the server, and the cart is empty again
        // after checkout.
        assertEquals("1000", sellState(confirm.getIntent().getStringExtra("orderId")));
        assertEquals("购物车是空的", cart.getText().toString());
    }

    @Test
    public void snackOrderPaidFromAStoredValueCardShowsItsPickupCode() {
        ConfirmSellOrderActivity confirm = snackOrder();
        confirm.findViewById(R.id.tv_confirm_order_bind_card).performClick(); // a newly bound card is priced too
        android.app.Activity bind = next(confirm, com.ralnozo.mplus.ui.activity.BindCardActivity.class);
        ((EditText) bind.findViewById(R.id.et_card_no)).setText("88000101");
        ((EditText) bind.findViewById(R.id.et_card_pwd)).setText("888888");
        bind.findViewById(R.id.tv_bind).performClick();
        waitFor(bind::isFinishing);
        // The bind screen's result is delivered straight to the confirm screen with request code 0
        // instead of going through giveBack.
        shadowOf(confirm).callOnActivityResult(0, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(shows(confirm, "22.5"));
        confirm.findViewById(R.id.rl_confirm_order_buy_card).performClick();
        MineMyCardActivity picker = next(confirm, MineMyCardActivity.class);
        // Picker positions count header views first, so pos minus the header count indexes
        // getData(). The loop advances to the row for card 88000001; if no such card exists, get
        // runs past the data and the test fails.
        int pos = picker.getListView().getHeaderViewsCount();
        while (!"88000001".equals(picker.getData().get(pos - picker.getListView().getHeaderViewsCount()).getCardCode())) pos++;
        click(picker.getListView(), pos);
        shadowOf(confirm).callOnActivityResult(0, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(shows(confirm, "22.5"));
        confirm.findViewById(R.id.tv_pay).performClick();
        settle();
        PaySellOrderActivity pay = next(confirm, PaySellOrderActivity.class);
        // The chosen card covers the whole 22.5, leaving 0.00 to pay, whereas the same order costs
        // 25.00 without a card.
        assertTrue(shows(pay, "还需支付：0.00元"));
        pay.findViewById(R.id.tv_pay).performClick();
        settle();
        // Two dialogs follow the pay click: the first has two fields and the second has one, and
        // each field gets the same six digits.
        answer("135790", "135790");
        answer("135790");
        MineOrderSellDetailActivity detail = next(pay, MineOrderSellDetailActivity.class);
        assertTrue(shows(detail, "取货码："));
        // Paying from the card moves the order's state from "1000" to "1001".
        assertEquals("1001", sellState(confirm.getIntent().getStringExtra("orderId")));
        com.ralnozo.mplus.ui.activity.MineCardBillActivity bill = launch(com.ralnozo.mplus.ui.activity.MineCardBillActivity.class, null);
        bill.findViewById(R.id.tv_tab_consume).performClick();
        settle();
        // The card bill's consume tab must show a charge of 22.50 and a remaining balance of
        // 177.50.
        assertTrue(shows(bill, "-22.50") && shows(bill, "卡内余额：177.50")); // the card bill's consumption row
    }

    @Test
    public void snackOrderPaidTheThirdPartyWayStaysUnpaidUntilTheGatewayIsPaid() {
        ConfirmSellOrderActivity confirm = snackOrder();
        String orderId = confirm.getIntent().getStringExtra("orderId");
        confirm.findViewById(R.id.tv_pay).performClick();
        settle();
        PaySellOrderActivity pay = next(confirm, PaySellOrderActivity.class);
        assertTrue(shows(pay, "还需支付：25.00元"));
        pay.findViewById(R.id.tv_pay).performClick();
        // The pay click ends in the canceled toast, and the order stays in state "1000" until the
        // gateway is paid.
        waitFor(() -> "支付已取消".equals(lastToast()));
        assertEquals("1000", sellState(orderId));
        payAtGateway(orderId);
        // After the gateway payment, onPayment with code 10001 and the success bundle opens the
        // detail screen and moves the order to "1001".
        pay.onPayment(10001, paid());
        settle();
        assertTrue(shows(next(pay, MineOrderSellDetailActivity.class), "取货码："));
        assertEquals("1001", sellState(orderId));
    }

    @Test
    public void backFromAFreshSnackOrderRemovesItEvenBeforeItHasLoaded() {
        Intent i = checkout();
        String orderId = i.getStringExtra("orderId");
        // The screen is only created, never started or resumed, so the back press comes before the
        // screen's own loading.
        ConfirmSellOrderActivity c = Robolectric.buildActivity(ConfirmSellOrderActivity.class, i).create().get();
        c.onBackPressed();
        settle();
        assertTrue(c.isFinishing());
        // The list reply must succeed before its content is checked, so an error reply cannot pass
        // the check that the order id is gone.
        assertTrue(post(Api.SELL_ORDER_LIST, member()).contains("\"resultCode\":\"0\""));
        assertFalse(post(Api.SELL_ORDER_LIST, member()).contains(orderId));
    }

    @Test
    public void snackOrdersListDeletesAndOpensUnpaidToConfirmAndPaidToDetail() {
        Map<String, String> p = member();
        p.put("goodsInfo", "[{\"sellCode\":\"G002\",\"amount\":1}]");
        // Two identical one-item orders for G002 are created directly through the API, so one can
        // be paid and the other left unpaid.
        String unpaid = JSONUtils.getString2(post(Api.GOODS_CREATE_ORDER, p), "orderId");
        String paid = JSONUtils.getString2(post(Api.GOODS_CREATE_ORDER, p), "orderId");
        Map<String, String> g = new HashMap<>();
        g.put("trade_no", paid);
        g.put("amount", "1200");
        post(server.baseUrl() + "/pay", g);
        // Only the paid order goes through /pay (amount 1200), the gateway and TRADE_PAY with
        // payType 3.
        payAtGateway(paid);
        Map<String, String> t = member();
        t.put("orderNo", paid);
        t.put("payType", "3");
        post(Api.TRADE_PAY, t);

        // Fragment.class matches any attached fragment; the call is used only to log in and set
        // main on the me tab.
        pane(R.id.rb_me, Fragment.class);
        main.findViewById(R.id.ll_order).performClick();
        MineOrderListActivity list = next(main, MineOrderListActivity.class);
        ((ViewGroup) list.findViewById(R.id.ll_title)).getChildAt(1).performClick();
        settle();
        OrderSellFragment f = fragment(list, OrderSellFragment.class);
        waitFor(() -> f.getData().size() == 2);
        // The list order is not fixed, so u is the unpaid order's index and 1 - u is the paid
        // one's.
        int u = unpaid.equals(f.getData().get(0).orderId) ? 0 : 1;
        click(f.getListView(), u);
        assertTrue(shows(next(list, ConfirmSellOrderActivity.class), "取消"));
        click(f.getListView(), 1 - u);
        MineOrderSellDetailActivity detail = next(list, MineOrderSellDetailActivity.class);
        assertTrue(shows(detail, "取货码："));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_code)).getDrawable());
        // The paid order is long-pressed and the field-less dialog confirmed. Afterwards only the
        // unpaid order remains, both in the list and on the server.
        f.onItemLongClick(f.getListView(), null, 1 - u, 0);
        answer();
        assertEquals(1, f.getData().size());
        assertEquals(unpaid, f.getData().get(0).orderId);
        assertTrue(post(Api.SELL_ORDER_LIST, member()).contains(unpaid));
        assertFalse(post(Api.SELL_ORDER_LIST, member()).contains(paid));
    }

    @Test
    public void memberCardBoughtFromTheMallTabIsPaidAtTheGatewayOnly() {
        TabMallFragment mall = pane(R.id.rb_round, TabMallFragment.class);
        mall.getView().findViewById(R.id.title_tab_right).performClick();
        settle();
        AbsListView grid = (AbsListView) fragment(main, BuyCardFragment.class).getView().findViewById(R.id.gv_card);
        // The card grid must offer three cards; the first is the 500 stored-value card.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        click(grid, 0);
        BuyCardActivity buy = next(main, BuyCardActivity.class);
        assertTrue(shows(buy, "储值500元"));
        buy.findViewById(R.id.tv_buy).performClick();
        settle();
        PayCardOrderActivity pay = next(buy, PayCardOrderActivity.class);
        assertTrue(shows(pay, "500.00元"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付已取消".equals(lastToast()));
        String no = ((CardOrder) pay.getIntent().getSerializableExtra("card_order")).getOrderNo();
        Map<String, String> cards = member();
        // The member has two cards before the gateway payment and three after it, so only the
        // gateway path issues the card.
        assertEquals(2, countOf(post(Api.CARD_CARDSBYMEMBER, cards), "\"cardCode\""));
        payAtGateway(no);
        pay.onPayment(10001, paid());
        settle();
        assertTrue(shows(next(pay, PurchaseCardSuccessActivity.class), "购卡成功"));
        assertEquals(3, countOf(post(Api.CARD_CARDSBYMEMBER, cards), "\"cardCode\""));
    }

    private static int countOf(String s, String part) {
        // Splitting on the literal part with limit -1 keeps trailing empty pieces, so the number
        // of pieces minus one counts the occurrences. For example, "a\"cardCode\"b\"cardCode\""
        // splits into 3 pieces, which gives 2.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
