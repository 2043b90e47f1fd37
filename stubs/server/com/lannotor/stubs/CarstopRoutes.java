package com.lannotor.stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.lannotor.stubs.State.row;

/**
 * The older version's (com.lannotor.carstop) account, tab host and record calls, under
 * "servlet/NAME". Accounts are the program's "users" {userId, tel, password: MD5 text, balance};
 * the old app sends a password as AES(key, password) (the key: setting carstop.aes_key, as in the
 * app). Plates come from "plates". Its records: "carstopCards" {userId, money, licenseNumber,
 * parkName, startTime, endTime, cardType, mobileRenewal}, "carstopConsume" {userId, stationName,
 * consumeTime, amountDesc, amount, licenseNumber, timeBegin, timeEnd, consumeMethod,
 * paymentMerchant, paymentMoney, paymentStatus}, "carstopRecharge" {userId, rechargeDesc,
 * rechargeTime, amount, orderId, status}, "carstopCoupons" {userId, title, type, ...}. Lists are
 * paged by pageSize and pageCount (the page number from 0), newest first. The account calls also use
 * "smsCodes" {phone, code, time} (a code is used once), the users' security "question" and "answer",
 * "verifiedPhones" {tel} (a phone just checked, for one new password), the program's "feedback" and
 * "feedbackAnswers", and "carstopAvatars" {userId, bytes}.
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

        // A code for a phone: "phone" asks for a new account's code (the phone must be free),
        // "tel" for an existing account's (find password, phone check). The code goes back in the reply.
        s.route("servlet/SmsCodeServlet", r -> {
            boolean register = !r.get("phone").isEmpty();
            String phone = register ? r.get("phone") : r.get("tel");
            if (!phone.matches("1\\d{10}")) {
                return row("flag", 0, "msg", "请输入正确的手机号");
            }
            Map<String, Object> user = st.first("users", "tel", phone);
            if (register && user != null) {
                return row("flag", 0, "msg", "该手机号已注册");
            }
            if (!register && user == null) {
                return row("flag", 0, "msg", "该手机号未注册");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            String time = String.valueOf(System.currentTimeMillis());
            synchronized (st) {
                st.table("smsCodes").removeIf(c -> phone.equals(c.get("phone")));
                st.insert("smsCodes", "phone", phone, "code", code, "time", time);
            }
            return row("flag", 1, "msg", "验证码已发送", "time", time, "code", code);
        });

        // Register: the phone comes under the blank key, the password as AES(key, password).
        s.route("servlet/RegisterServlet", r -> {
            String tel = r.get("");
            if (st.first("users", "tel", tel) != null) {
                return row("flag", 0, "msg", "该手机号已注册");
            }
            if (!useCode(st, tel, r.get("captcha"), r.get("time"))) {
                return row("flag", 0, "msg", "验证码错误");
            }
            String md5 = md5(decrypt(r.get("password")));
            if (md5 == null) {
                return row("flag", 0, "msg", "密码格式错误");
            }
            st.insert("users", "userId", st.nextId(), "tel", tel, "password", md5, "type", r.get("type"),
                    "inviteCode", r.get("code"));
            return row("flag", 1, "msg", "注册成功");
        });

        // Find password: the code sent to the phone (and the answer, when given, must match the
        // account's security answer); the new password comes as the hex of its UTF-8 bytes.
        s.route("servlet/ResetPasswordServlet", r -> {
            String tel = r.get("tel");
            Map<String, Object> user = st.first("users", "tel", tel);
            if (user == null) {
                return row("flag", 0, "msg", "该手机号未注册");
            }
            if (r.params.containsKey("answer") && !r.get("answer").equals(String.valueOf(user.get("answer")))) {
                return row("flag", 0, "msg", "密保答案错误");
            }
            if (!useCode(st, tel, r.get("captcha"), r.get("time"))) {
                return row("flag", 0, "msg", "验证码错误");
            }
            user.put("password", md5(fromHex(r.get("password"))));
            return row("flag", 1, "msg", "密码已重置，请重新登录");
        });

        // Change password: the old one must match; the new one comes under the blank key.
        s.route("servlet/UpdatePasswordServlet", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            if (user == null || !String.valueOf(md5(decrypt(r.get("password")))).equals(user.get("password"))) {
                return row("flag", 0, "msg", "旧密码错误");
            }
            String md5 = md5(decrypt(r.get("")));
            if (md5 == null) {
                return row("flag", 0, "msg", "密码格式错误");
            }
            user.put("password", md5);
            return row("flag", 1, "msg", "密码修改成功");
        });

        // Security question: with an answer it is set, without it the account's question and the
        // questions to choose from come back.
        s.route("servlet/PasswordProtectServlet", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            if (user == null) {
                return row("flag", 0, "msg", "用户不存在");
            }
            if (r.get("answer").isEmpty()) {
                Object q = user.get("question");
                return row("flag", 1, "question", q == null ? "" : q, "questions", QUESTIONS);
            }
            user.put("question", r.get("question"));
            user.put("answer", r.get("answer"));
            return row("flag", 1, "msg", "密保设置成功");
        });

        // Phone check before a new password: the code sent to the account's phone.
        s.route("servlet/VerifyCodeServlet", r -> {
            String tel = r.get("tel");
            Map<String, Object> code = st.first("smsCodes", "phone", tel);
            if (code == null || !code.get("code").equals(r.get("captcha"))) {
                return row("flag", 0, "msg", "验证码错误");
            }
            synchronized (st) {
                st.table("smsCodes").remove(code);
                st.table("verifiedPhones").removeIf(v -> tel.equals(v.get("tel")));
                st.insert("verifiedPhones", "tel", tel);
            }
            return row("flag", 1, "msg", "验证成功");
        });

        // New password after the phone check: only for the account whose phone was just checked.
        s.route("servlet/ChangePasswordServlet", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            Map<String, Object> verified = user == null ? null : st.first("verifiedPhones", "tel", user.get("tel"));
            if (verified == null) {
                return row("flag", 0, "msg", "请先验证手机号");
            }
            String md5 = md5(decrypt(r.get("password")));
            if (md5 == null) {
                return row("flag", 0, "msg", "密码格式错误");
            }
            st.table("verifiedPhones").remove(verified);
            user.put("password", md5);
            return row("flag", 1, "msg", "密码修改成功");
        });

        // Feedback, kept with the program's parking feedback; the phone comes under the blank key.
        s.route("servlet/FeedbackServlet", r -> {
            if (r.get("feedBackInfo").isEmpty()) {
                return row("flag", 0, "msg", "反馈内容不能为空");
            }
            st.insert("feedback", "id", st.nextId(), "kind", "parking", "user", r.get(""), "type", r.get("questionType"),
                    "detail", r.get("feedBackInfo"), "phone", r.get(""), "appVersion", r.get("appVersion"),
                    "system", r.get("phoneSystemVersion"), "createdTime", State.now());
            return row("flag", 1, "msg", "感谢您的反馈");
        });

        // A phone's parking feedback with the staff's replies, newest first, pageIndex from 1.
        s.route("servlet/SuggestListServlet", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : st.where("feedback", "user", r.get("tel"))) {
                if (!"parking".equals(f.get("kind"))) {
                    continue;
                }
                StringBuilder reply = new StringBuilder();
                for (Map<String, Object> a : st.where("feedbackAnswers", "pId", f.get("id"))) {
                    reply.append(reply.length() > 0 ? "\n" : "").append(a.get("detail"));
                }
                rows.add(0, row("tepy", TYPES[Math.max(0, Math.min(3, r2i(f.get("type")) - 1))],
                        "time", f.get("createdTime"), "neirong", f.get("detail"),
                        "state", reply.length() > 0 ? "已回复" : "待回复", "huifu", reply.toString()));
            }
            int size = r.getInt("pageSize", 4);
            int from = Math.min(rows.size(), (r.getInt("pageIndex", 1) - 1) * size);
            return row("flag", 1, "data", rows.subList(from, Math.min(rows.size(), from + size)));
        });

        // A profile field by its flag: 2 nickname, 3 plate, 4 email, 5 address, 6 sex, 7 age,
        // 8 home place, 9 frame number.
        s.route("servlet/UpdateUserInfoServlet", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            String field = PROFILE.get(r.get("flag"));
            if (user == null || field == null) {
                return row("flag", 0, "msg", "修改失败");
            }
            user.put(field, r.get("data"));
            return row("flag", 1, "msg", "修改成功");
        });

        // Avatar upload, multipart: {userId, flag, data} from the profile or {username: phone,
        // file1} from the avatar page; download as avatar/USER.jpg, USER the user id or phone.
        s.route("servlet/UploadServlet", r -> {
            boolean byPhone = r.files.containsKey("file1");
            byte[] data = r.files.get(byPhone ? "file1" : "data");
            Map<String, Object> user = byPhone ? st.first("users", "tel", r.get("username"))
                    : st.first("users", "userId", r.get("userId"));
            if (data == null || user == null) {
                return row("flag", false, "msg", "上传失败");
            }
            Object userId = user.get("userId");
            synchronized (st) {
                st.table("carstopAvatars").removeIf(a -> userId.equals(a.get("userId")));
                st.insert("carstopAvatars", "userId", userId, "bytes", data);
            }
            return row("flag", true, "msg", "上传成功");
        });
        s.route("avatar/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".jpg", "");
            Map<String, Object> user = st.first("users", "tel", name);
            Map<String, Object> avatar = st.first("carstopAvatars", "userId", user == null ? name : user.get("userId"));
            if (avatar == null) {
                throw new IllegalStateException("no avatar");
            }
            return avatar.get("bytes");
        });
    }

    private static final Random RANDOM = new Random();
    private static final String[] QUESTIONS = {"您母亲的名字是？", "您的出生地是？", "您的小学校名是？"};
    private static final String[] TYPES = {"功能建议", "缴费问题", "车场信息", "其他"};
    private static final Map<String, String> PROFILE = new HashMap<>();

    static {
        String[] keys = {"2", "nickname", "3", "carNum", "4", "email", "5", "address", "6", "sex", "7", "age",
                "8", "livePlace", "9", "carJm"};
        for (int i = 0; i < keys.length; i += 2) {
            PROFILE.put(keys[i], keys[i + 1]);
        }
    }

    private static int r2i(Object o) {
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 4;
        }
    }

    /** True when the code and its time are the ones issued for the phone; the code is then used up. */
    private static boolean useCode(State st, String phone, String code, String time) {
        synchronized (st) {
            Map<String, Object> c = st.first("smsCodes", "phone", phone);
            if (c == null || !code.equals(c.get("code")) || !time.equals(c.get("time"))) {
                return false;
            }
            st.table("smsCodes").remove(c);
            return true;
        }
    }

    private static String fromHex(String hex) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(b, StandardCharsets.UTF_8);
        } catch (NumberFormatException e) {
            return null;
        }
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
            byte[] k = System.getProperty("carstop.aes_key", "").getBytes(StandardCharsets.UTF_8);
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
