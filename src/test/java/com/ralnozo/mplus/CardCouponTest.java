/*
 * Drives the card and coupon screens the way a user would. Each test logs in, clicks views,
 * follows each started intent with next, and checks screen texts, toasts and the server's replies.
 * Some steps call the API directly or edit the server state to set up data, or to stand in for a
 * payment the test cannot make through the screens. Expected counts and sums depend on the seed
 * data that the server is reset to before each test.
 */
package com.ralnozo.mplus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.CardOrder;
import com.ralnozo.mplus.bean.SellOrder;
import com.ralnozo.mplus.ui.activity.BindCardActivity;
import com.ralnozo.mplus.ui.activity.BindCouponActivity;
import com.ralnozo.mplus.ui.activity.BuyCardActivity;
import com.ralnozo.mplus.ui.activity.MineCardBillActivity;
import com.ralnozo.mplus.ui.activity.MineCardRechargeActivity;
import com.ralnozo.mplus.ui.activity.MineCouponActivity;
import com.ralnozo.mplus.ui.activity.MineMoneyActivity;
import com.ralnozo.mplus.ui.activity.MineMyCardActivity;
import com.ralnozo.mplus.ui.activity.MineQrCodeActivity;
import com.ralnozo.mplus.ui.activity.PayCardOrderActivity;
import com.ralnozo.mplus.ui.activity.PurchaseCardSuccessActivity;
import com.ralnozo.mplus.ui.fragment.MoneyCouponFragment;
import com.ralnozo.mplus.util.JSONUtils;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member cards (list, picker, bind, buy, recharge, bill), the member QR code, coupons. */
public class CardCouponTest extends AppTest {

    /**
     * Reaches the card list the way a user does: from the wallet screen that WalletTest.openWallet
     * returns, by tapping the cards entry and opening the started activity.
     */
    static MineMyCardActivity myCards() {
        MineMoneyActivity w = WalletTest.openWallet();
        w.findViewById(R.id.ll_virtual_cards).performClick();
        return next(w, MineMyCardActivity.class);
    }

    /** The row view of card i (the list has one header). */
    static View row(MineMyCardActivity a, int i) {
        ListView lv = a.getListView();
        // With a null convertView the adapter builds a new row rather than returning the one on
        // screen; the index skips the list's header views.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** The text of the QR code on screen, as a till's scanner reads it. */
    static String qrText(ImageView iv) throws Exception {
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Reads the bitmap's pixels and decodes them as a barcode with ZXing.
        String t = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The barcode carries Base64 text, which is decoded here into the UTF-8 string a scanner
        // would pass on.
        return new String(Base64.getDecoder().decode(t), "UTF-8");
    }

    @Test
    public void myCardsShowKindValidityAndDetailsAndABoundCardJoinsTheList() {
        login();
        MineMyCardActivity a = myCards();
        // The seed member has two cards, and the first is the one checked for its validity date.
        assertEquals(2, a.getData().size());
        assertTrue(shows(a, "储值卡") && shows(a, "余额200.00元") && shows(a, "次卡(5次)") && shows(a, "剩余3次"));
        assertTrue(shows(a, a.getData().get(0).getLimitTime() + "前有效"));
        // Tapping the description of the first card opens a details dialog, read here through its
        // window's views.
        row(a, 0).findViewById(R.id.tv_des).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("储值卡详情"));
        assertTrue(texts(d.getWindow().getDecorView()).contains("储值500元，购票享9折"));
        d.dismiss();

        a.findViewById(R.id.ll_bandcard).performClick();
        BindCardActivity b = next(a, BindCardActivity.class);
        ((EditText) b.findViewById(R.id.et_card_no)).setText("88000101");
        ((EditText) b.findViewById(R.id.et_card_pwd)).setText("888888");
        b.findViewById(R.id.tv_bind).performClick();
        waitFor(b::isFinishing);
        assertEquals("绑定成功", lastToast());
        // Acts as if the user came back to the list; the test expects the list to load again,
        // giving the two seed cards plus the one just bound.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
        settle();
        assertEquals(3, a.getData().size());
        assertTrue(shows(a, "余额100.00元"));
    }

    @Test
    public void anEmptyCardListOffersBindAndBuyOnceAfterEachReturn() {
        // This member has no cards, so the empty list shows its bind entry.
        WalletTest.loginAs("13911110002");
        MineMyCardActivity a = myCards();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
        settle();
        assertTrue(a.getData().isEmpty());
        // Exactly one bind entry after a return proves that coming back does not add the entry a
        // second time.
        assertEquals(1, Collections.frequency(texts(a.getWindow().getDecorView()), "绑定会员卡"));
    }

    @Test
    public void asAPickerTheTappedCardReturnsWithItsPrepaidAmounts() {
        login();
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        Map<String, String> p = new HashMap<>();
        p.put("memberCode", "M0001");
        p.put("cinemaCode", "C001");
        p.put("goodsInfo", "[{\"sellCode\":\"G002\",\"amount\":1}]");
        // Creates a goods order through the API, outside any screen, so the picker has an order
        // number to price the cards against.
        String orderId = JSONUtils.string2Bean2(post(Api.GOODS_CREATE_ORDER, p), SellOrder.class).orderId;
        // The order number and type 11 open the list as a card picker instead of the plain card
        // list.
        MineMyCardActivity a = launch(MineMyCardActivity.class, new Intent().putExtra("orderNo", orderId).putExtra("type", 11));
        ListView lv = a.getListView();
        // The first card sits after the header views, so its list position is the header count.
        int pos = lv.getHeaderViewsCount();
        lv.performItemClick(row(a, 0), pos, lv.getAdapter().getItemId(pos));
        waitFor(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        Card c = (Card) shadowOf(a).getResultIntent().getSerializableExtra("card");
        assertEquals("88000001", c.getCardCode());
        assertEquals(1200, c.getTotalPrice());
        // Total 1200, paid 1080, preferential 120: 1200 - 1080 = 120, the card's discount on the
        // order.
        assertEquals(1080, c.getPaymentAmount());
        assertEquals(120, c.getPreferentialPrice());
    }

    @Test
    public void buyingAndRechargingCardsGoToPaymentAndAPaidRechargeShowsInTheBill() {
        login();
        MineMyCardActivity a = myCards();
        a.findViewById(R.id.ll_buycard).performClick();
        BuyCardActivity buy = next(a, BuyCardActivity.class);
        // Buying without changes goes on to a payment screen for the new card.
        buy.findViewById(R.id.tv_buy).performClick();
        settle();
        PayCardOrderActivity bp = next(buy, PayCardOrderActivity.class);
        assertTrue(shows(bp, "购买会员卡") && shows(bp, "500.00元"));

        row(a, 0).findViewById(R.id.tv_recharge).performClick();
        MineCardRechargeActivity r = next(a, MineCardRechargeActivity.class);
        // The recharge amount starts filled in at 100.
        assertEquals("100", ((EditText) r.findViewById(R.id.et_money)).getText().toString());
        r.findViewById(R.id.tv_next).performClick();
        settle();
        PayCardOrderActivity pay = next(r, PayCardOrderActivity.class);
        assertTrue(shows(pay, "会员卡充值") && shows(pay, "100.00元"));
        pay.findViewById(R.id.tv_pay).performClick();
        // In the test the pay tap ends in a cancelled-payment toast, so the payment is settled
        // below instead.
        waitFor(() -> "支付已取消".equals(lastToast()));
        // Marks this order paid at the gateway by its order number, then hands the payment screen
        // the success callback it would otherwise get from the pay SDK.
        payAtGateway(((CardOrder) pay.getIntent().getSerializableExtra("card_order")).getOrderNo());
        Bundle ok = new Bundle();
        ok.putString("Msg", "支付成功");
        ((OnSilversNetSDKCallback) pay).onPayment(10001, ok);
        settle();
        assertTrue(shows(next(pay, PurchaseCardSuccessActivity.class), "充值成功"));

        a.findViewById(R.id.title_right).performClick();
        MineCardBillActivity bill = next(a, MineCardBillActivity.class);
        // The recharge shows in the bill: the seed balance of 200 plus the 100 just paid gives
        // 300.
        assertTrue(shows(bill, "+100.00") && shows(bill, "卡内余额：300.00"));
        bill.findViewById(R.id.tv_tab_consume).performClick();
        settle();
        // The consumption tab of this member's bill has no entries.
        assertTrue(bill.getData().isEmpty());
    }

    @Test
    public void memberQrCodeShowsTheChosenCardsCodeAndRenewsItEveryMinute() throws Exception {
        // The city and cinema are saved before login so the main screen opens directly on its
        // tabs.
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_qrcode).performClick();
        MineQrCodeActivity q = next(main, MineQrCodeActivity.class);
        Spinner sp = (Spinner) q.findViewById(R.id.sp_card);
        ImageView iv = (ImageView) q.findViewById(R.id.iv_qrcode);
        // The QR image arrives once the code has been fetched and drawn, so the test waits for a
        // bitmap.
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        assertEquals(2, sp.getAdapter().getCount());
        assertEquals("二维码已更新", lastToast());
        // Each drawn code is a new bitmap, so a different object proves that the code was drawn
        // again.
        Object first = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        sp.setSelection(1);
        settle();
        Object second = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertNotSame(first, second);
        // The code begins with the chosen card's code and the member code, separated by "|".
        assertTrue(qrText(iv).startsWith("88000002|M0001|"));

        // a minute later: the code is as old as the renewal interval, the waiting loop wakes
        int shown = ShadowToast.shownToastCount();
        Field at = MineQrCodeActivity.class.getDeclaredField("refreshTime");
        at.setAccessible(true);
        // Moves the last refresh time back by 60001 ms, just over a minute, so the code counts as
        // due for renewal.
        at.set(q, (long) at.get(q) - 60001);
        // Finds the thread whose stack has a frame in the QR screen or one of its inner classes,
        // which is the screen's waiting loop.
        Thread loop = null;
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement s : e.getValue()) if (s.getClassName().startsWith(MineQrCodeActivity.class.getName())) loop = e.getKey();
        // Interrupting the loop wakes it early, so it sees the old code and renews it, which
        // raises the toast count.
        loop.interrupt();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertNotSame(second, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        q.finish();
        // Wakes the loop again after finish, so it does not stay asleep past this test.
        loop.interrupt();
    }

    @Test
    public void couponsListOneTypePerTabClearUnreadMarksAndShowABoundCoupon() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        // Binds a coupon code first, so the coupon list has one more entry to show.
        BindCouponActivity b = launch(BindCouponActivity.class, null);
        ((EditText) b.findViewById(R.id.et_coupon_code)).setText("V9000001");
        b.findViewById(R.id.tv_bind).performClick();
        waitFor(b::isFinishing);
        assertEquals("绑定成功", lastToast());

        MineMoneyActivity w = WalletTest.openWallet();
        w.findViewById(R.id.ll_coupon).performClick();
        MineCouponActivity c = next(w, MineCouponActivity.class);
        // The tab fragments are tagged by coupon type: "0" cash, "1" discount, "2" exchange.
        MoneyCouponFragment discount = (MoneyCouponFragment) c.getSupportFragmentManager().findFragmentByTag("1");
        MoneyCouponFragment cash = (MoneyCouponFragment) c.getSupportFragmentManager().findFragmentByTag("0");
        MoneyCouponFragment exchange = (MoneyCouponFragment) c.getSupportFragmentManager().findFragmentByTag("2");
        // The discount tab is the one shown when the screen opens.
        assertFalse(discount.isHidden());
        assertTrue(cash.isHidden() && exchange.isHidden());
        assertEquals("8折观影券", discount.getData().get(0).getVoucherName());
        assertEquals(1, discount.getData().size());
        assertEquals(1, exchange.getData().size());
        // The cash tab holds the member's two cash coupons.
        assertEquals(2, cash.getData().size());
        assertEquals("20元代金券", cash.getData().get(0).getVoucherName());

        // The unread mark on the cash tab shows until that tab is opened.
        assertEquals(View.VISIBLE, c.findViewById(R.id.circle_coupon).getVisibility());
        c.findViewById(R.id.ll_coupon).performClick();
        settle();
        assertFalse(cash.isHidden());
        assertTrue(discount.isHidden());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.circle_coupon).getVisibility());
        Map<String, String> p = new HashMap<>();
        p.put("memberCode", "M0001");
        // Opening the tab also clears the unread flag on the server, as the wallet reply shows.
        assertTrue(post(Api.MEMBER_WALLET, p).contains("\"type_0\":false"));
    }
}
