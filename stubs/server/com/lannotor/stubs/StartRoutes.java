package com.lannotor.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.lannotor.stubs.State.row;

/**
 * Codes, register, login (password or code), password change, logout, SMS notices,
 * "find my car", and the wash service's member calls the login makes (device token, nickname,
 * avatar). Tables: "users" {userId, tel, password: the MD5 text, type, isOpenSMS} and "smsCodes"
 * {phone, code, time} (shared with AccountRoutes; a code is used once), "sessions" {userId, time},
 * "devices" {memId, deviceNumber, deviceType}, "nicknames" {memId, nickName, avatar} (shared with
 * the club) and "avatarFiles" {name, bytes}, served under "avatarFiles/NAME". The app sends a
 * password as AES(MD5(password)) under one of the keys its screens use.
 */
public class StartRoutes {
    private static final String[] AES_KEYS = {"YOUR_AES_KEY_16B", "YOUR_16BYTE_KEY_", "AES_KEY_16_BYTES"};
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        State st = s.state;

        s.route("parkuser/findPhoneCode", r -> sendCode(st, r.get("phone")));
        s.route("parkuser/findPasswordCode", r -> st.first("users", "tel", r.get("phone")) == null
                ? row("flag", 0, "msg", "该手机号未注册") : sendCode(st, r.get("phone")));

        s.route("parkUser/register", r -> {
            String tel = r.get("tel");
            if (st.first("users", "tel", tel) != null) {
                return row("flag", 0, "msg", "该手机号已注册");
            }
            if (!useCode(st, tel, r.get("captcha"), r.get("time"))) {
                return row("flag", 0, "msg", "验证码错误");
            }
            String md5 = md5Of(r.get("password"));
            if (md5 == null) {
                return row("flag", 0, "msg", "密码格式错误");
            }
            st.insert("users", "userId", st.nextId(), "tel", tel, "password", md5, "type", r.get("type"),
                    "isOpenSMS", true);
            return row("flag", 1, "msg", "注册成功");
        });

        s.route("parkuser/login", r -> {
            Map<String, Object> user = st.first("users", "tel", r.get("userId"));
            String md5 = md5Of(r.get("password"));
            if (user == null || md5 == null || !md5.equals(user.get("password"))) {
                return row("flag", 0, "msg", "用户名或密码错误");
            }
            return login(st, user);
        });

        s.route("parkuser/tempLogin", r -> {
            String tel = r.get("tel");
            Map<String, Object> user = st.first("users", "tel", tel);
            if (user == null) {
                return row("flag", 0, "msg", "该手机号未注册");
            }
            if (!useCode(st, tel, r.get("captcha"), r.get("time"))) {
                return row("flag", 0, "msg", "验证码错误");
            }
            return login(st, user);
        });

        s.route("parkuser/changePassword", r -> {
            String tel = r.get("phone").isEmpty() ? r.get("tel") : r.get("phone");
            Map<String, Object> user = st.first("users", "tel", tel);
            if (user == null) {
                return row("flag", 0, "msg", "该手机号未注册");
            }
            String md5 = md5Of(r.get("password"));
            if (md5 == null) {
                return row("flag", 0, "msg", "密码格式错误");
            }
            if (!useCode(st, tel, r.get("captcha"), r.get("time"))) {
                return row("flag", 0, "msg", "验证码错误");
            }
            user.put("password", md5);
            return row("flag", 1, "msg", "密码修改成功");
        });

        s.route("parkuser/logout", r -> {
            boolean had;
            synchronized (st) {
                had = st.table("sessions").removeIf(x -> r.get("userId").equals(x.get("userId")));
            }
            return had ? row("flag", 1, "msg", "已退出登录") : row("flag", 0, "msg", "未登录");
        });

        s.route("parkuser/isOpenSMS", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("smallId"));
            if (user == null) {
                return row("flag", 0, "msg", "用户不存在");
            }
            boolean open = Boolean.parseBoolean(r.get("isOpen"));
            user.put("isOpenSMS", open);
            return row("flag", 1, "msg", open ? "已开启短信通知" : "已关闭短信通知");
        });

        // Find my car: the parking record still open for one of the user's plates.
        s.route("parkuser/getCarPosition", r -> {
            for (Map<String, Object> plate : st.where("plates", "userId", r.get("userId"))) {
                for (Map<String, Object> rec : st.where("parkingRecords", "licenseNumber", plate.get("licenseNumber"))) {
                    if ("in".equals(rec.get("state"))) {
                        return row("flag", 1, "msg", "您的爱车" + rec.get("licenseNumber") + "停在" + rec.get("parkName")
                                + "，入场时间" + rec.get("startTime"));
                    }
                }
            }
            return row("flag", 0, "msg", "您的车辆当前不在停车场内");
        });

        s.route("app/saveDevice", r -> {
            if (r.get("memId").isEmpty() || r.get("deviceNumber").isEmpty()) {
                return WashRoutes.reply(0, "参数错误", null);
            }
            synchronized (st) {
                st.table("devices").removeIf(d -> r.get("memId").equals(d.get("memId")));
                st.insert("devices", "memId", r.get("memId"), "deviceNumber", r.get("deviceNumber"),
                        "deviceType", r.get("deviceType"));
            }
            return WashRoutes.reply(1, "成功", null);
        });

        s.route("app/talkApi/getNickName", r -> {
            String memId = r.get("memId");
            if (memId.isEmpty()) {
                return WashRoutes.reply(0, "用户不存在", null);
            }
            Map<String, Object> n = st.first("nicknames", "memId", memId);
            return WashRoutes.reply(1, "成功", n != null ? row("nickName", n.get("nickName"), "avatar", n.get("avatar"))
                    : row("nickName", "车友" + memId, "avatar", ""));
        });

        s.route("app/talkApi/editNickName", r -> {
            String name = r.get("nickName");
            if (r.get("memId").isEmpty()) {
                return WashRoutes.reply(0, "用户不存在", null);
            }
            if (name.isEmpty() || name.length() > 10) {
                return WashRoutes.reply(0, "昵称为1到10个字", null);
            }
            nickname(st, r.get("memId")).put("nickName", name);
            return WashRoutes.reply(1, "修改成功", null);
        });

        s.route("app/avatarUpload", r -> {
            byte[] file = r.files.get("file");
            if (r.get("memId").isEmpty() || file == null || file.length == 0) {
                return row("success", true, "data", row("state", false, "msg", "上传失败"));
            }
            String name = r.get("memId") + "_" + st.nextId() + ".jpg";
            st.insert("avatarFiles", "name", name, "bytes", file);
            String url = s.baseUrl() + "avatarFiles/" + name;
            nickname(st, r.get("memId")).put("avatar", url);
            return row("success", true, "data", row("state", true, "msg", "上传成功", "url", url));
        });
        s.route("avatarFiles/*", r -> {
            Map<String, Object> file = st.first("avatarFiles", "name", r.segment(1));
            return file == null ? null : file.get("bytes");
        });
    }

    /** Issues a four-digit code for the phone (it replaces the one before); the code goes back in the reply. */
    private static Map<String, Object> sendCode(State st, String phone) {
        if (!phone.matches("1\\d{10}")) {
            return row("flag", 0, "msg", "请输入正确的手机号", "message", "请输入正确的手机号");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        String time = String.valueOf(System.currentTimeMillis());
        synchronized (st) {
            st.table("smsCodes").removeIf(c -> phone.equals(c.get("phone")));
            st.insert("smsCodes", "phone", phone, "code", code, "time", time);
        }
        return row("flag", 1, "msg", "验证码已发送", "time", time, "code", code);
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

    private static Map<String, Object> login(State st, Map<String, Object> user) {
        st.insert("sessions", "userId", user.get("userId"), "time", System.currentTimeMillis());
        return row("flag", 1, "msg", "登录成功",
                "data", row("tel", user.get("tel"), "userId", user.get("userId"), "type", user.get("type")));
    }

    private static Map<String, Object> nickname(State st, String memId) {
        synchronized (st) {
            Map<String, Object> n = st.first("nicknames", "memId", memId);
            return n != null ? n : st.insert("nicknames", "memId", memId, "nickName", "车友" + memId, "avatar", "");
        }
    }

    /** The MD5 text inside AES(MD5(password)), or null when no key of the app opens it. */
    static String md5Of(String encrypted) {
        for (String key : AES_KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                String md5 = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
                if (md5.matches("[0-9a-f]{32}")) {
                    return md5;
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }
}
