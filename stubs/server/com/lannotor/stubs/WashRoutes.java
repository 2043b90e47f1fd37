package com.lannotor.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The car-wash service (washcar.WashRetrofitInterface): wash members, their balance (fen, type 1 =
 * recharged, type 3 = gift), cars and wash types, card types and the cards members hold, payment
 * orders (created unpaid: only the payment provider could mark one paid), wash orders started by a station, emergency stops, and invoices over paid wash orders (each served as a PDF).
 * Replies follow the wrappers the app reads: {success, data: {flag, msg, data}}.
 */
public final class WashRoutes {
    private WashRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("embed/saveMemId", r -> {
            String userId = r.get("memId");
            if (userId.isEmpty()) {
                return reply(0, "用户未登录", null);
            }
            Map<String, Object> m = st.first("washMembers", "userId", userId);
            if (m == null) {
                m = st.insert("washMembers", "id", "W" + st.nextId(), "userId", userId, "balance", 0, "gift", 0);
            }
            return reply(1, "成功", State.row("id", m.get("id")));
        });
        s.route("app/account", r -> {
            Map<String, Object> m = member(st, r);
            if (m == null) {
                return reply(0, "会员不存在", null);
            }
            List<Object> list = new ArrayList<>();
            list.add(State.row("type", 1, "amount", num(m.get("balance"))));
            list.add(State.row("type", 3, "amount", num(m.get("gift"))));
            return reply(1, "成功", list);
        });
        s.route("app/mallwash/transactionRecord", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : st.where("washTransactions", "memId", r.get("memId"))) {
                if (r.get("type").isEmpty() || r.get("type").equals(String.valueOf(t.get("type")))) {
                    rows.add(0, t);
                }
            }
            return reply(1, "成功", State.row("list", page(rows, r)));
        });
        s.route("pay/alipay/rechange", r -> payOrder(st, r, "recharge", null, 4));
        s.route("pay/aliRenewMemPay/rechange", r -> payOrder(st, r, "card", r.get("code"), 4));
        s.route("pay/wxRenewMemPay/rechange", r -> {
            Map<String, Object> order = newOrder(st, r, "card", r.get("code"), 3);
            if (order == null) {
                return State.row("success", true, "data", State.row("result", null));
            }
            String no = String.valueOf(order.get("orderNo"));
            // WeChat Pay signs these fields over all the parameters with the merchant's key, and
            // its appid and partnerid are real account ids. Here the appid and partnerid are fixed
            // text and the sign is only the hex hash code of the order number, so the WeChat SDK
            // cannot complete a payment from this result.
            return State.row("success", true, "data", State.row("result", State.row("appid", "wx-stand-in",
                    "partnerid", "stand-in", "prepayid", no, "noncestr", no, "timestamp",
                    String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString(no.hashCode()))));
        });
        s.route("embed/mallwash/sysCardInfo", r -> reply(1, "成功", st.table("washCardTypes")));
        s.route("embed/mallwash/cardInstruction", r -> reply(1, "成功", st.table("washTypes")));
        s.route("embed/mallwash/mineCardDetail", r -> {
            List<Object> rows = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (Map<String, Object> c : st.where("washCards", "memId", r.get("memId"))) {
                String end = String.valueOf(c.get("useEndDay"));
                long days = (new SimpleDateFormat("yyyy-MM-dd").parse(end).getTime()
                        - new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime()) / 86_400_000L;
                if (days >= 0) {
                    rows.add(State.row("type", c.get("type"), "washType", c.get("washType"), "leastTimes",
                            c.get("leastTimes"), "useEndDay", end, "availableDas", String.valueOf(days)));
                }
            }
            return reply(1, rows.isEmpty() ? "暂无洗车卡" : "成功", rows);
        });
        s.route("app/carInfo", r -> reply(1, "成功", st.where("washCars", "memId", r.get("memId"))));
        s.route("app/saveCar", r -> {
            String plate = r.get("plateNo").toUpperCase();
            if (member(st, r) == null) {
                return reply(0, "会员不存在", null);
            }
            if (plate.isEmpty()) {
                return reply(0, "车牌号不能为空", null);
            }
            if (st.first("washCars", "plateNo", plate) != null) {
                return reply(0, "该车辆已被绑定", null);
            }
            st.insert("washCars", "memId", r.get("memId"), "plateNo", plate, "washType", 1);
            return reply(1, "添加成功", plate);
        });
        s.route("app/updateWashType", r -> {
            Map<String, Object> car = st.first("washCars", "plateNo", r.get("plateNo"));
            int type = r.getInt("washType", 0);
            if (car == null || st.first("washTypes", "defaultWashType", type) == null) {
                return reply(0, car == null ? "车辆不存在" : "洗车类型不存在", null);
            }
            car.put("washType", type);
            return reply(1, "修改成功", null);
        });
        s.route("app/*", r -> {
            if (!"DELETE".equals(r.method) || !r.path.endsWith("/untiePlateNo")) {
                return null;
            }
            Map<String, Object> car = st.first("washCars", "plateNo", r.segment(1));
            if (car == null || !r.get("memId").equals(String.valueOf(car.get("memId")))) {
                return reply(0, "车辆不存在", null);
            }
            st.table("washCars").remove(car);
            return reply(1, "解绑成功", null);
        });
        s.route("site/mallwash/startWash", r -> startWash(st, r.get("siteId"), r.get("plateNo")));
        s.route("app/mallwash/record", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : st.where("washRecords", "memId", r.get("memId"))) {
                if (r.get("plateNo").isEmpty() || r.get("plateNo").equals(o.get("plateNo"))) {
                    rows.add(0, o);
                }
            }
            return reply(1, "成功", rows);
        });
        s.route("app/emergencyStop", r -> {
            Map<String, Object> o = st.first("washRecords", "orderId", r.get("orderId"));
            if (o == null) {
                return reply(0, "订单不存在", null);
            }
            if (!"1".equals(o.get("statusRun")) && !"2".equals(o.get("statusRun"))) {
                return reply(0, "该订单不在洗车中", null);
            }
            o.put("statusRun", "3");
            return reply(1, "已急停", null);
        });
        s.route("app/queryApplyInvoice", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : st.where("washRecords", "memId", r.get("memId"))) {
                if ("1".equals(o.get("statusPay")) && o.get("invoiceId") == null) {
                    rows.add(o);
                }
            }
            return reply(1, "成功", page(rows, r));
        });
        s.route("app/queryTaxNumber", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : st.table("invoiceTitles")) {
                if (String.valueOf(t.get("buyer_title")).contains(r.get("companyName"))) {
                    rows.add(State.row("nsrmc", t.get("buyer_title"), "nsrsbh", t.get("buyer_taxcode")));
                }
            }
            return reply(1, "成功", rows);
        });
        s.route("app/applyInvoice", r -> applyInvoice(st, r));
        s.route("app/queryInvoice", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> i : st.where("washInvoices", "memId", r.get("memId"))) {
                rows.add(0, State.row("id", i.get("invoiceId"), "amount", i.get("amount"), "content",
                        i.get("content"), "createdTime", i.get("createdTime")));
            }
            return reply(1, "成功", page(rows, r));
        });
        s.route("app/viewInvoiceDetails", r -> {
            Map<String, Object> i = invoice(st, r);
            return i == null ? reply(0, "发票不存在", null) : reply(1, "成功", i);
        });
        s.route("app/invoice/findOrders", r -> {
            Map<String, Object> i = invoice(st, r);
            if (i == null) {
                return reply(0, "发票不存在", null);
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : st.where("washRecords", "invoiceId", i.get("invoiceId"))) {
                Map<String, Object> row = State.row("type", i.get("invoiceType"));
                row.putAll(o);
                rows.add(row);
            }
            return reply(1, "成功", rows);
        });
        s.route("app/extractInvoiceImage", r -> {
            for (Map<String, Object> i : st.where("washInvoices", "code", r.get("fpdm"))) {
                if (r.get("fphm").equals(i.get("num")) && r.get("memId").equals(i.get("memId"))) {
                    return reply(1, "成功", State.row("url", s.baseUrl() + "mallwash/invoiceImage/" + i.get("invoiceId")));
                }
            }
            return reply(0, "发票不存在", null);
        });
        // The invoice as a document, a PDF as the parking invoices' (InvoiceRoutes).
        s.route("mallwash/invoiceImage/*", r -> {
            Map<String, Object> i = st.first("washInvoices", "invoiceId", r.segment(2));
            return i == null ? reply(0, "发票不存在", null) : InvoiceRoutes.pdf(Arrays.asList(
                    "洗车服务电子发票  代码 " + i.get("code") + "  号码 " + i.get("num"),
                    "购买方: " + i.get("title") + (i.get("taxNum") == null ? "" : "  税号: " + i.get("taxNum")),
                    "开票时间: " + i.get("createdTime"),
                    i.get("content") + "  " + i.get("beginTime") + " 至 " + i.get("endTime") + "  共" + i.get("orderNum") + "单",
                    "合计: ¥" + String.format("%.2f", num(i.get("amount")) / 100.0)));
        });
    }

    /** A station's reader saw the plate: the car's wash type is paid by a card of that type, else by the balance. */
    static Map<String, Object> startWash(State st, String siteId, String plate) {
        Map<String, Object> site = st.first("washSites", "siteId", siteId);
        Map<String, Object> car = st.first("washCars", "plateNo", plate);
        if (site == null || car == null) {
            return reply(0, site == null ? "站点不存在" : "车辆未绑定", null);
        }
        for (Map<String, Object> o : st.where("washRecords", "plateNo", plate)) {
            if ("1".equals(o.get("statusRun")) || "2".equals(o.get("statusRun"))) {
                return reply(0, "该车辆正在洗车", null);
            }
        }
        String washType = String.valueOf(num(car.get("washType")));
        int price = (int) Math.round(Double.parseDouble(String.valueOf(site.get("2".equals(washType) ? "finePrice" : "price"))) * 100);
        Map<String, Object> m = st.first("washMembers", "id", car.get("memId"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, Object> card = null;
        for (Map<String, Object> c : st.where("washCards", "memId", m.get("id"))) {
            boolean live = String.valueOf(c.get("useEndDay")).compareTo(today) >= 0;
            boolean times = "1".equals(String.valueOf(num(c.get("type"))));
            if (live && washType.equals(String.valueOf(num(c.get("washType")))) && (!times || num(c.get("leastTimes")) > 0)) {
                card = c;
                break;
            }
        }
        int fromBalance = 0;
        if (card != null) {
            if ("1".equals(String.valueOf(num(card.get("type"))))) {
                card.put("leastTimes", String.valueOf(num(card.get("leastTimes")) - 1));
            }
        } else {
            int balance = num(m.get("balance"));
            int gift = num(m.get("gift"));
            if (balance + gift < price) {
                return reply(0, "余额不足", null);
            }
            fromBalance = Math.min(balance, price);
            m.put("balance", balance - fromBalance);
            m.put("gift", gift - (price - fromBalance));
        }
        Map<String, Object> order = st.insert("washRecords", "orderId", "X" + st.nextId(), "memId", m.get("id"),
                "plateNo", plate, "address", site.get("mapAddress"), "washType", washType,
                "method", card != null ? "1" : "2", "mount", String.valueOf(price),
                "invoiceAmount", String.valueOf(fromBalance), "statusPay", "1", "statusRun", "2", "operTime", State.now());
        return reply(1, "开始洗车", order);
    }

    private static Object applyInvoice(State st, Request r) {
        Object ids = r.params.get("orderId");
        List<Map<String, Object>> orders = new ArrayList<>();
        int amount = 0;
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> o = st.first("washRecords", "orderId", id);
                if (o == null || !r.get("memId").equals(o.get("memId")) || o.get("invoiceId") != null) {
                    return reply(0, "订单不可开票", null);
                }
                orders.add(o);
                amount += num(o.get("invoiceAmount"));
            }
        }
        if (amount <= 0) {
            return reply(0, "开票金额需大于0", null);
        }
        if (r.get("title").isEmpty() || ("2".equals(r.get("invoiceType")) && r.get("gfnsrsbh").isEmpty())) {
            return reply(0, "发票抬头或税号不能为空", null);
        }
        String id = st.nextId();
        String begin = String.valueOf(orders.get(0).get("operTime"));
        String end = begin;
        for (Map<String, Object> o : orders) {
            o.put("invoiceId", id);
            String t = String.valueOf(o.get("operTime"));
            begin = t.compareTo(begin) < 0 ? t : begin;
            end = t.compareTo(end) > 0 ? t : end;
        }
        st.insert("washInvoices", "invoiceId", id, "memId", r.get("memId"), "title", r.get("title"),
                "taxNum", "2".equals(r.get("invoiceType")) ? r.get("gfnsrsbh") : null, "invoiceType", r.get("invoiceType"),
                "content", "洗车服务费", "amount", amount, "orderNum", orders.size(), "createdTime", State.now(),
                "beginTime", begin.substring(0, 10), "endTime", end.substring(0, 10), "mail", r.get("email"),
                "contact", r.params.get("gfdzdh"), "bank", r.params.get("gfyhmczh"), "code", "0440" + id, "num", "8" + id);
        return reply(1, "申请开票成功", null);
    }

    private static Map<String, Object> invoice(State st, Request r) {
        Map<String, Object> i = st.first("washInvoices", "invoiceId", r.get("invoiceId"));
        return i != null && r.get("memId").equals(i.get("memId")) ? i : null;
    }

    private static Object payOrder(State st, Request r, String kind, String code, int payType) {
        Map<String, Object> order = newOrder(st, r, kind, code, payType);
        // A real Alipay app order string also carries the app id, the method and a sign over its
        // parameters. This one holds only the trade number, the amount in yuan (fen / 100.0) and
        // the subject, so the Alipay SDK cannot pay it and the order stays unpaid.
        String result = order == null ? null
                : "out_trade_no=" + order.get("orderNo") + "&total_amount=" + num(order.get("money")) / 100.0
                + "&subject=" + ("card".equals(kind) ? "洗车卡" : "洗车充值");
        return State.row("success", true, "data", State.row("result", result));
    }

    /** An unpaid order; null when the member, the amount or the card type is wrong. */
    private static Map<String, Object> newOrder(State st, Request r, String kind, String code, int payType) {
        int money = r.getInt("money", 0);
        if (member(st, r) == null || money <= 0) {
            return null;
        }
        if (code != null) {
            Map<String, Object> type = st.first("washCardTypes", "code", code);
            if (type == null || num(type.get("price")) != money) {
                return null;
            }
        }
        return st.insert("washPayOrders", "orderNo", "P" + st.nextId(), "memId", r.get("memId"), "kind", kind,
                "code", code, "money", money, "payType", payType, "paid", 0);
    }

    private static Map<String, Object> member(State st, Request r) {
        return st.first("washMembers", "id", r.get("memId"));
    }

    private static List<Object> page(List<Object> rows, Request r) {
        int length = r.getInt("length", rows.size());
        int from = Math.max(0, (r.getInt("current", 1) - 1) * length);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + length, rows.size())));
    }

    static int num(Object v) {
        return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
    }

    static Map<String, Object> reply(int flag, String msg, Object data) {
        return State.row("success", true, "data", State.row("flag", flag, "msg", msg, "data", data));
    }
}
