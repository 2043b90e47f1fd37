/*
 * Registers the balance, promo-code, month-card and payment routes on the StubServer, and each
 * handler reads and changes the State tables the class comment names. balance() creates a zero
 * balance row on first use. checkRenewal() vets a renewal before any order is made. pay() is
 * applied only by the balance renewal, so orders from the other channels stay unpaid.
 */
package com.lannotor.stubs;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The parking balance, promo codes, month cards and payments: each user's balance ("balances":
 * money recharged and giveMoney given, in yuan), the month cards of plates at parks ("monthCards",
 * stopTime yyyy-MM-dd) with each park's renewal terms ("monthCardRates", seeded), promo codes
 * ("promoCodes", seeded), banner pictures ("bannerPics") and payment orders ("payOrders"). A
 * recharge or a WeChat/Alipay renewal creates an unpaid order (only the payment provider could mark
 * it paid, and it is not here).
 * A balance renewal ("pay/renew/smallPay") takes the price from the balance at once (at the older
 * version's parks CarstopParkingRoutes answers it). Replies are
 * {flag, msg, data} as the app reads them (flag 1 = done, 0 = refused, 1000 = log in again).
 */
public final class BalanceRoutes {
    private BalanceRoutes() {
    }

    static void register(final StubServer s) {
        final State st = s.state;
        s.route("parkuser/getMoney", r -> {
            if (r.get("userId").isEmpty()) {
                return reply(1000, "请重新登录", null);
            }
            Map<String, Object> b = balance(st, r.get("userId"));
            return reply(1, "成功", State.row("money", b.get("money"), "giveMoney", b.get("giveMoney")));
        });
        s.route("parkuser/getMonthcardById", r -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> c : st.where("monthCards", "userId", r.get("smallId"))) {
                Map<String, Object> card = State.row("days", days(c));
                card.putAll(c);
                cards.add(card);
            }
            return reply(1, "成功", cards);
        });
        s.route("parkuser/getMonthCardParkingList", r -> {
            List<Object> parks = new ArrayList<>();
            for (Map<String, Object> c : st.where("monthCards", "licenseNumber", r.get("licenseNumber"))) {
                Map<String, Object> rate = st.first("monthCardRates", "parkId", c.get("parkId"));
                if (rate != null) {
                    parks.add(State.row("day", days(c), "parkName", c.get("parkingName"),
                            "stopTime", c.get("stopTime"), "licenseNumber", c.get("licenseNumber"),
                            "parkId", c.get("parkId"), "maxMonthCardMonths", rate.get("maxMonthCardMonths"),
                            "mobileMemberSet", rate.get("mobileMemberSet"),
                            "standardType", rate.get("standardType"), "unitMoney", rate.get("unitMoney")));
                }
            }
            return parks.isEmpty() ? reply(0, "该车牌没有可续费的月卡", null) : reply(1, "成功", parks);
        });
        s.route("parkuser/picGoodsInfo", r -> reply(1, "成功", st.where("bannerPics", "picType", r.get("picType"))));
        s.route("parkuser/payCouponCode", r -> {
            Map<String, Object> code = st.first("promoCodes", "couponCode", r.get("couponCode"));
            if (r.get("userId").isEmpty() || code == null) {
                return State.row("flag", 0, "message", "优惠码不存在");
            }
            synchronized (st) {
                if (code.get("usedBy") != null) {
                    return State.row("flag", 0, "message", "优惠码已使用");
                }
                code.put("usedBy", r.get("userId"));
                Map<String, Object> b = balance(st, r.get("userId"));
                b.put("giveMoney", round(num(b.get("giveMoney")) + num(code.get("money"))));
            }
            String value = new DecimalFormat("0.##").format(num(code.get("money")));
            return State.row("flag", 1, "message", "兑换成功，获得" + value + "元");
        });

        // recharges: an unpaid order each, answered in the shape of its payment SDK
        s.route("pay/wx/rechange", r -> {
            Map<String, Object> o = recharge(st, r.get("userId"), r.getDouble("money", 0) / 100, "wx");
            return o == null ? reply(0, "充值金额不正确", null)
                    : reply(1, "成功", wxOrder(o, "app_signature"));
        });
        s.route("pay/alipay/rechange", r -> {
            if (r.params.containsKey("memId")) {
                return null;
            }
            Map<String, Object> o = recharge(st, r.get("userId"), r.getDouble("money", 0), "alipay");
            return o == null ? reply(0, "充值金额不正确", null)
                    : State.row("flag", 1, "result", aliOrder(o, "停车余额充值"));
        });
        s.route("pay/unionpay/rechange", r -> {
            Map<String, Object> o = recharge(st, r.get("userId"), r.getDouble("money", 0), "unionpay");
            return o == null ? reply(0, "充值金额不正确", null)
                    : State.row("flag", 1, "result", o.get("orderNo"));
        });
        s.route("pay/abcbank/rechange", r -> {
            Map<String, Object> o = recharge(st, r.get("smallId"), r.getDouble("amount", 0), "abcbank");
            return o == null ? reply(0, "充值金额不正确", null)
                    : State.row("flag", 1, "paymentURL", s.baseUrl() + "pay/abcbank/page?orderNo=" + o.get("orderNo"));
        });
        // The abcbank paymentURL points back at this server, and this page answers with the order
        // row itself rather than with a bank's payment page.
        s.route("pay/abcbank/page", r -> st.first("payOrders", "orderNo", r.get("orderNo")));

        // month-card renewals
        s.route("pay/renew/smallPay", r -> {
            if (st.first("carstopCardParks", "uid", r.get("ParkId")) != null) {
                return null; // the older version's parks: CarstopParkingRoutes
            }
            double price = r.getDouble("money", 0);
            Object refused = checkRenewal(st, r, price);
            if (refused != null) {
                return refused;
            }
            synchronized (st) {
                Map<String, Object> b = balance(st, r.get("userId"));
                double money = num(b.get("money"));
                double give = num(b.get("giveMoney"));
                if (money + give < price - 0.005) {
                    return reply(0, "余额不足，请先充值", null);
                }
                b.put("money", round(Math.max(0, money - price)));
                b.put("giveMoney", round(give - Math.max(0, price - money)));
                Map<String, Object> o = renewalOrder(st, r, price, "balance");
                pay(st, o);
            }
            return reply(1, "续费成功", null);
        });
        s.route("pay/wxRenewMemPay/rechange", r -> {
            if (r.params.containsKey("memId")) {
                return null;
            }
            double price = r.getDouble("money", 0) / 100; // WeChat sends fen
            Object refused = checkRenewal(st, r, price);
            return refused != null ? refused : reply(1, "成功", wxOrder(renewalOrder(st, r, price, "wx"), "paySign"));
        });
        s.route("pay/aliRenewMemPay/rechange", r -> {
            if (r.params.containsKey("memId")) {
                return null;
            }
            double price = r.getDouble("money", 0);
            Object refused = checkRenewal(st, r, price);
            return refused != null ? refused
                    : State.row("flag", 1, "result", aliOrder(renewalOrder(st, r, price, "alipay"), "月卡续费"));
        });
    }

    /** Marks an order paid and does what it was for: credit the balance or extend the card. */
    private static void pay(State st, Map<String, Object> o) {
        o.put("paid", true);
        o.put("time", State.now());
        if ("recharge".equals(o.get("kind"))) {
            Map<String, Object> b = balance(st, String.valueOf(o.get("userId")));
            b.put("money", round(num(b.get("money")) + num(o.get("money"))));
            return;
        }
        Map<String, Object> card = st.first("monthCards", "cardId", o.get("cardId"));
        Calendar stop = Calendar.getInstance();
        stop.setTime(date(String.valueOf(card.get("stopTime"))));
        stop.add(Calendar.MONTH, (int) num(o.get("months")));
        card.put("stopTime", new SimpleDateFormat("yyyy-MM-dd").format(stop.getTime()));
    }

    /** null when the renewal may go ahead, else the refusal to send back. */
    private static Object checkRenewal(State st, Request r, double price) {
        Map<String, Object> card = card(st, r);
        if (r.get("userId").isEmpty() || card == null) {
            return reply(0, "没有该车牌在该停车场的月卡", null);
        }
        Map<String, Object> rate = st.first("monthCardRates", "parkId", card.get("parkId"));
        int months = r.getInt("MonthNumber", 0);
        if (rate == null || !Boolean.TRUE.equals(rate.get("mobileMemberSet"))) {
            return reply(0, "该停车场暂不支持手机续费", null);
        }
        if (months < 1 || months > num(rate.get("maxMonthCardMonths"))) {
            return reply(0, "续费月数不正确", null);
        }
        if (days(card) < -15) {
            return reply(0, "月卡已过期超过15天，请到停车场办理", null);
        }
        if (Math.abs(price - num(rate.get("unitMoney")) * months) > 0.005) {
            return reply(0, "续费金额不正确", null);
        }
        return null;
    }

    private static Map<String, Object> card(State st, Request r) {
        for (Map<String, Object> c : st.where("monthCards", "licenseNumber", r.get("licenseNumber"))) {
            if (String.valueOf(c.get("parkId")).equals(r.get("ParkId"))) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> renewalOrder(State st, Request r, double price, String channel) {
        return st.insert("payOrders", "orderNo", "R" + st.nextId(), "userId", r.get("userId"), "kind", "renew",
                "channel", channel, "money", round(price), "months", r.getInt("MonthNumber", 0),
                "cardId", card(st, r).get("cardId"), "paid", false);
    }

    private static Map<String, Object> recharge(State st, String userId, double money, String channel) {
        if (userId.isEmpty() || money < 1) {
            return null;
        }
        return st.insert("payOrders", "orderNo", "C" + st.nextId(), "userId", userId, "kind", "recharge",
                "channel", channel, "money", round(money), "paid", false);
    }

    private static Map<String, Object> wxOrder(Map<String, Object> o, String signKey) {
        String no = String.valueOf(o.get("orderNo"));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The appid and partnerid are fixed, and the sign is only a Java string hash of the order
        // number and time. A WeChat Pay app order instead carries the merchant's own appid and a
        // sign computed over its fields with the merchant key.
        return State.row("appid", "wx_stand_in", "partnerid", "stand-in", "prepayid", no, "noncestr", no,
                "timestamp", time, "package", "Sign=WXPay", signKey, Integer.toHexString((no + time).hashCode()));
    }

    private static String aliOrder(Map<String, Object> o, String subject) {
        // The order string holds only the order number, amount and subject. It has no app_id,
        // biz_content or sign, unlike the signed order string the Alipay SDK is given.
        return "out_trade_no=" + o.get("orderNo") + "&total_amount=" + o.get("money") + "&subject=" + subject;
    }

    private static Map<String, Object> balance(State st, String userId) {
        synchronized (st) {
            Map<String, Object> b = st.first("balances", "userId", userId);
            return b != null ? b : st.insert("balances", "userId", userId, "money", 0.0, "giveMoney", 0.0);
        }
    }

    /** Days from today to the card's stop date; negative once it has passed. */
    private static long days(Map<String, Object> card) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long ms = date(String.valueOf(card.get("stopTime"))).getTime() - today.getTimeInMillis();
        return Math.round(ms / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + text);
        }
    }

    private static double num(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Map<String, Object> reply(int flag, String msg, Object data) {
        return State.row("flag", flag, "msg", msg, "data", data);
    }
}
