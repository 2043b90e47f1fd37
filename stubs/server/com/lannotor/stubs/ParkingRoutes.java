package com.lannotor.stubs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.lannotor.stubs.State.row;

/**
 * Current parking, parking history, the park administrator and visitor bookings.
 * Seeded: "parks" {parkId, parkName, rates: yuan per started hour by car type}, "parkGates"
 * {_id, gateId, gateIp, gateName, gateType 入口|出口, parkId} and "parkAdmins" {parkAdminName, pwd,
 * parkId}. Written here: "parkingRecords" {id, licenseNumber, parkId, parkName, carType, startTime,
 * endTime, money, gateIn, gateOut, state in|out, lock, visitor} from the administrator's gate
 * actions, and "visitorBookings" {parkId, userType, userId, plateNo, startTime}. A user's plates are
 * the rows of "plates" {userId, licenseNumber}; a holder books visitors only into a park where one of
 * their "monthCards" {userId, parkId} is.
 */
public class ParkingRoutes {
    /** The key the app encrypts the administrator's password with (AdminLoginActivity). */
    static final String ADMIN_AES_KEY = "YOUR_AES_KEY_16B";
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final int VISITOR_PAGE = 10;

    static void register(StubServer s) {
        State st = s.state;
        s.route("parkadmin/parkAdminLogin", r -> {
            Map<String, Object> admin = st.first("parkAdmins", "parkAdminName", r.get("parkAdminName"));
            if (admin == null || !String.valueOf(admin.get("pwd")).equals(decrypt(r.get("pwd")))) {
                return row("flag", 0, "msg", "用户名或密码错误");
            }
            List<Map<String, Object>> gates = new ArrayList<>();
            for (Map<String, Object> g : st.where("parkGates", "parkId", admin.get("parkId"))) {
                gates.add(row("__v", 0, "_id", g.get("_id"), "gateId", g.get("gateId"), "gateIp", g.get("gateIp"),
                        "gateName", g.get("gateName"), "gateType", g.get("gateType"), "parkId", g.get("parkId")));
            }
            return row("flag", 1, "msg", "登录成功", "data", gates);
        });
        s.route("parkadmin/insertTemporaryRecord1", r -> gate(st, r));
        s.route("parkadmin/findSomeRecord", r -> {
            Map<String, Object> rec = openRecord(st, r.get("licenseNumber"));
            if (rec == null) {
                return row("flag", 0, "msg", "该车辆没有在场记录");
            }
            double fee = fee(st, rec, new Date());
            if (fee == 0) {
                return row("flag", 7, "msg", "免费车辆，无需缴费");
            }
            return row("flag", 1, "msg", "查询成功", "money", money(fee));
        });
        s.route("parkuser/findSomeCarRecord", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            Date now = new Date();
            for (Map<String, Object> plate : st.where("plates", "userId", r.get("userId"))) {
                Map<String, Object> rec = openRecord(st, String.valueOf(plate.get("licenseNumber")));
                if (rec == null) {
                    data.add(row("msg", "当前没有停车", "licenseNumber", plate.get("licenseNumber")));
                } else {
                    data.add(row("msg", "", "licenseNumber", rec.get("licenseNumber"), "parkName", rec.get("parkName"),
                            "totalTime", totalTime(rec, now), "startTime", rec.get("startTime"),
                            "parkId", rec.get("parkId"), "money", money(fee(st, rec, now)), "lock", rec.get("lock")));
                }
            }
            return row("flag", 1, "msg", "查询成功", "data", data);
        });
        s.route("parkuser/lockPlate", r -> {
            Map<String, Object> rec = openRecord(st, r.get("carnumber"));
            if (rec == null) {
                return row("flag", 0, "msg", "车辆不在场内，无法锁车");
            }
            boolean lock = Boolean.parseBoolean(r.get("status"));
            rec.put("lock", lock);
            return row("flag", 1, "msg", lock ? "锁车成功" : "解锁成功");
        });
        s.route("parkuser/findSomeRecord", r -> {
            List<Map<String, Object>> done = new ArrayList<>();
            for (Map<String, Object> rec : st.where("parkingRecords", "licenseNumber", r.get("licenseNumber"))) {
                if ("out".equals(rec.get("state"))) {
                    done.add(rec);
                }
            }
            Collections.reverse(done);
            int size = Math.max(1, r.getInt("pageSize", 8));
            int from = Math.max(0, r.getInt("pageCount", 0)) * size;
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = from; i < Math.min(done.size(), from + size); i++) {
                Map<String, Object> rec = done.get(i);
                data.add(row("parkName", rec.get("parkName"), "startTime", rec.get("startTime"),
                        "endTime", rec.get("endTime"), "totalTime", totalTime(rec, parse(rec.get("endTime"))),
                        "recentConsumeAmount", rec.get("money")));
            }
            return row("flag", 1, "msg", "查询成功", "data", data);
        });
        s.route("park/visitor/booking", r -> {
            String parkId = r.get("parkId");
            String day = r.get("startTime");
            if (st.first("parks", "parkId", parkId) == null) {
                return row("flag", 0, "message", "停车场不存在");
            }
            if ("0".equals(r.get("userType")) && !managesPark(st, r.get("userId"), parkId)) {
                return row("flag", 0, "message", "您不是该停车场的管理员");
            }
            if ("1".equals(r.get("userType")) && !holdsCard(st, r.get("userId"), parkId)) {
                return row("flag", 0, "message", "您在该停车场没有月卡");
            }
            if (day.length() < 10 || day.substring(0, 10).compareTo(today()) < 0) {
                return row("flag", 0, "message", "预约日期不能早于今天");
            }
            String[] plates = r.get("plateNo").split(";");
            synchronized (st) {
                for (String plate : plates) {
                    if (plate.trim().isEmpty() || booked(st, parkId, plate.trim(), day.substring(0, 10))) {
                        return row("flag", 0, "message", plate + " 当天已预约或车牌为空");
                    }
                }
                for (String plate : plates) {
                    st.insert("visitorBookings", "parkId", parkId, "userType", r.get("userType"),
                            "userId", r.get("userId"), "plateNo", plate.trim(), "startTime", day.substring(0, 10));
                }
            }
            return row("flag", 1, "message", "预约成功");
        });
        s.route("park/visitor/query", r -> {
            boolean admin = "0".equals(r.get("userType"));
            if (admin && !managesPark(st, r.get("userId"), r.get("parkId"))) {
                return row("flag", 0, "message", "您不是该停车场的管理员");
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> b : st.where("visitorBookings", "parkId", r.get("parkId"))) {
                boolean mine = admin || r.get("userId").equals(b.get("userId"));
                String findDate = r.get("findDate");
                if (mine && (findDate.isEmpty() || findDate.equals(b.get("startTime")))) {
                    found.add(b);
                }
            }
            found.sort((a, b) -> String.valueOf(b.get("startTime")).compareTo(String.valueOf(a.get("startTime"))));
            int from = Math.max(0, r.getInt("page", 0)) * VISITOR_PAGE;
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + VISITOR_PAGE); i++) {
                data.add(row("startTime", found.get(i).get("startTime"), "plateNo", found.get(i).get("plateNo")));
            }
            return row("flag", 1, "message", "查询成功", "data", data);
        });
    }

    /** An administrator's action at a gate: operateType 1 entry, 2 exit, 0 repeat exit. */
    private static Object gate(State st, Request r) {
        String parkId = r.get("parkId");
        String plate = r.get("licenseNumber");
        Map<String, Object> park = st.first("parks", "parkId", parkId);
        if (park == null || !managesPark(st, r.get("parkAdminName"), parkId)) {
            return row("flag", 0, "msg", "您不是该停车场的管理员");
        }
        String type = r.get("operateType");
        synchronized (st) {
            if ("0".equals(type)) {
                Map<String, Object> last = null;
                for (Map<String, Object> rec : st.where("parkingRecords", "gateOut", r.get("whourse"))) {
                    last = rec;
                }
                if (last == null) {
                    return row("flag", 0, "msg", "该出口没有出场记录");
                }
                return row("flag", 1, "msg", "重复出场：" + last.get("licenseNumber") + " 已放行");
            }
            if (plate.isEmpty()) {
                return row("flag", 0, "msg", "请填写车牌号");
            }
            Map<String, Object> open = openRecord(st, plate);
            if ("1".equals(type)) {
                if (open != null) {
                    return row("flag", 0, "msg", plate + " 已在场内");
                }
                Date now = new Date();
                boolean visitor = booked(st, parkId, plate, today());
                st.insert("parkingRecords", "id", st.nextId(), "licenseNumber", plate, "parkId", parkId,
                        "parkName", park.get("parkName"), "carType", r.get("carType"), "startTime", format(now),
                        "endTime", "", "money", "0.00", "gateIn", r.get("whourse"), "gateOut", "",
                        "state", "in", "lock", false, "visitor", visitor);
                return row("flag", 1, "msg", (visitor ? "访客车辆 " : "") + plate + " 进场成功");
            }
            if (open == null || !parkId.equals(open.get("parkId"))) {
                return row("flag", 0, "msg", plate + " 不在场内，不能出场");
            }
            if (Boolean.TRUE.equals(open.get("lock"))) {
                return row("flag", 0, "msg", plate + " 已被车主锁定，不能出场");
            }
            Date now = new Date();
            double fee = fee(st, open, now);
            if (!Boolean.parseBoolean(r.get("iscloudbilling"))) {
                fee = r.getDouble("money", fee);
            }
            open.put("endTime", format(now));
            open.put("money", money(fee));
            open.put("gateOut", r.get("whourse"));
            open.put("state", "out");
            return row("flag", 1, "msg", plate + " 出场成功，收费" + money(fee) + "元");
        }
    }

    private static Map<String, Object> openRecord(State st, String plate) {
        for (Map<String, Object> rec : st.where("parkingRecords", "licenseNumber", plate)) {
            if ("in".equals(rec.get("state"))) {
                return rec;
            }
        }
        return null;
    }

    private static boolean managesPark(State st, String adminName, String parkId) {
        for (Map<String, Object> a : st.where("parkAdmins", "parkAdminName", adminName)) {
            if (parkId.equals(a.get("parkId"))) {
                return true;
            }
        }
        return false;
    }

    /** A month card of the user's at the park (the rows of "monthCards" {userId, parkId}). */
    private static boolean holdsCard(State st, String userId, String parkId) {
        for (Map<String, Object> c : st.where("monthCards", "userId", userId)) {
            if (parkId.equals(c.get("parkId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean booked(State st, String parkId, String plate, String day) {
        for (Map<String, Object> b : st.where("visitorBookings", "plateNo", plate)) {
            if (parkId.equals(b.get("parkId")) && day.equals(b.get("startTime"))) {
                return true;
            }
        }
        return false;
    }

    /** The park's rate for the car type times the hours parked, each started hour counted whole. */
    private static double fee(State st, Map<String, Object> rec, Date until) {
        if (Boolean.TRUE.equals(rec.get("visitor"))) {
            return 0;
        }
        Map<String, Object> park = st.first("parks", "parkId", rec.get("parkId"));
        Object rates = park == null ? null : park.get("rates");
        Object rate = rates instanceof Map ? ((Map<?, ?>) rates).get(rec.get("carType")) : null;
        long minutes = minutes(rec, until);
        long hours = Math.max(1, (minutes + 59) / 60);
        return rate instanceof Number ? hours * ((Number) rate).doubleValue() : 0;
    }

    private static long minutes(Map<String, Object> rec, Date until) {
        return Math.max(0, (until.getTime() - parse(rec.get("startTime")).getTime()) / 60000);
    }

    /** The time parked as "hours-minutes". */
    private static String totalTime(Map<String, Object> rec, Date until) {
        long m = minutes(rec, until);
        return (m / 60) + "-" + (m % 60);
    }

    private static String money(double fee) {
        return String.format(Locale.ROOT, "%.2f", fee);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(d);
    }

    private static Date parse(Object time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(String.valueOf(time));
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** The administrator's password as the app sends it: AES/ECB/PKCS5Padding, Base64. */
    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ADMIN_AES_KEY.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
