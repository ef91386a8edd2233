package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubserver.Db.*;
import static stubserver.StubServer.fail;

/** Member cards (kinds, buy, recharge, bind, bills, QR text) and coupons. */
final class CardApi {

    static void routes(Map<String, StubServer.H> r) {
        r.put("/app/card/cards", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : q.db.list("cardKinds")) {
                JsonObject v = q.db.cardView(o("cardCode", s(k, "kindCode"), "kindCode", s(k, "kindCode"), "limitTime", ""));
                v.addProperty("cardComments", s(k, "cardPolicy"));
                l.add(v);
            }
            return l;
        });
        r.put("/app/card/order", q -> {
            JsonObject m = q.member(), k = q.db.kind(q.get("cardCode", "kindCode"));
            if (k == null) {
                throw fail("卡种不存在");
            }
            return cardOrder(q.db, m, "buy", s(k, "kindCode"), "", i(k, "cardPrice"), "购买" + s(k, "cardName"));
        });
        r.put("/app/card/rechargeOrder", q -> {
            JsonObject m = q.member(), c = q.db.card(m, q.get("cardNo", "cardCode"));
            JsonObject k = q.db.kind(s(c, "kindCode"));
            int amount = q.num(q.get("rechargeAmount").isEmpty() ? "amount" : "rechargeAmount", 0) * 100;
            if (!"0".equals(s(k, "cardType")) || !"0".equals(s(k, "isRecharge"))) {
                throw fail("该卡不支持充值");
            }
            if (amount <= 0) {
                throw fail("请输入充值金额");
            }
            return cardOrder(q.db, m, "recharge", s(k, "kindCode"), s(c, "cardCode"), amount, "储值卡充值");
        });
        r.put("/app/card/pay", q -> {
            JsonObject m = q.member(), o = find(mine(q.db.cardOrders, m), "orderNo", q.get("orderNo"));
            if (o == null || !"0".equals(s(o, "orderState"))) {
                throw fail("订单不存在或已支付");
            }
            String payType = q.get("payType");
            int amount = i(o, "amount");
            if ("2".equals(payType) || "3".equals(payType)) {
                if (!q.db.gatewayPaid(s(o, "orderNo"), amount)) {
                    throw fail("支付未完成");
                }
            } else {
                if (!q.db.takePwd(m)) {
                    throw fail("请先验证支付密码");
                }
                if (l(m, "balance") < amount) {
                    throw fail("钱包余额不足");
                }
                add(m, "balance", -amount);
            }
            JsonObject c = find(q.db.cards, "cardCode", s(o, "cardCode"));
            if ("buy".equals(s(o, "kind"))) {
                JsonObject k = q.db.kind(s(o, "kindCode"));
                c = o("cardCode", "8800" + (++q.db.seq), "kindCode", s(k, "kindCode"), "memberCode", s(m, "memberCode"),
                        "balance", "0".equals(s(k, "cardType")) ? amount : 0, "times", i(k, "times"),
                        "limitTime", day(i(k, "cardValidityPeriod")));
                q.db.cards.add(c);
                o.addProperty("cardCode", s(c, "cardCode"));
            } else {
                add(c, "balance", amount);
            }
            o.addProperty("orderState", "1");
            q.db.bills.add(o("memberCode", s(m, "memberCode"), "cardCode", s(c, "cardCode"), "kind", s(o, "kind"), "orderNo", s(o, "orderNo"),
                    "recordName", s(o, "cardName"), "recordTime", now("yyyy-MM-dd HH:mm:ss"), "recordMoney", String.valueOf(amount),
                    "recordBalance", String.valueOf(l(c, "balance")), "recordState", "0", "content", s(o, "subject")));
            JsonObject res = o.deepCopy();
            res.add("card", q.db.cardView(c));
            return res;
        });
        r.put("/app/card/bind", q -> {
            JsonObject m = q.member(), c = find(q.db.cards, "cardCode", q.get("cardCode", "cardNo"));
            if (c == null || !s(c, "memberCode").isEmpty() || !s(c, "password").equals(q.get("cardPwd", "password", "cardPassword"))) {
                throw fail("卡号或密码错误");
            }
            c.addProperty("memberCode", s(m, "memberCode"));
            return priced(q, m, q.db.cardView(c), "0", s(c, "cardCode"));
        });
        r.put("/app/card/delete", q -> {
            JsonObject c = q.db.card(q.member(), q.get("cardCode", "cardNo"));
            c.addProperty("memberCode", "");
            return null;
        });
        r.put("/app/card/cardsByMember", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : mine(q.db.cards, q.member())) {
                l.add(0, q.db.cardView(c));
            }
            return page(l, q.page(), "orders");
        });
        r.put("/app/admin/order/pos/dynamiCencryptCardId", q -> {
            JsonObject c = q.db.card(q.member(), q.get("cardId", "cardCode"));
            String text = s(c, "cardCode") + "|" + s(c, "memberCode") + "|" + now() + "|" + q.db.digits(6);
            return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        });
        r.put("/app/wallet/cardOrder/queryBuyCardListAndCardRechargeListByMemberCodeAndCinemaCode", q -> bills(q, false));
        r.put("/app/wallet/cardCusumeInfo/queryCardConsumeListByMemberCodeAndCinemaCode", q -> bills(q, true));
        r.put("/app/voucher/vouchersByMember", q -> {
            JsonObject m = q.member();
            String type = q.get("voucherType");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : mine(q.db.coupons, m)) {
                if (!b(v, "used") && s(v, "endTime").compareTo(day(0)) >= 0 && ("-1".equals(type) || type.isEmpty()
                        || type.equals(s(v, "voucherType")))) {
                    l.add(v);
                }
            }
            JsonObject p = page(l, q.page(), "vouchers");
            p.addProperty("vouherCount", String.valueOf(l.size()));
            return p;
        });
        r.put("/app/voucher/bind", q -> {
            JsonObject m = q.member(), v = find(q.db.coupons, "voucherCode", q.get("voucherCode", "voucherNo", "code"));
            if (v == null || !s(v, "memberCode").isEmpty()) {
                throw fail("券号无效或已被绑定");
            }
            v.addProperty("memberCode", s(m, "memberCode"));
            m.addProperty("sub" + s(v, "voucherType"), true);
            return priced(q, m, v.deepCopy(), "1", s(v, "voucherCode"));
        });
        r.put("/app/voucher/cleanSubscript", q -> {
            q.member().addProperty("sub" + q.get("voucherType"), false);
            return null;
        });
    }

    private static JsonObject cardOrder(Db db, JsonObject m, String kind, String kindCode, String cardCode, int amount, String subject) {
        JsonObject k = db.kind(kindCode);
        JsonObject o = o("orderNo", db.no("K"), "orderType", "2", "kind", kind, "kindCode", kindCode, "cardCode", cardCode,
                "cardName", s(k, "cardName"), "cardType", s(k, "cardType"), "amount", amount, "orderPrice", amount,
                "orderState", "0", "memberCode", s(m, "memberCode"), "orderTime", now("yyyy-MM-dd HH:mm:ss"), "subject", subject);
        db.cardOrders.add(o);
        return o;
    }

    /**
     * The confirm screens open the bind screens without an order number, so a card or coupon bound while
     * the member has an unpaid ticket order (a card also an unpaid snack order) comes back priced for it
     * as /app/trade/prepaid or /app/goods/sellOrder/prepaid price it; otherwise (or if it cannot apply) bare.
     */
    private static JsonObject priced(StubServer.Req q, JsonObject m, JsonObject view, String bindType, String account) {
        JsonObject t = find(mine(q.db.orders, m), "orderState", "1000"), sell = find(mine(q.db.sells, m), "orderState", "1000");
        try {
            JsonObject p = t != null ? q.db.prepay(m, OrderApi.prices(t), i(t, "goodsPrice"), bindType, account)
                    : sell != null && "0".equals(bindType) ? q.db.prepay(m, new ArrayList<Integer>(), i(sell, "goodsDisPrice"), bindType, account)
                    : new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> e : p.entrySet()) {
                view.add(e.getKey(), e.getValue());
            }
        } catch (StubServer.Fail f) {
            // bound, but not usable on that order: the bare card or coupon
        }
        return view;
    }

    private static Object bills(StubServer.Req q, boolean consume) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : mine(q.db.bills, q.member())) {
            if (consume == "consume".equals(s(b, "kind"))
                    && (q.get("cardCode", "cardNo").isEmpty() || q.get("cardCode", "cardNo").equals(s(b, "cardCode")))) {
                l.add(b);
            }
        }
        return page(l, q.page(), "orders");
    }
}
