/*
 * Stand-in for the app's server: SMS sign-in, user profiles, ID-card check, coupons, the number
 * inventory (types, filters, lists, search and its history, alternates), plans and their fees,
 * and phone recharge.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

final class UserApi {

    private final Db db;
    /** Where the next batch of each number query starts ("换一换" gives the following batch). */
    private final Map<String, Integer> cursor = new HashMap<>();

    UserApi(Db db, Map<String, Route> r) {
        this.db = db;
        r.put("/api/user/verify", this::verify);
        r.put("/api/user/login", this::login);
        r.put("/api/user/getUserInfo", this::userInfo);
        r.put("/api/user/modUserInfo", this::modUserInfo);
        r.put("/api/user/verifyIDCard", this::verifyIdCard);
        r.put("/api/coupon/getCoupons", this::coupons);
        r.put("/api/coupon/pullCoupon", this::pullCoupon);
        r.put("/api/coupon/getCouponByUserId", this::heldCoupons);
        r.put("/api/merchant/getFirstLoginCoupon", q -> {
            JSONObject c = db.cfg().getJSONObject("firstLoginCoupon");
            return Db.o("picture", c.get("picture"), "coupon", Db.coupon(db.must("coupons", "couponId", c.get("couponId"), "优惠券不存在")));
        });
        r.put("/api/number/getNumberType", q -> db.a("numberTypes"));
        r.put("/api/number/getNumberCondition", q -> db.where("conditions", x -> x.getIntValue("type") == q.i("type", -1)));
        r.put("/api/number/getNumberList", this::numbers);
        r.put("/api/number/search", this::search);
        r.put("/api/number/getSearchLog", q -> {
            List<JSONObject> mine = db.where("searchLogs", x -> x.getString("searchUserId").equals(q.s("userId")));
            return Db.page(mine, 1, 10).get("list");
        });
        r.put("/api/number/delSearchLog", q -> {
            db.a("searchLogs").removeAll(db.where("searchLogs", x -> x.getString("searchUserId").equals(db.user(q.s("userId")).getString("userId"))));
            return Db.st(0, "已清空");
        });
        r.put("/api/number/topSearch", q -> {
            List<Map.Entry<String, Object>> e = new ArrayList<>(db.d.getJSONObject("searchCounts").entrySet());
            e.sort((a, b) -> Integer.compare((Integer) b.getValue(), (Integer) a.getValue()));
            List<String> top = new ArrayList<>();
            e.stream().limit(8).forEach(x -> top.add(x.getKey()));
            return top;
        });
        r.put("/api/number/addAlternative", this::alternative);
        r.put("/api/product/getProductRecommend", q -> {
            JSONObject n = number(q.need("number"));
            return db.where("recommends", x -> x.getIntValue("operatorId") == n.getIntValue("operatorId"));
        });
        r.put("/api/product/getProductOptionalList", this::product);
        r.put("/api/product/getPickProductFee", q -> {
            JSONObject p = db.product(q.need("mainId", "请选择套餐"));
            List<JSONObject> lines = planLines(p, q.s("optionalIds"), q.s("billId"), q.s("bill"));
            if (!q.s("number").isEmpty()) {
                lines.add(0, Db.o("feeDesc", "号卡服务费", "fee", Db.money(Db.dec(number(q.s("number")).get("price")))));
            }
            return db.calc(lines, q.s("couponIds"));
        });
        r.put("/api/product/getRecPickFee", q -> db.calc(rechargeLines(q.i("isFlow", 1), q.s("optionalId"), q.s("billId"), q.s("bill")), q.s("couponIds")));
        r.put("/api/recharge/getRecProduct", q -> db.product(q.need("mainId", "该号码暂不支持充值")));
        r.put("/api/recharge/recharge", this::recharge);
        r.put("/api/recharge/getRechargeNotes", this::rechargeNotes);
        db.onPaid.put("recharge", this::recharged);
    }

    // ---- sign-in and profile ----

    private Object verify(Req q) {
        String phone = q.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            return Db.st(1, "手机号码格式不正确");
        }
        BackendServer.newSmsCode(phone);
        return Db.st(0, "验证码已发送");
    }

    private Object login(Req q) {
        String phone = q.need("phone", "请输入手机号");
        if (!BackendServer.useSmsCode(phone, q.s("verifyCode"))) {
            return Db.st(1, "验证码错误或已失效");
        }
        JSONObject u = db.find("users", "phone", phone);
        if (u == null) {
            int id = db.next();
            u = Db.o("id", id, "userId", phone, "phone", phone, "userTypeId", "0", "userType", "普通用户",
                    "userName", "用户" + phone.substring(7), "logo", "{base}/img/avatar.png", "loginCount", 0);
            db.a("users").add(u);
        }
        JSONObject reply = Db.ok(u, "登录成功");
        reply.put("isFirst", u.getIntValue("loginCount") == 0 ? 1 : 0);
        u.put("loginCount", u.getIntValue("loginCount") + 1);
        return reply;
    }

    /** A user's profile (userId is the phone); for a line sold here with no account, its operator, city and plan. */
    private Object userInfo(Req q) {
        String id = q.need("userId");
        JSONObject u = db.find("users", "userId", id);
        if (u != null) {
            return Db.ok(u, "");
        }
        for (JSONObject o : db.where("orders", x -> x.getIntValue("state") == 4 && id.equals(x.getString("number")))) {
            JSONObject n = db.numberBean(number(id));
            return Db.o("phone", id, "operatorId", n.get("operatorId"), "operator", n.get("operator"), "province", n.get("numberProvince"),
                    "city", n.get("numberCity"), "productMainId", o.get("mainId"), "productOptionalId", o.get("optionalId"), "stateCode", 0);
        }
        throw new Fail("该号码暂不支持充值");
    }

    private Object modUserInfo(Req q) {
        JSONObject u = db.must("users", "id", q.need("id"), "用户不存在");
        if (q.i("logoId", 0) > 0) {
            u.put("logo", db.must("uploads", "picId", q.s("logoId"), "头像未上传").get("picUrl"));
            u.put("logoId", q.i("logoId", 0));
            u.put("logoModuleId", q.i("logoModuleId", 0));
        }
        for (String k : new String[]{"userName", "addressProvince", "addressCity", "addressArea", "addressCode", "address"}) {
            if (!q.s(k).isEmpty()) {
                u.put(k, q.s(k));
            }
        }
        return Db.st(0, "保存成功");
    }

    /** The ID number's GB 11643 check digit and birth date, the name, and the validity not yet ended. */
    private Object verifyIdCard(Req q) {
        String id = q.need("cardId").toUpperCase(), name = q.need("name");
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        if (!id.matches("\\d{17}[\\dX]")) {
            throw new Fail("身份证号码格式错误");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        ymd.setLenient(false);
        try {
            ymd.parse(id.substring(6, 14));
        } catch (Exception e) {
            throw new Fail("身份证号码出生日期错误");
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            throw new Fail("身份证号码校验失败");
        }
        String[] period = q.s("validPeriod").split("-");
        String end = period[period.length - 1].replaceAll("\\D", "");
        if (end.length() == 8 && end.compareTo(ymd.format(new Date())) < 0) {
            throw new Fail("身份证已过期");
        }
        return "审核通过";
    }

    // ---- coupons ----

    private Object coupons(Req q) {
        String uid = db.user(q.need("userId", "请先登录")).getString("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : db.all("coupons")) {
            JSONObject c = Db.coupon(t);
            c.put("isUsed", db.where("userCoupons", x -> x.getString("userId").equals(uid) && x.getString("couponId").equals(t.getString("couponId"))).isEmpty() ? 0 : 1);
            list.add(c);
        }
        return list;
    }

    private Object pullCoupon(Req q) {
        String uid = db.user(q.need("userId", "请先登录")).getString("userId");
        JSONObject t = db.must("coupons", "couponId", q.need("couponId"), "优惠券不存在");
        if (Db.coupon(t).getIntValue("state") != 1) {
            return Db.st(1, "优惠券已失效");
        }
        if (!db.where("userCoupons", x -> x.getString("userId").equals(uid) && x.getString("couponId").equals(t.getString("couponId"))).isEmpty()) {
            return Db.st(1, "您已领取过该优惠券");
        }
        if (t.getIntValue("usedCount") >= t.getIntValue("count")) {
            return Db.st(1, "优惠券已领完");
        }
        t.put("usedCount", t.getIntValue("usedCount") + 1);
        db.a("userCoupons").add(Db.o("id", db.next(), "couponId", t.get("couponId"), "userId", uid, "used", 0));
        return Db.st(0, "领取成功");
    }

    private Object heldCoupons(Req q) {
        String uid = db.user(q.need("userId", "请先登录")).getString("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : db.where("userCoupons", x -> x.getString("userId").equals(uid) && x.getIntValue("used") == 0)) {
            list.add(Db.o("id", c.get("id"), "couponId", c.get("couponId"), "userId", uid,
                    "coupon", Db.coupon(db.must("coupons", "couponId", c.get("couponId"), "优惠券不存在"))));
        }
        return list;
    }

    // ---- numbers ----

    JSONObject number(String number) {
        return db.must("numbers", "number", number, "号码不存在");
    }

    /** True when the number matches the condition's rule (price:a-b, head:, tail:, has:, no:, all). */
    private static boolean matches(JSONObject n, String rule) {
        String num = n.getString("number"), arg = rule.substring(rule.indexOf(':') + 1);
        switch (rule.substring(0, Math.max(rule.indexOf(':'), 0))) {
            case "price": {
                String[] ab = arg.split("-", -1);
                BigDecimal p = Db.dec(n.get("price"));
                return p.compareTo(Db.dec(ab[0])) >= 0 && (ab[1].isEmpty() || p.compareTo(Db.dec(ab[1])) < 0);
            }
            case "head":
                return num.startsWith(arg);
            case "tail":
                return num.endsWith(arg);
            case "has":
                return num.contains(arg);
            case "no":
                return !num.contains(arg);
            default:
                return true;
        }
    }

    /** Free numbers of the type, city and flag that meet the chosen conditions (OR within a group, AND across groups), one batch at a time. */
    private Object numbers(Req q) {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (String id : q.s("conditionIds").split(",")) {
            for (JSONObject g : db.all("conditions")) {
                for (Object c : g.getJSONArray("numberConditions")) {
                    if (!id.isEmpty() && id.equals(((JSONObject) c).getString("numberConditionNo"))) {
                        groups.computeIfAbsent(g.getString("conditionType"), k -> new ArrayList<>()).add(((JSONObject) c).getString("rule"));
                    }
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : db.where("numbers", x -> !x.containsKey("orderNo"))) {
            boolean ok = (q.s("type").isEmpty() || q.s("type").equals(n.getString("numberTypeNo")))
                    && (q.s("cid").isEmpty() || q.s("cid").equals(n.getString("cid")))
                    && (q.s("flag").isEmpty() || q.s("flag").equals(n.getString("flag")));
            for (List<String> rules : groups.values()) {
                ok = ok && rules.stream().anyMatch(rule -> matches(n, rule));
            }
            if (ok) {
                found.add(db.numberBean(n));
            }
        }
        int batch = db.cfg().getIntValue("numberBatch");
        String key = q.s("type") + "|" + q.s("conditionIds") + "|" + q.s("cid") + "|" + q.s("flag");
        Integer at = cursor.get(key);
        if (at != null && found.size() <= batch) {
            return Db.o("isMore", 1, "message", "暂无更多号码", "numbers", found);
        }
        int from = at == null || at >= found.size() ? 0 : at;
        List<JSONObject> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + batch)));
        cursor.put(key, from + batch);
        return Db.o("isMore", 0, "message", "", "numbers", page);
    }

    /** Free numbers containing the keyword's digits ("尾号..." matches the end); the search is logged for the user. */
    private Object search(Req q) {
        String keyword = q.need("keyword", "请输入搜索内容"), digits = keyword.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            throw new Fail("请输入数字");
        }
        JSONObject counts = db.d.getJSONObject("searchCounts");
        counts.put(keyword, counts.getIntValue(keyword) + 1);
        JSONObject u = db.find("users", "userId", q.s("userId"));
        if (u != null) {
            db.a("searchLogs").removeAll(db.where("searchLogs", x -> x.getString("searchUserId").equals(q.s("userId")) && x.getString("searchContent").equals(keyword)));
            db.a("searchLogs").add(Db.o("id", String.valueOf(db.next()), "searchUserId", q.s("userId"), "searchContent", keyword, "searchTime", Db.now()));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : db.where("numbers", x -> !x.containsKey("orderNo"))) {
            String num = n.getString("number");
            if (keyword.startsWith("尾号") ? num.endsWith(digits) : num.contains(digits)) {
                list.add(db.numberBean(n));
            }
        }
        return list;
    }

    /** The alternates area (at most four numbers): isAlternative 1 adds, 0 removes. */
    private Object alternative(Req q) {
        JSONObject n = number(q.need("number"));
        JSONArray alt = db.a("alternates");
        if (q.i("isAlternative", 0) == 1) {
            if (n.containsKey("orderNo")) {
                return Db.st(1, "该号码已被选走");
            }
            if (alt.contains(n.getString("number"))) {
                return Db.st(1, "该号码已在备选区");
            }
            if (alt.size() >= 4) {
                return Db.st(1, "备选区最多4个号码");
            }
            alt.add(n.getString("number"));
            return Db.st(0, "已加入备选");
        }
        return alt.remove(n.getString("number")) ? Db.st(0, "已移出备选") : Db.st(1, "该号码不在备选区");
    }

    // ---- plans and fees ----

    /** ProductBean of the plan; with a recommendation id, the recommendation's options come preselected. */
    private Object product(Req q) {
        JSONObject p = JSON.parseObject(db.product(q.need("mainId", "请选择套餐")).toJSONString());
        if (!q.s("recommendId").isEmpty()) {
            JSONObject rec = db.must("recommends", "id", q.s("recommendId"), "推荐不存在");
            if (!rec.getString("mainId").equals(q.s("mainId"))) {
                throw new Fail("推荐与套餐不符");
            }
            List<String> picks = Arrays.asList(rec.getString("optionalIds").split(","));
            for (String list : new String[]{"flowOptionals", "voiceOptionals"}) {
                for (Object o : p.getJSONArray(list)) {
                    ((JSONObject) o).put("isDefault", picks.contains(((JSONObject) o).getString("optionalId")) ? 1 : 0);
                }
            }
        }
        return p;
    }

    /** The fee lines of a plan choice: the options' first month and the pre-stored credit (a bill of the plan, or a free amount). */
    List<JSONObject> planLines(JSONObject p, String optionalIds, String billId, String bill) {
        BigDecimal opts = BigDecimal.ZERO;
        for (String id : optionalIds.split(",")) {
            if (!id.isEmpty()) {
                JSONObject o = Db.find(p.getJSONArray("flowOptionals"), "optionalId", id);
                o = o != null ? o : Db.find(p.getJSONArray("voiceOptionals"), "optionalId", id);
                if (o == null) {
                    throw new Fail("套餐选项不存在");
                }
                opts = opts.add(Db.dec(o.get("price")));
            }
        }
        List<JSONObject> lines = new ArrayList<>();
        lines.add(Db.o("feeDesc", "套餐首月费用", "fee", Db.money(opts)));
        lines.add(Db.o("feeDesc", "预存话费", "fee", Db.money(billAmount(p, billId, bill))));
        return lines;
    }

    static BigDecimal billAmount(JSONObject p, String billId, String bill) {
        if (!billId.isEmpty()) {
            JSONObject b = Db.find(p.getJSONArray("bills"), "id", billId);
            if (b == null) {
                throw new Fail("预存话费选项不存在");
            }
            return Db.dec(b.get("amount"));
        }
        if (Db.dec(bill).signum() <= 0) {
            throw new Fail("请选择预存话费");
        }
        return Db.dec(bill);
    }

    /** isFlow is the recharge type: 0 a flow pack (an option of a plan), else phone credit (a bill, or a free amount). */
    private List<JSONObject> rechargeLines(int isFlow, String optionalId, String billId, String bill) {
        BigDecimal amount = null;
        for (JSONObject p : db.all("products")) {
            if (isFlow == 0) {
                JSONObject o = Db.find(p.getJSONArray("flowOptionals"), "optionalId", optionalId);
                amount = o == null ? amount : Db.dec(o.get("price"));
            } else if (billId.isEmpty() || Db.find(p.getJSONArray("bills"), "id", billId) != null) {
                amount = billAmount(p, billId, bill);
            }
        }
        if (amount == null) {
            throw new Fail(isFlow == 0 ? "请选择流量包" : "请选择充值金额");
        }
        List<JSONObject> lines = new ArrayList<>();
        lines.add(Db.o("feeDesc", isFlow == 0 ? "流量充值" : "话费充值", "fee", Db.money(amount)));
        return lines;
    }

    // ---- recharge ----

    /** userId is the phone to top up, merchantId the paying user; the balance channel tops up at once. */
    private Object recharge(Req q) {
        String phone = q.need("userId", "请输入充值号码"), payer = db.user(q.need("merchantId", "请先登录")).getString("userId");
        int type = !q.s("optionalId").isEmpty() && q.s("billId").isEmpty() ? 0 : 1;
        BigDecimal amount = Db.dec(rechargeLines(type, q.s("optionalId"), q.s("billId"), q.s("bill")).get(0).get("fee"));
        boolean coupon = "1".equals(q.s("useCoupon"));
        BigDecimal real = amount.subtract(coupon ? db.couponOff(payer, q.s("couponId"), amount) : BigDecimal.ZERO);
        if (Db.dec(q.s("realAmount")).compareTo(real) != 0) {
            throw new Fail("金额有误，请重新计算");
        }
        int channel = q.i("recChannel", -1);
        String[] names = {"微信支付", "支付宝支付", "余额支付"};
        JSONObject rec = Db.o("id", db.next(), "userId", phone, "recId", db.no("R"), "mainId", q.s("mainId"), "optionalId", q.s("optionalId"),
                "billId", q.s("billId"), "bill", q.s("bill"), "recAmount", Db.money(amount), "realAmount", Db.money(real),
                "recStr", channel >= 0 && channel < 3 ? names[channel] : "", "recChannel", channel, "recType", type, "useCoupon", coupon ? 1 : 0,
                "couponId", q.s("couponId"), "useVoucher", 0, "state", 10, "stateStr", "未支付", "orderState", "1", "addTime", Db.now(), "merchantId", payer);
        db.a("recharges").add(rec);
        JSONObject reply = db.pay("recharge", rec.getString("recId"), payer, channel, real, "话费充值" + phone, rec);
        JSONObject out = Db.ok(rec, "");
        out.putAll(reply);
        return out;
    }

    /** A paid recharge tops up the line (state 0, orderState 2); a line that cannot be topped up is refunded (state 5, orderState 3). */
    private void recharged(JSONObject payment) {
        JSONObject rec = db.must("recharges", "recId", payment.get("ref"), "充值记录不存在");
        if ("1".equals(rec.getString("useCoupon"))) {
            db.heldCoupon(rec.getString("merchantId"), rec.getString("couponId")).put("used", 1);
        }
        String phone = rec.getString("userId");
        JSONObject u = db.find("users", "phone", phone);
        boolean line = u != null || !db.where("orders", x -> x.getIntValue("state") == 4 && phone.equals(x.getString("number"))).isEmpty();
        if (!line) {
            db.refund(payment.getString("payId"));
            rec.put("state", 5);
            rec.put("stateStr", "充值失败，已退款");
            rec.put("orderState", "3");
            return;
        }
        if (u != null) {
            String key = rec.getIntValue("recType") == 0 ? "flowBalance" : "creditBalance";
            u.put(key, Db.money(Db.dec(u.get(key)).add(Db.dec(rec.get("recAmount")))));
            db.message(u.getString("userId"), "充值到账", phone + "充值" + rec.get("recAmount") + "元已到账");
        }
        rec.put("state", 0);
        rec.put("stateStr", "充值成功");
        rec.put("orderState", "2");
        db.income(rec.getString("merchantId"), 2, Db.dec(rec.get("recAmount")),
                Db.dec(rec.get("recAmount")).multiply(Db.dec(db.cfg().get("rechargeRate"))), phone, payment.getString("payId"));
    }

    private Object rechargeNotes(Req q) {
        String uid = db.user(q.need("userId", "请先登录")).getString("userId");
        List<JSONObject> mine = db.where("recharges", x -> uid.equals(x.getString("merchantId")) && Db.inRange(x.getString("addTime"), q.s("startDate"), q.s("endDate")));
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject x : mine) {
            sum = x.getIntValue("state") == 0 ? sum.add(Db.dec(x.get("recAmount"))) : sum;
        }
        JSONObject page = Db.page(mine, q.i("pageNum", 1), q.i("pageSize", 10));
        page.put("sum", Db.money(sum));
        return page;
    }
}
