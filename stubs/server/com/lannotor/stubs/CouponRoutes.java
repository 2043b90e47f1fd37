package com.lannotor.stubs;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.lannotor.stubs.State.row;

/**
 * Card vouchers, merchants with their goods and red packets, merchant login and the discounts a
 * merchant gives. Seed tables: "merchants" (account, park, goods, offers, red packets of each
 * merchant) and "parkRedPackets" (the app's own red packet of a park). Vouchers live in "vouchers":
 * one per red packet taken and per discount given to a plate; a plate's vouchers belong to whoever
 * holds the plate.
 */
public class CouponRoutes {
    /** The key the app's merchant login encrypts the password with (AES/ECB, Base64). */
    static final String LOGIN_KEY = "AES_KEY_16_BYTES";
    static final String[] OFFER_TYPES = {"time", "money", "all", "maxlimit"};
    static final String[] LOGIN_KEYS = {"freeTime", "freeMoney", "freeAll", "maxlimit"};

    static void register(StubServer s) {
        State st = s.state;

        s.route("coupon/getCardCoupon", r -> {
            String userId = r.get("smallId");
            if (userId.isEmpty()) {
                return row("flag", 0, "msg", "请先登录");
            }
            boolean expired = "true".equals(r.get("isExpired"));
            int size = r.getInt("pageSize", 15);
            int page = r.getInt("pageCount", 0);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> v : vouchersOf(st, userId)) {
                if (isExpired(v) == expired) {
                    mine.add(v);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
                Map<String, Object> v = mine.get(i);
                data.add(row("type", v.get("type"), "source", v.get("source"), "endTime", v.get("endTime"),
                        "money", v.get("money"), "freeTime", v.get("freeTime"), "parkName", v.get("parkName")));
            }
            return row("flag", 1, "msg", data.isEmpty() ? (expired ? "暂无无效券" : "暂无卡券") : "查询成功", "data", data);
        });

        s.route("coupon/queryAdMerchantByParkId", r -> {
            String parkId = r.get("parkId");
            if (parkId.isEmpty()) {
                return row("flag", 0, "msg", "车场不存在");
            }
            List<Map<String, Object>> list = merchantsOf(st, parkId);
            return row("flag", 1, "msg", list.isEmpty() ? "该车场暂无商户优惠" : "查询成功",
                    "adMerchantInfo", list, "redPackets", takenMoney(st, r.get("userId"), parkId));
        });

        // The user's park is the first park whose red packet the user has not taken yet.
        s.route("coupon/queryAdMerchantByUserId", r -> {
            String userId = r.get("userId");
            Map<String, Object> packet = null;
            for (Map<String, Object> p : st.table("parkRedPackets")) {
                if (!userId.isEmpty() && takenVoucher(st, userId, "park:" + p.get("parkId")) == null) {
                    packet = p;
                    break;
                }
            }
            if (packet == null) {
                return row("flag", 0, "msg", "暂无红包");
            }
            String parkId = String.valueOf(packet.get("parkId"));
            Map<String, Object> parkInfo = row("parkId", parkId, "parkName", packet.get("parkName"));
            if (!"merchant".equals(r.get("queryStatus"))) {
                return row("flag", 1, "msg", "您有红包可领取", "parkInfo", parkInfo);
            }
            return row("flag", 2, "msg", "查询成功", "parkInfo", parkInfo,
                    "adMerchantInfo", merchantsOf(st, parkId), "redPackets", 0);
        });

        s.route("coupon/queryAdMerchantGoodsById", r -> {
            Map<String, Object> m = st.first("merchants", "companyId", r.get("companyId"));
            if (m == null) {
                return row("flag", 0, "msg", "商户不存在");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> g : rows(m.get("goods"))) {
                data.add(row("goodsId", g.get("goodsId"), "goodsIntro", g.get("goodsIntro"), "goodsPic", g.get("goodsPic"),
                        "money", g.get("money"), "companyId", m.get("companyId"), "createDate", m.get("createDate")));
            }
            return row("flag", 1, "msg", data.isEmpty() ? "该商户暂无商品" : "查询成功", "data", data);
        });

        // The app's red packet of a park: once per user, and it becomes a money voucher.
        s.route("coupon/userGetRedPackets", r -> {
            String userId = r.get("userId");
            Map<String, Object> p = st.first("parkRedPackets", "parkId", r.get("parkId"));
            if (userId.isEmpty()) {
                return row("flag", 0, "msg", "请先登录");
            }
            if (p == null) {
                return row("flag", 0, "msg", "该车场暂无红包");
            }
            synchronized (st) {
                if (takenVoucher(st, userId, "park:" + p.get("parkId")) != null) {
                    return row("flag", 0, "msg", "您已领取过该红包");
                }
                addVoucher(st, userId, "", "park:" + p.get("parkId"), "money", "小猫红包", p.get("parkId"),
                        p.get("parkName"), p.get("money"), "", daysFromNow(30));
            }
            return row("flag", 1, "msg", "领取成功", "money", text(p.get("money")));
        });

        // A merchant's red packet: once per user, while the merchant has packets left.
        s.route("coupon/userGetAdMerRedPackets", r -> {
            String userId = r.get("userId");
            Map<String, Object> m = st.first("merchants", "companyId", r.get("companyId"));
            if (userId.isEmpty() || m == null) {
                return row("flag", 0, "msg", userId.isEmpty() ? "请先登录" : "商户不存在");
            }
            synchronized (st) {
                if (takenVoucher(st, userId, "merchant:" + m.get("companyId")) != null) {
                    return row("flag", 0, "msg", "您已领取过该商家红包");
                }
                int left = (int) num(m.get("companyPacketsNum"));
                if (left <= 0) {
                    return row("flag", 0, "msg", "商家红包已领完");
                }
                m.put("companyPacketsNum", left - 1);
                addVoucher(st, userId, "", "merchant:" + m.get("companyId"), "money", m.get("companyName"),
                        m.get("parkId"), m.get("parkName"), m.get("packetMoney"), "", daysFromNow(30));
            }
            return row("flag", 1, "msg", "领取成功", "money", text(m.get("packetMoney")));
        });

        s.route("coupon/commanageLogin1", r -> {
            Map<String, Object> m = st.first("merchants", "companyId", r.get("companyId"));
            String pwd = decrypt(r.get("companyPwd"));
            if (m == null || pwd == null || !pwd.equals(String.valueOf(m.get("companyPwd")))) {
                return row("flag", 0, "msg", "用户名或密码错误");
            }
            Map<String, Object> data = row("parkId", m.get("parkId"), "companyName", m.get("companyName"),
                    "parkName", m.get("parkName"));
            for (int i = 0; i < OFFER_TYPES.length; i++) {
                List<Map<String, Object>> offers = new ArrayList<>();
                for (Map<String, Object> o : rows(m.get("offers"))) {
                    if (OFFER_TYPES[i].equals(o.get("type"))) {
                        offers.add(offerReply(o));
                    }
                }
                data.put(LOGIN_KEYS[i], offers);
            }
            return row("flag", 1, "msg", "登录成功", "data", data);
        });

        // A merchant gives one of its offers to a plate: a voucher for the plate's holder.
        s.route("coupon/pcCreateCoupons", r -> {
            Map<String, Object> m = st.first("merchants", "companyId", r.get("companyId"));
            String plate = r.get("carNumber");
            Map<String, Object> offer = null;
            for (Map<String, Object> o : rows(m == null ? null : m.get("offers"))) {
                if (String.valueOf(o.get("typeRelationId")).equals(r.get("typeRelationId")) && r.get("type").equals(o.get("type"))) {
                    offer = o;
                }
            }
            if (offer == null || !r.get("parkId").equals(String.valueOf(m.get("parkId")))) {
                return row("flag", 0, "msg", "该优惠不可用");
            }
            if (plate.isEmpty()) {
                return row("flag", 0, "msg", "请输入车牌号");
            }
            addVoucher(st, "", plate, "", offer.get("type"), m.get("companyName"), m.get("parkId"), m.get("parkName"),
                    text(offer.get("money")), text(offer.get("freeTime")), offer.get("availDate"));
            return row("flag", 1, "msg", "已向 " + plate + " 发放优惠");
        });

        s.route("parkuser/serverTime", r -> {
            int minutes = r.getInt("livebletime", 0);
            if (minutes <= 0) {
                return row("flag", 0, "msg", "有效时长有误");
            }
            long now = System.currentTimeMillis();
            return row("flag", 1, "msg", "", "nowtime", String.valueOf(now),
                    "outtime", String.valueOf(now + minutes * 60_000L));
        });
    }

    /** The vouchers the user holds: taken by the user, or given to a plate the user holds. */
    static List<Map<String, Object>> vouchersOf(State st, String userId) {
        List<String> plates = new ArrayList<>();
        for (Map<String, Object> p : st.where("plates", "userId", userId)) {
            plates.add(String.valueOf(p.get("licenseNumber")));
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> v : st.table("vouchers")) {
            if (userId.equals(v.get("smallId")) || plates.contains(String.valueOf(v.get("carNumber")))) {
                mine.add(v);
            }
        }
        return mine;
    }

    static void addVoucher(State st, String userId, String plate, String packet, Object type, Object source,
                           Object parkId, Object parkName, Object money, Object freeTime, Object endTime) {
        st.insert("vouchers", "id", st.nextId(), "smallId", userId, "carNumber", plate, "packet", packet,
                "type", type, "source", source, "parkId", parkId, "parkName", parkName, "money", text(money),
                "freeTime", text(freeTime), "endTime", endTime);
    }

    static Map<String, Object> takenVoucher(State st, String userId, String packet) {
        for (Map<String, Object> v : st.where("vouchers", "packet", packet)) {
            if (userId.equals(v.get("smallId"))) {
                return v;
            }
        }
        return null;
    }

    /** The money of the park's red packet that the user has taken (0 when not taken). */
    static int takenMoney(State st, String userId, String parkId) {
        Map<String, Object> v = takenVoucher(st, userId, "park:" + parkId);
        return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v.get("money")));
    }

    static List<Map<String, Object>> merchantsOf(State st, String parkId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : st.where("merchants", "parkId", parkId)) {
            Map<String, Object> info = new java.util.LinkedHashMap<>(m);
            info.remove("companyPwd");
            info.remove("offers");
            info.remove("goods");
            info.put("companyPacketsNum", (int) num(m.get("companyPacketsNum")));
            list.add(info);
        }
        return list;
    }

    /** An offer as the login reply lists it: whole numbers where the app reads ints. */
    static Map<String, Object> offerReply(Map<String, Object> o) {
        Map<String, Object> reply = row("availDate", o.get("availDate"), "subType", o.get("subType"),
                "typeRelationId", text(o.get("typeRelationId")));
        String type = String.valueOf(o.get("type"));
        reply.put("money", "time".equals(type) || "all".equals(type) ? text(o.get("money")) : (Object) (int) num(o.get("money")));
        if (!"money".equals(type)) {
            reply.put("freeTime", "maxlimit".equals(type) ? (Object) (int) num(o.get("freeTime")) : text(o.get("freeTime")));
        }
        if ("maxlimit".equals(type)) {
            reply.put("maxfreeTime", (int) num(o.get("maxfreeTime")));
        }
        return reply;
    }

    static boolean isExpired(Map<String, Object> v) {
        return String.valueOf(v.get("endTime")).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
    }

    static String daysFromNow(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOGIN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    static double num(Object value) {
        return value == null || "".equals(value) ? 0 : Double.parseDouble(String.valueOf(value));
    }

    /** A seed number as text, without ".0" for whole numbers; "" stays "". */
    static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }
}
