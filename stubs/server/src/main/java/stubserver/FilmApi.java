package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Db.*;
import static stubserver.StubServer.fail;

/** Cities, cinemas, films, shows, seat maps, ads, nearby shops and events. */
final class FilmApi {
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};

    static void routes(Map<String, StubServer.H> r) {
        r.put("/app/movie/cities", q -> q.db.list("cities"));
        r.put("/app/movie/cinemas", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : q.db.list("cinemas")) {
                if (q.get("cityCode").isEmpty() || q.get("cityCode").equals(s(c, "cityCode"))) {
                    l.add(cinemaView(c));
                }
            }
            return l;
        });
        r.put("/app/movie/cinema", q -> cinemaView(q.cinema()));
        r.put("/app/movie/agreement", q -> s(q.db.set, "agreement"));
        r.put("/app/version", q -> q.db.set.get("version"));
        r.put("/app/film/films2", q -> showing(q, null));
        r.put("/app/film/shows", q -> showing(q, q.need("filmCode", "缺少影片")));
        r.put("/app/film/shows2", q -> showing(q, q.need("filmCode", "缺少影片")));
        r.put("/app/film/films", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : q.db.list("films")) {
                if (!"1".equals(s(f, "filmState"))) {
                    l.add(view(q.db, f, null, q.get("memberCode")));
                }
            }
            l.sort((a, b) -> s(a, "filmShowDate").compareTo(s(b, "filmShowDate")));
            int from = Math.min(l.size(), Math.max(0, q.num("pageNo", 0)) * PAGE);
            return l.subList(from, Math.min(l.size(), from + PAGE));
        });
        r.put("/app/film/film", q -> {
            JsonObject f = q.db.film(q.get("filmCode"));
            if (f == null) {
                throw fail("影片不存在");
            }
            JsonObject c = q.db.cinema(q.get("cinemaCode"));
            return view(q.db, f, c == null ? null : q.db.shows(c), q.get("memberCode"));
        });
        r.put("/app/film/attention", q -> {
            JsonObject m = q.member();
            JsonObject f = q.db.film(q.get("filmCode"));
            if (f == null) {
                throw fail("影片不存在");
            }
            String key = s(m, "memberCode") + "|" + s(f, "filmCode");
            if ("1".equals(q.get("flag"))) {
                q.db.follows.remove(key);
            } else {
                q.db.follows.add(key);
            }
            JsonObject v = view(q.db, f, null, s(m, "memberCode"));
            return o("isCare", s(v, "isCare"), "filmCare", i(v, "filmCare"));
        });
        r.put("/app/film/seats", q -> {
            JsonObject c = q.cinema(), sh = q.db.show(c, q.get("showCode"));
            if (!q.get("showDate").isEmpty() && !q.get("showDate").equals(s(sh, "showDate"))) {
                throw fail("场次日期有误");
            }
            JsonObject hall = q.db.hall(c, s(sh, "hallCode"));
            JsonArray rows = q.db.seed.getAsJsonObject("layouts").getAsJsonArray(s(hall, "layout"));
            List<JsonObject> seats = q.db.seatList(hall);
            List<String> nos = new ArrayList<>();
            int cols = 0;
            for (JsonElement row : rows) {
                cols = Math.max(cols, row.getAsString().length());
                nos.add("");
            }
            for (JsonObject st : seats) {
                nos.set(i(st, "rowNum") - 1, s(st, "rowId"));
                st.addProperty("seatStatus", q.db.seats.containsKey(s(sh, "showCode") + "|" + s(st, "seatNo")) ? "2" : "1");
            }
            return o("maxRow", String.valueOf(rows.size()), "maxCol", String.valueOf(cols), "limitTicketAmount", i(sh, "limit"),
                    "eventLimitTicketAmount", b(sh, "eventIsSatart") ? i(sh, "eventLimit") : 0, "nos", arr(nos), "seats", arr(seats));
        });
        r.put("/app/other/ad", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : q.db.list("ads")) {
                if ((q.get("adType").isEmpty() || q.get("adType").equals(s(a, "adType"))) && here(a, q)) {
                    l.add(a);
                }
            }
            return l;
        });
        r.put("/app/nearby/nears", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : q.db.list("nears")) {
                if (here(n, q)) {
                    l.add(n);
                }
            }
            return page(l, q.page(), "nears");
        });
        r.put("/app/event/list", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : q.db.list("events")) {
                if ((q.get("eventCode").isEmpty() || q.get("eventCode").equals(s(e, "eventCode"))) && here(e, q)) {
                    l.add(eventView(q.db, e, q.get("memberCode")));
                }
            }
            return page(l, q.page(), "events");
        });
        r.put("/app/event/event", q -> {
            JsonObject m = q.member();
            JsonObject e = find(q.db.list("events"), "eventCode", q.get("eventCode"));
            if (e == null) {
                throw fail("活动不存在");
            }
            if (!q.db.claims.add(s(m, "memberCode") + "|" + s(e, "eventCode"))) {
                throw fail("您已领取过该活动的优惠券");
            }
            JsonObject v = e.getAsJsonObject("voucher").deepCopy();
            v.addProperty("voucherCode", q.db.no("V"));
            v.addProperty("memberCode", s(m, "memberCode"));
            dated(v, i(v, "days"));
            q.db.coupons.add(v);
            m.addProperty("sub" + s(v, "voucherType"), true);
            return v;
        });
        r.put("/app/member/careFilms", q -> {
            JsonObject m = q.member();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : q.db.list("films")) {
                if (q.db.follows.contains(s(m, "memberCode") + "|" + s(f, "filmCode"))) {
                    l.add(view(q.db, f, null, s(m, "memberCode")));
                }
            }
            return l;
        });
        r.put("/app/member/films", q -> {
            JsonObject m = q.member();
            Map<String, Set<String>> months = new LinkedHashMap<>();
            for (JsonObject o : mine(q.db.orders, m)) {
                if ("1001".equals(s(o, "orderState")) || "1004".equals(s(o, "orderState"))) {
                    months.computeIfAbsent(time(l(o, "startMillis"), "yyyy-MM"), k -> new LinkedHashSet<>()).add(s(o, "filmCode"));
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : months.entrySet()) {
                List<JsonObject> films = new ArrayList<>();
                for (String code : e.getValue()) {
                    films.add(view(q.db, q.db.film(code), null, s(m, "memberCode")));
                }
                l.add(o("year", e.getKey().substring(0, 4), "month", e.getKey().substring(5), "films", arr(films)));
            }
            return l;
        });
    }

    /** An ad, nearby shop or event without a cinemaCode is for every cinema; one with it only for that cinema. */
    private static boolean here(JsonObject item, StubServer.Req q) {
        return s(item, "cinemaCode").isEmpty() || s(item, "cinemaCode").equals(q.get("cinemaCode"));
    }

    static JsonObject cinemaView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("halls");
        v.addProperty("cinemCode", s(c, "cinemaCode"));
        return v;
    }

    /** Now showing films of a cinema with their shows per film and date; for one film only its dates and shows. */
    private static JsonObject showing(StubServer.Req q, String filmCode) {
        JsonObject c = q.cinema();
        List<JsonObject> shows = q.db.shows(c), films = new ArrayList<>();
        JsonObject byFilm = new JsonObject();
        for (JsonObject f : q.db.list("films")) {
            if ("1".equals(s(f, "filmState")) && (filmCode == null || filmCode.equals(s(f, "filmCode")))) {
                JsonObject v = view(q.db, f, shows, q.get("memberCode")), dates = new JsonObject();
                for (String d : s(v, "showDate").split(",")) {
                    dates.add(d, new JsonArray());
                }
                for (JsonObject sh : shows) {
                    if (s(sh, "filmCode").equals(s(f, "filmCode"))) {
                        dates.getAsJsonArray(s(sh, "showDate")).add(timetable(sh));
                    }
                }
                byFilm.add(s(f, "filmCode"), dates);
                films.add(v);
            }
        }
        if (filmCode != null) {
            JsonObject f = films.isEmpty() ? new JsonObject() : films.get(0);
            return o("showDate", s(f, "showDate"), "showDateView", s(f, "showDateView"), "shows",
                    films.isEmpty() ? new JsonObject() : byFilm.get(filmCode));
        }
        return o("films", arr(films), "shows", byFilm);
    }

    static JsonObject timetable(JsonObject show) {
        JsonObject t = show.deepCopy();
        for (String k : new String[]{"limit", "eventLimit", "startMillis", "cinemaCode"}) {
            t.remove(k);
        }
        return t;
    }

    /** A film as the app reads it; with shows, also its show dates (keys and labels). */
    static JsonObject view(Db db, JsonObject f, List<JsonObject> shows, String memberCode) {
        JsonObject v = f.deepCopy();
        String code = s(f, "filmCode");
        v.addProperty("filmShowDate", LocalDate.now().plusDays(i(f, "releaseDays")).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
        v.addProperty("isCare", db.follows.contains(memberCode + "|" + code) ? "1" : "0");
        int cares = 0;
        for (String k : db.follows) {
            cares += k.endsWith("|" + code) ? 1 : 0;
        }
        v.addProperty("filmCare", i(f, "filmCare") + cares);
        v.remove("price");
        v.remove("releaseDays");
        if (shows != null) {
            Set<String> dates = new LinkedHashSet<>();
            for (JsonObject sh : shows) {
                if (s(sh, "filmCode").equals(code)) {
                    dates.add(s(sh, "showDate"));
                }
            }
            for (int d = 0; dates.isEmpty() && d < i(db.seed.getAsJsonObject("timetable"), "days"); d++) {
                dates.add(day(d));
            }
            List<String> labels = new ArrayList<>();
            for (String d : dates) {
                int k = (int) (LocalDate.parse(d).toEpochDay() - LocalDate.now().toEpochDay());
                labels.add((k < DAY_NAMES.length ? DAY_NAMES[k] : "") + d.substring(5));
            }
            v.addProperty("showDate", String.join(",", dates));
            v.addProperty("showDateView", String.join(",", labels));
        }
        return v;
    }

    static JsonObject eventView(Db db, JsonObject e, String memberCode) {
        JsonObject v = e.deepCopy();
        v.addProperty("eventStartTime", day(0));
        v.addProperty("eventEndTime", day(i(e, "days")));
        v.addProperty("voucherName", s(e.getAsJsonObject("voucher"), "voucherName"));
        v.addProperty("isGet", db.claims.contains(memberCode + "|" + s(e, "eventCode")) ? "1" : "0");
        v.remove("voucher");
        return v;
    }
}
