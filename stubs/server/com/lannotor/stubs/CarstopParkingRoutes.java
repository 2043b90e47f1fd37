/*
 * Registers handlers on a StubServer that answer the car-stop app's parking calls from shared
 * State tables. The calls cover reservations, which take one open space each; parking time, fee
 * and lock for cars whose record is "in"; and pay orders. order() always creates a pay order
 * unpaid, and balance pay, OrderStatusServlet or the confirm handler later marks it paid. The
 * calls also cover month-card renewals, which the confirm handler extends by the ordered months,
 * plus plate binding, appeals, violations and move-car notices. The smallPay route takes the fee
 * from the balance, creates a renew order, writes its id into the request and then calls the
 * confirm handler, so both routes end in the same confirmation step. num() turns unparsable values
 * into 0 and parse() falls back to the current time, so missing fields give zero amounts or a
 * zero-minute stay rather than an error.
 */
package com.lannotor.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lannotor.stubs.State.row;

/**
 * The older version's (com.lannotor.carstop) reservations, parking info and lock, fee
 * payment, recharge orders, renewals, plans, violation queries, plates, appeals and move-car
 * calls, under "servlet/NAME", and the balance pay of a renewal at its parks
 * ("pay/renew/smallPay"). Seeded: "carstopReserveParks" {parkId, name, parkName, price (yuan
 * an hour), startHour, endHour, spaces (open spaces)} and "carstopCardParks" {uid, parkName,
 * companyName, telePhoneNum, charges: [{chargeId, chargeType, money (a month)}]}. Written here: "carstopReservations"
 * {reserveNumber, userId, parkId, parkName, licenseNumber, hourNumber, consumeAmount,
 * reserveStartTime, reserveEndTime, disposeResult, reason}, "carstopPayOrders" {orderId, userId,
 * money, cardNumber, way, kind fee|recharge|renew, status 0|1}, "carstopAppeals" {licenseNumber,
 * userId, appealType, files, state}, "carstopMoveCalls". Read: "users" (balance), "plates"
 * {userId, licenseNumber}, "parkingRecords" {licenseNumber, parkName, startTime, state in|out,
 * lock, price: yuan an hour}, "carstopRenewOrders" and "carstopPlans" {userId, ...} (keys as the
 * app reads them), "carstopViolations" {licenseNumber, shijian, yuanyin, koufen, zhuangtai}.
 */
@SuppressWarnings("unchecked")
public class CarstopParkingRoutes {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StubServer s) {
        State st = s.state;

        s.route("servlet/ReserveParkListServlet", r -> {
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> park : st.table("carstopReserveParks")) {
                if (num(park.get("spaces")) > 0) {
                    open.add(park);
                }
            }
            return row("status", open.isEmpty() ? 0 : 1, "data", open);
        });

        s.route("servlet/ReserveSubmitServlet", r -> {
            Map<String, Object> park = st.first("carstopReserveParks", "parkId", r.get("parkId"));
            int hours = r.getInt("hourNumber", 0);
            if (park == null || num(park.get("spaces")) <= 0 || r.get("userId").isEmpty()
                    || hours < num(park.get("startHour")) || hours > num(park.get("endHour")) || hours <= 0) {
                return row("isCommitSuccess", 0);
            }
            park.put("spaces", num(park.get("spaces")) - 1);
            long now = System.currentTimeMillis();
            String number = "R" + st.nextId();
            st.insert("carstopReservations", "reserveNumber", number, "userId", r.get("userId"),
                    "parkId", park.get("parkId"), "parkName", park.get("parkName"),
                    "licenseNumber", r.get("licenseNumber"), "hourNumber", String.valueOf(hours),
                    "consumeAmount", money(num(park.get("price")) * hours),
                    "reserveStartTime", time(now), "reserveEndTime", time(now + hours * 3600_000L),
                    "disposeResult", "0", "reason", "等待车场确认");
            return row("isCommitSuccess", 1, "reserveNumber", number);
        });

        s.route("servlet/ParkingRecordServlet", r -> row("flag", 1, "data",
                st.where("carstopReservations", "userId", r.get("userId"))));

        s.route("servlet/ParkingInfoServlet", r -> {
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> rec : parked(st, r.get("userId"))) {
                cars.add(row("carNumber", rec.get("licenseNumber"), "parkName", rec.get("parkName"),
                        "entryTime", rec.get("startTime"), "lock", Boolean.parseBoolean(String.valueOf(rec.get("lock")))));
            }
            return row("flag", 1, "data", cars);
        });

        s.route("servlet/CarParkInfoServlet", r -> {
            Map<String, Object> rec = inPark(st, r.get("carnumber"));
            if (rec == null) {
                return row("flag", 0, "msg", "该车辆不在停车场内");
            }
            long minutes = Math.max(0, (System.currentTimeMillis() - parse(rec.get("startTime"))) / 60_000L);
            long hours = (minutes + 59) / 60;
            return row("flag", 1, "time", minutes / 60 + "小时" + minutes % 60 + "分钟",
                    "cost", money(hours * num(rec.get("price"))));
        });

        s.route("servlet/CarLockServlet", r -> {
            Map<String, Object> rec = inPark(st, r.get("carnumber"));
            if (rec == null) {
                return row("flag", 0, "msg", "该车辆不在停车场内");
            }
            boolean lock = "true".equals(r.get("status"));
            rec.put("lock", lock);
            return row("flag", 1, "lock", lock, "msg", lock ? "锁车成功" : "解锁成功");
        });

        s.route("servlet/BalancePayServlet", r -> {
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            double amount = r.getDouble("money", 0);
            if (user == null || amount <= 0) {
                return row("flag", 0, "msg", "支付信息有误");
            }
            double balance = num(user.get("balance"));
            if (balance < amount) {
                return row("flag", 0, "msg", "余额不足，请先充值");
            }
            user.put("balance", balance - amount);
            Map<String, Object> order = order(st, r.get("userId"), amount, "balance", "fee");
            order.put("cardNumber", r.get("cardNumber"));
            order.put("status", 1);
            return row("flag", 1, "orderId", order.get("orderId"));
        });

        s.route("servlet/PayResultServlet", r -> {
            Map<String, Object> order = st.first("carstopPayOrders", "orderId", r.get("orderId"));
            if (order == null) {
                return row("flag", 0, "msg", "订单不存在");
            }
            order.put("parkName", r.get("parkName"));
            order.put("stopTime", r.get("stopTime"));
            return row("flag", 1, "msg", "1".equals(String.valueOf(order.get("status"))) ? "已支付" : "未支付");
        });

        s.route("servlet/WechatPayServlet", r -> wechat(st, r, r.getDouble("money", 0) / 100, "fee"));
        s.route("servlet/WechatOrderServlet", r -> wechat(st, r, r.getDouble("money", 0) / 100, "recharge"));

        s.route("servlet/AlipayOrderServlet", r -> {
            Map<String, Object> order = order(st, r.get("userId"), r.getDouble("money", 0), "alipay", "recharge");
            if (order == null) {
                return row("flag", 0, "msg", "金额有误");
            }
            return row("flag", 1, "orderId", order.get("orderId"),
                    "orderInfo", "out_trade_no=\"" + order.get("orderId") + "\"&total_fee=\"" + order.get("money") + "\"");
        });

        s.route("servlet/UnionpayOrderServlet", r -> {
            Map<String, Object> order = order(st, r.get("userId"), r.getDouble("money", 0), "unionpay", "recharge");
            if (order == null) {
                return row("flag", 0, "msg", "金额有误");
            }
            return row("flag", 1, "orderId", order.get("orderId"), "tn", "TN" + order.get("orderId"));
        });

        s.route("servlet/CashPayServlet", r -> {
            Map<String, Object> order = order(st, r.get("userId"), r.getDouble("money", 0), "cash", "recharge");
            if (order == null) {
                return row("flag", 0, "msg", "金额有误");
            }
            return row("flag", 1, "orderId", order.get("orderId"), "msg", "请到收费处缴纳现金，缴纳后到账");
        });

        s.route("servlet/OrderStatusServlet", r -> {
            Map<String, Object> order = st.first("carstopPayOrders", "orderId", r.get("orderId"));
            if (order == null) {
                return row("flag", 0, "msg", "订单不存在");
            }
            if ("1".equals(r.get("status")) && !"1".equals(String.valueOf(order.get("status")))) {
                order.put("status", 1);
                Map<String, Object> user = st.first("users", "userId", order.get("userId"));
                if (user != null && "recharge".equals(order.get("kind"))) {
                    user.put("balance", num(user.get("balance")) + num(order.get("money")));
                }
            }
            return row("flag", 1, "msg", "订单已更新");
        });

        s.route("servlet/CardListServlet", r -> {
            List<Map<String, Object>> parks = new ArrayList<>();
            for (String uid : r.get("uids").split(",")) {
                Map<String, Object> park = st.first("carstopCardParks", "uid", uid);
                if (park != null) {
                    Map<?, ?> first = (Map<?, ?>) ((List<?>) park.get("charges")).get(0);
                    parks.add(row("uid", uid, "parkName", park.get("parkName"), "chargeType", first.get("chargeType"),
                            "money", first.get("money")));
                }
            }
            return row("flag", 1, "data", parks);
        });

        s.route("servlet/CardDetailsServlet", r -> {
            Map<String, Object> park = st.first("carstopCardParks", "uid", r.get("uid"));
            if (park == null) {
                return row("flag", 0, "msg", "该车场暂不办理月卡");
            }
            List<Map<String, Object>> charges = new ArrayList<>();
            for (Object c : (List<?>) park.get("charges")) {
                Map<String, Object> charge = row("parkName", park.get("parkName"));
                charge.putAll((Map<String, Object>) c);
                charges.add(charge);
            }
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            Map<String, Object> card = card(st, r.get("userId"), park.get("parkName"));
            return row("flag", 1, "companyName", park.get("companyName"), "telePhoneNum", park.get("telePhoneNum"),
                    "userName", user == null ? "" : user.get("tel"), "cardType", card == null ? "" : card.get("cardType"),
                    "licenseNumber", card == null ? "" : card.get("licenseNumber"),
                    "startDate", card == null ? "" : card.get("startTime"), "endDate", card == null ? "" : card.get("endTime"),
                    "data", charges);
        });

        s.route("servlet/AliPayServlet", r -> {
            Map<String, Object> order = renewOrder(st, r, "alipay");
            return order == null ? row("flag", 0, "msg", "下单失败") : row("flag", 1, "orderId", order.get("orderId"),
                    "orderInfo", "out_trade_no=\"" + order.get("orderId") + "\"&total_fee=\"" + order.get("money") + "\"");
        });

        s.route("servlet/WechatRenewPayServlet", r -> {
            Map<String, Object> order = renewOrder(st, r, "wxpay");
            return order == null ? row("flag", 0, "msg", "下单失败") : row("flag", 1, "orderId", order.get("orderId"),
                    "appid", "wx-carstop", "partnerid", "carstop", "prepayid", "P" + order.get("orderId"),
                    "noncestr", st.nextId(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", "");
        });

        // the app confirms a payment its pay SDK reported; the card then runs MonthNumber months longer
        StubServer.Handler confirm = r -> {
            Map<String, Object> order = st.first("carstopPayOrders", "orderId", r.get("orderId"));
            if (order == null || !"renew".equals(order.get("kind"))) {
                return row("flag", 0, "msg", "订单不存在");
            }
            if ("1".equals(String.valueOf(order.get("status")))) {
                return row("flag", 0, "msg", "订单已确认");
            }
            order.put("status", 1);
            Map<String, Object> card = card(st, order.get("userId"), order.get("parkName"));
            if (card == null) {
                card = st.insert("carstopCards", "userId", order.get("userId"), "money", order.get("money"),
                        "licenseNumber", order.get("licenseNumber"), "parkName", order.get("parkName"),
                        "startTime", time(System.currentTimeMillis()).substring(0, 10),
                        "endTime", time(System.currentTimeMillis()).substring(0, 10), "cardType", "月卡", "mobileRenewal", true);
            }
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTimeInMillis(parse(card.get("endTime") + " 00:00:00"));
            end.add(java.util.Calendar.MONTH, (int) num(order.get("months")));
            card.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            st.insert("carstopRenewOrders", "userId", order.get("userId"), "licenseNumber", order.get("licenseNumber"),
                    "ParkName", order.get("parkName"), "MonthNumber", String.valueOf((long) num(order.get("months"))),
                    "StartDate", card.get("startTime"), "EndDate", card.get("endTime"), "UserType", card.get("cardType"),
                    "HandleMemberStat", "1", "MemberMoney", money(num(order.get("money"))), "OrderPayStat", "1",
                    "payType", order.get("way"));
            return row("flag", 1, "endDate", card.get("endTime"), "msg", "续费成功");
        };
        s.route("servlet/PayConfirmServlet", confirm);

        // the older renewal page's balance pay (the program's SmallPayActivity posts it; BalanceRoutes leaves the
        // older parks to this): MonthNumber months at the park's monthly fee, from the balance, then confirmed as above
        s.route("pay/renew/smallPay", r -> {
            Map<String, Object> park = st.first("carstopCardParks", "uid", r.get("ParkId"));
            Map<String, Object> card = park == null ? null : card(st, r.get("userId"), park.get("parkName"));
            Map<String, Object> user = st.first("users", "userId", r.get("userId"));
            double price = r.getDouble("money", 0);
            int months = r.getInt("MonthNumber", 0);
            if (card == null || !r.get("licenseNumber").equals(card.get("licenseNumber")) || months <= 0
                    || Math.abs(price - num(((Map<?, ?>) ((List<?>) park.get("charges")).get(0)).get("money")) * months) > 0.005) {
                return row("flag", 0, "msg", "续费信息有误");
            }
            if (user == null || num(user.get("balance")) < price) {
                return row("flag", 0, "msg", "余额不足，请先充值");
            }
            user.put("balance", num(user.get("balance")) - price);
            Map<String, Object> order = order(st, r.get("userId"), price, "smallPay", "renew");
            order.put("parkName", park.get("parkName"));
            order.put("licenseNumber", card.get("licenseNumber"));
            order.put("months", months);
            r.params.put("orderId", order.get("orderId"));
            return confirm.handle(r);
        });

        s.route("servlet/OrderRenewListServlet", r -> {
            List<Map<String, Object>> rows = st.where("carstopRenewOrders", "userId", r.get("userId"));
            int size = r.getInt("pageSize", 10);
            int from = Math.min(rows.size(), r.getInt("pageCount", 0) * size);
            return row("flag", 1, "data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        });

        s.route("servlet/PlanListServlet", r -> row("flag", 1, "data", st.where("carstopPlans", "userId", r.get("userId"))));

        s.route("servlet/QueryListServlet", r -> {
            String plate = r.get("");
            List<Map<String, Object>> rows = st.where("carstopViolations", "licenseNumber", plate);
            double total = 0;
            for (Map<String, Object> v : rows) {
                total += num(v.get("koufen"));
            }
            return row("flag", 1, "licenseNumber", plate, "total", (long) total, "data", rows);
        });

        s.route("servlet/PlateInfoServlet", r -> row("flag", 1, "data", plateStates(st, r.get("userid"))));

        // the older plate page: 0 bound, 1 appealed by another user, 2 the user's own appeal under review
        s.route("servlet/UserCarPlatesServlet", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : plateStates(st, r.get("userid"))) {
                int status = ((Number) p.get("status")).intValue();
                out.add(row("licenseNumber", p.get("licenseNumber"), "status", status == 1000 ? 0 : status));
            }
            return row("flag", 1, "data", out);
        });

        s.route("servlet/CheckPlateServlet", r -> {
            String plate = r.get("licenseNumber").toUpperCase();
            Map<String, Object> owner = st.first("plates", "licenseNumber", plate);
            if (owner != null && !r.get("userId").equals(String.valueOf(owner.get("userId")))) {
                return row("flag", 2, "licenseNumber", plate, "msg", "该车牌已被其他用户绑定");
            }
            if (owner != null) {
                return row("flag", 0, "licenseNumber", plate, "msg", "您已绑定该车牌");
            }
            if (st.where("plates", "userId", r.get("userId")).size() >= 3) {
                return row("flag", 0, "licenseNumber", plate, "msg", "最多绑定3个车牌");
            }
            st.insert("plates", "userId", r.get("userId"), "licenseNumber", plate, "type", "small",
                    "hangUpStatus", "0", "status", 0, "bindDate", time(System.currentTimeMillis()));
            return row("flag", 1, "licenseNumber", plate, "msg", "绑定成功");
        });

        s.route("servlet/UnbindPlateServlet", r -> {
            List<Map<String, Object>> mine = st.where("plates", "userId", r.get("userId"));
            for (Map<String, Object> p : mine) {
                if (r.get("licenseNumber").equals(String.valueOf(p.get("licenseNumber")))) {
                    synchronized (st) {
                        st.table("plates").remove(p);
                    }
                    return row("flag", 1, "msg", "解绑成功");
                }
            }
            return row("flag", 0, "msg", "您没有绑定该车牌");
        });

        s.route("servlet/UserAppealServlet", r -> {
            if (r.files.size() < 3 || r.get("carnumber").isEmpty()) {
                return row("flag", 0, "msg", "请上传驾驶证、身份证和车牌照片");
            }
            st.insert("carstopAppeals", "licenseNumber", r.get("carnumber"), "userId", r.get("userName"),
                    "appealType", r.get("appealType"), "files", new ArrayList<>(r.files.keySet()), "state", "pending");
            return row("flag", 1, "msg", "申诉已提交，请等待审核");
        });

        s.route("servlet/MoveCarServlet", r -> {
            Map<String, Object> plate = st.first("plates", "licenseNumber", r.get("licenseNumber").toUpperCase());
            if (plate == null) {
                return row("flag", 0, "msg", "该车牌未登记，无法通知车主");
            }
            st.insert("carstopMoveCalls", "licenseNumber", plate.get("licenseNumber"), "ownerId", plate.get("userId"),
                    "fromUserId", r.get("smallId"), "time", time(System.currentTimeMillis()));
            return row("flag", 1, "msg", "已通知车主挪车");
        });
    }

    /** The user's plates: 1000 bound, 1 appealed by another user; and 2 for each own appeal under review. */
    private static List<Map<String, Object>> plateStates(State st, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : st.where("plates", "userId", userId)) {
            boolean appealed = false;
            for (Map<String, Object> a : st.where("carstopAppeals", "licenseNumber", p.get("licenseNumber"))) {
                appealed |= !userId.equals(String.valueOf(a.get("userId"))) && "pending".equals(a.get("state"));
            }
            out.add(row("licenseNumber", p.get("licenseNumber"), "status", appealed ? 1 : 1000));
        }
        for (Map<String, Object> a : st.where("carstopAppeals", "userId", userId)) {
            if ("pending".equals(a.get("state"))) {
                out.add(row("licenseNumber", a.get("licenseNumber"), "status", 2));
            }
        }
        return out;
    }

    private static Map<String, Object> wechat(State st, Request r, double amount, String kind) {
        Map<String, Object> order = order(st, r.get("userId"), amount, "wxpay", kind);
        if (order == null) {
            return row("flag", 0, "msg", "金额有误");
        }
        order.put("cardNumber", r.get("cardNumber"));
        return row("flag", 1, "orderId", order.get("orderId"), "appid", "wx-carstop", "partnerid", "carstop",
                "prepayid", "P" + order.get("orderId"), "noncestr", st.nextId(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "");
    }

    /** A new unpaid order, or null when the amount isn't positive or the user is unknown. */
    private static Map<String, Object> order(State st, String userId, double amount, String way, String kind) {
        if (amount <= 0 || st.first("users", "userId", userId) == null) {
            return null;
        }
        return st.insert("carstopPayOrders", "orderId", "O" + st.nextId(), "userId", userId, "money", amount,
                "way", way, "kind", kind, "status", 0);
    }

    /** An unpaid month-card renewal order for the park's charge, or null. */
    private static Map<String, Object> renewOrder(State st, Request r, String way) {
        Map<String, Object> park = st.first("carstopCardParks", "uid", r.get("smallId"));
        int months = r.getInt("MonthNumber", 0);
        if (park == null || months <= 0) {
            return null;
        }
        for (Object c : (List<?>) park.get("charges")) {
            Map<?, ?> charge = (Map<?, ?>) c;
            if (r.get("chargeId").equals(String.valueOf(charge.get("chargeId")))) {
                Map<String, Object> order = order(st, r.get("userId"), num(charge.get("money")) * months, way, "renew");
                if (order != null) {
                    order.put("parkName", park.get("parkName"));
                    order.put("licenseNumber", r.get("licenseNumber"));
                    order.put("months", months);
                }
                return order;
            }
        }
        return null;
    }

    private static Map<String, Object> card(State st, Object userId, Object parkName) {
        for (Map<String, Object> card : st.where("carstopCards", "userId", userId)) {
            if (String.valueOf(parkName).equals(String.valueOf(card.get("parkName")))) {
                return card;
            }
        }
        return null;
    }

    /** The user's cars now in a park. */
    private static List<Map<String, Object>> parked(State st, String userId) {
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Map<String, Object> p : st.where("plates", "userId", userId)) {
            Map<String, Object> rec = inPark(st, p.get("licenseNumber"));
            if (rec != null) {
                cars.add(rec);
            }
        }
        return cars;
    }

    private static Map<String, Object> inPark(State st, Object plate) {
        for (Map<String, Object> rec : st.where("parkingRecords", "licenseNumber", plate)) {
            if ("in".equals(rec.get("state"))) {
                return rec;
            }
        }
        return null;
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String time(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    static long parse(Object text) {
        try {
            return new SimpleDateFormat(TIME).parse(String.valueOf(text)).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
