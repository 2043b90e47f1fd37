/*
 * Registers the plate routes on the StubServer. They list a user's plates with each plate's month
 * cards and the user's pending appeals. Binding allows up to MAX_PLATES plates, and a plate held
 * by another user is answered with an appeal offer. The other routes unbind, hang up and restore
 * plates, take appeal uploads that mark the held plate 1001, and store move-car notices for the
 * plate's holder.
 */
package com.lannotor.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lannotor.stubs.State.row;

/**
 * My cars: each user's plates in the table "plates" {userId, licenseNumber, type,
 * hangUpStatus ("0" in use, "1" hung up), status (1001 while someone else's appeal on it is under
 * review), bindDate}; appeals in "appeals"; move-car requests in "moveMessages", kept for the
 * plate's holder. A plate's month cards are the rows of "monthCards" with its licenseNumber.
 */
public class CarRoutes {
    /** The list screen offers the add button only while a user has fewer than three cars. */
    static final int MAX_PLATES = 3;

    static void register(StubServer s) {
        State st = s.state;
        s.route("parkuser/getMonthCradPlateNumberInfo", r -> {
            String userId = r.get("userid");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> p : st.where("plates", "userId", userId)) {
                List<Map<String, Object>> time = new ArrayList<>();
                for (Map<String, Object> card : st.where("monthCards", "licenseNumber", p.get("licenseNumber"))) {
                    time.add(row("parkingName", card.get("parkingName"), "stopTime", card.get("stopTime"),
                            "time", card.get("time")));
                }
                data.add(row("licenseNumber", p.get("licenseNumber"), "hangUpStatus", p.get("hangUpStatus"),
                        "status", p.get("status"), "bindDate", p.get("bindDate"), "type", p.get("type"), "time", time));
            }
            List<Object> appealPlate = new ArrayList<>();
            for (Map<String, Object> a : st.where("appeals", "userId", userId)) {
                if ("审核中".equals(a.get("state"))) {
                    appealPlate.add(a.get("licenseNumber"));
                }
            }
            return row("flag", 1, "msg", "查询成功", "data", data, "appealPlate", appealPlate);
        });
        s.route("parkuser/bindCarNumber", r -> {
            String userId = r.get("userId");
            String plate = r.get("licenseNumber");
            if (userId.isEmpty() || plate.isEmpty()) {
                return row("flag", 0, "msg", "请先登录并填写车牌号");
            }
            synchronized (st) {
                Map<String, Object> held = st.first("plates", "licenseNumber", plate);
                if (held != null && userId.equals(held.get("userId"))) {
                    return row("flag", 0, "msg", "您已绑定该车牌");
                }
                if (held != null) {
                    return row("flag", 0, "type", "申诉", "plate", plate, "msg", "该车牌已被其他用户绑定");
                }
                if (st.where("plates", "userId", userId).size() >= MAX_PLATES) {
                    return row("flag", 0, "msg", "最多只能绑定" + MAX_PLATES + "辆车");
                }
                st.insert("plates", "userId", userId, "licenseNumber", plate, "type", r.get("type"),
                        "hangUpStatus", "0", "status", 0, "bindDate", State.now());
            }
            return row("flag", 1, "msg", "绑定成功");
        });
        s.route("parkUser/removePlate", r -> {
            Map<String, Object> p = plateOf(st, r.get("userId"), r.get("licenseNumber"));
            if (p == null) {
                return row("flag", 0, "msg", "您没有绑定该车牌");
            }
            synchronized (st) {
                st.table("plates").remove(p);
            }
            return row("flag", 1, "msg", "解绑成功");
        });
        s.route("parkuser/hangUpPlate", r -> hangUp(st, r.get("licenseNumber"), "1", "车牌已挂起"));
        s.route("parkuser/unHangUpPlate", r -> hangUp(st, r.get("licenseNumber"), "0", "车牌已恢复使用"));
        s.route("parkuser/uploadFiles", r -> {
            String userId = r.get("userId");
            String plate = r.get("licenseNumber");
            byte[] c = r.files.get("C");
            byte[] d = r.files.get("D");
            byte[] i = r.files.get("I");
            if (c == null || d == null || i == null || c.length == 0 || d.length == 0 || i.length == 0) {
                return row("flag", 0, "msg", "请上传行驶证、车牌和人车合影三张照片");
            }
            Map<String, Object> held = st.first("plates", "licenseNumber", plate);
            if (held == null || userId.equals(held.get("userId"))) {
                return row("flag", 0, "msg", "该车牌无需申诉，请直接绑定");
            }
            for (Map<String, Object> a : st.where("appeals", "licenseNumber", plate)) {
                if (userId.equals(a.get("userId")) && "审核中".equals(a.get("state"))) {
                    return row("flag", 0, "msg", "该车牌的申诉正在审核中");
                }
            }
            st.insert("appeals", "id", st.nextId(), "userId", userId, "licenseNumber", plate,
                    "appealType", r.get("appealType"), "state", "审核中", "C", c, "D", d, "I", i, "date", State.now());
            held.put("status", 1001);
            return row("flag", 1, "msg", "申诉已提交，请等待审核");
        });
        s.route("parkuser/moveMessage", r -> {
            String plate = r.get("licenseNumber");
            Map<String, Object> held = st.first("plates", "licenseNumber", plate);
            if (held == null) {
                return row("flag", 0, "msg", "该车牌未绑定，无法通知车主");
            }
            st.insert("moveMessages", "id", st.nextId(), "userId", held.get("userId"), "fromUserId", r.get("smallId"),
                    "licenseNumber", plate, "type", r.get("type"), "date", State.now());
            return row("flag", 1, "msg", "已通知车主挪车");
        });
    }

    private static Map<String, Object> hangUp(State st, String plate, String status, String msg) {
        Map<String, Object> p = st.first("plates", "licenseNumber", plate);
        if (p == null) {
            return row("flag", 0, "msg", "该车牌未绑定");
        }
        p.put("hangUpStatus", status);
        return row("flag", 1, "msg", msg);
    }

    private static Map<String, Object> plateOf(State st, String userId, String plate) {
        for (Map<String, Object> p : st.where("plates", "licenseNumber", plate)) {
            if (userId.equals(p.get("userId"))) {
                return p;
            }
        }
        return null;
    }
}
