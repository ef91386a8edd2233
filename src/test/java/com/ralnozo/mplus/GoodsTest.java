/*
 * Robolectric tests of the points mall: goods detail, exchange or payment, the success page,
 * records, order details, invoice, order cancel and addresses. Helpers shared with MallTest
 * (answer, click, member, paid, row) drive dialogs, list clicks and member parameters. start()
 * chooses the cinema, logs in and launches MainActivity. mallState asks the server for an order's
 * state, which the tests expect to be "0" while unpaid, "1" once paid or exchanged, and "2" after
 * cancel.
 */
package com.ralnozo.mplus;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.ui.activity.AddAdressActivity;
import com.ralnozo.mplus.ui.activity.GoodsDetailActivity;
import com.ralnozo.mplus.ui.activity.GoodsPaySuccessActivity;
import com.ralnozo.mplus.ui.activity.GoodsRecordActivity;
import com.ralnozo.mplus.ui.activity.MineAddressListActivity;
import com.ralnozo.mplus.ui.activity.MineInfoActivity;
import com.ralnozo.mplus.ui.activity.MineOrderGoodsDetailActivity;
import com.ralnozo.mplus.ui.activity.MineOrderGoodsDetailActivity2;
import com.ralnozo.mplus.ui.activity.MineOrderInvoiceActivity;
import com.ralnozo.mplus.ui.activity.PayGoodsOrderActivity;
import com.ralnozo.mplus.ui.activity.SelectAddressActivity;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.UIHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ralnozo.mplus.MallTest.answer;
import static com.ralnozo.mplus.MallTest.click;
import static com.ralnozo.mplus.MallTest.member;
import static com.ralnozo.mplus.MallTest.paid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points goods: detail, exchange and pay, records and order details, addresses. */
public class GoodsTest extends AppTest {

    private static MainActivity start() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        return launch(MainActivity.class, null);
    }

    /**
     * Reads orderState from inside resultData of the MALL_ORDER reply.
     */
    private static String mallState(String orderNo) {
        Map<String, String> p = member();
        p.put("orderNo", orderNo);
        return JSONUtils.getString2(post(Api.MALL_ORDER, p), "orderState");
    }

    /**
     * The order number comes from the "order" extra the pay screen was started with.
     */
    private static String orderNo(PayGoodsOrderActivity pay) {
        return ((GoodsOrder) pay.getIntent().getSerializableExtra("order")).getOrderNo();
    }

    /**
     * Waits until the detail content is visible, meaning the goods have loaded, before entering
     * the amount and confirming. It returns d so the caller can chain next().
     */
    private static GoodsDetailActivity buy(GoodsDetailActivity d, String amount) {
        waitFor(() -> d.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE);
        ((EditText) d.findViewById(R.id.et_goods_number)).setText(amount);
        d.findViewById(R.id.tv_goods_detail_confirm_buy).performClick();
        settle();
        return d;
    }

    @Test
    public void pickupGoodsFromTheBannerAreExchangedForPointsAloneAndListedInRecords() {
        MainActivity main = start();
        RollPagerView banner = (RollPagerView) main.findViewById(R.id.rpv);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null);
        // Tries each banner page. peek leaves a goods-detail intent in the queue for next() to
        // take, and any other started intent is popped and dropped.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) { // the ad that links goods (M001)
            pages.setCurrentItem(i);
            banner.performClick();
            android.content.Intent it = shadowOf(main).peekNextStartedActivity();
            if (it != null && it.getComponent().getClassName().endsWith("GoodsDetailActivity")) break;
            shadowOf(main).getNextStartedActivity();
        }
        GoodsDetailActivity d = next(main, GoodsDetailActivity.class);
        waitFor(() -> shows(d, "300积分"));
        assertTrue(shows(d, "自提"));
        d.findViewById(R.id.title_right).performClick();
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.dismiss();
        // Two items at 300 points each give -600.
        PayGoodsOrderActivity pay = next(buy(d, "2"), PayGoodsOrderActivity.class);
        assertTrue(shows(pay, "-600"));
        // With no cash part, the price row is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_price).getVisibility());
        pay.findViewById(R.id.bt_confirm).performClick();
        settle();
        GoodsPaySuccessActivity ok = next(pay, GoodsPaySuccessActivity.class);
        assertTrue(shows(ok, "商品兑换码:" + orderNo(pay)));
        // Exchanging for points alone completes the order at once, so its state is "1".
        assertEquals("1", mallState(orderNo(pay)));
        assertTrue(post(Api.MEMBER_WALLET, member()).contains("\"memberCredit\":600"));
        AbsListView grid = (AbsListView) ok.findViewById(R.id.gv_goods);
        waitFor(() -> grid.getAdapter() != null);
        // Tapping grid item 2 opens another goods detail.
        click(grid, 2);
        next(ok, GoodsDetailActivity.class);
        ok.findViewById(R.id.tv_right).performClick();
        GoodsRecordActivity records = next(ok, GoodsRecordActivity.class);
        assertTrue(shows(records, "星河远航主题水杯 2件"));
        click(records.getListView(), 0);
        MineOrderGoodsDetailActivity detail = next(records, MineOrderGoodsDetailActivity.class);
        assertTrue(shows(detail, orderNo(pay)));
        // The detail shows an image for the exchange code.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void mailedGoodsTakeAnAddressAndChargeTheAmountShown() {
        MainActivity main = start();
        UIHelper.toGoodsDetailActivity(main, "M003"); // as a goods ad opens it
        GoodsDetailActivity d = next(main, GoodsDetailActivity.class);
        // The price is 29.9, so an amount of 2 must total 59.8 on the pay screen.
        waitFor(() -> shows(d, "29.9元"));
        assertTrue(shows(d, "包邮"));
        SelectAddressActivity select = next(buy(d, "2"), SelectAddressActivity.class);
        // The member has no address yet, so one is added and saved before confirming.
        assertTrue(shows(select, "还没有收货地址"));
        select.findViewById(R.id.tv_add).performClick();
        AddAdressActivity add = next(select, AddAdressActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.et_address)).setText("北京市朝阳区1号");
        add.findViewById(R.id.tv_save).performClick();
        settle();
        select = next(add, SelectAddressActivity.class);
        select.findViewById(R.id.tv_confirm).performClick();
        settle();
        PayGoodsOrderActivity pay = next(select, PayGoodsOrderActivity.class);
        assertTrue(shows(pay, "59.8元"));
        assertTrue(shows(pay, "王小明"));
        pay.findViewById(R.id.bt_confirm).performClick();
        // Confirming with no gateway result ends with a payment-cancelled toast, and the order
        // stays unpaid ("0").
        waitFor(() -> "支付已取消".equals(lastToast()));
        assertEquals("0", mallState(orderNo(pay)));
        payAtGateway(orderNo(pay));
        // payAtGateway marks the order paid at the server, and onPayment then delivers the payment
        // result with request code 10001.
        pay.onPayment(10001, paid());
        settle();
        GoodsPaySuccessActivity ok = next(pay, GoodsPaySuccessActivity.class);
        // Mailed goods get no exchange code, so that line is hidden.
        assertEquals(View.GONE, ok.findViewById(R.id.tv_exchange_code).getVisibility());
        assertEquals("1", mallState(orderNo(pay)));
        ok.findViewById(R.id.tv_right).performClick();
        GoodsRecordActivity records = next(ok, GoodsRecordActivity.class);
        click(records.getListView(), 0);
        MineOrderGoodsDetailActivity2 detail = next(records, MineOrderGoodsDetailActivity2.class);
        assertTrue(shows(detail, "快递单号：SF"));
        assertTrue(shows(detail, "13900000000"));
        detail.findViewById(R.id.tv_invoice).performClick();
        // The invoice amount equals the order total of 59.8.
        assertTrue(shows(next(detail, MineOrderInvoiceActivity.class), "开票金额：59.8元"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anItemWithoutImagesStillShares() {
        ((java.util.List<com.google.gson.JsonObject>) serverState("goods")).get(1).remove("goodsImg"); // M002
        MainActivity main = start();
        UIHelper.toGoodsDetailActivity(main, "M002");
        GoodsDetailActivity d = next(main, GoodsDetailActivity.class);
        // This item's price combines cash and points.
        waitFor(() -> shows(d, "10.0元+200积分"));
        d.findViewById(R.id.title_right).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void unpaidGoodsOrderIsCancelled() {
        MainActivity main = start();
        Map<String, String> p = member();
        p.put("goodsCode", "M002");
        p.put("goodsAmount", "1");
        // The order for one M002 is created directly through the API rather than through the
        // detail screen.
        GoodsOrder order = JSONUtils.string2Bean2(post(Api.MALL_CREATE_ORDER, p), GoodsOrder.class);
        UIHelper.toPayGoodsOrderActivity(main, order, 7);
        PayGoodsOrderActivity pay = next(main, PayGoodsOrderActivity.class);
        assertTrue(shows(pay, "10.0元"));
        pay.findViewById(R.id.title_right).performClick();
        // After the cancel dialog is answered, the screen must show the cancelled toast, finish,
        // and leave the server state at "2".
        answer();
        assertEquals("订单已取消", lastToast());
        assertTrue(pay.isFinishing());
        assertEquals("2", mallState(order.getOrderNo()));
    }

    @Test
    public void addressesFromTheProfileAreAddedMadeDefaultAndDeleted() {
        Map<String, String> p = member();
        p.put("receiverName", "旧地址");
        p.put("receiverPhone", "13900000001");
        p.put("receiverAddress", "上海市1号");
        // An address already exists at the server before the app starts, so the list opens with
        // one entry.
        post(Api.MALL_ADDRESS, p);
        MainActivity main = start();
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_head).performClick();
        MineInfoActivity info = next(main, MineInfoActivity.class);
        info.findViewById(R.id.ll_address).performClick();
        MineAddressListActivity list = next(info, MineAddressListActivity.class);
        assertEquals(1, list.getData().size());
        list.findViewById(R.id.title_right).performClick();
        AddAdressActivity add = next(list, AddAdressActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("新地址");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_address)).setText("北京市2号");
        add.findViewById(R.id.tv_save).performClick();
        settle();
        // The add screen's result code is fed to the list with request code 1, which makes the
        // list reload.
        shadowOf(list).callOnActivityResult(1, shadowOf(add).getResultCode(), null);
        settle();
        assertEquals(2, list.getData().size());
        // The server's order of the two addresses is not assumed, so the new one's index is found
        // by name.
        int n = "新地址".equals(list.getData().get(0).receiverName) ? 0 : 1;
        click(list.getListView(), n);
        assertEquals("已设为默认地址", lastToast());
        // Deletes the other row, for example row 1 when the new address is row 0.
        MallTest.row(list.getListView(), 1 - n).findViewById(R.id.tv_delete).performClick();
        settle();
        // The server must keep only the new address, now marked as the default.
        String left = post(Api.MALL_ADDRS, member());
        assertFalse(left.contains("旧地址"));
        assertTrue(left.contains("\"isDefault\":\"1\"") && left.contains("新地址"));
        assertEquals(1, list.getData().size());
    }
}
