package com.lannotor.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Feedback (parking and wash) and its history, and the phone-number change.
 * Tables: "users" {userId, tel, ...}, "smsCodes" {phone, code, time} (one live code a phone),
 * "feedback" {id, kind ("parking" or "wash"), user (tel or wash memId), type, detail, phone,
 * oTransNo, appVersion, system, createdTime}, "feedbackAnswers" {pId, detail}: the replies that
 * the service staff give, shown in the history under the feedback whose id is pId.
 */
public class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        State st = s.state;

        // Parking feedback (FeedBackActivity, FeedType 1): plain flag/msg reply.
        s.route("admin/userFeedBackInfo", r -> {
            String detail = r.get("feedBackInfo");
            if (detail.isEmpty()) {
                return State.row("flag", 0, "msg", "反馈内容不能为空");
            }
            if (r.get("tel").isEmpty()) {
                return State.row("flag", 0, "msg", "请先登录");
            }
            st.insert("feedback", "id", st.nextId(), "kind", "parking", "user", r.get("tel"),
                    "type", r.get("questionType"), "detail", detail, "phone", r.get("tel"),
                    "appVersion", r.get("appVersion"), "system", r.get("phoneSystemVersion"),
                    "createdTime", State.now());
            return State.row("flag", 1, "msg", "感谢您的反馈");
        });

        // Wash feedback (FeedType 2, general or about one order): BaseItem<BaseTwoTypeItem> reply.
        s.route("app/saveSuggest", r -> {
            String detail = r.get("detail");
            if (r.get("memId").isEmpty()) {
                return WashRoutes.reply(0, "用户不存在", null);
            }
            if (detail.isEmpty()) {
                return WashRoutes.reply(0, "反馈内容不能为空", null);
            }
            st.insert("feedback", "id", st.nextId(), "kind", "wash", "user", r.get("memId"),
                    "type", r.get("pId"), "detail", detail, "phone", r.get("phone"),
                    "oTransNo", r.get("oTransNo"), "createdTime", State.now());
            return WashRoutes.reply(1, "提交成功", null);
        });

        // Wash feedback history: FeedData {QUESTION: the member's feedback, ANSWER: their replies}.
        s.route("app/suggestBack", r -> {
            String memId = r.get("memId");
            if (memId.isEmpty()) {
                return WashRoutes.reply(0, "用户不存在", null);
            }
            List<Map<String, Object>> questions = new ArrayList<>();
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> f : st.where("feedback", "user", memId)) {
                if (!"wash".equals(f.get("kind"))) {
                    continue;
                }
                questions.add(State.row("id", f.get("id"), "detail", f.get("detail"),
                        "createdTime", f.get("createdTime")));
                for (Map<String, Object> a : st.where("feedbackAnswers", "pId", f.get("id"))) {
                    answers.add(State.row("pId", a.get("pId"), "detail", a.get("detail")));
                }
            }
            return WashRoutes.reply(1, "查询成功", State.row("QUESTION", questions, "ANSWER", answers));
        });

        // A code for the new phone of a phone change; the code goes back in the reply.
        s.route("parkuser/alterPhoneCode", r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return State.row("flag", 0, "msg", "请输入正确的手机号");
            }
            if (st.first("users", "tel", phone) != null) {
                return State.row("flag", 0, "msg", "该手机号已注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            String time = String.valueOf(System.currentTimeMillis());
            synchronized (st) {
                st.table("smsCodes").removeIf(c -> phone.equals(c.get("phone")));
                st.insert("smsCodes", "phone", phone, "code", code, "time", time);
            }
            return State.row("flag", 1, "msg", "验证码已发送", "time", time, "code", code);
        });

        // The phone change: the code issued for that phone (with its time) moves the account.
        s.route("parkuser/modifyPhone", r -> {
            String phone = r.get("phone");
            Map<String, Object> code = st.first("smsCodes", "phone", phone);
            if (code == null || !code.get("code").equals(r.get("captcha"))
                    || !code.get("time").equals(r.get("time"))) {
                return State.row("flag", 0, "msg", "验证码错误");
            }
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            if (user == null) {
                return State.row("flag", 0, "msg", "用户不存在");
            }
            if (st.first("users", "tel", phone) != null) {
                return State.row("flag", 0, "msg", "该手机号已注册");
            }
            synchronized (st) {
                st.table("smsCodes").remove(code);
                user.put("tel", phone);
            }
            return State.row("flag", 1, "msg", "手机号更换成功");
        });
    }
}
