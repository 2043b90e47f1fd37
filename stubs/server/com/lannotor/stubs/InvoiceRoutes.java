package com.lannotor.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Issue 8: parking invoices (electronic and paper), the older per-car receipt, and the bills.
 * The orders a user can invoice are the user's closed parking records ("parkingRecords" {id,
 * orderId, userId, licenseNumber, parkId, parkName, timeEnd, recentConsumeAmount, consumeMethod})
 * and paid orders ("payOrders", the same columns) that no invoice took yet; an invoice marks
 * them with "invoiced" (electronic or paper).
 * Tables written here: "electronicInvoices" {id, userId, ids, parkName, money, billingtime, title,
 * titleType, taxCode, email, address, bankName, bankAccount, phone, timeTable, pdf},
 * "paperInvoices" {id, userId, orderId, licenseNumber, money, dateTime, billTime, billstates,
 * name, ein, recipient, address, tel, postcode}. Seed: "invoiceTitles" {buyer_title,
 * buyer_taxcode}, the companies the title lookup finds. Bills read "parkingRecords", "payOrders"
 * (mark 1: a month-card renewal) and "recharges" {userId, time, money, name}.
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
                    data.add(orderView(o));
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
                    if (o.get("invoiced") == null && r.get("licenseNumber").equals(o.get("licenseNumber"))) {
                        data.add(orderView(o));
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
                data.add(orderView(cast(o)));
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

    /** The user's closed parking records and paid orders, in the order they were stored. */
    static List<Map<String, Object>> orders(State st, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String table : Arrays.asList("parkingRecords", "payOrders")) {
            for (Map<String, Object> row : st.where(table, "userId", userId)) {
                if (row.get("timeEnd") != null && !String.valueOf(row.get("timeEnd")).isEmpty()) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static Map<String, Object> orderView(Map<String, Object> o) {
        return State.row("id", o.get("id"), "orderId", o.get("orderId"), "parkId", o.get("parkId"),
                "parkName", o.get("parkName"), "licenseNumber", o.get("licenseNumber"),
                "recentConsumeAmount", amount(o), "timeEnd", o.get("timeEnd"),
                "consumeMethod", o.get("consumeMethod"));
    }

    static double amount(Map<String, Object> o) {
        Object v = o.get("recentConsumeAmount");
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
                if (String.valueOf(o.get("id")).equals(id.trim())) {
                    order = o;
                }
            }
            if (order == null || order.get("invoiced") != null) {
                errorList.add(State.row("parkName", order == null ? "订单" + id : order.get("parkName"), "pdfUrl", ""));
            } else {
                byPark.computeIfAbsent(String.valueOf(order.get("parkName")), k -> new ArrayList<>()).add(order);
            }
        }
        List<Map<String, Object>> successList = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<Map<String, Object>>> park : byPark.entrySet()) {
            double total = 0;
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> o : park.getValue()) {
                total += amount(o);
                ids.add(String.valueOf(o.get("orderId")));
                o.put("invoiced", "electronic");
            }
            Map<String, Object> invoice = st.insert("electronicInvoices", "id", st.nextId(), "userId", userId,
                    "ids", String.join(",", ids), "orders", park.getValue(), "parkName", park.getKey(),
                    "money", total, "billingtime", now, "title", title, "titleType", titleType,
                    "taxCode", taxCode, "email", r.get("buyerEmail"), "address", r.get("buyerAddress"),
                    "bankName", r.get("buyerBankName"), "bankAccount", r.get("buyerBankAccount"),
                    "phone", r.get("buyerPhone"), "timeTable", new SimpleDateFormat("yyyyMM").format(new Date(now)));
            invoice.put("pdf", pdf(invoice));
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
                if (String.valueOf(o.get("orderId")).equals(orderId.trim())) {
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
            if (!plates.contains(String.valueOf(o.get("licenseNumber")))) {
                plates.add(String.valueOf(o.get("licenseNumber")));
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

    /** Consumption bills: closed parking (mark 0) and paid orders (mark 1), newest first. */
    private static List<Map<String, Object>> consumption(State st, String userId, String day) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders(st, userId)) {
            String time = String.valueOf(o.get("timeEnd"));
            if (time.startsWith(day)) {
                rows.add(State.row("time", time, "parkName", o.get("parkName"), "licenseNumber", o.get("licenseNumber"),
                        "consumeMethod", o.get("consumeMethod"), "recentConsumeAmount", amount(o),
                        "mark", st.table("payOrders").contains(o) ? 1 : 0));
            }
        }
        rows.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
        return rows;
    }

    private static List<Map<String, Object>> recharges(State st, String userId, String day) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.where("recharges", "userId", userId)) {
            if (String.valueOf(c.get("time")).startsWith(day)) {
                rows.add(State.row("time", c.get("time"), "money", c.get("money"), "name", c.get("name")));
            }
        }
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
     * and the total. The text is set in the PDF's built-in Chinese font (STSong-Light, UCS-2 hex
     * strings), so the file stays plain ASCII.
     */
    static String pdf(Map<String, Object> invoice) {
        List<String> lines = new ArrayList<>();
        lines.add("停车服务电子发票  No." + invoice.get("id"));
        lines.add("购买方: " + invoice.get("title"));
        if (!String.valueOf(invoice.get("taxCode")).isEmpty()) {
            lines.add("税号: " + invoice.get("taxCode"));
        }
        lines.add("开票时间: " + time((Long) invoice.get("billingtime")));
        for (Object o : (List<?>) invoice.get("orders")) {
            Map<String, Object> order = cast(o);
            lines.add("订单 " + order.get("orderId") + "  " + order.get("licenseNumber") + "  " + order.get("parkName")
                    + "  " + order.get("timeEnd") + "  ¥" + money(amount(order)));
        }
        lines.add("合计: ¥" + money((Double) invoice.get("money")));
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
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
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
