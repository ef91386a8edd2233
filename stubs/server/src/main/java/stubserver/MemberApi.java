package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Db.*;
import static stubserver.StubServer.fail;

/** Members: SMS codes, register, login, profile, passwords, wallet, points and messages. */
final class MemberApi {
    private static final String[] PASSWORD = {"memberPassword", "password", "memberPwd", "pwd", "passWord"};
    private static final String[] CODE = {"verCode", "verifyCode", "code", "smsCode", "pushId"};
    private static final String[] PAY_PWD = {"balancePwd", "payPwd", "payPassword", "password", "pwd", "newPassword"};

    static void routes(Map<String, StubServer.H> r) {
        r.put("/app/member/verifyCode", q -> {
            String phone = phone(q.get("memberPhone"));
            JsonObject owner = find(q.db.members, "memberPhone", phone);
            String type = q.get("type");
            if (("0".equals(type) || "1".equals(type)) && owner != null) {
                throw fail("该手机号已注册");
            }
            if (("2".equals(type) || "3".equals(type)) && owner == null) {
                throw fail("该手机号未注册");
            }
            if ("4".equals(type) && !phone.equals(s(q.member(), "memberPhone"))) {
                throw fail("手机号与账号不符");
            }
            sendCode(q.db, phone);
            return "验证码已发送";
        });
        r.put("/app/member/walletVerifyCode", q -> {
            sendCode(q.db, s(q.member(), "memberPhone"));
            return "验证码已发送";
        });
        r.put("/app/member/register", q -> {
            String phone = phone(q.get("memberPhone")), pwd = password(q.get(PASSWORD));
            if (find(q.db.members, "memberPhone", phone) != null) {
                throw fail("该手机号已注册");
            }
            code(q, phone);
            JsonObject m = o("memberCode", q.db.no("M"), "memberPhone", phone, "password", pwd, "memberName", q.get("memberName"),
                    "memberSex", "0", "memberBirthday", "", "memberHeadImg", "", "memberIdNum", "", "memberAddress", "",
                    "memberLevel", "1", "memberOwner", "", "memberCredit", 0, "balance", 0, "payPwd", "", "balancePwd", "1");
            q.db.members.add(m);
            return user(m);
        });
        r.put("/app/member/login", q -> {
            JsonObject m = find(q.db.members, "memberPhone", q.get("memberPhone"));
            if (m == null || s(m, "password").isEmpty() || !s(m, "password").equals(q.get(PASSWORD))) {
                throw fail("手机号或密码错误");
            }
            return user(m);
        });
        r.put("/app/member/verifyCodeLogin", q -> {
            String phone = phone(q.get("memberPhone"));
            JsonObject m = find(q.db.members, "memberPhone", phone);
            if (m == null) {
                throw fail("该手机号未注册");
            }
            code(q, phone);
            return user(m);
        });
        r.put("/app/member/password", q -> {
            JsonObject m;
            if ("2".equals(q.get("type"))) {
                m = q.member();
                code(q, s(m, "memberPhone"));
            } else {
                m = find(q.db.members, "memberPhone", q.get("memberPhone"));
                if (m == null) {
                    throw fail("该手机号未注册");
                }
                code(q, s(m, "memberPhone"));
            }
            m.addProperty("password", password(q.get("newPassword")));
            return null;
        });
        r.put("/app/member/updatBalancePwd", q -> {
            JsonObject m = q.member();
            String pwd = q.need("newPassword", "请输入支付密码");
            if ("1".equals(q.get("type"))) {
                code(q, s(m, "memberPhone"));
            } else if ("0".equals(s(m, "balancePwd"))) {
                throw fail("已设置支付密码，请通过短信验证修改");
            }
            m.addProperty("payPwd", pwd);
            m.addProperty("balancePwd", "0");
            return null;
        });
        r.put("/app/member/member", q -> {
            JsonObject m = q.member();
            String name = q.get("memberName"), sex = q.get("memberSex"), birthday = q.get("memberBirthday");
            String head = q.get("memberHeadImg"), phone = q.get("memberPhone");
            if (!name.isEmpty()) {
                if (name.length() > 15) {
                    throw fail("昵称长度为1-15个字符");
                }
                m.addProperty("memberName", name);
            }
            if (!sex.isEmpty()) {
                if (!"1".equals(sex) && !"2".equals(sex)) {
                    throw fail("性别有误");
                }
                m.addProperty("memberSex", sex);
            }
            if (!birthday.isEmpty()) {
                if (!s(m, "memberBirthday").isEmpty()) {
                    throw fail("生日一旦确认不可修改");
                }
                m.addProperty("memberBirthday", birthday);
            }
            if (!head.isEmpty()) {
                m.addProperty("memberHeadImg", head.contains(".") ? head : head + ".jpg");
            }
            if (!phone.isEmpty() && !phone.equals(s(m, "memberPhone"))) {
                if (find(q.db.members, "memberPhone", phone(phone)) != null) {
                    throw fail("该手机号已注册");
                }
                code(q, phone);
                m.addProperty("memberPhone", phone);
            }
            return user(m);
        });
        r.put("/app/image/upload", q -> {
            if (q.get("fileData", "file", "image").isEmpty()) {
                throw fail("没有图片数据");
            }
            String id = ("H".equals(q.get("fileType")) ? "head/" : "upload/") + q.db.no("IMG");
            q.db.pics.put(id, java.util.Base64.getMimeDecoder().decode(q.get("fileData")));
            return id;
        });
        r.put("/app/member/wallet", q -> wallet(q.member()));
        r.put("/app/wallet/checkWalletPsw", q -> {
            JsonObject m = q.member();
            if (!"0".equals(s(m, "balancePwd"))) {
                throw fail("请先设置支付密码");
            }
            if (!s(m, "payPwd").equals(q.get(PAY_PWD))) {
                throw fail("支付密码错误");
            }
            if (q.num("amount", 0) > l(m, "balance")) {
                throw fail("钱包余额不足");
            }
            m.addProperty("pwdOkUntil", now() + 5 * 60000L);
            return wallet(m);
        });
        r.put("/app/wallet/order", q -> {
            JsonObject m = q.member();
            int money = q.num("rechargeMoney", 0);
            if (money <= 0) {
                throw fail("请输入充值金额");
            }
            String no = q.db.no("W");
            q.db.wallets.add(o("orderNo", no, "orderType", "3", "memberCode", s(m, "memberCode"), "recordName", "钱包充值",
                    "recordTime", now("yyyy-MM-dd HH:mm:ss"), "recordMoney", String.valueOf(money * 100), "recordBalance", String.valueOf(l(m, "balance")),
                    "recordState", "0", "content", "充值" + money + "元"));
            return o("orderNo", no, "orderType", "3");
        });
        r.put("/app/wallet/rechargeRecord", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : mine(q.db.wallets, q.member())) {
                if ("1".equals(s(w, "recordState"))) {
                    l.add(w);
                }
            }
            return page(l, q.page(), "orders");
        });
        r.put("/app/wallet/delete", q -> {
            JsonObject w = find(mine(q.db.wallets, q.member()), "orderNo", q.get("orderNo"));
            if (w == null) {
                throw fail("记录不存在");
            }
            w.addProperty("deleted", true);
            return null;
        });
        r.put("/app/integralRecard/integralRecardsByMember", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : mine(q.db.points, q.member())) {
                if (q.get("recordState").isEmpty() || q.get("recordState").equals(s(p, "recordState"))) {
                    l.add(p);
                }
            }
            return page(l, q.page(), "integralRecards");
        });
        r.put("/app/member/messages", q -> {
            q.member();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject msg : q.db.messages) {
                l.add(o("title", s(msg, "title"), "msg", s(msg, "msg"), "type", s(msg, "type"),
                        "time", time(now() - l(msg, "minutesAgo") * 60000L, "yy-MM-dd HH:mm")));
            }
            return page(l, q.page(), "messages");
        });
    }

    static JsonObject wallet(JsonObject m) {
        boolean t0 = b(m, "sub0"), t1 = b(m, "sub1"), t2 = b(m, "sub2");
        return o("memberCode", s(m, "memberCode"), "memberBalance", l(m, "balance") / 100.0, "memberCredit", i(m, "memberCredit"),
                "balancePwd", s(m, "balancePwd"), "voucherSubscript", o("type_0", t0, "type_1", t1, "type_2", t2, "type_3", t0 || t1 || t2));
    }

    /** A wallet recharge is credited once its gateway payment is settled. */
    static JsonObject payWallet(Db db, JsonObject m, JsonObject w) {
        if (!"0".equals(s(w, "recordState"))) {
            throw fail("订单已支付");
        }
        if (!db.gatewayPaid(s(w, "orderNo"), l(w, "recordMoney"))) {
            throw fail("支付未完成");
        }
        add(m, "balance", l(w, "recordMoney"));
        w.addProperty("recordState", "1");
        w.addProperty("recordBalance", String.valueOf(l(m, "balance")));
        return w;
    }

    private static void sendCode(Db db, String phone) {
        String code = String.valueOf(1000 + db.random.nextInt(9000));
        db.sms.put(phone, new String[]{code, String.valueOf(now())});
    }

    /** Checks and uses up the SMS code sent to the phone. */
    private static void code(StubServer.Req q, String phone) {
        if (!q.db.smsOk(phone, q.get(CODE))) {
            throw fail("验证码错误或已过期");
        }
        q.db.sms.remove(phone);
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号码");
        }
        return p;
    }

    private static String password(String p) {
        if (p.length() < 6 || p.length() > 13) {
            throw fail("密码长度为6-13位");
        }
        return p;
    }
}
