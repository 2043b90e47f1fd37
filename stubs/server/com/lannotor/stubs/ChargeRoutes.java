package com.lannotor.stubs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.lannotor.stubs.State.row;

/**
 * Stand-in for the charging partner (Constants.CHONGDIANZHUANG_UID): stations
 * ("chargeSites", seeded: place, pictures, fee policies with timed prices in fen per kWh and fen per
 * minute of delay), their piles ("chargeDevices", seeded: type fastCharger/slowCharger, power in kW,
 * online, the status of each connector by number) and the charges started at them ("charges").
 * A charge runs from its start until it is stopped or the amount handed over at the start is used
 * up; its energy is the pile's power times the time it ran, its fee that energy at the price of the
 * period it started in. When it ends its fee is taken from the user's balance ("balances").
 * Every call carries accessKeyId and sign: the MD5 of the other fields sorted by name as k=v joined
 * by "&", followed by "&accessKeyValue=" and one of the id's values in "chargeAccessKeys".
 * Replies are {flag (1 done, 0 refused), msg, result}.
 */
public class ChargeRoutes {
    static final int PAGE_SIZE = 10;
    /** "Near" a point: within this many kilometres, nearest first. */
    static final double NEAR_KM = 30;
    /** The stand-in reports the battery as filling a 60 kWh pack from empty. */
    static final double BATTERY_KWH = 60;
    static final int CHARGING = 2;
    static final int FINISHED = 6;

    static void register(StubServer s) {
        State st = s.state;
        s.route("site", r -> {
            if (!signed(st, r)) {
                return reply(0, "签名错误", null);
            }
            double lat = r.getDouble("lat", 0);
            double lng = r.getDouble("lng", 0);
            List<Map<String, Object>> near = new ArrayList<>(st.table("chargeSites"));
            near.removeIf(site -> distance(site, lat, lng) > NEAR_KM);
            near.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> site : near) {
                Map<String, Object> one = new LinkedHashMap<>(site);
                one.put("id", Long.valueOf(text(site.get("id"))));
                one.put("deviceStats", stats(st, site));
                result.add(one);
            }
            return reply(1, "成功", result);
        });
        s.route("site/detail", r -> {
            if (!signed(st, r)) {
                return reply(0, "签名错误", null);
            }
            Map<String, Object> site = find(st, "chargeSites", "id", r.get("siteId"));
            if (site == null) {
                return reply(0, "充电站不存在", null);
            }
            List<Object> devices = new ArrayList<>();
            for (Map<String, Object> d : devices(st, site)) {
                Map<String, Object> status = new LinkedHashMap<>();
                Map<String, Object> detailed = new LinkedHashMap<>();
                for (Map.Entry<String, Object> port : ports(d).entrySet()) {
                    Map<String, Object> charge = running(st, d, port.getKey());
                    status.put(port.getKey(), port.getValue());
                    detailed.put(port.getKey(), row("status", port.getValue(), "hasParkingLock", false,
                            "batteryCharged", charge == null ? 0 : battery(st, charge),
                            "time", charge == null ? "" : clock(System.currentTimeMillis() - num(charge.get("startMs")))));
                }
                devices.add(row("id", d.get("id"), "siteId", Long.valueOf(text(d.get("siteId"))), "title", d.get("title"),
                        "type", d.get("type"), "online", d.get("online"), "status", status, "detailedStatus", detailed));
            }
            Map<String, Object> result = new LinkedHashMap<>(site);
            result.put("id", Long.valueOf(text(site.get("id"))));
            result.put("devicelist", devices);
            result.put("hasParkingLock", false);
            return reply(1, "成功", result);
        });
        s.route("charge/start", r -> {
            if (!signed(st, r)) {
                return reply(0, "签名错误", null);
            }
            if (r.get("tel").isEmpty()) {
                return reply(0, "请先登录", null);
            }
            if (r.getDouble("money", 0) <= 0) {
                return reply(0, "余额不足，请先充值", null);
            }
            synchronized (st) {
                Map<String, Object> device = find(st, "chargeDevices", "id", r.get("qr_code"));
                if (device == null) {
                    return reply(0, "充电桩编号不存在", null);
                }
                if (!Boolean.TRUE.equals(device.get("online"))) {
                    return reply(0, "充电桩已离线", null);
                }
                String port = r.get("port");
                if (port.isEmpty()) {
                    for (Map.Entry<String, Object> p : ports(device).entrySet()) {
                        if (port.isEmpty() && ready(p.getValue())) {
                            port = p.getKey();
                        }
                    }
                }
                if (!ports(device).containsKey(port)) {
                    return reply(0, "没有可用的充电枪", null);
                }
                if (!ready(ports(device).get(port))) {
                    return reply(0, "该充电枪不可用，请更换充电枪", null);
                }
                for (Map<String, Object> c : st.where("charges", "tel", r.get("tel"))) {
                    if (settle(st, c) == CHARGING) {
                        return reply(0, "您有正在进行的充电", null);
                    }
                }
                String billId = st.nextId();
                st.insert("charges", "billId", billId, "id", billId, "userId", r.get("userId"), "tel", r.get("tel"),
                        "deviceId", device.get("id"), "port", port, "siteId", text(device.get("siteId")),
                        "money", r.getDouble("money", 0), "startMs", System.currentTimeMillis(), "stopMs", null,
                        "chargeStatus", CHARGING);
                ports(device).put(port, "charging");
                return reply(1, "开始充电", billId);
            }
        });
        s.route("charge/process", r -> {
            Map<String, Object> charge = charge(st, r);
            if (charge == null) {
                return reply(0, signed(st, r) ? "充电单不存在" : "签名错误", null);
            }
            synchronized (st) {
                boolean going = settle(st, charge) == CHARGING;
                long start = num(charge.get("startMs"));
                long end = going ? System.currentTimeMillis() : num(charge.get("stopMs"));
                return reply(1, "成功", row("status", going ? "charging" : "finished",
                        "startTime", date(start), "stopTime", going ? "" : date(end), "chargeTime", clock(end - start),
                        "powerCharged", String.format("%.2f", kwh(st, charge, end)), "batteryCharged", battery(st, charge)));
            }
        });
        s.route("charge/stop", r -> {
            Map<String, Object> charge = charge(st, r);
            if (charge == null) {
                return reply(0, signed(st, r) ? "充电单不存在" : "签名错误", null);
            }
            synchronized (st) {
                if (settle(st, charge) != CHARGING) {
                    return reply(0, "充电已结束", null);
                }
                finish(st, charge, System.currentTimeMillis());
                return reply(1, "已停止充电", null);
            }
        });
        s.route("charge/records", r -> {
            if (!signed(st, r) || r.get("tel").isEmpty()) {
                return reply(0, signed(st, r) ? "请先登录" : "签名错误", null);
            }
            synchronized (st) {
                List<Map<String, Object>> mine = st.where("charges", "tel", r.get("tel"));
                mine.sort((a, b) -> Long.compare(num(b.get("startMs")), num(a.get("startMs"))));
                int from = r.getInt("number", 0) * PAGE_SIZE;
                List<Object> page = new ArrayList<>();
                for (int i = from; i < mine.size() && i < from + PAGE_SIZE; i++) {
                    Map<String, Object> c = mine.get(i);
                    int status = settle(st, c);
                    long start = num(c.get("startMs"));
                    long end = status == CHARGING ? System.currentTimeMillis() : num(c.get("stopMs"));
                    Map<String, Object> site = find(st, "chargeSites", "id", c.get("siteId"));
                    double[] fee = fee(st, c, end);
                    page.add(row("billId", c.get("billId"), "id", c.get("id"), "chargeStatus", status,
                            "startTime", start, "endTime", status == CHARGING ? 0 : end,
                            "siteName", site.get("title"), "address", site.get("address"),
                            "feePower", fee[0], "feeService", fee[1], "feeDelay", 0, "feeTotal", fee[0] + fee[1],
                            "chargeInterval", (end - start) / 60000.0, "powerCharged", Math.round(kwh(st, c, end))));
                }
                return reply(1, "成功", page.isEmpty() ? null : page);
            }
        });
    }

    static Map<String, Object> reply(int flag, String msg, Object result) {
        return row("flag", flag, "msg", msg, "result", result);
    }

    /** Whether the sign matches the other fields with one of the accessKeyId's values. */
    static boolean signed(State st, Request r) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeMap<>(r.params).keySet()) {
            if (!key.equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(r.get(key));
            }
        }
        for (Map<String, Object> k : st.where("chargeAccessKeys", "accessKeyId", r.get("accessKeyId"))) {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((text + "&accessKeyValue=" + k.get("accessKeyValue")).getBytes(StandardCharsets.UTF_8));
            if (String.format("%032x", new BigInteger(1, md5)).equals(r.get("sign"))) {
                return true;
            }
        }
        return false;
    }

    /** The signed request's charge, when it is the caller's (by tel). */
    static Map<String, Object> charge(State st, Request r) throws Exception {
        Map<String, Object> c = st.first("charges", "billId", r.get("chargeId"));
        return signed(st, r) && c != null && r.get("tel").equals(c.get("tel")) ? c : null;
    }

    /** Ends a running charge whose amount is used up; returns its status. */
    static int settle(State st, Map<String, Object> c) {
        if ((int) num(c.get("chargeStatus")) == CHARGING) {
            double perMs = fee(st, c, num(c.get("startMs")) + 3600000)[2] / 3600000;
            long spent = num(c.get("startMs")) + (long) ((Double) c.get("money") / perMs);
            if (perMs > 0 && spent <= System.currentTimeMillis()) {
                finish(st, c, spent);
            }
        }
        return (int) num(c.get("chargeStatus"));
    }

    static void finish(State st, Map<String, Object> c, long at) {
        c.put("stopMs", at);
        c.put("chargeStatus", FINISHED);
        ports(find(st, "chargeDevices", "id", c.get("deviceId"))).put(String.valueOf(c.get("port")), "idle");
        Map<String, Object> balance = st.first("balances", "userId", c.get("userId"));
        if (balance != null) {
            balance.put("money", ((Number) balance.get("money")).doubleValue() - fee(st, c, at)[2]);
        }
    }

    /** kWh the charge took by the time given. */
    static double kwh(State st, Map<String, Object> c, long at) {
        Map<String, Object> device = find(st, "chargeDevices", "id", c.get("deviceId"));
        return ((Number) device.get("kw")).doubleValue() * (at - num(c.get("startMs"))) / 3600000.0;
    }

    static int battery(State st, Map<String, Object> c) {
        long end = c.get("stopMs") == null ? System.currentTimeMillis() : num(c.get("stopMs"));
        return (int) Math.min(100, kwh(st, c, end) * 100 / BATTERY_KWH);
    }

    /** {power fee, service fee, total} in yuan, at the default price of the pile's type when it started. */
    @SuppressWarnings("unchecked")
    static double[] fee(State st, Map<String, Object> c, long at) {
        Map<String, Object> device = find(st, "chargeDevices", "id", c.get("deviceId"));
        Map<String, Object> site = find(st, "chargeSites", "id", c.get("siteId"));
        String hm = new SimpleDateFormat("HH:mm").format(new Date(num(c.get("startMs"))));
        double power = 0;
        double service = 0;
        for (Map<String, Object> policy : (List<Map<String, Object>>) site.get("feePolicies")) {
            if (Boolean.TRUE.equals(policy.get("default")) && device.get("type").equals(policy.get("forDeviceType"))) {
                for (Map<String, Object> p : (List<Map<String, Object>>) policy.get("timedPrice")) {
                    if (hm.compareTo((String) p.get("start")) >= 0 && hm.compareTo((String) p.get("end")) < 0) {
                        power = ((Number) p.get("power")).doubleValue() / 100;
                        service = ((Number) p.get("service")).doubleValue() / 100;
                    }
                }
            }
        }
        double kwh = kwh(st, c, at);
        return new double[] {round(kwh * power), round(kwh * service), round(kwh * power) + round(kwh * service)};
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> ports(Map<String, Object> device) {
        return (Map<String, Object>) device.get("ports");
    }

    static boolean ready(Object status) {
        return "idle".equals(status) || "connected".equals(status);
    }

    static Map<String, Object> running(State st, Map<String, Object> device, String port) {
        for (Map<String, Object> c : st.where("charges", "deviceId", device.get("id"))) {
            if (port.equals(c.get("port")) && settle(st, c) == CHARGING) {
                return c;
            }
        }
        return null;
    }

    static List<Map<String, Object>> devices(State st, Map<String, Object> site) {
        return st.where("chargeDevices", "siteId", site.get("id"));
    }

    /** Counts of the site's piles and connectors by type: all, free, busy, out of service. */
    static Map<String, Object> stats(State st, Map<String, Object> site) {
        Map<String, Object> stats = new LinkedHashMap<>();
        for (String type : new String[] {"Fast", "Slow"}) {
            int devices = 0, disabledDevices = 0, ports = 0, available = 0, busy = 0, disabled = 0, error = 0;
            for (Map<String, Object> d : devices(st, site)) {
                if (!d.get("type").equals(type.toLowerCase() + "Charger")) {
                    continue;
                }
                boolean online = Boolean.TRUE.equals(d.get("online"));
                devices++;
                disabledDevices += online ? 0 : 1;
                for (Object status : ports(d).values()) {
                    ports++;
                    available += online && ready(status) ? 1 : 0;
                    busy += online && "charging".equals(status) ? 1 : 0;
                    disabled += online ? 0 : 1;
                    error += online && "error".equals(status) ? 1 : 0;
                }
            }
            stats.put(type.toLowerCase() + "ChargerDevices", devices);
            stats.put("disabled" + type + "ChargerDevices", disabledDevices);
            stats.put(type.toLowerCase() + "Chargers", ports);
            stats.put("available" + type + "Chargers", available);
            stats.put("busy" + type + "Chargers", busy);
            stats.put("disabled" + type + "Chargers", disabled);
            stats.put("error" + type + "Chargers", error);
        }
        return stats;
    }

    /** A row whose column holds the value, numbers compared without a trailing ".0". */
    static Map<String, Object> find(State st, String table, String column, Object value) {
        for (Map<String, Object> row : st.table(table)) {
            if (text(row.get(column)).equals(text(value))) {
                return row;
            }
        }
        return null;
    }

    static String text(Object v) {
        return v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue())
                : String.valueOf(v);
    }

    static long num(Object v) {
        return ((Number) v).longValue();
    }

    /** Kilometres between a site and a point, on a sphere. */
    static double distance(Map<String, Object> site, double lat, double lng) {
        double la = Math.toRadians(((Number) site.get("lat")).doubleValue());
        double lb = Math.toRadians(lat);
        double dl = Math.toRadians(((Number) site.get("lng")).doubleValue() - lng);
        return 6371 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dl)));
    }

    static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String clock(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
