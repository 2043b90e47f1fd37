/*
 * Registers the older app's servlet routes on the StubServer, with the valet routes added first
 * through registerValet(). Offers are listed while their endtime is not before today, and each
 * user can claim an offer once while its count lasts. A user's codes are paged. Merchant scans
 * must pass checkScan() before a rebate row is stored. A company car can be bound only once per
 * company and plate.
 */
package com.lannotor.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.lannotor.stubs.State.row;

/**
 * The older version's (com.lannotor.carstop) merchant offers and codes, merchant rebates,
 * invoices and company vehicles, under "servlet/NAME". Merchants and companies are the "merchants"
 * rows (companyId); their offers are "carstopPublishes" {publishId, companyId, publishTitle,
 * publishContent, starttime, endtime, count: codes left}. A claimed offer is a row of
 * "carstopYouhuiCodes" {userId, publishId, youhuicode, codeStatus unuse|used}; rebates and
 * preferential grants go to "carstopRebates", invoices to "carstopFapiao", company vehicles to
 * "carstopCompanyCars", valet payments (from the user's balance) to "carstopDaiboPayments". Every reply is {flag: 1|0, msg, ...}.
 */
public class CarstopMerchantRoutes {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        registerValet(s);
        State st = s.state;

        s.route("servlet/MerchantListServlet", r -> {
            String today = today();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : new ArrayList<>(st.table("carstopPublishes"))) {
                Map<String, Object> m = st.first("merchants", "companyId", p.get("companyId"));
                if (m == null || String.valueOf(p.get("endtime")).compareTo(today) < 0) {
                    continue;
                }
                boolean match = r.get("parkName").isEmpty()
                        ? r.get("parkId").equals(String.valueOf(m.get("parkId")))
                        : String.valueOf(m.get("parkName")).contains(r.get("parkName"));
                if (match) {
                    rows.add(offer(p, m));
                }
            }
            return row("flag", 1, "data", rows);
        });

        s.route("servlet/SubmitPublishServlet", r -> {
            Map<String, Object> p = st.first("carstopPublishes", "publishId", r.get("publishId"));
            if (st.first("users", "userId", r.get("userId")) == null) {
                return row("flag", 0, "msg", "请先登录");
            }
            if (p == null) {
                return row("flag", 0, "msg", "该优惠不存在");
            }
            synchronized (st) {
                for (Map<String, Object> c : st.where("carstopYouhuiCodes", "userId", r.get("userId"))) {
                    if (p.get("publishId").equals(c.get("publishId"))) {
                        return row("flag", 0, "msg", "您已领取过该优惠");
                    }
                }
                int left = ((Number) p.get("count")).intValue();
                if (left <= 0) {
                    return row("flag", 0, "msg", "该优惠已领完");
                }
                p.put("count", left - 1);
                String code = String.format("%08d", RANDOM.nextInt(100000000));
                st.insert("carstopYouhuiCodes", "userId", r.get("userId"), "publishId", p.get("publishId"),
                        "youhuicode", code, "codeStatus", "unuse", "createdate", today());
                return row("flag", 1, "msg", "领取成功", "youhuicode", code);
            }
        });

        // The user's codes (for one offer when publishid is given), page from 1.
        s.route("servlet/YouhuiCodeListServlet", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.where("carstopYouhuiCodes", "userId", r.get("userId"))) {
                if (!r.get("publishid").isEmpty() && !r.get("publishid").equals(c.get("publishId"))) {
                    continue;
                }
                Map<String, Object> p = st.first("carstopPublishes", "publishId", c.get("publishId"));
                Map<String, Object> m = st.first("merchants", "companyId", p.get("companyId"));
                Map<String, Object> o = offer(p, m);
                Map<String, Object> park = st.first("mapParks", "parkId", m.get("parkId"));
                o.put("parkaddress", park == null ? m.get("companyAddress") : park.get("address"));
                o.put("youhuicode", c.get("youhuicode"));
                o.put("codeStatus", c.get("codeStatus"));
                rows.add(o);
            }
            int size = Math.max(1, r.getInt("size", 4));
            int from = Math.min(rows.size(), (Math.max(1, r.getInt("page", 1)) - 1) * size);
            return row("flag", 1, "total", rows.size(), "data",
                    new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        });

        s.route("servlet/CouponFeedbackServlet", r -> {
            Map<String, Object> c = st.first("carstopYouhuiCodes", "youhuicode", r.get("couponCode"));
            if (c == null || !r.get("userId").equals(String.valueOf(c.get("userId")))) {
                return row("flag", 0, "msg", "优惠码不存在");
            }
            if (!"used".equals(c.get("codeStatus"))) {
                return row("flag", 0, "msg", "该优惠码还未使用，不能评价!");
            }
            if (r.get("fedbackContent").isEmpty()) {
                return row("flag", 0, "msg", "请填写评价内容");
            }
            st.insert("carstopCouponFeedback", "userId", r.get("userId"), "couponCode", r.get("couponCode"),
                    "content", r.get("fedbackContent"), "time", State.now());
            return row("flag", 1, "msg", "评价成功");
        });

        // A merchant scans a customer's QR card ({username, cardnumber}): a rebate of rebateTime
        // hours ("part") or of the whole fee ("all", verifyMoney 1), or a write-off (verifyMoney 0).
        s.route("servlet/MerchantRebateServlet", r -> {
            String refused = checkScan(st, r);
            if (refused != null) {
                return row("flag", 0, "msg", refused);
            }
            st.insert("carstopRebates", "merchantId", r.get("merchantId"), "userId", r.get(""),
                    "carnumber", r.get("carnumber"), "rebateType", r.get("rebateType"),
                    "rebateHours", r.get("rebateTime"), "verifyMoney", r.get("verifyMoney"), "time", State.now());
            return row("flag", 1, "msg", "操作成功");
        });

        s.route("servlet/MerchantPreferentialServlet", r -> {
            String refused = checkScan(st, r);
            if (refused != null) {
                return row("flag", 0, "msg", refused);
            }
            if (r.getDouble("money", 0) <= 0) {
                return row("flag", 0, "msg", "请先设置优惠金额");
            }
            st.insert("carstopRebates", "merchantId", r.get("merchantId"), "userId", r.get(""),
                    "carnumber", r.get("carnumber"), "rebateType", "preferential", "money", r.get("money"),
                    "time", State.now());
            return row("flag", 1, "msg", "优惠成功，优惠金额" + r.get("money") + "元");
        });

        s.route("servlet/MerchantInfoServlet", r -> {
            Map<String, Object> m = st.first("merchants", "companyId", r.get("userId"));
            if (m == null) {
                return row("flag", 0, "msg", "商家不存在");
            }
            Object time = m.get("rebateTime");
            Object money = m.get("preferential");
            return row("flag", 1, "data", row("rebateTime", time == null ? "" : time,
                    "preferential", money == null ? "" : money, "companyName", m.get("companyName"),
                    "companyTel", m.get("companyTel")));
        });

        s.route("servlet/MerchantSettingsServlet", r -> {
            Map<String, Object> m = st.first("merchants", "companyId", r.get("userId"));
            if (m == null) {
                return row("flag", 0, "msg", "商家不存在");
            }
            if (r.getDouble("rebateTime", -1) < 0 || r.getDouble("preferential", -1) < 0) {
                return row("flag", 0, "msg", "请填写正确的返利时长和优惠金额");
            }
            synchronized (st) {
                m.put("rebateTime", r.get("rebateTime"));
                m.put("preferential", r.get("preferential"));
                if (!r.get("companyName").isEmpty()) {
                    m.put("companyName", r.get("companyName"));
                }
                if (!r.get("companyTel").isEmpty()) {
                    m.put("companyTel", r.get("companyTel"));
                }
            }
            return row("flag", 1, "msg", "保存成功");
        });

        s.route("servlet/FapiaoApplyServlet", r -> {
            if (st.first("users", "tel", r.get("tel")) == null) {
                return row("flag", 0, "msg", "请先登录");
            }
            if (r.get("title").isEmpty() || r.getDouble("amount", 0) <= 0) {
                return row("flag", 0, "msg", "请填写发票抬头和正确的金额");
            }
            st.insert("carstopFapiao", "tel", r.get("tel"), "title", r.get("title"), "taxNo", r.get("taxNo"),
                    "amount", r.get("amount"), "content", r.get("content"), "remark", r.get("remark"),
                    "month", r.get("month"), "status", "待开票", "date", State.now());
            return row("flag", 1, "msg", "申请已提交");
        });

        s.route("servlet/FapiaoListServlet", r -> {
            List<Map<String, Object>> rows = st.where("carstopFapiao", "tel", r.get("tel"));
            rows.sort((a, b) -> String.valueOf(b.get("date")).compareTo(String.valueOf(a.get("date"))));
            return row("flag", 1, "data", rows);
        });

        s.route("servlet/CompanyInfoServlet", r -> {
            Map<String, Object> m = st.first("merchants", "companyId", r.get("companyId"));
            if (m == null) {
                return row("flag", 0, "msg", "企业不存在");
            }
            return row("flag", 1, "data", row("companyName", m.get("companyName"),
                    "cars", st.where("carstopCompanyCars", "companyId", r.get("companyId"))));
        });

        s.route("servlet/CompanyAdminServlet", r -> {
            if (st.first("merchants", "companyId", r.get("companyId")) == null) {
                return row("flag", 0, "msg", "企业不存在");
            }
            if (r.getDouble("limitAmount", -1) < 0) {
                return row("flag", 0, "msg", "限定金额有误");
            }
            synchronized (st) {
                if (companyCar(st, r) != null) {
                    return row("flag", 0, "msg", "该车牌已绑定");
                }
                st.insert("carstopCompanyCars", "companyId", r.get("companyId"), "licenseNumber",
                        r.get("licenseNumber"), "engineNumber", r.get("engineNumber"), "vin", r.get("vin"),
                        "phone", r.get("phone"), "limitAmount", r.get("limitAmount"), "isLimited",
                        "true".equals(r.get("isLimited")));
            }
            return row("flag", 1, "msg", "绑定成功");
        });

        s.route("servlet/CompanyUnbindServlet", r -> {
            synchronized (st) {
                Map<String, Object> car = companyCar(st, r);
                if (car == null) {
                    return row("flag", 0, "msg", "该车牌未绑定");
                }
                st.table("carstopCompanyCars").remove(car);
            }
            return row("flag", 1, "msg", "解绑成功");
        });
    }

    /**
     * Valet: drivers ("carstopDaiboDrivers" {tel, name, longDistance, reviews}) with their served
     * orders counted, the parks among the places found near the start, orders to a park, and the fee
     * paid from the user's balance.
     */
    static void registerValet(StubServer s) {
        State st = s.state;
        s.route("servlet/DaiboPersonServlet", r -> {
            Map<String, Object> driver = st.first("carstopDaiboDrivers", "tel", r.get("drivertel"));
            if (driver == null) {
                return row("flag", 0, "msg", "代泊员不存在");
            }
            return row("flag", 1, "data", row("serviceCount",
                    st.where("carstopDaiboOrders", "daiboPerson", driver.get("name")).size(),
                    "longDistance", driver.get("longDistance"), "reviews", driver.get("reviews")));
        });
        s.route("servlet/PoiSearchServlet", r -> {
            List<Map<String, Object>> parks = new ArrayList<>();
            for (String uid : r.get("uid").split(",")) {
                Map<String, Object> park = st.first("mapParks", "uid", uid.trim());
                if (park != null) {
                    parks.add(row("uid", park.get("uid"), "parkId", park.get("parkId"),
                            "emptyStall", MapRoutes.emptyStall(st, park)));
                }
            }
            return row("flag", 1, "data", parks);
        });
        s.route("servlet/DaiboOrderServlet", r -> {
            if (st.first("users", "userId", r.get("userId")) == null) {
                return row("flag", 0, "msg", "请先登录");
            }
            Map<String, Object> park = st.first("mapParks", "uid", r.get("end_uid"));
            if (park == null || MapRoutes.emptyStall(st, park) <= 0) {
                return row("flag", 0, "msg", "目的地停车场没有空车位");
            }
            st.insert("carstopDaiboOrders", "orderId", st.nextId(), "userId", r.get("userId"),
                    "daiboPerson", r.get("daiboPerson"), "start_uid", r.get("start_uid"),
                    "address", r.get("address"), "parkId", park.get("parkId"), "destination", r.get("destination"),
                    "timeOffset", r.getInt("timeOffset", 0), "urgent", "true".equals(r.get("urgent")),
                    "photo", "true".equals(r.get("photo")), "time", State.now());
            return row("flag", 1, "msg", "下单成功，代泊师傅将按时到达");
        });
        s.route("servlet/DaiboPayServlet", r -> {
            double money = r.getDouble("money", 0);
            synchronized (st) {
                Map<String, Object> user = st.first("users", "userId", r.get("userId"));
                if (user == null) {
                    return row("flag", 0, "msg", "请先登录");
                }
                if (money <= 0) {
                    return row("flag", 0, "msg", "支付金额有误");
                }
                Object b = user.get("balance");
                double balance = b == null ? 0 : Double.parseDouble(String.valueOf(b));
                if (balance < money) {
                    return row("flag", 0, "msg", "余额不足，请先充值");
                }
                user.put("balance", Math.round((balance - money) * 100) / 100.0);
                st.insert("carstopDaiboPayments", "userId", r.get("userId"), "money", money, "time", State.now());
            }
            return row("flag", 1, "msg", "支付成功");
        });
    }

    private static Map<String, Object> companyCar(State st, Request r) {
        for (Map<String, Object> c : st.where("carstopCompanyCars", "companyId", r.get("companyId"))) {
            if (r.get("licenseNumber").equals(c.get("licenseNumber"))) {
                return c;
            }
        }
        return null;
    }

    /** Why a scan is refused: the merchant, the customer (the "" key) and the customer's plate must match. */
    private static String checkScan(State st, Request r) {
        if (st.first("merchants", "companyId", r.get("merchantId")) == null) {
            return "商家不存在";
        }
        if (st.first("users", "userId", r.get("")) == null) {
            return "用户不存在";
        }
        for (Map<String, Object> p : st.where("plates", "userId", r.get(""))) {
            if (r.get("carnumber").equals(p.get("licenseNumber"))) {
                return null;
            }
        }
        return "车牌与用户不符";
    }

    private static Map<String, Object> offer(Map<String, Object> p, Map<String, Object> m) {
        return row("publishId", p.get("publishId"), "publishTitle", p.get("publishTitle"),
                "companyName", m.get("companyName"), "companyTel", m.get("companyTel"),
                "companyAddress", m.get("companyAddress"), "parkname", m.get("parkName"),
                "publishContent", p.get("publishContent"), "starttime", p.get("starttime"),
                "endtime", p.get("endtime"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
