/*
 * Stand-in for the app's server: articles, app settings, places, adverts, services, FAQ,
 * feedback, messages, uploads, live figures and nearby outlets.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

final class InfoApi {

    private final Db db;

    InfoApi(Db db, Map<String, Route> r) {
        this.db = db;
        String[][] articles = {{"article/getServiceAgree", "serviceAgree"}, {"article/getPrivacyPolicy", "privacyPolicy"},
                {"article/getMerchantProxy", "merchantProxy"}, {"article/getMerchantAuth", "merchantAuth"},
                {"article/getToBeMerchant", "toBeMerchant"}, {"article/getCashCardFeeDetail", "cashCardFeeDetail"},
                {"article/getMakeMonkeySecret", "makeMonkeySecret"}, {"article/getProxyLogoutAgreement", "proxyLogoutAgreement"},
                {"merchant/whiteCardAct/getNetworkAccessProtocol", "networkAccessProtocol"}};
        for (String[] a : articles) {
            r.put("/api/" + a[0], q -> db.article(a[1]));
        }
        String[][] settings = {{"sys/config/getAppDataAndroid", "appData"},
                {"merchant/apply/getMerchantPact", "merchantPact"}, {"merchant/apply/getMerchantCash", "merchantCash"},
                {"sys/config/getWithdrawBindNote", "withdrawBindNote"}, {"sys/config/getWithdrawLimit", "withdrawLimit"},
                {"sys/config/getPicUploadLimit", "picUploadLimit"}, {"sys/config/getHomeAddress", "homeAddress"}};
        for (String[] s : settings) {
            r.put("/api/" + s[0], q -> db.cfg().get(s[1]));
        }
        r.put("/api/sys/version/getCurrentVersion", q -> db.must("versions", "isCurrent", true, "没有当前版本"));
        r.put("/api/user/selectNewVersion", q -> db.must("versions", "type", q.need("type"), "没有该类型的版本"));
        r.put("/api/sys/config/getGraphic", q -> {
            Object g = db.cfg().getJSONObject("graphics").get(q.need("location"));
            if (g == null) {
                throw new Fail("该位置没有图片");
            }
            return g;
        });
        r.put("/api/market/getActivityByLocation", this::adverts);
        r.put("/api/market/getHomeAc", q -> db.a("homeMenu"));
        r.put("/api/server/getServerAll", q -> db.a("services"));
        r.put("/api/sys/question/getQuestionType", q -> db.a("questionTypes"));
        r.put("/api/sys/question/getQuestionByTypeNo", q -> Db.page(
                db.where("questions", x -> x.getIntValue("questionTypeNo") == q.i("typeNo", -1)), q.i("num", 1), q.i("pageSize", 10)));
        r.put("/api/sys/feedback/getFeedbackTypeAll", q -> db.a("feedbackTypes"));
        r.put("/api/sys/feedback/submit", this::feedback);
        r.put("/api/province/getOpenedCity", q -> opened());
        r.put("/api/province/getProvince", this::provinces);
        r.put("/api/province/getByCityName", this::cityByName);
        r.put("/api/merchant/getMerchantNearby", this::nearby);
        r.put("/api/sys/upload/upload", this::upload);
        r.put("/api/message/getMessageByUserId", this::messages);
        r.put("/api/message/modMessage", this::messageRead);
        r.put("/api/sys/config/getRealTimeData", q -> realTime());
    }

    private Object adverts(Req q) {
        List<String> at = Arrays.asList(q.need("locations").split(","));
        return db.where("adverts", x -> at.contains(x.getString("location")));
    }

    private Object feedback(Req q) {
        db.user(q.need("userId", "请先登录"));
        if (db.find("feedbackTypes", "typeNo", q.s("questionTypeNo")) == null) {
            throw new Fail("请选择问题类型");
        }
        db.a("feedbacks").add(Db.o("id", db.next(), "userId", q.s("userId"), "questionTypeNo", q.i("questionTypeNo", 0),
                "questionDescription", q.need("questionDescription", "请描述您的问题"), "picture", q.s("picture"), "addTime", Db.now()));
        db.message(q.s("userId"), "意见反馈", "您的反馈我们已收到，会尽快处理。");
        return Db.st(0, "提交成功");
    }

    private List<JSONObject> opened() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : db.all("provinces")) {
            for (Object c : p.getJSONArray("cities")) {
                if (((JSONObject) c).getIntValue("opened") == 1) {
                    JSONObject city = Db.copy((JSONObject) c);
                    city.remove("areas");
                    list.add(city);
                }
            }
        }
        return list;
    }

    /** ProvinceBean list: provinces with their cities, and with the cities' areas when flag is true. */
    private Object provinces(Req q) {
        boolean areas = Boolean.parseBoolean(q.s("flag"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : db.all("provinces")) {
            JSONArray cities = new JSONArray();
            for (Object c : p.getJSONArray("cities")) {
                JSONObject city = Db.copy((JSONObject) c);
                if (!areas) {
                    city.remove("areas");
                }
                cities.add(city);
            }
            list.add(Db.o("id", p.get("id"), "province", p.get("province"), "pid", p.get("pid"), "cities", cities));
        }
        return list;
    }

    private Object cityByName(Req q) {
        String name = q.need("cityName").replaceAll("市$", "");
        for (JSONObject c : opened()) {
            if (c.getString("city").replaceAll("市$", "").equals(name)) {
                return c;
            }
        }
        throw new Fail("该城市暂未开通");
    }

    /** Outlets by distance from the given point, nearest first. */
    private Object nearby(Req q) {
        double lng = Double.parseDouble(q.need("longitudeParam")), lat = Double.parseDouble(q.need("latitudeParam"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : db.where("merchants", x -> x.containsKey("lng"))) {
            double km = km(lat, lng, m.getDoubleValue("lat"), m.getDoubleValue("lng"));
            list.add(Db.o("km", km, "distance", String.format("%.2f", km),
                    "merchantName", m.get("name"), "addressStore", m.get("addressStore")));
        }
        list.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
        list.forEach(x -> x.remove("km"));
        return list;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Stores each uploaded file and answers its id and the URL this server serves it at. */
    private Object upload(Req q) {
        String flag = q.need("flag");
        int module = q.i("moduleId", 0);
        if (q.files.isEmpty()) {
            throw new Fail("请选择图片");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Req.Part f : q.files) {
            if (f.data.length == 0) {
                throw new Fail("文件为空：" + f.name);
            }
            int id = db.next();
            db.files.put(String.valueOf(id), f.data);
            JSONObject u = Db.o("id", id, "picId", id, "picModuleId", module, "picState", true,
                    "picUrl", "{base}/files/" + id + "/" + f.name.replaceAll("[^A-Za-z0-9._-]", "_"), "picDesc", flag, "picOrder", list.size() + 1);
            db.a("uploads").add(u);
            list.add(u);
        }
        return list;
    }

    private Object messages(Req q) {
        String uid = db.user(q.need("userId", "请先登录")).getString("userId");
        List<JSONObject> mine = db.where("messages", x -> uid.equals(x.getString("messageReceived")) && x.getIntValue("isRead") != 2);
        JSONObject page = Db.page(mine, q.i("pageNum", 1), q.i("pageSize", 10));
        page.put("count", mine.stream().filter(x -> x.getIntValue("isRead") == 0).count());
        return page;
    }

    /** Marks a message read (isRead 1) or deleted (isRead 2). */
    private Object messageRead(Req q) {
        JSONObject m = db.must("messages", "id", q.need("id"), "消息不存在");
        m.put("isRead", q.i("isRead", 1));
        return Db.st(0, "操作成功");
    }

    private Object realTime() {
        List<JSONObject> numbers = db.all("numbers");
        BigDecimal income = BigDecimal.ZERO;
        for (JSONObject i : db.all("incomes")) {
            income = income.add(Db.dec(i.get("incomeAmount")));
        }
        return Db.o("actCount", String.valueOf(db.where("orders", x -> x.getIntValue("state") == 4).size()),
                "merchantCount", String.valueOf(db.all("merchants").size()), "numberCount", numbers.size(),
                "numberGoodCount", numbers.stream().filter(x -> x.getIntValue("isSpecial") == 1).count(),
                "numberGoodNoUsedCount", numbers.stream().filter(x -> x.getIntValue("isSpecial") == 1 && !x.containsKey("orderNo")).count(),
                "numberNoUsedCount", numbers.stream().filter(x -> !x.containsKey("orderNo")).count(), "incomeSum", Db.money(income));
    }
}
