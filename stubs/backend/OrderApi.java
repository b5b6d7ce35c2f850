/*
 * Stand-in for the app's server: number orders (a blank SIM written for a chosen number, actType
 * "1") and pre-made card activations (actType "0"), the liveness check, and the merchant's order
 * list. Order states: 0 awaiting real-name check, 1 awaiting payment (activation: checked),
 * 2 paid, 3 writing (IMSI given; activation: confirmed), 32 ICCID bound, 33 identity submitted,
 * 4 done, 5 cancelled, 6 refunded.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.BackendServer.Said;

final class OrderApi {

    private static final List<Integer> ONGOING = Arrays.asList(0, 1, 2, 3, 32, 33);
    private static final Map<Integer, String> STATES = Map.of(0, "待实名认证", 1, "待支付", 2, "待写卡", 3, "写卡中", 32, "待写入SIM卡",
            33, "待写入SIM卡", 4, "已完成", 5, "已取消", 6, "已退款");

    private final Db db;
    private final UserApi users;

    OrderApi(Db db, Map<String, Route> r, UserApi users) {
        this.db = db;
        this.users = users;
        String w = "/api/merchant/whiteCardAct/";
        r.put(w + "confirmCardAct", this::confirm);
        r.put(w + "createCode", q -> {
            JSONObject o = order(q);
            if (o.getIntValue("state") != 0) {
                throw new Fail("订单已受理");
            }
            return "{base}/qr?text=" + o.get("orderNo");
        });
        r.put(w + "getCardActByOrderNo", this::take);
        r.put(w + "cardActPay", this::pay);
        r.put(w + "getImsi", this::imsi);
        r.put(w + "writeOrReleaseImsi", this::iccid);
        r.put(w + "canWriteSim", q -> {
            JSONObject o = order(q);
            boolean can = (o.getIntValue("state") == 32 || o.getIntValue("state") == 33) && o.containsKey("iccid");
            return new Said(can, can ? "可以写卡" : refuse(o).getString("stateMsg"));
        });
        r.put(w + "completeOrder", this::complete);
        r.put(w + "refund", q -> end(order(q), 6, Arrays.asList(2, 3, 32, 33), "已退款，款项将原路返回"));
        r.put(w + "cancelOrder", q -> end(order(q), 5, ONGOING, "订单已取消"));
        r.put("/api/cardAct/order/getOrders", this::list);
        r.put("/api/merchant/completeCardAct/createOrder", this::activation);
        r.put("/api/merchant/completeCardAct/updateOrderState", this::activationState);
        r.put("/api/merchant/completeCardAct/confirmOrder", this::identity);
        r.put("/api/liveDetect/detectApply", this::liveApply);
        r.put("/api/liveDetect/getDetectResult", this::liveResult);
        db.onPaid.put("order", p -> {
            JSONObject o = db.must("orders", "orderNo", p.get("ref"), "订单不存在");
            if (o.getIntValue("state") == 1) {
                o.put("state", 2);
                if (o.getIntValue("useCoupon") == 1) {
                    db.heldCoupon(p.getString("payer"), o.getString("couponId")).put("used", 1);
                }
            }
        });
    }

    private JSONObject order(Req q) {
        return db.must("orders", "orderNo", q.need("orderNo"), "订单不存在");
    }

    private static JSONObject refuse(JSONObject o) {
        return Db.st(1, "订单当前状态不能进行该操作：" + STATES.get(o.getIntValue("state")));
    }

    /** An OrderBean/CardActivateBean reply: the order with its state text and its card-write record. */
    private JSONObject bean(JSONObject o, String msg) {
        JSONObject b = Db.ok(o, msg);
        b.put("stateStr", STATES.get(o.getIntValue("state")));
        b.put("actObj", writeCard(o, ""));
        return b;
    }

    private JSONObject writeCard(JSONObject o, String msg) {
        return Db.o("id", o.get("id"), "orderNo", o.get("orderNo"), "isWrite", o.getIntValue("state") == 4 ? 1 : 0, "iccid", o.get("iccid"),
                "imsi", o.get("imsi"), "number", o.get("number"), "cityCode", o.get("cid"), "smscent", o.get("smscent"), "stateMsg", msg,
                "stateCode", 0, "merchantId", o.get("merchantId"), "mainId", o.get("mainId"), "optionalId", o.get("optionalId"),
                "actType", o.get("actType"), "state", o.get("state"));
    }

    /** Orders a free number with a plan; a merchant's own order is theirs at once, a customer's waits for an outlet's scan. */
    private Object confirm(Req q) {
        JSONObject u = db.user(q.need("merchantId", "请先登录"));
        JSONObject n = users.number(q.need("number", "请选择号码"));
        if (n.containsKey("orderNo")) {
            return Db.st(1, "该号码已被选走，请重新选号");
        }
        JSONObject p = db.product(q.need("mainId", "请选择套餐"));
        if (p.getIntValue("operatorId") != n.getIntValue("operatorId")) {
            throw new Fail("套餐与号码运营商不符");
        }
        BigDecimal bill = UserApi.billAmount(p, q.need("billId", "请选择预存话费"), "");
        List<JSONObject> lines = users.planLines(p, q.s("optionalId"), q.s("billId"), q.s("bill"));
        lines.add(0, Db.o("feeDesc", "号卡服务费", "fee", Db.money(Db.dec(n.get("price")))));
        JSONObject fee = db.calc(lines, "");
        JSONObject nb = db.numberBean(n);
        JSONObject o = Db.o("id", db.next(), "seq", db.next(), "orderNo", db.no("D"), "actType", "1", "state", 0, "number", n.get("number"),
                "cid", n.get("cid"), "numberPrice", Db.money(Db.dec(n.get("price"))), "mainId", q.s("mainId"), "optionalId", q.s("optionalId"),
                "billId", q.s("billId"), "bill", Db.money(bill), "payablePrice", fee.get("fee"), "actualPrice", fee.get("fee"),
                "income", fee.get("income"), "useCoupon", 0, "couponId", "", "province", nb.get("numberProvince"), "city", nb.get("numberCity"),
                "operatorTime", Db.now(), "userId", u.get("userId"), "merchantId", "2".equals(u.getString("userTypeId")) ? u.get("userId") : "");
        db.a("orders").add(o);
        n.put("orderNo", o.get("orderNo"));
        db.a("alternates").remove(n.getString("number"));
        return bean(o, "下单成功");
    }

    /** An outlet takes a customer's order by scanning its QR code. */
    private Object take(Req q) {
        JSONObject m = db.merchant(q.need("merchantId", "请先登录"));
        JSONObject o = order(q);
        String mine = m.getString("merchantId");
        if (!o.getString("merchantId").isEmpty() && !o.getString("merchantId").equals(mine)) {
            return Db.st(1, "该订单已由其他网点受理");
        }
        if (!ONGOING.contains(o.getIntValue("state"))) {
            return Db.st(1, "订单已结束");
        }
        o.put("merchantId", mine);
        return bean(o, "受理成功");
    }

    private Object pay(Req q) {
        JSONObject o = order(q);
        String mid = q.need("merchantId", "请先登录");
        if (!mid.equals(o.getString("merchantId"))) {
            throw new Fail("订单不属于该网点");
        }
        if (o.getIntValue("state") == 0) {
            return Db.st(1, "请先完成实名认证");
        }
        if (o.getIntValue("state") != 1) {
            return Db.st(1, "订单已支付");
        }
        BigDecimal amount = Db.dec(o.get("payablePrice"));
        boolean coupon = "1".equals(q.s("useCoupon"));
        BigDecimal actual = amount.subtract(coupon ? db.couponOff(mid, q.s("couponId"), amount) : BigDecimal.ZERO);
        if (Db.dec(q.s("actualPrice")).compareTo(actual) != 0) {
            throw new Fail("金额有误，请重新计算");
        }
        o.put("actualPrice", Db.money(actual));
        o.put("useCoupon", coupon ? 1 : 0);
        o.put("couponId", coupon ? q.s("couponId") : "");
        o.put("channel", q.i("channel", -1));
        JSONObject reply = db.pay("order", o.getString("orderNo"), mid, q.i("channel", -1), actual, "号卡订单" + o.get("number"), o);
        JSONObject b = bean(o, "");
        b.putAll(reply);
        return b;
    }

    /** The IMSI for the paid order's number (made once, from the operator's network code). */
    private Object imsi(Req q) {
        JSONObject o = order(q);
        int s = o.getIntValue("state");
        if (s < 2 || !ONGOING.contains(s)) {
            return Db.st(1, s < 2 ? "订单未支付" : "订单已结束");
        }
        if (!o.containsKey("imsi")) {
            JSONObject op = db.operator(users.number(o.getString("number")).get("operatorId"));
            o.put("imsi", "460" + op.get("mnc") + String.format("%010d", (Long.parseLong(o.getString("number")) * 7919 + db.next()) % 10000000000L));
            o.put("smscent", op.get("smsc"));
        }
        if (s == 2) {
            o.put("state", 3);
        }
        return writeCard(o, "");
    }

    /** Binds the blank card's ICCID to the order's IMSI, or with no ICCID releases the IMSI. */
    private Object iccid(Req q) {
        JSONObject o = order(q);
        int s = o.getIntValue("state");
        if (s != 3 && s != 32 && s != 33) {
            return refuse(o);
        }
        String iccid = q.s("iccId");
        if (iccid.isEmpty()) {
            o.remove("imsi");
            o.remove("iccid");
            o.put("state", 2);
            return writeCard(o, "IMSI已释放");
        }
        if (!iccid.matches("[0-9A-Fa-f]{19,20}")) {
            return Db.st(1, "ICCID格式不正确");
        }
        if (!db.where("orders", x -> iccid.equals(x.getString("iccid")) && x != o && x.getIntValue("state") != 6).isEmpty()) {
            return Db.st(1, "该卡已被使用");
        }
        o.put("iccid", iccid);
        o.put("state", Math.max(s, 32));
        return writeCard(o, "开卡申请已提交");
    }

    /** The written card is opened: the number is sold, the outlet earns its income, the customer becomes a subscriber. */
    private Object complete(Req q) {
        JSONObject o = order(q);
        if (o.getIntValue("state") != 32 && o.getIntValue("state") != 33) {
            return refuse(o);
        }
        o.put("state", 4);
        o.put("operatorTime", Db.now());
        db.income(o.getString("merchantId"), 4, Db.dec(o.get("actualPrice")), Db.dec(o.get("income")), o.getString("number"), o.getString("payId"));
        JSONObject u = db.find("users", "userId", o.get("userId"));
        if (u != null && "0".equals(u.getString("userTypeId"))) {
            u.put("userTypeId", "1");
            u.put("userType", "已购用户");
            u.put("productMainId", o.get("mainId"));
            u.put("productOptionalId", o.get("optionalId"));
        }
        if (u != null) {
            db.message(u.getString("userId"), "开卡成功", "您的号码" + o.get("number") + "已开通");
        }
        return Db.st(0, "写卡成功，开卡完成");
    }

    /** Cancels or refunds an unfinished order: the payment goes back and the number is free again. */
    private Object end(JSONObject o, int state, List<Integer> from, String msg) {
        if (!from.contains(o.getIntValue("state"))) {
            return refuse(o);
        }
        if (o.containsKey("payId")) {
            db.refund(o.getString("payId"));
        }
        o.put("state", state);
        o.remove("imsi");
        JSONObject n = db.find("numbers", "number", o.get("number"));
        if (n != null && o.getString("orderNo").equals(n.getString("orderNo"))) {
            n.remove("orderNo");
        }
        return Db.st(0, msg);
    }

    /** A merchant's orders: state "0" the ongoing ones, "1" the finished ones; dates bound operatorTime. */
    private Object list(Req q) {
        String mid = db.merchant(q.need("merchantId", "请先登录")).getString("merchantId");
        boolean over = "1".equals(q.s("state"));
        List<JSONObject> rows = db.where("orders", x -> mid.equals(x.getString("merchantId")) && ONGOING.contains(x.getIntValue("state")) != over
                && Db.inRange(x.getString("operatorTime"), q.s("startDate"), q.s("endDate")));
        JSONObject page = Db.page(rows, q.i("pageNum", 1), q.i("pageSize", 10));
        page.getJSONArray("list").replaceAll(x -> bean((JSONObject) x, ""));
        return page;
    }

    // ---- pre-made card activation ----

    private Object activation(Req q) {
        String mid = db.merchant(q.need("merchantId", "请先登录")).getString("merchantId");
        JSONObject card = db.find("premadeCards", "number", q.need("number", "请输入号码"));
        if (card == null || !card.getString("iccid").equalsIgnoreCase(q.need("iccid", "请输入ICCID"))) {
            return Db.st(1, "号码与ICCID不匹配");
        }
        if (!mid.equals(card.getString("merchantId"))) {
            return Db.st(1, "该卡不属于本网点");
        }
        for (JSONObject o : db.where("orders", x -> "0".equals(x.getString("actType")) && card.getString("number").equals(x.getString("number")))) {
            if (o.getIntValue("state") != 5) {
                return bean(o, "");
            }
        }
        JSONObject o = Db.o("id", db.next(), "seq", db.next(), "orderNo", db.no("A"), "actType", "0", "state", 0, "number", card.get("number"),
                "iccid", card.get("iccid"), "cid", card.get("cid"), "mainId", card.get("mainId"), "optionalId", "", "payablePrice", card.get("price"),
                "actualPrice", card.get("price"), "income", card.get("income"), "useCoupon", 0, "operatorTime", Db.now(), "merchantId", mid, "userId", "");
        db.a("orders").add(o);
        return bean(o, "");
    }

    /** state 1 after the merchant passed a liveness check begun after the order, state 3 when confirmed. */
    private Object activationState(Req q) {
        JSONObject o = db.must("orders", "id", q.need("id"), "订单不存在");
        int to = q.i("state", -1), now = o.getIntValue("state");
        if (to == 1 && now == 0) {
            boolean passed = !db.where("liveChecks", x -> o.getString("merchantId").equals(x.getString("userId")) && "1".equals(x.getString("result"))
                    && x.getIntValue("seq") > o.getIntValue("seq")).isEmpty();
            if (!passed) {
                return Db.st(1, "请先完成实名认证");
            }
        } else if (!(to == 1 && now == 1) && !(to == 3 && (now == 1 || now == 3))) {
            return refuse(o);
        }
        o.put("state", to);
        return bean(o, "");
    }

    /** The customer's identity for the order: a written card's order moves to 33, a confirmed activation completes. */
    private Object identity(Req q) {
        JSONObject o = order(q);
        JSONObject id = Db.o("identityCode", q.need("identityCode"), "custName", q.need("custName"),
                "identityAddress", q.s("identityAddress"));
        int s = o.getIntValue("state");
        if ("1".equals(o.getString("actType")) && (s == 32 || s == 33)) {
            o.put("identity", id);
            o.put("state", 33);
            return Db.st(0, "实名信息已提交");
        }
        if ("0".equals(o.getString("actType")) && s == 3) {
            o.put("identity", id);
            o.put("state", 4);
            o.put("operatorTime", Db.now());
            db.income(o.getString("merchantId"), 3, Db.dec(o.get("actualPrice")), Db.dec(o.get("income")), o.getString("number"), "");
            return Db.st(0, "激活成功");
        }
        return refuse(o);
    }

    // ---- liveness ----

    private Object liveApply(Req q) {
        String uid = db.user(q.need("userId", "请先登录")).getString("userId");
        if (!db.cfg().getString("liveWorkNo").equals(q.s("workNo"))) {
            return Db.o("code", 1, "msg", "工号无效");
        }
        String biz = db.no("L");
        db.a("liveChecks").add(Db.o("bizNo", biz, "userId", uid, "seq", db.next(), "addTime", Db.now()));
        return Db.o("code", 0, "msg", "success", "data", Db.o("biz_no", biz, "url", "{base}/h5/liveness?bizNo=" + biz));
    }

    /** What the liveness page recorded; a pass moves the merchant's earlier orders awaiting the check on to payment. */
    private Object liveResult(Req q) {
        JSONObject c = db.must("liveChecks", "bizNo", q.need("bizNo"), "业务号不存在");
        if (!c.containsKey("result")) {
            return Db.o("code", 1, "msg", "尚未完成活体检测", "data", Db.o("biz_no", c.get("bizNo")));
        }
        if (!"1".equals(c.getString("result"))) {
            return Db.o("code", 2, "msg", "活体检测未通过，请重试", "data", Db.o("biz_no", c.get("bizNo"), "result", "0", "msg", "未通过"));
        }
        for (JSONObject o : db.where("orders", x -> "1".equals(x.getString("actType")) && x.getIntValue("state") == 0
                && c.getString("userId").equals(x.getString("merchantId")) && x.getIntValue("seq") < c.getIntValue("seq"))) {
            o.put("state", 1);
        }
        return Db.o("code", 0, "msg", "活体检测通过", "data", Db.o("biz_no", c.get("bizNo"), "result", "1", "msg", "通过"));
    }
}
