package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.StubServer.fail;

/** Seed data plus the live state of the stand-in server; callers hold its lock. */
final class Db {
    static final Gson GSON = new Gson();
    static final int PAGE = 20;

    JsonObject seed;
    JsonObject set;
    String base = "";
    List<JsonObject> members, cards, coupons, messages, goods;
    final List<JsonObject> orders = new ArrayList<>(), sells = new ArrayList<>(), malls = new ArrayList<>(),
            wallets = new ArrayList<>(), cardOrders = new ArrayList<>(), addrs = new ArrayList<>(),
            points = new ArrayList<>(), bills = new ArrayList<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, JsonObject> gateway = new HashMap<>();
    final Map<String, String> seats = new HashMap<>();
    final Map<String, JsonObject> carts = new HashMap<>();
    final Map<String, byte[]> pics = new HashMap<>();
    final Set<String> follows = new HashSet<>(), claims = new HashSet<>();
    final Random random = new Random();
    int seq;

    Db() {
        load();
    }

    void load() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        set = seed.getAsJsonObject("settings");
        members = list("members");
        cards = list("cards");
        coupons = list("coupons");
        messages = list("messages");
        goods = list("mallGoods");
        for (JsonObject c : cards) {
            c.addProperty("limitTime", day(i(c, "days")));
        }
        for (JsonObject c : coupons) {
            dated(c, i(c, "days"));
        }
        for (List<JsonObject> l : java.util.Arrays.asList(orders, sells, malls, wallets, cardOrders, addrs, points, bills)) {
            l.clear();
        }
        sms.clear();
        gateway.clear();
        seats.clear();
        carts.clear();
        pics.clear();
        follows.clear();
        claims.clear();
        seq = 1000;
    }

    private static String readSeed() {
        try (InputStream in = Db.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                return new String(Files.readAllBytes(Paths.get("stubs/server/src/main/resources/stubserver/seed.json")),
                        StandardCharsets.UTF_8);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
            return new String(bo.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject().deepCopy());
        }
        return l;
    }

    // ---- small JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement) {
                j.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                j.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                j.addProperty(key, (Boolean) v);
            } else if (v != null) {
                j.addProperty(key, v.toString());
            }
        }
        return j;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject j, String k) {
        try {
            return (long) Double.parseDouble(s(j, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject j, String k) {
        return (int) l(j, k);
    }

    static boolean b(JsonObject j, String k) {
        return "true".equals(s(j, k));
    }

    static void add(JsonObject j, String k, long delta) {
        j.addProperty(k, l(j, k) + delta);
    }

    static JsonArray arr(List<?> l) {
        return GSON.toJsonTree(l).getAsJsonArray();
    }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject j : l) {
            if (!v.isEmpty() && v.equals(s(j, k))) {
                return j;
            }
        }
        return null;
    }

    static List<JsonObject> mine(List<JsonObject> l, JsonObject member) {
        List<JsonObject> r = new ArrayList<>();
        for (int k = l.size() - 1; k >= 0; k--) {
            JsonObject j = l.get(k);
            if (s(j, "memberCode").equals(s(member, "memberCode")) && !b(j, "deleted")) {
                r.add(j);
            }
        }
        return r;
    }

    /** One page of a list under its key, with both paging flags. */
    static JsonObject page(List<JsonObject> all, int pageNo, String key) {
        int from = Math.min(all.size(), (pageNo - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
        return o(key, arr(all.subList(from, to)), "hasNext", to < all.size(), "pageNo", pageNo);
    }

    // ---- time and money ----

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String now(String pattern) {
        return time(now(), pattern);
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    static long millis(String date, String hhmm) {
        return LocalDateTime.parse(date + "T" + hhmm).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static void dated(JsonObject c, int days) {
        c.addProperty("startTime", day(0));
        c.addProperty("endTime", day(days));
        c.addProperty("voucherFilm", "");
        c.addProperty("voucherPolicy", s(c, "voucherComments"));
    }

    static int cents(String yuan) {
        return new BigDecimal(yuan.isEmpty() ? "0" : yuan).movePointRight(2).intValue();
    }

    static String yuan(long cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    String no(String prefix) {
        return prefix + now("yyMMddHHmmss") + (++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    // ---- seed lookups ----

    JsonObject cinema(String code) {
        return find(list("cinemas"), "cinemaCode", code);
    }

    JsonObject film(String code) {
        return find(list("films"), "filmCode", code);
    }

    JsonObject kind(String code) {
        return find(list("cardKinds"), "kindCode", code);
    }

    JsonObject snack(String code) {
        return find(list("snacks"), "goodsCode", code);
    }

    static JsonObject user(JsonObject m) {
        return o("memberCode", s(m, "memberCode"), "memberPhone", s(m, "memberPhone"), "memberName", s(m, "memberName"),
                "memberSex", s(m, "memberSex"), "memberBirthday", s(m, "memberBirthday"), "memberHeadImg", s(m, "memberHeadImg"),
                "memberIdNum", s(m, "memberIdNum"), "memberAddress", s(m, "memberAddress"), "memberLevel", s(m, "memberLevel"),
                "memberOwner", s(m, "memberOwner"), "memberCredit", s(m, "memberCredit"));
    }

    /** Adds (or takes, when negative) points and writes the points record. */
    void points(JsonObject m, int delta, String content) {
        if (delta == 0) {
            return;
        }
        add(m, "memberCredit", delta);
        points.add(o("memberCode", s(m, "memberCode"), "content", content, "consumptionTime", now("yyyy-MM-dd HH:mm:ss"),
                "recordState", delta > 0 ? "0" : "1", "integralAmount", String.valueOf(Math.abs(delta))));
    }

    /** Consumes a pay-password check passed in the last five minutes. */
    boolean takePwd(JsonObject m) {
        boolean ok = l(m, "pwdOkUntil") > now();
        m.addProperty("pwdOkUntil", 0);
        return ok;
    }

    boolean smsOk(String phone, String code) {
        String[] c = sms.get(phone);
        return c != null && (code == null || c[0].equals(code))
                && now() - Long.parseLong(c[1]) < i(set, "smsValidMinutes") * 60000L;
    }

    // ---- shows and seats ----

    /** Shows of a cinema from now on, built from the seed's timetable pattern. */
    List<JsonObject> shows(JsonObject cinema) {
        JsonObject t = seed.getAsJsonObject("timetable"), fs = t.getAsJsonObject("flashSale");
        List<JsonObject> films = new ArrayList<>(), r = new ArrayList<>();
        for (JsonObject f : list("films")) {
            if ("1".equals(s(f, "filmState"))) {
                films.add(f);
            }
        }
        JsonArray halls = cinema.getAsJsonArray("halls"), times = t.getAsJsonArray("times");
        for (int d = 0; d < i(t, "days"); d++) {
            String date = day(d);
            for (int h = 0; h < halls.size(); h++) {
                JsonObject hall = halls.get(h).getAsJsonObject();
                for (int k = 0; k < times.size(); k++) {
                    String at = times.get(k).getAsString();
                    long start = millis(date, at);
                    if (start <= now()) {
                        continue;
                    }
                    JsonObject f = films.get((h + k + d) % films.size());
                    int minutes = Integer.parseInt(s(f, "filmDeartion").replaceAll("\\D.*", ""));
                    boolean flash = at.equals(s(fs, "time"));
                    String code = s(cinema, "cinemaCode") + "-" + date.replace("-", "") + "-" + (h + 1) + "-" + at.replace(":", "");
                    int total = seatList(hall).size(), taken = 0;
                    for (String key : seats.keySet()) {
                        taken += key.startsWith(code + "|") ? 1 : 0;
                    }
                    String sale = date + " " + s(fs, "saleStart") + ":00";
                    r.add(o("showCode", code, "showDate", date, "startTime", at, "endTime", time(start + minutes * 60000L, "HH:mm"),
                            "hallCode", s(hall, "hallCode"), "hallName", s(hall, "hallName"), "filmCode", s(f, "filmCode"),
                            "filmNo", s(f, "filmNo"), "filmLang", s(f, "filmLang"), "filmSight", s(f, "filmSight"),
                            "filmPrice", s(f, "price"), "terraceFilmPrice", new BigDecimal(s(f, "price")).subtract(new BigDecimal(s(t, "strategyOff"))).toPlainString(),
                            "eventType", flash ? "1" : "2", "eventCode", flash ? s(fs, "eventCode") : "", "eventPrice", flash ? s(fs, "eventPrice") : "0",
                            "eventGroupNum", 0, "eventIsSatart", flash && now() >= millis(date, s(fs, "saleStart")),
                            "eventStartTime", flash ? sale : "", "eventEndTime", flash ? date + " " + at + ":00" : "",
                            "hallSeats", String.valueOf(total), "availableSeats", String.valueOf(total - taken),
                            "limit", i(t, "limit"), "eventLimit", flash ? i(fs, "limit") : 0, "startMillis", start,
                            "cinemaCode", s(cinema, "cinemaCode")));
                }
            }
        }
        r.sort((a, c) -> Long.compare(l(a, "startMillis"), l(c, "startMillis")));
        return r;
    }

    JsonObject show(JsonObject cinema, String showCode) {
        JsonObject sh = find(shows(cinema), "showCode", showCode);
        if (sh == null) {
            throw fail("场次不存在或已开场");
        }
        return sh;
    }

    /** The seats of a hall: grid position, labels and seat number. */
    List<JsonObject> seatList(JsonObject hall) {
        JsonArray rows = seed.getAsJsonObject("layouts").getAsJsonArray(s(hall, "layout"));
        List<JsonObject> r = new ArrayList<>();
        int label = 0;
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y).getAsString();
            label += row.indexOf('S') >= 0 ? 1 : 0;
            for (int x = 0, col = 0; x < row.length(); x++) {
                if (row.charAt(x) == 'S') {
                    r.add(o("rowNum", String.valueOf(y + 1), "colNum", String.valueOf(x + 1), "rowId", String.valueOf(label),
                            "colId", String.valueOf(++col), "seatNo", s(hall, "hallCode") + "-" + (y + 1) + "-" + (x + 1),
                            "sectionId", "01"));
                }
            }
        }
        return r;
    }

    JsonObject hall(JsonObject cinema, String hallCode) {
        for (JsonElement e : cinema.getAsJsonArray("halls")) {
            if (s(e.getAsJsonObject(), "hallCode").equals(hallCode)) {
                return e.getAsJsonObject();
            }
        }
        throw fail("影厅不存在");
    }

    /** Cancels film orders left unpaid past the time-out and frees their seats. */
    void expire() {
        long limit = now() - i(set, "orderTimeoutMinutes") * 60000L;
        for (Iterator<JsonObject> it = orders.iterator(); it.hasNext(); ) {
            JsonObject o = it.next();
            if ("1000".equals(s(o, "orderState")) && l(o, "created") < limit) {
                freeSeats(o);
                it.remove();
            }
        }
    }

    void freeSeats(JsonObject order) {
        seats.values().removeIf(v -> v.equals(s(order, "orderNo")));
    }

    // ---- cards, coupons and payment ----

    JsonObject cardView(JsonObject c) {
        JsonObject k = kind(s(c, "kindCode"));
        String type = s(k, "cardType");
        String comments = "0".equals(type) ? "余额" + yuan(l(c, "balance")) + "元"
                : "2".equals(type) ? "剩余" + i(c, "times") + "次" : s(k, "cardPolicy");
        return o("cardCode", s(c, "cardCode"), "cardId", s(c, "cardCode"), "cardName", s(k, "cardName"), "cardType", type,
                "cardDesc", s(k, "cardDesc"), "cardPrice", l(k, "cardPrice"), "cardFee", "0", "cardComments", comments,
                "cardPolicy", s(k, "cardPolicy"), "cardValidityPeriod", s(k, "cardValidityPeriod"), "limitTime", s(c, "limitTime"),
                "isRecharge", s(k, "isRecharge"), "rechargeAmount", s(k, "rechargeAmount"), "isCompany", s(k, "isCompany"),
                "companyCode", "", "balance", l(c, "balance"), "times", i(c, "times"));
    }

    JsonObject card(JsonObject m, String code) {
        JsonObject c = find(cards, "cardCode", code);
        if (c == null || !s(c, "memberCode").equals(s(m, "memberCode")) || s(c, "limitTime").compareTo(day(0)) < 0) {
            throw fail("会员卡不可用");
        }
        return c;
    }

    JsonObject coupon(JsonObject m, String code) {
        JsonObject c = find(coupons, "voucherCode", code);
        if (c == null || !s(c, "memberCode").equals(s(m, "memberCode")) || b(c, "used") || s(c, "endTime").compareTo(day(0)) < 0) {
            throw fail("优惠券不可用");
        }
        return c;
    }

    /** Amounts (cents) for tickets and goods with a card (bindType 0), a coupon (1) or nothing. */
    JsonObject prepay(JsonObject m, List<Integer> tickets, int goods, String bindType, String account) {
        int sumT = 0, deduct = 0, num = 0, cardPay = 0, goodsDeduct = 0;
        for (int t : tickets) {
            sumT += t;
        }
        int total = sumT + goods;
        String cardType = "", voucherType = "";
        if ("0".equals(bindType)) {
            JsonObject c = card(m, account), k = kind(s(c, "kindCode"));
            cardType = s(k, "cardType");
            if ("0".equals(cardType)) {
                deduct = sumT - sumT * i(k, "discount") / 100;
                goodsDeduct = goods - goods * i(k, "discount") / 100;
                num = tickets.size();
            } else if ("1".equals(cardType)) {
                for (int t : tickets) {
                    deduct += Math.max(0, t - i(k, "ticketPrice"));
                }
                num = tickets.size();
            } else {
                num = Math.min(i(c, "times"), tickets.size());
                if (num == 0) {
                    throw fail("次卡次数不足");
                }
                for (int t = 0; t < num; t++) {
                    deduct += tickets.get(t);
                }
            }
            if ("0".equals(cardType)) {
                cardPay = (int) Math.min(l(c, "balance"), total - deduct - goodsDeduct);
            }
        } else if ("1".equals(bindType)) {
            JsonObject v = coupon(m, account);
            voucherType = s(v, "voucherType");
            if (tickets.isEmpty()) {
                throw fail("优惠券仅限购票使用");
            }
            int par = i(v, "voucherPar");
            deduct = "0".equals(voucherType) ? Math.min(par * 100, sumT) : "1".equals(voucherType) ? sumT - sumT * par / 10
                    : java.util.Collections.max(tickets);
            num = "1".equals(voucherType) ? tickets.size() : 1;
        }
        return o("totalPrice", total, "paymentAmount", total - deduct - goodsDeduct, "preferentialPrice", deduct + goodsDeduct,
                "deductAmount", deduct + goodsDeduct, "preferentialNum", num, "ticketSettPrice", deduct + "|" + goodsDeduct,
                "cardPayment", cardPay, "cardType", cardType,
                "voucherType", voucherType);
    }

    /**
     * Pays an order that carries cardPayment, bindType, prefAccount and preferentialNum, with due left
     * after the card: 5 = stored-value card (pay password checked), 6/7 = fully covered by a card or
     * coupon, anything else = the gateway payment for the order number must be settled.
     */
    void settle(JsonObject m, JsonObject order, String payType, int due) {
        String bind = s(order, "bindType");
        if ("5".equals(payType)) {
            if (!"0".equals(bind) || !"0".equals(s(order, "cardType"))) {
                throw fail("未绑定储值卡");
            }
            if (!takePwd(m)) {
                throw fail("请先验证支付密码");
            }
            if (due > 0) {
                throw fail("储值卡余额不足");
            }
        } else if ("6".equals(payType) || "7".equals(payType)) {
            if (due > 0 || i(order, "cardPayment") > 0) {
                throw fail("订单金额需在线支付");
            }
        } else if (due > 0 && !gatewayPaid(s(order, "orderNo"), due)) {
            throw fail("支付未完成");
        }
        String account = s(order, "prefAccount");
        if ("0".equals(bind)) {
            JsonObject c = card(m, account);
            add(c, "balance", -i(order, "cardPayment"));
            if ("2".equals(s(order, "cardType"))) {
                add(c, "times", -i(order, "preferentialNum"));
            }
            bills.add(o("memberCode", s(m, "memberCode"), "cardCode", account, "kind", "consume", "orderNo", s(order, "orderNo"),
                    "consumptionTime", now("yyyy-MM-dd HH:mm:ss"), "consumption", String.valueOf(i(order, "cardPayment")),
                    "remainingAmount", String.valueOf(l(c, "balance")), "recordState", "1", "content", s(order, "payTitle")));
        } else if ("1".equals(bind)) {
            coupon(m, account).addProperty("used", true);
        }
        order.addProperty("payType", payType.isEmpty() ? "3" : payType);
        order.addProperty("payTime", now("yyyy-MM-dd HH:mm:ss"));
    }

    /** Gives back what settle took from cards and coupons. */
    void unsettle(JsonObject order) {
        JsonObject c = find(cards, "cardCode", s(order, "prefAccount"));
        if ("0".equals(s(order, "bindType")) && c != null) {
            add(c, "balance", i(order, "cardPayment"));
            if ("2".equals(s(order, "cardType"))) {
                add(c, "times", i(order, "preferentialNum"));
            }
        } else if ("1".equals(s(order, "bindType"))) {
            JsonObject v = find(coupons, "voucherCode", s(order, "prefAccount"));
            if (v != null) {
                v.addProperty("used", false);
            }
        }
    }

    /** Registers a payment order at the pay gateway; it stays unpaid (billing is not rebuilt). */
    JsonObject payGateway(Map<String, String> p) {
        String no = p.getOrDefault("trade_no", "");
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("amount", "0"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (no.isEmpty() || amount <= 0) {
            return o("code", "400", "message", "缺少订单号或金额");
        }
        JsonObject g = gateway.get(no);
        if (g != null && "paid".equals(s(g, "status"))) {
            return o("code", "409", "message", "订单已支付");
        }
        if (g == null) {
            g = o("order_id", no("P"), "trade_no", no, "status", "unpaid", "created", now("yyyy-MM-dd HH:mm:ss"));
            gateway.put(no, g);
        }
        g.addProperty("amount", Math.round(amount));
        g.addProperty("channel_type", p.getOrDefault("channel_type", ""));
        g.addProperty("subject", p.getOrDefault("subject", ""));
        g.addProperty("body", p.getOrDefault("body", ""));
        g.addProperty("time_expire", p.getOrDefault("time_expire", ""));
        JsonObject r = g.deepCopy();
        r.addProperty("code", "200");
        r.addProperty("message", "支付订单已创建");
        return r;
    }

    boolean gatewayPaid(String tradeNo, long cents) {
        JsonObject g = gateway.get(tradeNo);
        return g != null && "paid".equals(s(g, "status")) && l(g, "amount") >= cents;
    }
}
