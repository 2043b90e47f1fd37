/*
 * Exercises invoicing of closed parking records: orders are chosen in OpenInvoiceActivity, then
 * issued either as electronic invoices through WriteStopInvoiceActivity and InvoiceResultActivity
 * or as a paper invoice through PaperInfoActivity, which answers with a result. order seeds plates
 * and parking records, login picks the user, and chooseAllAndGoOn, confirm and fillPaper drive the
 * forms in the order the screens need. Tests check what the screens show and the rows in
 * electronicInvoices and paperInvoices, and later tests read records, details and downloaded PDFs
 * of invoices made earlier in the same test. Waits go through shown or idleUntil because every
 * reply is asynchronous.
 */
package com.lannotor.intelliparking.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.stopinvoice.InvoiceOrderInfoActivity;
import com.lannotor.intelliparking.stopinvoice.InvoiceResultActivity;
import com.lannotor.intelliparking.stopinvoice.OpenInvoiceActivity;
import com.lannotor.intelliparking.stopinvoice.PaperInfoActivity;
import com.lannotor.intelliparking.stopinvoice.StopInvoiceDetailActivity;
import com.lannotor.intelliparking.stopinvoice.StopInvoiceInfo1;
import com.lannotor.intelliparking.stopinvoice.StopInvoiceRecordActivity;
import com.lannotor.intelliparking.stopinvoice.WriteStopInvoiceActivity;
import com.lannotor.intelliparking.stopinvoice.activity.LookPDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The electronic invoice, the paper invoice, and the invoice records, details and PDF. */
public class InvoiceTest extends AppHarness {

    /**
     * Writes user_id straight into the love_cat preferences file; commit is synchronous, so the
     * next activity built reads it.
     */
    static void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("love_cat", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).commit();
    }

    /** A closed parking record of a plate of the user, as the park's gates leave it. */
    static Map<String, Object> order(String userId, String orderId, String plate, String park, double fee, String timeEnd) {
        // The plate is stored only if no row has it yet, so when several orders share a plate its
        // owner stays the user who first registered it.
        if (server.state.first("plates", "licenseNumber", plate) == null) {
            server.state.insert("plates", "userId", userId, "licenseNumber", plate);
        }
        // The start time keeps the first 11 characters of timeEnd, the date and its space, and
        // sets 08:00:00 on that day; the fee gets two decimals, so 12.5 is stored as "12.50", and
        // state out marks the record closed.
        return server.state.insert("parkingRecords", "id", orderId, "licenseNumber", plate, "parkId", "P-" + park,
                "parkName", park, "startTime", timeEnd.substring(0, 11) + "08:00:00", "endTime", timeEnd,
                "money", String.format("%.2f", fee), "state", "out");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView shown(Activity activity, int id, int rows) throws Exception {
        ListView list = activity.findViewById(id);
        // Waits for an exact count, so asking for 0 rows checks that a list which once had orders
        // has emptied.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }


    /** Asks for a personal invoice under that name, sent to that address, and waits for the form to close. */
    private static void sendPersonal(WriteStopInvoiceActivity write, String name, String email) throws Exception {
        // Ticks the personal title, types the name and email, and goes through the confirmation
        // popup before waiting for the form to finish.
        write.findViewById(R.id.invoice_check_box_my).performClick();
        type(write, R.id.input_search_et, name);
        type(write, R.id.input_email_et, email);
        confirm(write);
        idleUntil(write::isFinishing);
    }

    private WriteStopInvoiceActivity chooseAllAndGoOn(String userId, int rows) throws Exception {
        login(userId);
        // A null intent is passed, so the page depends only on the logged-in user.
        OpenInvoiceActivity open = open(OpenInvoiceActivity.class, null);
        shown(open, R.id.stop_invoice_lv, rows);
        open.findViewById(R.id.all_check_box).performClick();
        open.findViewById(R.id.stop_next_tb).performClick();
        // The electronic form is started with a plain startActivity, unlike the paper form, which
        // is started for a result.
        return open(WriteStopInvoiceActivity.class, shadowOf(open).getNextStartedActivity());
    }

    private static void confirm(WriteStopInvoiceActivity write) {
        // The invoice button runs the field checks and opens a confirmation popup; only the
        // popup's button submits.
        write.findViewById(R.id.btn_invoice).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_btn_invoice).performClick();
    }

    @Test
    public void electronicInvoiceOfChosenOrders() throws Exception {
        order("u81", "R81a", "粤B81001", "蓝诺停车场", 12.5, "2026-12-01 10:00:00");
        order("u81", "R81b", "粤B81001", "蓝诺停车场", 20, "2026-12-02 10:00:00");
        order("u81", "R81c", "粤B81001", "白云停车场", 17.5, "2026-12-03 10:00:00");
        WriteStopInvoiceActivity write = chooseAllAndGoOn("u81", 3);
        // The three fees add up: 12.5 + 20 + 17.5 = 50, shown as "50.00元".
        assertEquals("50.00元", text(write, R.id.invoice_monty_tv));
        sendPersonal(write, "张三", "zhang.san@example.com");

        Intent result = shadowOf(write).getNextStartedActivity();
        InvoiceResultActivity results = open(InvoiceResultActivity.class, result);
        // Three orders from two parks give two results on screen and two stored invoices.
        assertEquals(2, shown(results, R.id.invoice_result, 2).getCount());
        assertEquals(2, server.state.where("electronicInvoices", "userId", "u81").size());
        // the invoiced orders no longer offer themselves
        shown(open(OpenInvoiceActivity.class, null), R.id.stop_invoice_lv, 0);
    }

    @Test
    public void companyTitleIsLookedUpAndItsTaxCodeSent() throws Exception {
        order("u84", "R84a", "粤B84001", "蓝诺停车场", 8, "2026-12-05 09:00:00");
        WriteStopInvoiceActivity write = chooseAllAndGoOn("u84", 1);
        // Typing part of a company name brings up a popup of matching titles; picking the one
        // match fills its tax code.
        type(write, R.id.input_search_et, "蓝诺");
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.type_lv);
        assertEquals(1, suggestions.getAdapter().getCount());
        shadowOf(suggestions).performItemClick(0);
        assertEquals("91440300MA5D8XQ21K", text(write, R.id.invoice_number_tv1));
        type(write, R.id.input_email_et, "fin@lannuo.cn");
        confirm(write);
        idleUntil(write::isFinishing);
        Map<String, Object> invoice = server.state.first("electronicInvoices", "userId", "u84");
        assertEquals("深圳市蓝诺停车管理有限公司", invoice.get("title"));
        // The company title is stored by its full name with titleType "2".
        assertEquals("2", invoice.get("titleType"));
    }

    @Test
    public void mistakesInTheBuyerFieldsAreRefusedWithTheirMessage() throws Exception {
        order("u86", "R86a", "粤B86001", "蓝诺停车场", 8, "2026-12-05 09:00:00");
        WriteStopInvoiceActivity write = chooseAllAndGoOn("u86", 1);
        write.findViewById(R.id.invoice_check_box_my).performClick();
        type(write, R.id.input_email_et, "ab@bc.cn");
        // The first two checks stop at the invoice button itself: an empty title, then an email
        // that does not parse.
        write.findViewById(R.id.btn_invoice).performClick();
        assertEquals("发票抬头内容不能为空", ShadowToast.getTextOfLatestToast());
        type(write, R.id.input_search_et, "张三");
        type(write, R.id.input_email_et, "not-an-email");
        write.findViewById(R.id.btn_invoice).performClick();
        assertEquals("邮箱格式不对", ShadowToast.getTextOfLatestToast());
        // a company tax code of the wrong length is refused before anything is sent
        write.findViewById(R.id.invoice_check_box_company).performClick();
        // A five-digit tax code is refused only after the confirmation, since 15, 18 and 20 are
        // the lengths allowed, and no invoice is stored.
        type(write, R.id.invoice_number_tv1, "12345");
        type(write, R.id.input_email_et, "ab@bc.cn");
        confirm(write);
        assertEquals("税号位数须为15、18或20，请正确填写", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.where("electronicInvoices", "userId", "u86").isEmpty());
    }

    @Test
    public void paperInvoiceFromFiftyYuan() throws Exception {
        order("u82", "R82a", "粤B82001", "蓝诺停车场", 30, "2026-12-01 10:00:00");
        order("u82", "R82b", "粤B82001", "蓝诺停车场", 25, "2026-12-02 10:00:00");
        login("u82");
        OpenInvoiceActivity open = open(OpenInvoiceActivity.class, null);
        // The paper list is loaded before the paper tab is picked, so the wait is on its two rows.
        ListView paper = shown(open, R.id.pager_stop_invoice_lv, 2);
        open.findViewById(R.id.pager_invoice_rb).performClick();
        // populateItems lays out the rows so getChildAt can reach each check box.
        shadowOf(paper).populateItems();
        paper.getChildAt(0).findViewById(R.id.invoice_check_box).performClick();
        // 30 yuan alone is below the 50 minimum, so next stays disabled; adding 25 makes 55 and
        // enables it.
        assertFalse(open.findViewById(R.id.stop_next_tb).isEnabled());
        paper.getChildAt(1).findViewById(R.id.invoice_check_box).performClick();
        assertTrue(open.findViewById(R.id.stop_next_tb).isEnabled());
        open.findViewById(R.id.stop_next_tb).performClick();

        PaperInfoActivity info = open(PaperInfoActivity.class, shadowOf(open).getNextStartedActivityForResult().intent);
        fillPaper(info);
        idleUntil(info::isFinishing);
        assertEquals(OpenInvoiceActivity.RESULT_PAPER, shadowOf(info).getResultCode());
        Map<String, Object> invoice = server.state.first("paperInvoices", "userId", "u82");
        // The paper invoice stores the chosen order ids joined by commas and their total, 30 + 25
        // = "55.00".
        assertEquals("R82a,R82b", invoice.get("orderId"));
        assertEquals("55.00", invoice.get("money"));
    }

    @Test
    public void ordersSentForAPaperInvoiceDoNotStayChosen() throws Exception {
        order("u89", "R89a", "粤B89001", "蓝诺停车场", 30, "2026-12-01 10:00:00");
        order("u89", "R89b", "粤B89001", "蓝诺停车场", 25, "2026-12-02 10:00:00");
        login("u89");
        OpenInvoiceActivity open = open(OpenInvoiceActivity.class, null);
        shown(open, R.id.pager_stop_invoice_lv, 2);
        open.findViewById(R.id.pager_invoice_rb).performClick();
        open.findViewById(R.id.all_check_box).performClick();
        open.findViewById(R.id.stop_next_tb).performClick();
        ShadowActivity.IntentForResult paper = shadowOf(open).getNextStartedActivityForResult();
        PaperInfoActivity info = open(PaperInfoActivity.class, paper.intent);
        fillPaper(info);
        idleUntil(info::isFinishing);
        // The test delivers the paper form's result back to the chooser itself, using the form's
        // result code and intent.
        shadowOf(open).receiveResult(paper.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

        // the invoiced orders leave the paper list, and neither they nor their total stay chosen
        shown(open, R.id.pager_stop_invoice_lv, 0);
        // With the invoiced orders gone, the summary falls back to zero orders and 0.00 yuan and
        // next is disabled.
        assertEquals("0个订单，开票金额0.00元", text(open, R.id.invoice_describe_tv));
        assertFalse(open.findViewById(R.id.stop_next_tb).isEnabled());
    }

    private static void fillPaper(PaperInfoActivity info) {
        type(info, R.id.paper_unit, "张三");
        type(info, R.id.paper_name, "张三");
        type(info, R.id.paper_address, "深圳市南山区科技园");
        type(info, R.id.paper_phone, "13800138000");
        type(info, R.id.paper_postcode, "518000");
        // Submitting opens a confirmation dialog; its pop_submit button sends the paper invoice.
        info.findViewById(R.id.paper_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_submit).performClick();
    }

    @Test
    public void paperInvoiceBelowTheMinimumIsRefused() throws Exception {
        login("u87");
        ArrayList<StopInvoiceInfo1> chosen = new ArrayList<>();
        // The chosen list is built directly, with only the order id set, and handed to the form as
        // the orderId extra.
        chosen.add(info(order("u87", "R87a", "粤B87001", "蓝诺停车场", 30, "2026-12-01 10:00:00")));
        PaperInfoActivity info = open(PaperInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaperInfoActivity.class).putExtra("orderId", chosen));
        fillPaper(info);
        // A single 30-yuan order is under 50, so the submit is refused with its toast, the form
        // stays open and nothing is stored.
        idleUntil(() -> "开票金额需大于等于50元!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        assertTrue(server.state.where("paperInvoices", "userId", "u87").isEmpty());
    }

    private static StopInvoiceInfo1 info(Map<String, Object> order) {
        StopInvoiceInfo1 info = new StopInvoiceInfo1();
        // Copies only the id; the other fields of the order stay unset.
        info.setOrderId((String) order.get("id"));
        return info;
    }

    @Test
    public void invoiceRecordsShowDetailsOrdersAndPdf() throws Exception {
        order("u83", "R83a", "粤B83001", "蓝诺停车场", 10, "2026-12-01 10:00:00");
        order("u83", "R83b", "粤B83002", "蓝诺停车场", 15, "2026-12-02 10:00:00");
        WriteStopInvoiceActivity write = chooseAllAndGoOn("u83", 2);
        sendPersonal(write, "李四", "li.si@example.com");

        StopInvoiceRecordActivity records = open(StopInvoiceRecordActivity.class, null);
        // Two orders from the same park make one invoice record.
        ListView list = shown(records, R.id.invoice_record_lv, 1);
        shadowOf(list).performItemClick(0);
        StopInvoiceDetailActivity detail = open(StopInvoiceDetailActivity.class, shadowOf(records).getNextStartedActivity());
        idleUntil(() -> "李四".equals(text(detail, R.id.invoice_head_tv)));
        // The detail shows the buyer's name, the total 10 + 15 = 25 as "¥25.00" and the count of
        // two orders.
        assertEquals("¥25.00", text(detail, R.id.invoice_money_tv));
        assertEquals("本发票包含2个订单", text(detail, R.id.invoice_detail_text));

        // Earlier starts are cleared so that peek can only see the PDF viewer started by the
        // download.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.invoice_detail_download).performClick();
        // the PDF comes in the background: the click returns at once with the spinner up
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(detail).peekNextStartedActivity());
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookPDFActivity.class.getName(), look.getComponent().getClassName());
        List<Uri> uris = look.getParcelableArrayListExtra("uris");
        // The first Uri is a file path; its bytes are read as ASCII and must open with the PDF
        // header.
        String pdf = new String(Files.readAllBytes(new File(uris.get(0).getPath()).toPath()), StandardCharsets.US_ASCII);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("674E56DB")); // 李四, the buyer

        detail.findViewById(R.id.invoice_detail_ll).performClick();
        // The order row opens the list of the invoice's two orders.
        shown(open(InvoiceOrderInfoActivity.class, shadowOf(detail).getNextStartedActivity()), R.id.invoice_order_lv, 2);
    }

    @Test
    public void theOrderRowOfADetailThatDidNotLoadOpensNothing() throws Exception {
        StopInvoiceDetailActivity detail = open(StopInvoiceDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), StopInvoiceDetailActivity.class).putExtra("Id", "no-such-invoice"));
        // tapped before the reply, and again after the reply refused the id
        detail.findViewById(R.id.invoice_detail_ll).performClick();
        idleUntil(() -> "发票不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the id was refused, tapping the order row again starts nothing.
        detail.findViewById(R.id.invoice_detail_ll).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // without a PDF address the download says it failed
        detail.findViewById(R.id.invoice_detail_download).performClick();
        // With no PDF address loaded, the download fails with its toast and leaves no spinner
        // showing.
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a detail that cannot reach the server closes its spinner and says so
        serverUnreachable();
        StopInvoiceDetailActivity offline = open(StopInvoiceDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), StopInvoiceDetailActivity.class).putExtra("Id", "no-such-invoice"));
        idleUntil(() -> offline.getString(R.string.network_notify).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadingAllResultsOpensEveryPdfOnceTheyAreFetched() throws Exception {
        order("u85", "R85a", "粤B85001", "蓝诺停车场", 12, "2026-12-01 10:00:00");
        order("u85", "R85b", "粤B85001", "白云停车场", 18, "2026-12-02 10:00:00");
        WriteStopInvoiceActivity write = chooseAllAndGoOn("u85", 2);
        sendPersonal(write, "王五", "wang.wu@example.com");
        InvoiceResultActivity results = open(InvoiceResultActivity.class, shadowOf(write).getNextStartedActivity());
        shown(results, R.id.invoice_result, 2);

        // Downloads every result's PDF at once; the viewer is started only when all have been
        // fetched.
        results.findViewById(R.id.invoice_result_download).performClick();
        // the PDFs come in the background: the click returns at once with the spinner up
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(results).peekNextStartedActivity());
        idleUntil(() -> shadowOf(results).peekNextStartedActivity() != null);
        List<Uri> uris = shadowOf(results).getNextStartedActivity().getParcelableArrayListExtra("uris");
        // Two results give two distinct Uris, and the spinner is closed once the viewer is
        // started.
        assertEquals(2, uris.size());
        assertNotEquals(uris.get(0), uris.get(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOrderThatWasInvoicedCannotBeInvoicedAgain() throws Exception {
        order("u88", "R88a", "粤B88001", "蓝诺停车场", 60, "2026-12-01 10:00:00");
        login("u88");
        OpenInvoiceActivity open = open(OpenInvoiceActivity.class, null);
        shown(open, R.id.stop_invoice_lv, 1);
        open.findViewById(R.id.all_check_box).performClick();
        open.findViewById(R.id.stop_next_tb).performClick();
        // The electronic form's intent is kept but not opened yet; the same order is then invoiced
        // on paper.
        Intent electronic = shadowOf(open).getNextStartedActivity();
        open.findViewById(R.id.pager_invoice_rb).performClick();
        open.findViewById(R.id.all_check_box).performClick();
        open.findViewById(R.id.stop_next_tb).performClick();
        PaperInfoActivity info = open(PaperInfoActivity.class, shadowOf(open).getNextStartedActivityForResult().intent);
        fillPaper(info);
        idleUntil(info::isFinishing);

        // the electronic page that was opened before the paper invoice now gets an error row
        WriteStopInvoiceActivity write = open(WriteStopInvoiceActivity.class, electronic);
        // The form opened before the paper invoice still submits, and its result list has a single
        // row, marked as an error.
        sendPersonal(write, "张三", "ab@bc.cn");
        InvoiceResultActivity results = open(InvoiceResultActivity.class, shadowOf(write).getNextStartedActivity());
        ListView rows = shown(results, R.id.invoice_result, 1);
        shadowOf(rows).populateItems();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_result_error).getVisibility());
        // With no invoice issued, the download-all button is disabled.
        assertFalse(results.findViewById(R.id.invoice_result_download).isEnabled());
    }
}
