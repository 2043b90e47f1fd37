package com.lannotor.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parking invoices (electronic and paper), the older per-car receipt, and the bills.
 * The orders a user can invoice are the closed parking records ("parkingRecords", state out) of
 * the user's plates ("plates") and the user's paid month-card renewals ("payOrders", kind renew,
 * with the card in "monthCards") that no invoice took yet; an invoice marks them "invoiced"
 * (electronic or paper). The bills list the same orders as consumption and the paid recharge
 * orders ("payOrders", kind recharge). A pay order counts once it carries the time it was paid.
 * Written here: "electronicInvoices" {id, userId, ids, orders, parkName, money, billingtime, title,
 * titleType, taxCode, email, address, bankName, bankAccount, phone, timeTable, pdf} and
 * "paperInvoices" {id, userId, orderId, licenseNumber, money, dateTime, billTime, billstates, name,
 * ein, recipient, address, tel, postcode}. Seed: "invoiceTitles" {buyer_title, buyer_taxcode},
 * the companies that the title lookup finds.
 */
public class InvoiceRoutes {
    /** The paper-invoice minimum that OpenInvoiceActivity and InvoiceActivity state (yuan). */
    static final double PAPER_MINIMUM = 50;

    static void register(StubServer s) {
        State st = s.state;

        // The orders that can still be invoiced (OpenInvoiceActivity: electronic and paper tabs).
        StubServer.Handler openOrders = r -> {
            if (r.get("userId").isEmpty()) {
                return State.row("flag", 0, "msg", "请先登录");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> o : orders(st, r.get("userId"))) {
                if (o.get("invoiced") == null) {
                    data.add(orderView(st, o));
                }
            }
            return State.row("flag", 1, "msg", "查询成功", "data", data);
        };
        s.route("ticket/query/orderList", openOrders);
        s.route("park/lookup/getRecordsList1", openOrders);

        // The older per-car receipt (InvoiceActivity): type 0 parking fees of one plate.
        s.route("park/lookup/getRecordsList", r -> {
            if (r.get("userId").isEmpty()) {
                return State.row("flag", 0, "msg", "请先登录");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            if ("0".equals(r.get("type"))) {
                for (Map<String, Object> o : orders(st, r.get("userId"))) {
                    if (o.get("invoiced") == null && r.get("licenseNumber").equals(orderView(st, o).get("licenseNumber"))) {
                        data.add(orderView(st, o));
                    }
                }
            }
            return State.row("flag", 1, "msg", data.isEmpty() ? "暂无可开票的消费记录" : "查询成功", "data", data);
        });

        // Company titles (with their tax codes) that contain what was typed in the title field.
        s.route("invoice/title/search", r -> {
            String title = r.get("buyer_title");
            if (title.isEmpty()) {
                return State.row("code", 1, "msg", "请输入发票抬头");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> t : st.table("invoiceTitles")) {
                if (String.valueOf(t.get("buyer_title")).contains(title)) {
                    data.add(State.row("buyer_title", t.get("buyer_title"), "buyer_taxcode", t.get("buyer_taxcode")));
                }
            }
            return State.row("code", 0, "msg", "查询成功", "data", data);
        });

        // An electronic invoice: one a park over the chosen orders, each with its PDF.
        s.route("ticket/electronicBill", r -> electronicBill(s, r));

        s.route("ticket/pdf/*", r -> {
            String id = r.segment(2).replace(".pdf", "");
            Map<String, Object> invoice = st.first("electronicInvoices", "id", id);
            return invoice == null ? State.row("flag", 0, "msg", "发票不存在") : (String) invoice.get("pdf");
        });

        // The user's electronic invoices (StopInvoiceRecordActivity), newest first.
        s.route("ticket/query/electronicBill", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> e : st.where("electronicInvoices", "userId", r.get("userId"))) {
                data.add(0, State.row("id", e.get("id"), "orderId", e.get("ids"), "parkName", e.get("parkName"),
                        "content", "停车服务", "money", money((Double) e.get("money")),
                        "billingtime", e.get("billingtime"),
                        "type", "2".equals(e.get("titleType")) ? "企业" : "个人", "pdfUrl", pdfUrl(s, e)));
            }
            return State.row("flag", 1, "msg", "查询成功", "data", data);
        });

        s.route("ticket/query/electronicBillDetail", r -> {
            Map<String, Object> e = st.first("electronicInvoices", "id", r.get("id"));
            if (e == null) {
                return State.row("flag", 0, "msg", "发票不存在");
            }
            return State.row("flag", 1, "msg", "查询成功", "data", State.row(
                    "billingTime", time((Long) e.get("billingtime")), "email", e.get("email"),
                    "fee", money((Double) e.get("money")), "orderNum", ((List<?>) e.get("orders")).size(),
                    "outOrderId", e.get("id"), "timeTable", e.get("timeTable"), "pdfUrl", pdfUrl(s, e),
                    "taxCode", e.get("taxCode"), "title", e.get("title"),
                    "titleType", Integer.parseInt((String) e.get("titleType"))));
        });

        // The orders one electronic invoice holds (InvoiceOrderInfoActivity).
        s.route("query/invoiceOrderInfo", r -> {
            Map<String, Object> e = st.first("electronicInvoices", "id", r.get("outOrderId"));
            if (e == null || !r.get("timeTable").equals(e.get("timeTable"))) {
                return State.row("flag", 0, "msg", "发票不存在");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object o : (List<?>) e.get("orders")) {
                data.add(orderView(st, cast(o)));
            }
            return State.row("flag", 1, "msg", "查询成功", "data", data);
        });

        // A paper invoice (PaperInfoActivity) or the older per-car receipt (InvoiceFinishActivity).
        s.route("parkuser/debitNote/receiptBill", r -> receiptBill(st, r));

        // The user's paper invoices, or one plate's (StopInvoiceRecordActivity, InvoiceRecordActivity).
        s.route("parkuser/receiptbill/getOrderList", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> p : st.where("paperInvoices", "userId", r.get("userId"))) {
                if (r.get("licenseNumber").isEmpty() || String.valueOf(p.get("licenseNumber")).contains(r.get("licenseNumber"))) {
                    data.add(0, State.row("orderId", p.get("orderId"), "money", p.get("money"),
                            "dateTime", p.get("dateTime"), "billTime", p.get("billTime"),
                            "billstates", p.get("billstates")));
                }
            }
            return State.row("flag", 1, "msg", data.isEmpty() ? "暂无开票记录" : "查询成功", "data", data);
        });

        // Bills (BillActivity): consumption and recharges, newest first, by page or by day.
        s.route("parkuser/parkConList", r -> page(consumption(st, r.get("userId"), ""), r));
        s.route("parkuser/parkConListToday", r -> day(consumption(st, r.get("userId"), r.get("date"))));
        s.route("parkuser/record", r -> page(recharges(st, r.get("userId"), ""), r));
        s.route("parkuser/recordToday", r -> day(recharges(st, r.get("userId"), r.get("date"))));
    }

    /**
     * The user's orders: the closed parking records of the user's plates and the user's paid
     * month-card renewals (those that carry the time they were paid), in the order they were stored.
     */
    static List<Map<String, Object>> orders(State st, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> plate : st.where("plates", "userId", userId)) {
            for (Map<String, Object> record : st.where("parkingRecords", "licenseNumber", plate.get("licenseNumber"))) {
                if ("out".equals(record.get("state"))) {
                    rows.add(record);
                }
            }
        }
        for (Map<String, Object> o : st.where("payOrders", "userId", userId)) {
            if ("renew".equals(o.get("kind")) && Boolean.TRUE.equals(o.get("paid")) && o.get("time") != null) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** An order as the invoice screens read it; a renewal takes its plate and park from its card. */
    static Map<String, Object> orderView(State st, Map<String, Object> o) {
        Map<String, Object> card = o.get("cardId") == null ? null : st.first("monthCards", "cardId", o.get("cardId"));
        Object plate = card == null ? o.get("licenseNumber") : card.get("licenseNumber");
        Object parkId = card == null ? o.get("parkId") : card.get("parkId");
        Object parkName = card == null ? o.get("parkName") : card.get("parkingName");
        return State.row("id", id(o), "orderId", id(o), "parkId", parkId, "parkName", parkName,
                "licenseNumber", plate, "recentConsumeAmount", amount(o), "timeEnd", timeEnd(o),
                "consumeMethod", card == null ? "停车缴费" : channel(o));
    }

    /** The way a paid order was paid, as the bills name it. */
    static String channel(Map<String, Object> o) {
        switch (String.valueOf(o.get("channel"))) {
            case "balance":
                return "余额支付";
            case "wx":
                return "微信支付";
            case "alipay":
                return "支付宝支付";
            default:
                return "在线支付";
        }
    }

    static String id(Map<String, Object> o) {
        return String.valueOf(o.get("id") != null ? o.get("id") : o.get("orderNo"));
    }

    static String timeEnd(Map<String, Object> o) {
        return String.valueOf(o.get("endTime") != null ? o.get("endTime") : o.get("time"));
    }

    static double amount(Map<String, Object> o) {
        Object v = o.get("money");
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
    }

    private static Object electronicBill(StubServer s, Request r) throws Exception {
        State st = s.state;
        String userId = r.get("userId");
        String title = r.get("buyerTitle");
        String titleType = r.get("buyerTitleType");
        String taxCode = r.get("buyerTaxcode");
        if (userId.isEmpty()) {
            return State.row("flag", 0, "msg", "请先登录");
        }
        if (title.isEmpty()) {
            return State.row("flag", 0, "msg", "发票抬头内容不能为空");
        }
        if (!r.get("buyerEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return State.row("flag", 0, "msg", "邮箱格式不对");
        }
        if ("2".equals(titleType) && !Arrays.asList(15, 18, 20).contains(taxCode.length())) {
            return State.row("flag", 0, "msg", "税号位数须为15、18或20");
        }
        // The chosen orders, grouped by park; an order that is not the user's or already
        // invoiced fails on its own.
        Map<String, List<Map<String, Object>>> byPark = new LinkedHashMap<>();
        List<Map<String, Object>> errorList = new ArrayList<>();
        List<Map<String, Object>> mine = orders(st, userId);
        for (String id : r.get("ids").split(",")) {
            Map<String, Object> order = null;
            for (Map<String, Object> o : mine) {
                if (id(o).equals(id.trim())) {
                    order = o;
                }
            }
            if (order == null || order.get("invoiced") != null) {
                errorList.add(State.row("parkName", order == null ? "订单" + id : orderView(st, order).get("parkName"), "pdfUrl", ""));
            } else {
                byPark.computeIfAbsent(String.valueOf(orderView(st, order).get("parkName")), k -> new ArrayList<>()).add(order);
            }
        }
        List<Map<String, Object>> successList = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<Map<String, Object>>> park : byPark.entrySet()) {
            double total = 0;
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> o : park.getValue()) {
                total += amount(o);
                ids.add(id(o));
                o.put("invoiced", "electronic");
            }
            Map<String, Object> invoice = st.insert("electronicInvoices", "id", st.nextId(), "userId", userId,
                    "ids", String.join(",", ids), "orders", park.getValue(), "parkName", park.getKey(),
                    "money", total, "billingtime", now, "title", title, "titleType", titleType,
                    "taxCode", taxCode, "email", r.get("buyerEmail"), "address", r.get("buyerAddress"),
                    "bankName", r.get("buyerBankName"), "bankAccount", r.get("buyerBankAccount"),
                    "phone", r.get("buyerPhone"), "timeTable", new SimpleDateFormat("yyyyMM").format(new Date(now)));
            invoice.put("pdf", pdf(st, invoice));
            successList.add(State.row("parkName", park.getKey(), "pdfUrl", pdfUrl(s, invoice)));
        }
        return State.row("flag", successList.isEmpty() ? 0 : 1,
                "msg", successList.isEmpty() ? "开票失败" : "开票成功",
                "data", State.row("successList", successList, "errorList", errorList));
    }

    private static Object receiptBill(State st, Request r) {
        String userId = r.get("userId");
        if (userId.isEmpty()) {
            return State.row("flag", 0, "msg", "请先登录");
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        double total = 0;
        List<Map<String, Object>> mine = orders(st, userId);
        for (String orderId : r.get("orderId").split(",")) {
            if (orderId.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> order = null;
            for (Map<String, Object> o : mine) {
                if (id(o).equals(orderId.trim())) {
                    order = o;
                }
            }
            if (order == null || order.get("invoiced") != null) {
                return State.row("flag", 0, "msg", "订单" + orderId + "不可开票");
            }
            chosen.add(order);
            total += amount(order);
        }
        if (chosen.isEmpty()) {
            return State.row("flag", 0, "msg", "请选择开票订单!");
        }
        if (total < PAPER_MINIMUM) {
            return State.row("flag", 0, "msg", "开票金额需大于等于50元!");
        }
        List<String> plates = new ArrayList<>();
        for (Map<String, Object> o : chosen) {
            o.put("invoiced", "paper");
            String plate = String.valueOf(orderView(st, o).get("licenseNumber"));
            if (!plates.contains(plate)) {
                plates.add(plate);
            }
        }
        Date now = new Date();
        st.insert("paperInvoices", "id", st.nextId(), "userId", userId, "orderId", r.get("orderId").replaceAll(",$", ""),
                "licenseNumber", String.join(",", plates), "money", money(total),
                "dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                "billTime", new SimpleDateFormat("yyyy-MM").format(now), "billstates", "待邮寄",
                "name", r.get("name"), "ein", r.get("ein"), "recipient", r.get("recipient"),
                "address", r.get("address"), "tel", r.get("tel"), "postcode", r.get("postcode"));
        return State.row("flag", 1, "msg", "申请成功，发票将邮寄给您");
    }

    /** Consumption bills: closed parking (mark 0) and month-card renewals (mark 1), newest first. */
    private static List<Map<String, Object>> consumption(State st, String userId, String day) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders(st, userId)) {
            Map<String, Object> v = orderView(st, o);
            if (String.valueOf(v.get("timeEnd")).startsWith(day)) {
                rows.add(State.row("time", v.get("timeEnd"), "parkName", v.get("parkName"),
                        "licenseNumber", v.get("licenseNumber"), "consumeMethod", v.get("consumeMethod"),
                        "recentConsumeAmount", v.get("recentConsumeAmount"), "mark", o.get("orderNo") == null ? 0 : 1));
            }
        }
        return newestFirst(rows);
    }

    /** Recharge bills: the user's paid recharge orders (those that carry the time they were paid). */
    private static List<Map<String, Object>> recharges(State st, String userId, String day) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : st.where("payOrders", "userId", userId)) {
            if ("recharge".equals(o.get("kind")) && Boolean.TRUE.equals(o.get("paid")) && o.get("time") != null
                    && String.valueOf(o.get("time")).startsWith(day)) {
                rows.add(State.row("time", o.get("time"), "money", amount(o), "name", channel(o) + "充值"));
            }
        }
        return newestFirst(rows);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
        return rows;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Request r) {
        int size = r.getInt("pageSize", 15);
        int from = Math.min(rows.size(), r.getInt("pageCount", 0) * size);
        List<Map<String, Object>> data = rows.subList(from, Math.min(rows.size(), from + size));
        return State.row("flag", 1, "msg", data.isEmpty() ? "暂无记录" : "查询成功", "data", new ArrayList<>(data));
    }

    private static Map<String, Object> day(List<Map<String, Object>> rows) {
        return State.row("flag", 1, "msg", rows.isEmpty() ? "当天暂无记录" : "查询成功", "data", rows);
    }

    private static String pdfUrl(StubServer s, Map<String, Object> invoice) {
        return s.baseUrl() + "ticket/pdf/" + invoice.get("id") + ".pdf";
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    /**
     * The invoice as a one-page PDF: buyer, tax code, each order (plate, park, end time, amount)
     * and the total.
     */
    static String pdf(State st, Map<String, Object> invoice) {
        List<String> lines = new ArrayList<>();
        lines.add("停车服务电子发票  No." + invoice.get("id"));
        lines.add("购买方: " + invoice.get("title"));
        if (!String.valueOf(invoice.get("taxCode")).isEmpty()) {
            lines.add("税号: " + invoice.get("taxCode"));
        }
        lines.add("开票时间: " + time((Long) invoice.get("billingtime")));
        for (Object o : (List<?>) invoice.get("orders")) {
            Map<String, Object> order = orderView(st, cast(o));
            lines.add("订单 " + order.get("orderId") + "  " + order.get("licenseNumber") + "  " + order.get("parkName"));
            lines.add("    " + order.get("timeEnd") + "  ¥" + money((Double) order.get("recentConsumeAmount")));
        }
        lines.add("合计: ¥" + money((Double) invoice.get("money")));
        return pdf(lines);
    }

    /**
     * Lines of text as a one-page PDF (the wash invoices' too), set in the PDF's built-in Chinese
     * font (STSong-Light, UCS-2 hex strings), so the file stays plain ASCII.
     */
    static String pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 16 TL 40 800 Td\n");
        for (String line : lines) {
            StringBuilder hex = new StringBuilder();
            for (char c : line.toCharArray()) {
                hex.append(String.format("%04X", (int) c));
            }
            content.append('<').append(hex).append("> Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /DW 1000 /W [1 95 500] /FontDescriptor 7 0 R >>",
            "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }
}
