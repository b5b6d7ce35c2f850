/*
 * Stand-in for the app's server: the merchant (outlet, 网点) side. Profile, balance and its
 * history, income and its transfer to the balance, withdrawals with password and SMS code, payout
 * accounts, the reader device, deregistration, the partner application, and card stock orders
 * with their delivery. Staff work (reviewing an application or a deregistration, shipping stock)
 * is done by this stand-in: a review moves one step each time the app asks for its progress.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

final class MerchantApi {

    private final Db db;

    MerchantApi(Db db, Map<String, Route> r) {
        this.db = db;
        String m = "/api/merchant/";
        r.put(m + "getMerchantInfo", this::info);
        r.put(m + "getMerchantAccountBalance", q -> merchant(q).get("accountBalance"));
        r.put(m + "getMerchantAccountDetail", q -> history(q, x -> true));
        r.put(m + "income/getTransferOutLog", q -> history(q, x -> x.getIntValue("source") == 1));
        r.put(m + "getMerchantAccountWithdraw", q -> db.where("accounts", x -> x.getString("merchantId").equals(mid(q))));
        r.put(m + "addMerchantAccountWithdraw", this::addAccount);
        r.put(m + "delMerchantAccountWithdraw", q -> {
            db.a("accounts").remove(db.must("accounts", "id", q.need("id"), "账户不存在"));
            return Db.st(0, "删除成功");
        });
        r.put(m + "detectAddOrMod", q -> hasPassword(merchant(q)) ? "1" : "0");
        r.put(m + "withdrawPwdVerify", q -> password(merchant(q), q.s("pwd")) ? Db.st(0, "验证成功") : Db.st(1, "提现密码错误"));
        r.put(m + "modAccountWithdrawPwd", this::setPassword);
        r.put(m + "phoneVerify", q -> {
            JSONObject mc = merchant(q);
            JSONObject st = code(mc, q);
            mc.put("phoneVerified", st.getIntValue("stateCode") == 0);
            return st;
        });
        r.put(m + "withdrawVerify", q -> {
            JSONObject mc = merchant(q);
            if (!password(mc, q.s("pwd"))) {
                return Db.st(1, "提现密码错误");
            }
            JSONObject st = code(mc, q);
            mc.put("withdrawToken", st.getIntValue("stateCode") == 0);
            return st;
        });
        r.put(m + "withdraw", this::withdraw);
        r.put(m + "updateCollectionCode", q -> {
            JSONObject up = db.must("uploads", "picId", q.need("collectionCodeId", "请上传收款码"), "收款码未上传");
            JSONObject mc = merchant(q);
            mc.put("collectionCodeId", up.get("picId"));
            mc.put("collectionCodeModuleId", up.get("picModuleId"));
            mc.put("collectionCodeUrl", up.get("picUrl"));
            return Db.st(0, "收款码已更新");
        });
        r.put(m + "income/getMerchantIncomeStat", this::incomeStat);
        r.put(m + "income/isActIncomeSettleDate", q -> settling());
        r.put(m + "income/getMerchantIncomeByType", this::incomes);
        r.put(m + "income/getMerchantIncomeAmountBalance", q -> merchant(q).get("incomeAmountBalance"));
        r.put(m + "income/incomeTransferOut", this::transfer);
        r.put("/api/equipment/getEquipByMerchantId", q -> {
            JSONObject d = db.find("devices", "merchantId", mid(q));
            return d == null ? Db.st(1, "未绑定设备") : Db.ok(d, "");
        });
        r.put("/api/equipment/bind", this::bind);
        r.put(m + "logout/getByMerchantId", this::logoutProgress);
        r.put(m + "logout/apply", this::logout);
        r.put(m + "logout/modApplyState", this::logoutState);
        r.put(m + "apply/apply", this::apply);
        r.put(m + "apply/getApplyByUserId", this::applyProgress);
        r.put(m + "apply/updateApplyState", this::applyState);
        r.put(m + "apply/verifyLiveDetection", q -> {
            JSONObject a = application(q.need("uuid"));
            if (q.files.isEmpty() || q.files.get(0).data.length == 0) {
                return Db.st(1, "请拍摄人像照片");
            }
            String id = String.valueOf(db.next());
            db.files.put(id, q.files.get(0).data);
            a.put("detectPicUrl", "{base}/files/" + id + "/face.jpg");
            return Db.st(0, "人像认证通过");
        });
        r.put(m + "apply/updateStorePic", q -> {
            JSONObject a = application(q.need("applyUuid"));
            a.put("storePicUrl", db.must("uploads", "picId", q.need("storePicId", "请上传门店照片"), "门店照片未上传").get("picUrl"));
            return Db.st(0, "门店照片已提交");
        });
        r.put(m + "apply/cashPay", this::deposit);
        String c = "/api/cardApply/";
        r.put(c + "getCompleteCardOperator", q -> db.a("cardOperators"));
        r.put(c + "getCompleteCardProduct", q -> db.where("cardProducts", x -> x.getString("operator").equals(q.s("operatorId"))));
        r.put(c + "getCompleteCardCity", this::cardCities);
        r.put(c + "getCompleteCardSegment", q -> {
            List<String> segs = new ArrayList<>();
            for (JSONObject s : segments(q)) {
                if (!segs.contains(s.getString("segment"))) {
                    segs.add(s.getString("segment"));
                }
            }
            return segs;
        });
        r.put(c + "getCompleteCardPre", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject s : segments(q)) {
                if (s.getString("segment").equals(q.s("segment"))) {
                    list.add(cost(s));
                }
            }
            return list;
        });
        r.put(c + "getEmptyCardBrand", q -> db.d.getJSONObject("whiteCards"));
        r.put(c + "getEmptyCardByBrand", q -> db.where("whiteItems", x -> x.getString("brand").equals(q.s("brand"))));
        r.put(c + "getCardFee", this::cardFee);
        r.put(c + "completeApply", q -> cardApply(q, "1"));
        r.put(c + "emptyApply", q -> cardApply(q, "0"));
        r.put(c + "getCompleteApply", q -> cardRecords(q, "1"));
        r.put(c + "getEmptyApply", q -> cardRecords(q, "0"));
        r.put(c + "getLatestLogistic", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject s : db.all("shipments")) {
                list.add(0, Db.o("state", "已发货", "type", "0".equals(s.getString("kind")) ? "白卡" : "成卡", "count", s.get("count"),
                        "time", s.get("time"), "ftime", s.get("time"), "context", s.get("com") + " " + s.get("nu")));
            }
            return list.subList(0, Math.min(5, list.size()));
        });
        r.put("/api/logistics/getLogisticsByOrderNo", q -> {
            JSONObject s = db.must("shipments", "orderNo", q.need("orderNo"), "暂无物流信息");
            return Db.o("nu", s.get("nu"), "com", s.get("com"), "data", s.get("data"));
        });
        db.onPaid.put("cardApply", p -> ship(db.must("cardApplies", "orderNo", p.get("ref"), "申请不存在")));
    }

    private JSONObject merchant(Req q) {
        return db.merchant(q.need("merchantId", "请先登录"));
    }

    private String mid(Req q) {
        return merchant(q).getString("merchantId");
    }

    private Object info(Req q) {
        JSONObject mc = merchant(q), out = Db.ok(mc, "");
        for (String k : new String[]{"pin", "phoneVerified", "withdrawToken", "lng", "lat"}) {
            out.remove(k);
        }
        out.put("pwd", mc.getString("pwd") != null ? mc.get("pwd") : mc.containsKey("pin") ? "******" : "");
        String invite = Db.o("invitationCode", mc.get("invitationCode"), "logoPicUrl", String.valueOf(mc.get("logoPicUrl")).replace("{base}", q.base()),
                "merchantName", mc.get("name")).toJSONString();
        out.put("invitationQrCode", "{base}/qr?text=" + URLEncoder.encode(invite, StandardCharsets.UTF_8));
        return out;
    }

    /** The account history in the date range with what came in, went out, and the difference. */
    private Object history(Req q, java.util.function.Predicate<JSONObject> which) {
        String mid = mid(q);
        List<JSONObject> rows = db.where("accountDetails", x -> mid.equals(x.getString("merchantId")) && which.test(x)
                && Db.inRange(x.getString("addTime"), q.s("startDate"), q.s("endDate")));
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (JSONObject x : rows) {
            if (x.getIntValue("type") == 0) {
                in = in.add(Db.dec(x.get("amount")));
            } else {
                out = out.add(Db.dec(x.get("amount")));
            }
        }
        JSONObject page = Db.page(rows, q.i("pageNum", 1), q.i("pageSize", 10));
        page.put("inSum", Db.money(in));
        page.put("outSum", Db.money(out));
        page.put("sum", Db.money(in.subtract(out)));
        return page;
    }

    // ---- payout accounts, password, SMS check, withdrawal ----

    private Object addAccount(Req q) {
        String mid = mid(q), type = q.need("accountType", "请选择提现方式");
        String key = "0".equals(type) ? q.need("openId", "请获取微信授权") : q.need("accountNo", "请输入支付宝账号");
        if (!db.where("accounts", x -> mid.equals(x.getString("merchantId")) && key.equals(x.getString("0".equals(type) ? "openId" : "accountNo"))).isEmpty()) {
            return Db.st(1, "该账户已绑定");
        }
        int id = db.next();
        db.a("accounts").add(Db.o("id", String.valueOf(id), "uuid", "ac" + id, "merchantId", mid, "accountType", Integer.parseInt(type),
                "accountNo", q.s("accountNo"), "openId", q.s("openId"), "name", q.need("name", "请输入您的姓名"), "phone", q.s("phone"),
                "aliName", q.s("aliName")));
        return Db.st(0, "添加成功");
    }

    private static boolean hasPassword(JSONObject m) {
        return m.getString("pwd") != null || m.containsKey("pin");
    }

    /** The app sends MD5(MD5(pin)) in lower-case hex; a seed pin is hashed the same way. */
    private static boolean password(JSONObject m, String sent) {
        if (m.getString("pwd") != null) {
            return m.getString("pwd").equalsIgnoreCase(sent);
        }
        if (!m.containsKey("pin")) {
            return false;
        }
        return BackendServer.md5(BackendServer.md5(m.getString("pin")).toLowerCase()).equalsIgnoreCase(sent);
    }

    /** type "0" sets a first password, or a new one after the phone was checked; "1" changes it given the old one. */
    private Object setPassword(Req q) {
        JSONObject m = merchant(q);
        String pwd = q.need("newPwd", "请输入提现密码");
        if ("1".equals(q.s("type"))) {
            if (!password(m, q.s("oldPwd"))) {
                return Db.st(1, "原密码错误");
            }
        } else if (hasPassword(m) && !m.getBooleanValue("phoneVerified")) {
            return Db.st(1, "请先验证手机号");
        }
        m.remove("pin");
        m.put("pwd", pwd);
        m.put("phoneVerified", false);
        return Db.st(0, "1".equals(q.s("type")) ? "修改成功" : "设置成功");
    }

    /** The SMS code sent to the merchant's own phone. */
    private static JSONObject code(JSONObject m, Req q) {
        if (!m.getString("phone").equals(q.s("phone"))) {
            return Db.st(1, "请使用网点绑定的手机号");
        }
        return BackendServer.useSmsCode(q.s("phone"), q.s("verifyCode")) ? Db.st(0, "验证成功") : Db.st(1, "验证码错误或已失效");
    }

    /** Needs the check just made by withdrawVerify (used up here), a payout account, and an amount from the limit up to the balance. */
    private Object withdraw(Req q) {
        JSONObject m = merchant(q);
        if (!m.getBooleanValue("withdrawToken")) {
            return Db.st(1, "请先验证验证码和提现密码");
        }
        JSONObject acc = db.must("accounts", "uuid", q.need("withdrawUUID", "请选择提现账户"), "提现账户不存在");
        if (!acc.getString("merchantId").equals(m.getString("merchantId"))) {
            throw new Fail("提现账户不存在");
        }
        BigDecimal amount = Db.dec(q.need("amount", "请输入提现金额"));
        if (amount.compareTo(Db.dec(db.cfg().get("withdrawLimit"))) < 0) {
            return Db.st(1, "本次最低可提现" + db.cfg().get("withdrawLimit"));
        }
        if (amount.compareTo(Db.dec(m.get("accountBalance"))) > 0) {
            return Db.st(1, "余额不足");
        }
        m.put("withdrawToken", false);
        m.put("accountBalance", Db.money(Db.dec(m.get("accountBalance")).subtract(amount)));
        db.detail(m.getString("merchantId"), 1, 2, 0, amount, acc.getString("uuid"));
        db.message(m.getString("merchantId"), "提现申请", "提现" + Db.money(amount) + "元已提交，将转入" + acc.get("accountNo"));
        return Db.st(0, "提现申请已提交");
    }

    // ---- income ----

    private Object incomeStat(Req q) {
        String mid = mid(q);
        BigDecimal total = BigDecimal.ZERO;
        List<JSONObject> types = new ArrayList<>();
        for (JSONObject t : db.all("incomeTypes")) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject i : db.where("incomes", x -> mid.equals(x.getString("merchantId")) && t.getString("incomeTypeNo").equals(x.getString("incomeTypeNo")))) {
                sum = sum.add(Db.dec(i.get("incomeAmount")));
            }
            total = total.add(sum);
            types.add(Db.o("incomeTypeNo", t.get("incomeTypeNo"), "typeName", t.get("typeName"), "incomeTotal", Db.money(sum)));
        }
        return Db.o("incomeTotal", Db.money(total), "totalByTypes", types);
    }

    private boolean settling() {
        JSONArray days = db.cfg().getJSONArray("settleDays");
        int day = LocalDate.now().getDayOfMonth();
        return day >= days.getIntValue(0) && day <= days.getIntValue(1);
    }

    /** Income of one type in daily batches, newest first. */
    private Object incomes(Req q) {
        String mid = mid(q), type = q.s("typeNo");
        Map<String, JSONObject> batches = new LinkedHashMap<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject i : db.where("incomes", x -> mid.equals(x.getString("merchantId")) && type.equals(x.getString("incomeTypeNo")))) {
            JSONObject b = batches.computeIfAbsent(i.getString("transBatchNo"), k -> Db.o("batchNo", k, "incomeTypeNo", type, "incomeDetails", new JSONArray()));
            b.getJSONArray("incomeDetails").add(i);
            b.put("count", String.valueOf(b.getJSONArray("incomeDetails").size()));
            b.put("incomeSum", Db.money(Db.dec(b.get("incomeSum")).add(Db.dec(i.get("incomeAmount")))));
            sum = sum.add(Db.dec(i.get("incomeAmount")));
        }
        JSONObject page = Db.page(new ArrayList<>(batches.values()), q.i("pageNum", 1), q.i("pageSize", 10));
        page.put("sum", Db.money(sum));
        return page;
    }

    /** Income into the balance: in the settlement days, after withdrawVerify, up to the income balance. */
    private Object transfer(Req q) {
        JSONObject m = merchant(q);
        BigDecimal amount = Db.dec(q.need("transferOutAmount", "请输入转入金额"));
        if (!settling()) {
            return Db.st(1, "当前不在结算期");
        }
        if (!m.getBooleanValue("withdrawToken")) {
            return Db.st(1, "请先验证验证码和提现密码");
        }
        if (amount.signum() <= 0 || amount.compareTo(Db.dec(m.get("incomeAmountBalance"))) > 0) {
            return Db.st(1, "可转入收益不足");
        }
        m.put("withdrawToken", false);
        m.put("incomeAmountBalance", Db.money(Db.dec(m.get("incomeAmountBalance")).subtract(amount)));
        db.balance(m.getString("merchantId"), amount, 1, "");
        return Db.st(0, "已转入余额");
    }

    // ---- device ----

    private Object bind(Req q) {
        JSONObject m = merchant(q);
        String serial = q.need("serialNumber", "请输入设备序列号");
        if (serial.length() < 14) {
            return Db.st(1, "设备序列号不正确");
        }
        if (db.find("devices", "serialNumber", serial) != null) {
            return Db.st(1, "该设备已被绑定");
        }
        if (db.find("devices", "merchantId", m.get("merchantId")) != null) {
            return Db.st(1, "本网点已绑定设备");
        }
        db.a("devices").add(Db.o("id", db.next(), "serialNumber", serial, "equipmentState", 0, "merchantId", m.get("merchantId"), "bindTime", Db.now()));
        return Db.st(0, "绑定成功");
    }

    // ---- deregistration: 0 submitted, 1 device received, 2 approved (awaiting the merchant), 3 confirmed, 4 done ----

    private Object logoutProgress(Req q) {
        JSONObject l = db.find("logouts", "merchantId", mid(q));
        if (l == null) {
            return null;
        }
        if (l.getIntValue("logoutState") < 2) {
            l.put("logoutState", l.getIntValue("logoutState") + 1);
            l.put("checkState", l.getIntValue("logoutState") == 2 ? 1 : 0);
            l.put("checkMsg", l.getIntValue("logoutState") == 2 ? "审核通过" : "设备已签收");
        }
        return Db.ok(l, "");
    }

    private Object logout(Req q) {
        JSONObject m = merchant(q);
        if (db.find("logouts", "merchantId", m.getString("merchantId")) != null) {
            return Db.st(1, "已提交过注销申请");
        }
        JSONObject l = Db.o("id", db.next(), "logoutUuid", "lo" + db.next(), "merchantId", m.get("merchantId"), "merchantName", m.get("name"),
                "shipName", q.need("shipName", "请输入快递公司"), "orderNo", q.need("orderNo", "请输入快递单号"), "applyTime", Db.now(),
                "logoutState", 0, "checkState", 0, "checkMsg", "待审核");
        db.a("logouts").add(l);
        return Db.ok(l, "提交成功");
    }

    /** 3 confirms an approved deregistration; 4 closes the outlet: the user is an ordinary user again. */
    private Object logoutState(Req q) {
        JSONObject l = db.must("logouts", "logoutUuid", q.need("logoutUuid"), "注销申请不存在");
        int to = q.i("logoutState", -1);
        if (to != l.getIntValue("logoutState") + 1 || to < 3 || to > 4) {
            return Db.st(1, "注销进度不允许该操作");
        }
        l.put("logoutState", to);
        if (to == 4) {
            JSONObject m = db.merchant(l.getString("merchantId"));
            db.a("merchants").remove(m);
            db.a("devices").removeAll(db.where("devices", x -> m.getString("merchantId").equals(x.getString("merchantId"))));
            JSONObject u = db.user(m.getString("merchantId"));
            u.put("userTypeId", "0");
            u.put("userType", "普通用户");
            JSONObject a = db.find("applications", "userId", u.getString("userId"));
            if (a != null) {
                a.put("applyState", "6");
            }
            db.message(u.getString("userId"), "注销成功", "您的网点已注销");
        }
        return Db.ok(l, to == 4 ? "注销成功" : "已确认");
    }

    // ---- partner application: "0" started, "1" signed, "2" ID given, "3" deposit paid, "4" in review, "5" approved, "6" closed ----

    private JSONObject application(String uuid) {
        return db.must("applications", "applyUuid", uuid, "申请不存在");
    }

    private Object apply(Req q) {
        JSONObject u = db.user(q.need("userId", "请先登录"));
        if ("2".equals(u.getString("userTypeId"))) {
            return Db.st(1, "您已经是合伙人了");
        }
        JSONObject a = null;
        for (JSONObject x : db.where("applications", x -> x.getString("userId").equals(u.getString("userId")) && !"6".equals(x.getString("applyState")))) {
            a = x;
        }
        if (a != null && a.getIntValue("applyState") >= 4) {
            return Db.st(2, "您的申请正在审核中");
        }
        String invite = q.s("invitationCodeStaff");
        if (!invite.isEmpty() && db.find("merchants", "invitationCode", invite) == null) {
            return Db.st(1, "邀请码无效");
        }
        boolean resume = a != null;
        if (a == null) {
            a = Db.o("id", db.next(), "applyUuid", "ap" + db.next(), "userId", u.get("userId"), "applyState", "0", "applyTime", Db.now(),
                    "cash", db.cfg().get("merchantCash"), "pay", false, "realName", false);
            db.a("applications").add(a);
        }
        JSONObject c = db.city(q.s("userCityId")), p = db.province(q.s("userProvinceId"));
        a.putAll(Db.o("applyMethod", q.s("applyMethod"), "userName", q.need("userName", "请输入您的姓名"), "phone", q.need("phone", "请输入您的联系电话"),
                "addressShipping", q.s("addressShipping"), "invitationCode", invite, "userProvinceId", q.s("userProvinceId"),
                "userCityId", q.s("userCityId"), "userAreaId", q.s("userAreaId"), "userProvince", p == null ? "" : p.get("province"),
                "userCity", c == null ? "" : c.get("city")));
        JSONObject out = Db.ok(a, resume ? "您有未完成的申请，请继续" : "提交成功");
        out.put("stateCode", resume ? 3 : 0);
        return out;
    }

    /** The application's progress; a paid application goes into review, and a reviewed one is approved and the user made a merchant. */
    private Object applyProgress(Req q) {
        JSONObject u = db.user(q.need("userId", "请先登录"));
        JSONObject a = null;
        for (JSONObject x : db.where("applications", x -> x.getString("userId").equals(u.getString("userId")))) {
            a = x;
        }
        if (a == null) {
            return Db.o("stateCode", 0, "stateMsg", "", "userId", u.get("userId"));
        }
        if ("3".equals(a.getString("applyState"))) {
            a.put("applyState", "4");
            a.put("applyStateMsg", "审核中");
        } else if ("4".equals(a.getString("applyState"))) {
            approve(a, u);
        }
        JSONObject out = Db.ok(a, "");
        if ("4".equals(a.getString("applyState"))) {
            out.put("stateCode", 1);
            out.put("stateMsg", "您的合伙人申请正在审核中");
        }
        return out;
    }

    private void approve(JSONObject a, JSONObject u) {
        a.put("applyState", "5");
        a.put("applyStateMsg", "审核通过");
        a.put("applyResult", "审核通过");
        String id = u.getString("userId");
        JSONObject c = db.city(a.getString("userCityId"));
        db.a("merchants").add(Db.o("id", db.next(), "merchantId", id, "name", a.get("userName") + "的小店", "phone", u.get("phone"),
                "address", a.get("addressShipping"), "addressStore", a.get("addressShipping"), "province", a.get("userProvince"), "city", a.get("userCity"),
                "provinceId", a.getIntValue("userProvinceId"), "cityId", a.getIntValue("userCityId"), "cash", a.get("cash"), "accountBalance", "0.00",
                "incomeAmountBalance", "0.00", "agreementTime", Db.now(), "agreementPicUrl", a.get("agreementUrl"), "logoPicUrl", "{base}/img/shop.png",
                "invitationCode", "Q" + (100000 + db.next()), "sharePoster", "{base}/img/poster.png", "lng", c == null ? null : c.get("lng"),
                "lat", c == null ? null : c.get("lat")));
        u.put("userTypeId", "2");
        u.put("userType", "网点");
        db.message(id, "合伙人申请", "恭喜您，合伙人申请已审核通过");
    }

    /** "1" with the signed agreement, "2" with both sides of the ID card, "3" once the deposit payment is paid. */
    private Object applyState(Req q) {
        JSONObject a = application(q.need("applyUuid"));
        int to = q.i("applyState", -1), now = a.getIntValue("applyState");
        if (to < 1 || to > 3 || to > now + 1 || now > 3) {
            return Db.st(1, "申请进度不允许该操作");
        }
        if (to == 1) {
            a.put("agreementUrl", db.must("uploads", "picId", q.need("agreementPicId", "请签署协议"), "协议签名未上传").get("picUrl"));
            a.put("agreementPicId", q.i("agreementPicId", 0));
            a.put("agreementPicModuleId", q.i("agreementPicModuleId", 0));
        } else if (to == 2) {
            a.put("idcardFrontUrl", db.must("uploads", "picId", q.need("idcardFrontPicId", "请上传身份证人像面"), "身份证人像面未上传").get("picUrl"));
            a.put("idcardBackUrl", db.must("uploads", "picId", q.need("idcardBackPicId", "请上传身份证国徽面"), "身份证国徽面未上传").get("picUrl"));
            a.put("realName", Boolean.parseBoolean(q.s("isRealName")));
        } else {
            if (!q.s("payId").equals(a.getString("payId")) || !db.isPaid(q.s("payId")) || !Boolean.parseBoolean(q.s("isPay"))) {
                return Db.st(1, "押金尚未支付");
            }
            a.put("pay", true);
        }
        a.put("applyState", String.valueOf(Math.max(to, now)));
        return Db.ok(a, "提交成功");
    }

    private Object deposit(Req q) {
        JSONObject a = application(q.need("applyUuid"));
        if (a.getIntValue("applyState") != 2) {
            return Db.st(1, a.getIntValue("applyState") < 2 ? "请先完成实名认证" : "押金已支付");
        }
        JSONObject reply = db.pay("deposit", a.getString("applyUuid"), a.getString("userId"), q.i("channel", -1), Db.dec(a.get("cash")), "合伙人押金", a);
        JSONObject out = Db.ok(a, "");
        out.putAll(reply);
        return out;
    }

    // ---- card stock: "1" pre-made cards, "0" blank cards; applyState 0 unpaid, 1 paid, 4 mailing ----

    private List<JSONObject> segments(Req q) {
        return db.where("cardSegments", x -> x.getString("mainId").equals(q.s("mainId")) && x.getString("cid").equals(q.s("cid")));
    }

    private JSONObject cost(JSONObject s) {
        JSONObject p = db.must("cardProducts", "mainId", s.get("mainId"), "产品不存在"), c = db.city(s.getString("cid"));
        return Db.o("id", s.get("id"), "uuid", s.get("uuid"), "brand", p.get("brand"), "operator", p.get("operator"), "mainId", p.get("mainId"),
                "mainName", p.get("mainName"), "mainDesc", p.get("mainDesc"), "provinceId", c.get("pid"), "cityId", s.get("cid"),
                "segment", s.get("segment"), "preStore", s.get("preStore"), "unitPrice", s.get("unitPrice"));
    }

    /** The product with the provinces and cities it is sold in. */
    private Object cardCities(Req q) {
        JSONObject p = Db.copy(db.must("cardProducts", "mainId", q.need("mainId"), "产品不存在"));
        if (!p.getString("operator").equals(q.s("operatorId")) || !p.getString("brand").equals(q.s("brand"))) {
            throw new Fail("产品与运营商不符");
        }
        Map<String, JSONObject> provinces = new LinkedHashMap<>();
        for (JSONObject s : db.where("cardSegments", x -> x.getString("mainId").equals(p.getString("mainId")))) {
            JSONObject c = Db.copy(db.city(s.getString("cid")));
            c.remove("areas");
            JSONObject pv = provinces.computeIfAbsent(c.getString("pid"), k -> {
                JSONObject src = db.province(k);
                return Db.o("id", src.get("id"), "province", src.get("province"), "pid", k, "cities", new JSONArray());
            });
            if (Db.find(pv.getJSONArray("cities"), "cid", c.getString("cid")) == null) {
                pv.getJSONArray("cities").add(c);
            }
        }
        p.put("provinces", new ArrayList<>(provinces.values()));
        return p;
    }

    /** The unit price of the chosen item ("0" blank card, "1" pre-made card segment) and the allowed count. */
    private JSONObject item(String flag, String uuid, String count) {
        JSONObject it;
        List<Object> counts;
        if ("0".equals(flag)) {
            List<JSONObject> w = db.where("whiteItems", x -> x.getString("uuid").equals(uuid));
            if (w.isEmpty()) {
                throw new Fail("请选择号段");
            }
            it = w.get(0);
            counts = db.d.getJSONObject("whiteCards").getJSONArray("counts");
        } else {
            it = cost(db.must("cardSegments", "uuid", uuid, "请选择预存档位"));
            counts = db.must("cardProducts", "mainId", it.get("mainId"), "产品不存在").getJSONArray("counts");
        }
        if (!counts.contains(count)) {
            throw new Fail("请选择申请数量");
        }
        return it;
    }

    private Object cardFee(Req q) {
        JSONObject it = item(q.s("flag"), q.s("uuid"), q.s("count"));
        BigDecimal fee = Db.dec(it.get("unitPrice")).multiply(Db.dec(q.s("count")));
        List<JSONObject> lines = new ArrayList<>();
        lines.add(Db.o("feeDesc", it.get("brand") + " " + it.get("unitPrice") + "元×" + q.s("count") + "张", "fee", Db.money(fee)));
        JSONObject c = db.calc(lines, "");
        c.put("income", "0.00");
        return c;
    }

    private Object cardApply(Req q, String kind) {
        JSONObject m = merchant(q);
        JSONObject it = item(kind, q.need("uuid", "请选择号段"), q.s("count"));
        BigDecimal fee = Db.dec(it.get("unitPrice")).multiply(Db.dec(q.s("count")));
        if (Db.dec(q.s("paymentAmount")).compareTo(fee) != 0) {
            throw new Fail("金额有误，请重新计算");
        }
        JSONObject c = db.city(String.valueOf(it.get("cityId")));
        JSONObject rec = Db.o("id", db.next(), "applyId", "ca" + db.next(), "orderNo", db.no("C"), "kind", kind, "applyState", 0, "isSend", 0,
                "applyTime", Db.now(), "merchantId", m.get("merchantId"), "count", q.s("count"), "unitPrice", it.get("unitPrice"),
                "paymentAmount", Db.money(fee), "payMethod", q.i("payMethod", -1), "brand", it.get("brand"), "numberSegment", it.get("segment"),
                "preCredit", it.get("preStore"), "productName", it.get("mainName"), "attributionName", c == null ? "" : c.get("city"),
                "name", q.need("name", "请输入收货人"), "phone", q.need("phone", "请输入联系电话"), "addressProvince", q.s("addressProvince"),
                "addressCity", q.s("addressCity"), "addressArea", q.s("addressArea"), "addressCode", q.s("addressCode"),
                "address", q.need("address", "请输入详细地址"),
                "addressDetail", q.s("addressProvince") + q.s("addressCity") + q.s("addressArea") + q.s("address"));
        db.a("cardApplies").add(rec);
        JSONObject reply = db.pay("cardApply", rec.getString("orderNo"), m.getString("merchantId"), q.i("payMethod", -1), fee,
                ("0".equals(kind) ? "白卡" : "成卡") + q.s("count") + "张", rec);
        JSONObject out = Db.ok(rec, "");
        out.putAll(reply);
        return out;
    }

    /** Paid stock is packed and handed to the courier at once. */
    private void ship(JSONObject rec) {
        rec.put("applyState", 4);
        rec.put("isSend", 1);
        String t = Db.now();
        JSONArray steps = new JSONArray();
        steps.add(Db.o("time", t, "ftime", t, "context", "快件已由【" + db.cfg().get("warehouse") + "】发出", "state", "1", "type", rec.get("kind"), "count", rec.get("count")));
        steps.add(Db.o("time", t, "ftime", t, "context", "订单已审核，仓库已出库", "state", "0", "type", rec.get("kind"), "count", rec.get("count")));
        db.a("shipments").add(Db.o("orderNo", rec.get("orderNo"), "kind", rec.get("kind"), "count", rec.get("count"), "time", t,
                "com", "顺丰速运", "nu", "SF" + (1300000000L + db.next()), "data", steps));
        db.message(rec.getString("merchantId"), "物流通知", rec.get("count") + "张" + ("0".equals(rec.getString("kind")) ? "白卡" : "成卡") + "已发货");
    }

    /** isOver "0": unpaid, paid or on the way; "1": finished, failed or cancelled. */
    private Object cardRecords(Req q, String kind) {
        String mid = mid(q);
        boolean over = "1".equals(q.s("isOver"));
        List<JSONObject> rows = db.where("cardApplies", x -> kind.equals(x.getString("kind")) && mid.equals(x.getString("merchantId"))
                && (x.getIntValue("applyState") == 2 || x.getIntValue("applyState") >= 5) == over
                && Db.inRange(x.getString("applyTime"), q.s("startDate"), q.s("endDate")));
        return Db.page(rows, q.i("pageNum", 1), q.i("pageSize", 10));
    }
}
