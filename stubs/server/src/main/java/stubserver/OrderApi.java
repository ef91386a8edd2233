package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Db.*;
import static stubserver.StubServer.fail;

/** Ticket orders: create with seat locks, snacks, card or coupon binding, payment, refund. */
final class OrderApi {

    static void routes(Map<String, StubServer.H> r) {
        r.put("/app/goods/goods", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : q.db.list("snacks")) {
                g.addProperty("amount", 0);
                l.add(g);
            }
            return l;
        });
        r.put("/app/trade/createOrder", q -> {
            try {
                return create(q);
            } catch (StubServer.Fail f) {
                // SelectSeatActivity takes a non-empty failure text as the pending order number.
                throw "2".equals(f.code) ? f : new StubServer.Fail(f.code, "", f.getMessage());
            }
        });
        r.put("/app/trade/addGoods", q -> {
            JsonObject o = unpaid(q);
            JsonArray goods = new JsonArray();
            for (JsonElement e : JsonParser.parseString(q.get("goodsInfo").isEmpty() ? "[]" : q.get("goodsInfo")).getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject(), snack = q.db.snack(s(g, "goodsCode"));
                int amount = g.has("amount") ? i(g, "amount") : i(g, "count");
                if (snack == null) {
                    throw fail("商品不存在");
                }
                if (amount > 0) {
                    goods.add(o("goodsCode", s(snack, "goodsCode"), "goodsName", s(snack, "goodsName"), "goodsPrice", i(snack, "goodsPrice"),
                            "storefrontPrice", i(snack, "price"), "amount", amount));
                }
            }
            o.add("goods", goods);
            totals(o);
            return out(q.db, o);
        });
        r.put("/app/trade/cancelOrder", q -> {
            JsonObject m = q.member(), o = find(mine(q.db.orders, m), "orderNo", q.get("orderNo"));
            JsonObject w = find(mine(q.db.wallets, m), "orderNo", q.get("orderNo"));
            if (o != null && "1000".equals(s(o, "orderState"))) {
                q.db.freeSeats(o);
                q.db.orders.remove(o);
            } else if (w != null && "0".equals(s(w, "recordState"))) {
                w.addProperty("deleted", true);
            } else {
                throw fail("订单不存在或不可取消");
            }
            return null;
        });
        r.put("/app/trade/order", q -> out(q.db, order(q)));
        r.put("/app/trade/orders", OrderApi::list);
        r.put("/app/member/orders", OrderApi::list);
        r.put("/app/trade/delete", q -> {
            JsonObject o = order(q);
            if ("1000".equals(s(o, "orderState"))) {
                throw fail("请先取消订单");
            }
            o.addProperty("deleted", true);
            return null;
        });
        r.put("/app/trade/prepaid", q -> {
            JsonObject o = unpaid(q);
            return q.db.prepay(q.member(), prices(o), i(o, "goodsPrice"), q.get("bindType"), q.get("prefAccount"));
        });
        r.put("/app/trade/orderBinding", q -> {
            JsonObject o = unpaid(q);
            totals(o);
            String bind = q.get("bindType");
            if ("0".equals(bind) || "1".equals(bind)) {
                JsonObject p = q.db.prepay(q.member(), prices(o), i(o, "goodsPrice"), bind, q.get("prefAccount"));
                o.addProperty("bindType", Integer.parseInt(bind));
                o.addProperty("prefAccount", q.get("prefAccount"));
                o.addProperty("actualPayment", i(p, "paymentAmount"));
                o.addProperty("actualPrice", i(p, "paymentAmount"));
                for (String k : new String[]{"cardPayment", "deductAmount", "preferentialNum", "cardType", "voucherType"}) {
                    o.add(k, p.get(k));
                }
            }
            return out(q.db, o);
        });
        r.put("/app/trade/consumption", q -> {
            JsonObject m = q.member(), o = unpaid(q);
            int use = q.num("exchangeIntegral", 0), amount = q.num("exchangeAmount", 0);
            if (use <= 0 || i(m, "memberCredit") < use) {
                throw fail("积分不足");
            }
            q.db.points(m, -use, "积分抵扣 " + s(o, "orderNo"));
            o.addProperty("actualPayment", Math.max(0, i(o, "actualPayment") - amount));
            o.addProperty("actualPrice", i(o, "actualPayment"));
            o.addProperty("cardPayment", Math.min(i(o, "cardPayment"), i(o, "actualPayment")));
            return out(q.db, o);
        });
        r.put("/app/trade/checkOrderState", q -> {
            JsonObject o = find(mine(q.db.orders, q.member()), "orderNo", q.get("orderNo"));
            if (o == null) {
                throw fail("订单已超时取消，请重新选座");
            }
            if (!"1000".equals(s(o, "orderState"))) {
                throw fail("订单已支付");
            }
            return o("orderNo", s(o, "orderNo"), "orderState", "1000", "orderTimeOut", s(out(q.db, o), "orderTimeOut"));
        });
        r.put("/app/trade/pay", q -> {
            JsonObject m = q.member();
            String no = q.need("orderNo", "缺少订单号");
            JsonObject o = find(mine(q.db.orders, m), "orderNo", no);
            if (o != null) {
                return payFilm(q.db, m, o, q.get("payType"));
            }
            JsonObject sell = find(mine(q.db.sells, m), "orderId", no);
            if (sell != null) {
                return GoodsApi.paySell(q.db, m, sell, q.get("payType"));
            }
            JsonObject w = find(mine(q.db.wallets, m), "orderNo", no);
            if (w != null) {
                return MemberApi.payWallet(q.db, m, w);
            }
            throw fail("订单不存在");
        });
        r.put("/app/pay/refund", q -> {
            JsonObject m = q.member(), o = out(q.db, order(q));
            if (!"1".equals(s(o, "refundStatus"))) {
                throw fail("距开场不足" + i(q.db.set, "refundBeforeMinutes") / 60 + "小时或订单未支付，不能退票");
            }
            String at = now("yyyy-MM-dd HH:mm:ss");
            q.db.freeSeats(o);
            q.db.unsettle(o);
            q.db.points(m, -i(o, "pointsEarned"), "退票扣回积分 " + s(o, "orderNo"));
            o.addProperty("orderState", "1302");
            o.addProperty("applyRefundTime", at);
            o.addProperty("refundReason", "会员申请退票");
            JsonArray desc = new JsonArray();
            desc.add(o("title", "退票申请已提交", "desc", at));
            desc.add(o("title", "退票成功", "desc", "退款" + yuan(i(o, "actualPayment")) + "元已原路退回"));
            o.add("refundDesc", desc);
            return out(q.db, o);
        });
        r.put("/app/pay/refundRule", q -> q.db.set.get("refundRules"));
    }

    private static Object create(StubServer.Req q) {
        JsonObject m = q.member(), c = q.cinema();
        for (JsonObject o : mine(q.db.orders, m)) {
            if ("1000".equals(s(o, "orderState"))) {
                throw new StubServer.Fail("2", s(o, "orderNo"), s(o, "orderNo"));
            }
        }
        JsonObject sh = q.db.show(c, q.need("showCode", "缺少场次"));
        JsonArray picked = JsonParser.parseString(q.need("seatInfo", "请选择座位")).getAsJsonArray();
        if (picked.size() == 0 || picked.size() > i(sh, "limit")) {
            throw fail("每单可购1至" + i(sh, "limit") + "张票");
        }
        List<JsonObject> all = q.db.seatList(q.db.hall(c, s(sh, "hallCode"))), chosen = new ArrayList<>();
        for (JsonElement e : picked) {
            JsonObject seat = find(all, "seatNo", s(e.getAsJsonObject(), "seatNo"));
            if (seat == null || chosen.contains(seat)) {
                throw fail("座位不存在");
            }
            if (q.db.seats.containsKey(s(sh, "showCode") + "|" + s(seat, "seatNo"))) {
                throw fail("座位已被占用，请重新选座");
            }
            chosen.add(seat);
        }
        String no = q.db.no("T"), terrace = s(sh, "terraceFilmPrice");
        boolean event = "1".equals(s(sh, "eventType")) && b(sh, "eventIsSatart");
        int normal = cents("0".equals(terrace) ? s(sh, "filmPrice") : terrace);
        JsonArray prices = new JsonArray(), seatNos = new JsonArray();
        List<String> labels = new ArrayList<>();
        for (JsonObject seat : chosen) {
            prices.add(event && prices.size() < i(sh, "eventLimit") ? cents(s(sh, "eventPrice")) : normal);
            seatNos.add(s(seat, "seatNo"));
            labels.add(s(seat, "rowId") + "排" + s(seat, "colId") + "座");
            q.db.seats.put(s(sh, "showCode") + "|" + s(seat, "seatNo"), no);
        }
        JsonObject f = q.db.film(s(sh, "filmCode"));
        long start = l(sh, "startMillis");
        JsonObject o = o("orderNo", no, "orderState", "1000", "memberCode", s(m, "memberCode"), "cinemaCode", s(c, "cinemaCode"),
                "cinemaName", s(c, "cinemaName"), "showCode", s(sh, "showCode"), "filmCode", s(f, "filmCode"), "filmName", s(f, "filmName"),
                "filmPoster", s(f, "filmPoster"), "filmSight", s(sh, "filmLang") + " " + s(sh, "filmSight"), "hallCode", s(sh, "hallCode"),
                "hallName", s(sh, "hallName"), "seatInfo", String.join(",", labels), "seatNos", seatNos, "filmCount", String.valueOf(chosen.size()),
                "ticketPrices", prices, "ticketPrice", cents(s(sh, "filmPrice")) * chosen.size(), "goods", new JsonArray(),
                "orderMobile", q.get("recvpPhone").isEmpty() ? s(m, "memberPhone") : q.get("recvpPhone"),
                "orderTime", now("yyyy-MM-dd HH:mm:ss"), "created", now(), "startMillis", start, "showStartTime", String.valueOf(start),
                "showTime", time(start, "yyyy-MM-dd HH:mm"), "orderType", "0", "payType", "", "ticketNo", "", "goodsNo", "",
                "refundReason", "", "refundDesc", new JsonArray(), "applyRefundTime", "", "eventCode", s(sh, "eventCode"),
                "payTitle", s(f, "filmName") + " x " + chosen.size());
        totals(o);
        q.db.orders.add(o);
        return o("orderNo", no, "orderType", "0");
    }

    /** Recomputes the totals (cents) from the seat prices and goods and clears any binding. */
    static void totals(JsonObject o) {
        int first = 0, sale = 0, ori = 0;
        for (int p : prices(o)) {
            first += p;
        }
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            sale += i(g, "goodsPrice") * i(g, "amount");
            ori += i(g, "storefrontPrice") * i(g, "amount");
        }
        JsonObject t = o("ticketFirstPrice", first, "goodsPrice", sale, "orderPrice", i(o, "ticketPrice") + ori,
                "favorPrice", i(o, "ticketPrice") + ori - first - sale, "actualPrice", first + sale, "actualPayment", first + sale,
                "cardPayment", 0, "deductAmount", 0, "preferentialNum", 0, "bindType", -1, "prefAccount", "", "cardType", "", "voucherType", "");
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
    }

    static List<Integer> prices(JsonObject o) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("ticketPrices")) {
            l.add(e.getAsInt());
        }
        return l;
    }

    /** Refreshes the time-dependent fields of an order before it is sent. */
    static JsonObject out(Db db, JsonObject o) {
        long end = l(o, "created") + i(db.set, "orderTimeoutMinutes") * 60000L, start = l(o, "startMillis");
        boolean unpaid = "1000".equals(s(o, "orderState"));
        if ("1001".equals(s(o, "orderState")) && now() >= start) {
            o.addProperty("orderState", "1004");
        }
        o.addProperty("orderTimeOut", String.valueOf(unpaid ? Math.max(0, end - now()) : 0));
        o.addProperty("orderOutTime", time(end, "yyyy-MM-dd HH:mm:ss:SSS"));
        o.addProperty("showState", "1302".equals(s(o, "orderState")) ? "3" : now() < start ? "0" : "2");
        o.addProperty("refundStatus", "1001".equals(s(o, "orderState"))
                && start - now() >= i(db.set, "refundBeforeMinutes") * 60000L ? "1" : "0");
        JsonObject m = find(db.members, "memberCode", s(o, "memberCode"));
        o.add("integralInfo", o("useType", "0", "memberBalance", i(m, "memberCredit"), "exchangeIntegral", i(db.set, "exchangeIntegral"),
                "exchangeAmount", i(db.set, "exchangeAmount")));
        return o;
    }

    private static JsonObject order(StubServer.Req q) {
        JsonObject o = find(mine(q.db.orders, q.member()), "orderNo", q.get("orderNo"));
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static JsonObject unpaid(StubServer.Req q) {
        JsonObject o = order(q);
        if (!"1000".equals(s(o, "orderState"))) {
            throw fail("订单已支付或已关闭");
        }
        return o;
    }

    private static Object list(StubServer.Req q) {
        List<JsonObject> l = mine(q.db.orders, q.member());
        for (JsonObject o : l) {
            out(q.db, o);
        }
        return page(l, q.page(), "orders");
    }

    private static JsonObject payFilm(Db db, JsonObject m, JsonObject o, String payType) {
        if (!"1000".equals(s(o, "orderState"))) {
            throw fail("订单已支付");
        }
        db.settle(m, o, payType, i(o, "actualPayment") - i(o, "cardPayment"));
        o.addProperty("orderState", "1001");
        o.addProperty("ticketNo", db.digits(8) + "," + db.digits(6));
        o.addProperty("goodsNo", o.getAsJsonArray("goods").size() > 0 ? db.digits(8) : "");
        int earned = i(o, "actualPayment") / 100 * i(db.set, "pointsPerYuan");
        o.addProperty("pointsEarned", earned);
        db.points(m, earned, "购票 " + s(o, "filmName"));
        return out(db, o);
    }
}
