/*
 * Tests the member's film order list: paging, delete by long press, routing to confirm or to
 * detail, refund, and row reuse. buy() creates and pays orders through the server's API before the
 * list is opened; it picks the show code that sorts greatest, and each order takes its own seat.
 * openList() reaches the list through the Me tab and waits until the first page has data. buy()
 * records the chosen show in a static field, which the refund test uses to check the seat.
 */
package com.ralnozo.mplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.ui.activity.ConfirmOrderActivity;
import com.ralnozo.mplus.ui.activity.MineOrderFilmDetailActivity;
import com.ralnozo.mplus.ui.activity.MineOrderFilmRefundActivity;
import com.ralnozo.mplus.ui.activity.MineOrderListActivity;
import com.ralnozo.mplus.ui.activity.RefundRuleActivity;
import com.ralnozo.mplus.ui.fragment.OrderFilmFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static com.ralnozo.mplus.TicketFlowTest.*;
import static org.junit.Assert.*;

/** The member's film orders: list, delete, detail, refund. */
public class FilmOrderTest extends AppTest {
    /**
     * Set by buy() and read by the refund test to check the seat's status.
     */
    static String showCode;

    /** Orders on the last show the server offers (far enough ahead to refund): paid ones through the gateway, the first with a 10 yuan coupon. */
    static String[] buy(int paid, boolean unpaid) {
        // Cleared so the search does not keep a code from an earlier call; the first code found is
        // then taken.
        showCode = null;
        // Walks films, then dates, then shows, keeping the code that is greatest by string
        // comparison.
        for (Map.Entry<String, JsonElement> f : call(Api.FILMS2).getAsJsonObject("resultData").getAsJsonObject("shows").entrySet())
            for (Map.Entry<String, JsonElement> d : f.getValue().getAsJsonObject().entrySet())
                for (JsonElement sh : d.getValue().getAsJsonArray()) {
                    String code = sh.getAsJsonObject().get("showCode").getAsString();
                    if (showCode == null || code.compareTo(showCode) > 0) showCode = code;
                }
        JsonArray seats = call(Api.FILM_SEATS, "showCode", showCode).getAsJsonObject("resultData").getAsJsonArray("seats");
        // One order per paid order, plus one more when unpaid is true; buy(21, true) makes 22,
        // with nos[21] left unpaid.
        String[] nos = new String[paid + (unpaid ? 1 : 0)];
        for (int i = 0; i < nos.length; i++) {
            // Order i takes seat i as a one-element seat list, so the show must offer at least as
            // many seats as orders.
            nos[i] = call(Api.TRADE_CREATE_ORDER, "showCode", showCode, "seatInfo", "[" + seats.get(i) + "]")
                    .getAsJsonObject("resultData").get("orderNo").getAsString();
            // The extra order has been created and is left unpaid; when unpaid is false the loop
            // ends before i reaches paid.
            if (i == paid) break;
            // Only the first order is bound to the coupon account, so only its amount is reduced.
            if (i == 0) call(Api.TRADE_ORDERBINDING, "orderNo", nos[i], "bindType", "1", "prefAccount", "V1000001");
            Map<String, String> p = new HashMap<>();
            p.put("trade_no", nos[i]);
            // The amount is read after binding, so the first order pays its reduced price at the
            // gateway.
            p.put("amount", order(nos[i]).get("actualPayment").getAsString());
            post(server.baseUrl() + "/pay", p);
            payAtGateway(nos[i]);
            call(Api.TRADE_PAY, "orderNo", nos[i], "payType", "3");
        }
        return nos;
    }

    static OrderFilmFragment openList() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_order).performClick();
        MineOrderListActivity l = next(main, MineOrderListActivity.class);
        OrderFilmFragment f = (OrderFilmFragment) l.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> f.getData().size() > 0);
        return f;
    }

    static String label(OrderFilmFragment f, int i) {
        AdapterView<?> lv = f.getListView();
        // The row is built fresh from the adapter, and its texts are joined into one string for
        // contains checks.
        return texts(lv.getAdapter().getView(i, null, lv)).toString();
    }

    @Test
    public void ordersArePagedShowTheirStateAndALongPressDeletes() {
        String[] nos = buy(21, true);
        OrderFilmFragment f = openList();
        assertEquals(20, f.getData().size());
        // Newest orders come first, so the unpaid order, created last, heads the list.
        assertEquals(nos[21], f.getData().get(0).getOrderNo());
        assertTrue(label(f, 0).contains("待支付"));
        assertTrue(label(f, 1).contains("已支付"));
        AdapterView<?> lv = f.getListView();
        // Selecting the last row of the first page loads the second page, giving all 22 orders.
        lv.setSelection(19);
        waitFor(() -> f.getData().size() == 22);
        // Long-pressing position 1 targets nos[20], since position 0 holds nos[21].
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        answer("是", null);
        assertEquals(21, f.getData().size());
        // nos[19] has moved up to position 1, so nos[20] was the order removed.
        assertEquals(nos[19], f.getData().get(1).getOrderNo());
        // The server no longer knows the deleted order.
        assertEquals("订单不存在", call(Api.TRADE_ORDER, "orderNo", nos[20]).get("resultDesc").getAsString());
    }

    @Test
    public void anUnpaidOrderGoesBackToConfirmAndAPaidOneToItsDetail() {
        String[] nos = buy(1, true);
        OrderFilmFragment f = openList();
        // Position 0 holds the unpaid nos[1], which reopens the confirm screen with its order
        // number.
        click(f.getListView(), 0);
        ConfirmOrderActivity c = next(f.getActivity(), ConfirmOrderActivity.class);
        assertEquals(nos[1], c.getIntent().getStringExtra("orderNo"));
        click(f.getListView(), 1);
        MineOrderFilmDetailActivity d = next(f.getActivity(), MineOrderFilmDetailActivity.class);
        waitFor(() -> d.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // The detail shows the second comma-separated part of the order's ticket number.
        assertTrue(shows(d, order(nos[0]).get("ticketNo").getAsString().split(",")[1]));
    }

    @Test
    public void aRefundIsAppliedByTheServerAndItsProgressShown() {
        String no = buy(1, false)[0];
        OrderFilmFragment f = openList();
        assertTrue(label(f, 0).contains("可退票"));
        click(f.getListView(), 0);
        MineOrderFilmDetailActivity d = next(f.getActivity(), MineOrderFilmDetailActivity.class);
        waitFor(() -> d.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) d.findViewById(R.id.iv_code)).getDrawable());
        assertTrue(shows(d, no));
        // The amount is stored in hundredths, so 3500 would show as "35.0".
        String paid = order(no).get("actualPayment").getAsInt() / 100.0 + "";
        assertTrue(shows(d, paid + "元")); // after the coupon
        d.findViewById(R.id.title_right).performClick();
        RefundRuleActivity rules = next(d, RefundRuleActivity.class);
        waitFor(() -> shows(rules, "开场前2小时以上可申请退票"));
        // The detail screen is still alive under the rules screen, so its refund button is tapped
        // directly.
        d.findViewById(R.id.btn_refund).performClick();
        answer("含泪退款", null);
        MineOrderFilmRefundActivity r = go(d, MineOrderFilmRefundActivity.class);
        JsonObject o = order(no);
        // The server has moved the order to its refund state.
        assertEquals("1302", o.get("orderState").getAsString());
        // Seat 0 was taken by the first order in buy(), and its status changes after the refund.
        assertEquals("1", call(Api.FILM_SEATS, "showCode", showCode).getAsJsonObject("resultData").getAsJsonArray("seats")
                .get(0).getAsJsonObject().get("seatStatus").getAsString());
        waitFor(() -> shows(r, "退票成功"));
        assertTrue(shows(r, "￥" + paid));
        assertTrue(shows(r, o.get("applyRefundTime").getAsString()));
    }

    /** A row that showed a failed refund, reused for an order whose show has begun, shows that order alone. */
    @Test
    public void aReusedRowShowsNoStaleRefundErrorForAStartedShow() {
        buy(2, false);
        OrderFilmFragment f = openList();
        // Row 0 is given a refund failure with a reason, and row 1 a started show.
        f.getData().get(0).setOrderState("1305");
        f.getData().get(0).setRefundReason("影院拒绝退票");
        f.getData().get(1).setShowState("2");
        AdapterView<?> lv = f.getListView();
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(texts(row).contains("影院拒绝退票"));
        // Row 0's view is passed back as the recycled view for position 1, so any text left from
        // the failure would still show.
        row = lv.getAdapter().getView(1, row, lv);
        assertFalse(texts(row).contains("影院拒绝退票"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_right).getVisibility());
    }

    /** A refresh whose reload fails leaves none of the old rows on screen. */
    @Test
    public void aFailedReloadAfterARefreshShowsTheErrorNotTheOldRows() {
        buy(1, false);
        OrderFilmFragment f = openList();
        // A member code the server does not know makes the reload after the refresh fail.
        GloableParams.user.memberCode = "M9999";
        f.Refresh();
        settle();
        // The list is hidden, not left showing the rows it had before.
        assertEquals(View.GONE, f.getListView().getVisibility());
        assertTrue(shows(f.getActivity(), "加载失败"));
    }
}
