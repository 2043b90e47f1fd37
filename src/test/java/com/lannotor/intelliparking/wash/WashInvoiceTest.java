/*
 * Robolectric tests that drive the wash-invoice screens against the harness's fake server and
 * check what each screen shows and what lands in the server's state tables. Each test seeds a
 * member with a car and washes through helpers from WashCarsTest. It then builds the first
 * activity and follows each started Intent into the next screen with next(). It uses idleUntil to
 * wait out the asynchronous loads before reading views or server rows. Amounts sit in the tables
 * as whole cents, so the 15.00 and 12.00 washes make 27.00 on screen and 2700 on the invoice.
 */
package com.lannotor.intelliparking.wash;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.washcar.invoice.MachActivity;
import com.lannotor.intelliparking.washcar.invoice.MachActivity1;
import com.lannotor.intelliparking.washcar.invoice.WashInvoiceActivity;
import com.lannotor.intelliparking.washcar.invoice.WashInvoiceDetail2Activity;
import com.lannotor.intelliparking.washcar.invoice.WashInvoiceDetailActivity;
import com.lannotor.intelliparking.washcar.invoice.WashInvoiceRecord;
import com.lannotor.intelliparking.washcar.invoice.WriteInvoiceActivity;

import okio.Okio;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for an invoice over paid wash orders, and the invoice records and their details. */
public class WashInvoiceTest extends AppHarness {

    /** A member whose car was washed twice from the balance: 15.00 at S1, then 12.00 at S2. */
    private static void washedTwice(String memId, String plate) throws Exception {
        WashCarsTest.member(memId, 5000);
        // Registers the plate with washType 1 for the member, so that the station starts below can
        // find the car and charge the member's balance.
        server.state.insert("washCars", "memId", memId, "plateNo", plate, "washType", 1);
        WashCarsTest.stationStarts("S1", plate);
        // Moves the first wash record for the plate, the S1 wash, to statusRun "3" before the car
        // starts at S2, so the member has two washes and not one still running.
        server.state.first("washRecords", "plateNo", plate).put("statusRun", "3");
        WashCarsTest.stationStarts("S2", plate);
    }

    private static PopupWindow latestPopup() {
        // Reads the newest popup the application's shadow has recorded; this is null until some
        // screen shows one, which is why callers poll it through idleUntil.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so they are taken off to count only
        // order rows; a list showing one header and two orders gives 3 - 1 - 0 = 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the Intent that the screen last asked to start, checks its target class, and then
        // builds that activity with this same Intent so it receives the extras the previous screen
        // put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void paidWashOrdersAreInvoicedToACompanyFoundByName() throws Exception {
        washedTwice("I1", "粤B00001");
        WashInvoiceActivity orders = Robolectric.buildActivity(WashInvoiceActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.invoice_lv);
        // The orders load asynchronously, so the test waits for both washes to appear before
        // ticking the box that selects them.
        idleUntil(() -> rows(list) == 2);
        orders.findViewById(R.id.wash_check_box).performClick();
        // Both orders are selected, 15.00 + 12.00, hence 27.00.
        assertEquals("开票金额27.00元", ((TextView) orders.findViewById(R.id.invoice_money)).getText().toString());
        orders.findViewById(R.id.wash_next_tb).performClick();
        WriteInvoiceActivity write = next(orders, WriteInvoiceActivity.class);

        ((EditText) write.findViewById(R.id.input_search_et)).setText("蓝诺");
        // Typing the name starts a title lookup whose matches appear in a popup, so the test waits
        // for that popup to exist.
        idleUntil(() -> latestPopup() != null);
        PopupWindow titles = latestPopup();
        ListView found = titles.getContentView().findViewById(R.id.type_lv);
        idleUntil(() -> found.getAdapter().getCount() == 1);
        // Picking the only match fills in the company's tax number, which is checked on screen
        // here and again on the stored invoice.
        found.performItemClick(null, 0, 0);
        assertEquals("91440300MA5D8XQ21K", ((TextView) write.findViewById(R.id.invoice_number_tv)).getText().toString());

        write.findViewById(R.id.mach_message_tv).performClick();
        MachActivity mach = next(write, MachActivity.class);
        ((EditText) mach.findViewById(R.id.input_address_et)).setText("深圳南山 0755-1234");
        mach.findViewById(R.id.btn_right).performClick();
        // Robolectric does not send a finished activity's result back to its caller, so
        // MachActivity's result intent is delivered to the write screen by hand with request code
        // 1; this is where the invoice's contact field comes from.
        shadowOf(write).receiveResult(new Intent(write, MachActivity.class), 1, shadowOf(mach).getResultIntent());

        ((EditText) write.findViewById(R.id.input_email_et)).setText("finance@example");
        write.findViewById(R.id.btn_invoice).performClick();
        // An address with no dot after the @ is refused with a toast and nothing is sent; the same
        // press with ".com" goes through to the confirmation popup.
        assertEquals("邮箱格式不对", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.input_email_et)).setText("finance@example.com");
        write.findViewById(R.id.btn_invoice).performClick();
        latestPopup().getContentView().findViewById(R.id.pop_btn_invoice).performClick();
        // The write screen finishes once the application is accepted, so waiting for that is what
        // guarantees the invoice row exists.
        idleUntil(write::isFinishing);

        Map<String, Object> invoice = server.state.first("washInvoices", "memId", "I1");
        assertEquals("深圳市蓝诺停车管理有限公司", invoice.get("title"));
        assertEquals("91440300MA5D8XQ21K", invoice.get("taxNum"));
        assertEquals(2700, ((Number) invoice.get("amount")).intValue());
        assertEquals("深圳南山 0755-1234", invoice.get("contact"));
        // The first wash record for the plate carries the new invoice's id, which ties the
        // invoiced orders to the invoice.
        assertEquals(invoice.get("invoiceId"), server.state.first("washRecords", "plateNo", "粤B00001").get("invoiceId"));
    }

    @Test
    public void aRefreshThatFindsNoOrdersLeftDropsTheTickedOnes() throws Exception {
        washedTwice("I4", "粤B00004");
        WashInvoiceActivity orders = Robolectric.buildActivity(WashInvoiceActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.invoice_lv);
        idleUntil(() -> rows(list) == 2);
        orders.findViewById(R.id.wash_check_box).performClick();
        assertEquals("开票金额27.00元", ((TextView) orders.findViewById(R.id.invoice_money)).getText().toString());
        for (Map<String, Object> o : server.state.where("washRecords", "memId", "I4")) {
            // Done straight on the server so that the screen's next fetch finds no order left to
            // invoice while its earlier selection is still ticked.
            o.put("invoiceId", "elsewhere");   // invoiced meanwhile, e.g. from the screen a finished application opened
        }

        long t = android.os.SystemClock.uptimeMillis();
        // A press near the top dragged 1990 pixels downward and then released works as a pull on
        // the list, which makes it fetch the orders again.
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 2000, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 2000, 0));
        // The refetch empties the list, and the total falls back to 0.00 with it, so the ticked
        // orders no longer count.
        idleUntil(() -> rows(list) == 0);
        assertEquals("开票金额0.00元", ((TextView) orders.findViewById(R.id.invoice_money)).getText().toString());
        orders.findViewById(R.id.wash_next_tb).performClick();
        assertEquals("开票金额需大于0", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no next screen was started for a zero total.
        assertEquals(null, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void aPersonalInvoiceGoesToAnAddressWithOneCharacterBeforeTheAt() throws Exception {
        washedTwice("I5", "粤B00005");
        WashInvoiceActivity orders = Robolectric.buildActivity(WashInvoiceActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.invoice_lv);
        idleUntil(() -> rows(list) == 2);
        orders.findViewById(R.id.wash_check_box).performClick();
        orders.findViewById(R.id.wash_next_tb).performClick();
        WriteInvoiceActivity write = next(orders, WriteInvoiceActivity.class);

        // Chooses a personal title, so the name typed in the search box becomes the title as it
        // stands and no company lookup is needed.
        write.findViewById(R.id.invoice_check_box_my).performClick();
        ((EditText) write.findViewById(R.id.input_search_et)).setText("张三");
        ((EditText) write.findViewById(R.id.input_email_et)).setText("z@qq.com");
        write.findViewById(R.id.btn_invoice).performClick();
        latestPopup().getContentView().findViewById(R.id.pop_btn_invoice).performClick();
        idleUntil(write::isFinishing);

        Map<String, Object> invoice = server.state.first("washInvoices", "memId", "I5");
        assertEquals("张三", invoice.get("title"));
        assertEquals("z@qq.com", invoice.get("mail"));
        assertEquals(2700, ((Number) invoice.get("amount")).intValue());
    }

    @Test
    public void aWashPaidByATimesCardIsListedButCannotBeInvoiced() throws Exception {
        WashCarsTest.member("I3", 5000);
        server.state.insert("washCars", "memId", "I3", "plateNo", "粤B00003", "washType", 1);
        Map<String, Object> card = server.state.insert("washCards", "memId", "I3", "code", "F5", "type", "1",
                "washType", "1", "leastTimes", "5", "useEndDay", "2099-01-01");
        WashCarsTest.stationStarts("S1", "粤B00003");
        // The wash took one use off the card, 5 to 4, instead of charging the balance.
        assertEquals("4", card.get("leastTimes"));

        WashInvoiceActivity orders = Robolectric.buildActivity(WashInvoiceActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.invoice_lv);
        idleUntil(() -> rows(list) == 1);
        // Builds the first order row's view directly, indexed past the header views, to read its
        // payment label.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("月卡支付", ((TextView) row.findViewById(R.id.invoice_pay_type_tv)).getText().toString());
        orders.findViewById(R.id.wash_check_box).performClick();
        orders.findViewById(R.id.wash_next_tb).performClick();
        // A card wash adds 0 to the total, so ticking it still leaves nothing to invoice.
        assertEquals("开票金额需大于0", ShadowToast.getTextOfLatestToast());
        // The balance keeps its 5000, confirming that nothing was debited for the card wash.
        assertEquals(5000, ((Number) server.state.first("washMembers", "id", "I3").get("balance")).intValue());
    }

    @Test
    public void anInvoiceRecordOpensItsDetailsMoreInformationAndOrders() throws Exception {
        washedTwice("I2", "粤B00002");
        String invoiceId = server.state.nextId();
        // The invoice carries 1200, matching the single 12.00 order linked to it below.
        server.state.insert("washInvoices", "invoiceId", invoiceId, "memId", "I2", "title", "张三", "invoiceType", "1",
                "content", "洗车服务费", "amount", 1200, "orderNum", 1, "createdTime", "2026-12-01 10:00:00",
                "beginTime", "2026-12-01", "endTime", "2026-12-01", "mail", "a@b.cn", "contact", "南山", "bank", "招商银行 6225",
                "code", "044001", "num", "8001");
        // Marks the wash record at this address as belonging to the invoice, so the invoice's
        // order list holds exactly one order.
        server.state.first("washRecords", "address", "深圳市福田区深南大道2号").put("invoiceId", invoiceId);

        WashInvoiceRecord records = Robolectric.buildActivity(WashInvoiceRecord.class).setup().get();
        ListView list = records.findViewById(R.id.invoice_record_lv);
        idleUntil(() -> rows(list) == 1);
        list.performItemClick(null, 1, 1);
        WashInvoiceDetailActivity detail = next(records, WashInvoiceDetailActivity.class);
        TextView title = detail.findViewById(R.id.invoice_head_tv);
        idleUntil(() -> "张三".equals(title.getText().toString()));
        assertEquals("12.00元", ((TextView) detail.findViewById(R.id.invoice_money_tv)).getText().toString());

        detail.findViewById(R.id.mach_click_rl).performClick();
        MachActivity1 more = next(detail, MachActivity1.class);
        assertEquals("招商银行 6225", ((TextView) more.findViewById(R.id.input_email_et)).getText().toString());

        detail.findViewById(R.id.on_click_rl).performClick();
        WashInvoiceDetail2Activity invoiced = next(detail, WashInvoiceDetail2Activity.class);
        ListView orders = invoiced.findViewById(R.id.invoice_lv);
        idleUntil(() -> orders.getAdapter().getCount() == 1);

        // Opening the invoice image hands its URL to another activity and finishes the detail
        // screen.
        detail.findViewById(R.id.search_image_tv).performClick();
        idleUntil(detail::isFinishing);
        String document = server.baseUrl() + "mallwash/invoiceImage/" + invoiceId;
        assertEquals(document, shadowOf(detail).getNextStartedActivity().getDataString());
        // Fetches the same URL the detail screen handed over, to check that the server really
        // serves a PDF there and not just that a link was built.
        URLConnection browser = new URL(document).openConnection();
        assertEquals("application/pdf", browser.getContentType());
        String pdf = Okio.buffer(Okio.source(browser.getInputStream())).readString(StandardCharsets.US_ASCII);
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("5F204E09")); // 张三, the buyer
    }
}
