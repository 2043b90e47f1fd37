package com.lannotor.stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.lannotor.stubs.State.row;

/**
 * Issue 15: the older version's (com.lannotor.carstop) account, tab host and record calls, under
 * "servlet/NAME". Accounts are the program's "users" {userId, tel, password: MD5 text, balance};
 * the old app sends a password as AES(key, password) (the key: setting carstop.aes_key, as in the
 * app). Plates come from "plates". Its records: "carstopCards" {userId, money, licenseNumber,
 * parkName, startTime, endTime, cardType, mobileRenewal}, "carstopConsume" {userId, stationName,
 * consumeTime, amountDesc, amount, licenseNumber, timeBegin, timeEnd, consumeMethod,
 * paymentMerchant, paymentMoney, paymentStatus}, "carstopRecharge" {userId, rechargeDesc,
 * rechargeTime, amount, orderId, status}, "carstopCoupons" {userId, title, type, ...}. Lists are
 * paged by pageSize and pageCount (the page number from 0), newest first.
 */
public class CarstopRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.route("servlet/UserLoginServlet", r -> {
            Map<String, Object> user = st.first("users", "tel", r.get("userId"));
            String md5 = md5(decrypt(r.get("password")));
            if (user == null || md5 == null || !md5.equals(user.get("password"))) {
                return row("flag", 0, "msg", "用户名或密码错误");
            }
            return row("flag", 1, "userId", user.get("userId"), "telephone", user.get("tel"),
                    "carNumber", plates(st, user.get("userId")));
        });

        s.route("servlet/UserInfoServlet", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            if (user == null) {
                return row("flag", 0, "msg", "用户不存在");
            }
            Object balance = user.get("balance");
            return row("flag", 1, "telephone", user.get("tel"), "carNumber", plates(st, user.get("userId")),
                    "balance", balance == null ? 0 : balance);
        });

        s.route("servlet/UserCardsServlet", r -> row("flag", 1, "data", st.where("carstopCards", "userId", r.get("smallId"))));
        s.route("servlet/ConsumeRecordServlet", r -> page(st, "carstopConsume", "consumeTime", r));
        s.route("servlet/RechargeRecordServlet", r -> page(st, "carstopRecharge", "rechargeTime", r));
        s.route("servlet/CouponListServlet", r -> row("flag", 1, "data",
                page(st, "carstopCoupons", "validStartTime", r.get("smallId"), r.getInt("pageSize", 10), r.getInt("pageCount", 0))));
    }

    private static Map<String, Object> page(State st, String table, String timeKey, Request r) {
        return row("flag", 1, "data", page(st, table, timeKey, r.get("userId"), r.getInt("pageSize", 10), r.getInt("pageCount", 0)));
    }

    private static List<Map<String, Object>> page(State st, String table, String timeKey, String userId, int size, int page) {
        List<Map<String, Object>> rows = st.where(table, "userId", userId);
        rows.sort((a, b) -> String.valueOf(b.get(timeKey)).compareTo(String.valueOf(a.get(timeKey))));
        int from = Math.min(rows.size(), page * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The user's plates, comma separated, as the app keeps them in car_number. */
    static String plates(State st, Object userId) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> p : st.where("plates", "userId", userId)) {
            sb.append(sb.length() > 0 ? "," : "").append(p.get("licenseNumber"));
        }
        return sb.toString();
    }

    /** The plain password from AES(key, password) in Base64, or null. */
    static String decrypt(String text) {
        try {
            byte[] key = new byte[16];
            byte[] k = System.getProperty("carstop.aes_key", "smallpark2015key").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(k, 0, key, 0, Math.min(16, k.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 hex of a plain password, the form "users" keeps. */
    static String md5(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
