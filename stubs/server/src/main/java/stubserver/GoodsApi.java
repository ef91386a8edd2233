package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Db.*;
import static stubserver.StubServer.fail;

/** Snack shop (cart and sell orders) and the points mall (goods, addresses, exchange orders). */
final class GoodsApi {

    static void routes(Map<String, StubServer.H> r) {
        r.put("/app/goods/sellPresetType/querySellPresetTypeListByCinemaCode", q -> q.db.list("snackTypes"));
        r.put("/app/goods/sellProduct/querySellProductListByPresetCodeOrCinemaCode", q -> {
            JsonObject cart = q.get("memberCode").isEmpty() ? null : cart(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : q.db.list("snacks")) {
                if (q.get("presetCode").isEmpty() || q.get("presetCode").equals(s(g, "presetCode"))) {
                    l.add(product(g, cart == null ? 0 : i(cart, s(g, "goodsCode"))));
                }
            }
            return l;
        });
        r.put("/app/goods/trolley/findTrolley", q -> cartView(q));
        r.put("/app/goods/trolleyDetail/saveTrolleyDetail", q -> {
            JsonObject cart = cart(q), g = q.db.snack(q.get("sellCode", "goodsCode"));
            if (g == null) {
                throw fail("商品不存在");
            }
            int count = q.num(q.get("count").isEmpty() ? q.get("amount").isEmpty() ? "sellCount" : "amount" : "count", 0);
            if (count > 0) {
                cart.addProperty(s(g, "goodsCode"), count);
            } else {
                cart.remove(s(g, "goodsCode"));
            }
            return cartView(q);
        });
        r.put("/app/goods/trolley/deleteTrolleyById", q -> {
            q.db.carts.remove(cartKey(q));
            return cartView(q);
        });
        r.put("/app/goods/sellOrder/createOrder", q -> {
            JsonObject m = q.member(), c = q.cinema(), cart = cart(q);
            if (!q.get("goodsInfo").isEmpty()) {
                cart = new JsonObject();
                for (JsonElement e : JsonParser.parseString(q.get("goodsInfo")).getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    cart.addProperty(g.has("sellCode") ? s(g, "sellCode") : s(g, "goodsCode"),
                            g.has("amount") ? i(g, "amount") : i(g, "count"));
                }
            }
            JsonArray records = new JsonArray();
            int ori = 0, sale = 0;
            for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
                JsonObject g = q.db.snack(e.getKey());
                int n = e.getValue().getAsInt();
                if (g == null || n <= 0) {
                    throw fail("商品不存在");
                }
                ori += i(g, "price") * n;
                sale += i(g, "goodsPrice") * n;
                records.add(o("sellCode", s(g, "goodsCode"), "sellName", s(g, "goodsName"), "sellCount", n, "sellUnit", s(g, "sellUnit"),
                        "sellPrice", i(g, "goodsPrice")));
            }
            if (records.size() == 0) {
                throw fail("购物车是空的");
            }
            String no = q.db.no("S");
            JsonObject o = o("orderId", no, "orderNo", no, "orderCode", no, "orderType", "4", "orderState", "1000",
                    "memberCode", s(m, "memberCode"), "cinemaCode", s(c, "cinemaCode"), "cinemaName", s(c, "cinemaName"),
                    "pickupGoodsCode", "", "createTime", now("yyyy-MM-dd HH:mm:ss"), "goodsPrice", ori, "goodsDisPrice", sale,
                    "totalPrice", sale, "actualPayment", sale, "cardPayment", 0, "bindType", -1, "prefAccount", "",
                    "sellRecords", records, "payTitle", "卖品订单");
            q.db.sells.add(o);
            q.db.carts.remove(cartKey(q));
            return o;
        });
        r.put("/app/goods/sellOrder/getSellOrder", q -> sell(q, false));
        r.put("/app/goods/sellOrder/prepaid", q -> {
            JsonObject o = sell(q, true);
            return q.db.prepay(q.member(), Collections.<Integer>emptyList(), i(o, "goodsDisPrice"), q.get("bindType"), q.get("prefAccount"));
        });
        r.put("/app/goods/sellOrder/orderBingding", q -> {
            JsonObject o = sell(q, true);
            String bind = q.get("prefAccount").isEmpty() ? "-1" : q.get("bindType").isEmpty() ? "0" : q.get("bindType");
            JsonObject p = q.db.prepay(q.member(), Collections.<Integer>emptyList(), i(o, "goodsDisPrice"), bind, q.get("prefAccount"));
            o.addProperty("bindType", Integer.parseInt(bind));
            o.addProperty("prefAccount", q.get("prefAccount"));
            o.addProperty("actualPayment", i(p, "paymentAmount") - i(p, "cardPayment"));
            o.addProperty("totalPrice", i(p, "paymentAmount"));
            for (String k : new String[]{"cardPayment", "cardType", "voucherType", "preferentialNum"}) {
                o.add(k, p.get(k));
            }
            return o;
        });
        r.put("/app/goods/sellOrder/removeOrder", q -> {
            JsonObject o = sell(q, true);
            o.addProperty("orderState", "1003");
            o.addProperty("deleted", true);
            return null;
        });
        r.put("/app/goods/sellOrder/sellOrderList", q -> page(mine(q.db.sells, q.member()), q.page(), "orders"));
        r.put("/app/goods/sellOrder/updateProductOrderDelFlagById", q -> {
            JsonObject o = sell(q, false);
            if ("1000".equals(s(o, "orderState"))) {
                throw fail("请先取消订单");
            }
            o.addProperty("deleted", true);
            return null;
        });

        r.put("/app/mall/goods", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : q.db.goods) {
                l.add(goodsView(q.db, g));
            }
            return page(l, q.page(), "goods");
        });
        r.put("/app/mall/goodsInfo", q -> goodsView(q.db, goods(q)));
        r.put("/app/mall/createOrder", q -> {
            JsonObject m = q.member(), g = goods(q);
            int n = q.num("goodsAmount", 1);
            if (n < 1 || n > 200) {
                throw fail("购买数量为1-200件");
            }
            if (i(g, "stock") < n) {
                throw fail("库存不足");
            }
            JsonObject a = null;
            if ("1".equals(s(g, "goodsdelivery"))) {
                a = find(mine(q.db.addrs, m), "addrId", q.get("addrId", "addressId"));
                a = a != null ? a : find(mine(q.db.addrs, m), "isDefault", "1");
                if (a == null) {
                    throw fail("请选择收货地址");
                }
            }
            JsonObject o = o("orderNo", q.db.no("G"), "orderType", "1", "orderState", "0", "memberCode", s(m, "memberCode"),
                    "goodsCode", s(g, "goodsCode"), "goodsName", s(g, "goodsName"), "goodsImg", s(g, "goodsImg").split(",")[0],
                    "goodsAmount", n, "deductionPrice", g.get("deductionPrice"), "creditPoints", i(g, "creditPoints"),
                    "goodsDelivery", s(g, "goodsdelivery"), "receiverName", s(a, "receiverName"), "receiverPhone", s(a, "receiverPhone"),
                    "receiverAddress", s(a, "receiverAddress"), "orderTime", now("yyyy-MM-dd HH:mm:ss"), "expressNo", "",
                    "thanksInfo", "感谢您的兑换");
            q.db.malls.add(o);
            return o;
        });
        r.put("/app/mall/pay", q -> {
            JsonObject m = q.member(), o = mall(q);
            if (!"0".equals(s(o, "orderState"))) {
                throw fail("订单已支付或已取消");
            }
            JsonObject g = find(q.db.goods, "goodsCode", s(o, "goodsCode"));
            int n = i(o, "goodsAmount"), need = i(o, "creditPoints") * n;
            long money = new BigDecimal(s(o, "deductionPrice")).movePointRight(2).longValue() * n;
            if (i(m, "memberCredit") < need) {
                throw fail("积分不足");
            }
            if (i(g, "stock") < n) {
                throw fail("库存不足");
            }
            if (money > 0 && !q.db.gatewayPaid(s(o, "orderNo"), money)) {
                throw fail("支付未完成");
            }
            q.db.points(m, -need, "兑换 " + s(o, "goodsName"));
            add(g, "stock", -n);
            add(g, "salAcount", n);
            o.addProperty("orderState", "1");
            o.addProperty("payTime", now("yyyy-MM-dd HH:mm:ss"));
            o.addProperty("expressNo", "1".equals(s(o, "goodsDelivery")) ? "SF" + q.db.digits(10) : "");
            return o;
        });
        r.put("/app/mall/cancelOrder", q -> {
            JsonObject o = mall(q);
            if (!"0".equals(s(o, "orderState"))) {
                throw fail("订单不可取消");
            }
            o.addProperty("orderState", "2");
            return null;
        });
        r.put("/app/mall/order", q -> mall(q));
        r.put("/app/mall/orders", q -> page(mine(q.db.malls, q.member()), q.page(), "orders"));
        r.put("/app/mall/delete", q -> {
            JsonObject o = mall(q);
            if ("0".equals(s(o, "orderState"))) {
                throw fail("请先取消订单");
            }
            o.addProperty("deleted", true);
            return null;
        });
        r.put("/app/mall/exchangeRecords", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : mine(q.db.malls, q.member())) {
                if ("1".equals(s(o, "orderState"))) {
                    l.add(o("goodsName", s(o, "goodsName"), "saleCount", i(o, "goodsAmount"), "saleTime", s(o, "payTime"),
                            "orderCode", s(o, "orderNo"), "totalPrice", i(o, "creditPoints") * i(o, "goodsAmount"), "goodsImg", s(o, "goodsImg"),
                            "goodsdelivery", s(o, "goodsDelivery")));
                }
            }
            return page(l, q.page(), "Records");
        });
        r.put("/app/mall/address", q -> {
            JsonObject m = q.member(), a = find(mine(q.db.addrs, m), "addrId", q.get("addrId", "addressId"));
            String name = q.get("receiverName", "name"), phone = q.get("receiverPhone", "phone", "mobile");
            String address = q.get("receiverAddress", "address", "detail");
            if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
                throw fail("请填写完整的收货信息");
            }
            if (a == null) {
                String id = q.db.no("A");
                a = o("addrId", id, "addressId", id, "memberCode", s(m, "memberCode"), "isDefault", "0");
                q.db.addrs.add(a);
            }
            a.addProperty("receiverName", name);
            a.addProperty("receiverPhone", phone);
            a.addProperty("receiverAddress", address);
            if ("1".equals(q.get("isDefault")) || find(mine(q.db.addrs, m), "isDefault", "1") == null) {
                makeDefault(q.db, m, a);
            }
            return a;
        });
        r.put("/app/mall/addrDefault", q -> {
            JsonObject m = q.member();
            JsonObject a = address(q, m);
            makeDefault(q.db, m, a);
            return a;
        });
        r.put("/app/mall/dellAddr", q -> {
            JsonObject m = q.member();
            JsonObject a = address(q, m);
            a.addProperty("deleted", true);
            List<JsonObject> left = mine(q.db.addrs, m);
            if ("1".equals(s(a, "isDefault")) && !left.isEmpty()) {
                makeDefault(q.db, m, left.get(0));
            }
            return null;
        });
        r.put("/app/mall/addrs", q -> mine(q.db.addrs, q.member()));
    }

    /** Pays a sell order like a ticket order and gives its pickup code. */
    static JsonObject paySell(Db db, JsonObject m, JsonObject o, String payType) {
        if (!"1000".equals(s(o, "orderState"))) {
            throw fail("订单已支付或已关闭");
        }
        db.settle(m, o, payType, i(o, "actualPayment"));
        o.addProperty("orderState", "1001");
        o.addProperty("pickupGoodsCode", db.digits(8) + "," + db.digits(6));
        db.points(m, i(o, "totalPrice") / 100 * i(db.set, "pointsPerYuan"), "购买卖品");
        return o;
    }

    private static JsonObject product(JsonObject g, int count) {
        g.addProperty("sellCode", s(g, "goodsCode"));
        g.addProperty("sellName", s(g, "goodsName"));
        g.addProperty("sellPrice", i(g, "goodsPrice"));
        g.addProperty("sellImg", s(g, "goodsImg"));
        g.addProperty("sellCount", count);
        g.addProperty("content", s(g, "goodsViewFocus"));
        g.addProperty("count", count);
        g.addProperty("amount", count);
        return g;
    }

    private static String cartKey(StubServer.Req q) {
        return s(q.member(), "memberCode") + "|" + s(q.cinema(), "cinemaCode");
    }

    private static JsonObject cart(StubServer.Req q) {
        return q.db.carts.computeIfAbsent(cartKey(q), k -> new JsonObject());
    }

    private static JsonObject cartView(StubServer.Req q) {
        String id = "TR" + cartKey(q).replace("|", "");
        JsonArray details = new JsonArray();
        int count = 0, total = 0;
        for (Map.Entry<String, JsonElement> e : cart(q).entrySet()) {
            JsonObject g = product(q.db.snack(e.getKey()), e.getValue().getAsInt());
            g.addProperty("trolleyId", id);
            g.addProperty("trolleyDetailId", id + "-" + e.getKey());
            details.add(g);
            count += i(g, "count");
            total += i(g, "count") * i(g, "goodsPrice");
        }
        return o("trolleyId", id, "details", details, "totalCount", count, "totalPrice", total);
    }

    private static JsonObject sell(StubServer.Req q, boolean unpaid) {
        JsonObject o = find(mine(q.db.sells, q.member()), "orderId", q.get("orderId", "orderNo"));
        if (o == null) {
            throw fail("订单不存在");
        }
        if (unpaid && !"1000".equals(s(o, "orderState"))) {
            throw fail("订单已支付或已关闭");
        }
        return o;
    }

    private static JsonObject goods(StubServer.Req q) {
        JsonObject g = find(q.db.goods, "goodsCode", q.get("goodsCode"));
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    private static JsonObject goodsView(Db db, JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("goodsUrl", db.base + "/pic/mall/" + s(g, "goodsCode") + "_detail.png");
        return v;
    }

    private static JsonObject mall(StubServer.Req q) {
        JsonObject o = find(mine(q.db.malls, q.member()), "orderNo", q.get("orderNo"));
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static JsonObject address(StubServer.Req q, JsonObject m) {
        JsonObject a = find(mine(q.db.addrs, m), "addrId", q.get("addrId", "addressId"));
        if (a == null) {
            throw fail("地址不存在");
        }
        return a;
    }

    private static void makeDefault(Db db, JsonObject m, JsonObject a) {
        for (JsonObject x : mine(db.addrs, m)) {
            x.addProperty("isDefault", x == a ? "1" : "0");
        }
    }
}
