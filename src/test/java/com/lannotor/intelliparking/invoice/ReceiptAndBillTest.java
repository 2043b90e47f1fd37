/*
 * Robolectric tests that drive the receipt and bill screens against the harness server's tables,
 * using the InvoiceTest helpers to log a user in and seed parking orders. The receipt tests go
 * from the car list to a plate's orders on InvoiceActivity, then to InvoiceFinishActivity, where
 * sendReceiptForAll ticks all orders and submits a postal address. They then read the stored paper
 * invoice or send the invoice page a new intent. The bill test opens BillActivity and checks the
 * consumption list, a detail page, the one-day list picked from a date dialog and the recharge
 * tab.
 */
package com.lannotor.intelliparking.invoice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.bill.BillActivity;
import com.lannotor.intelliparking.activity.bill.BillDetailsActivity;
import com.lannotor.intelliparking.activity.home.InvoiceActivity;
import com.lannotor.intelliparking.activity.home.InvoiceCarListActivity;
import com.lannotor.intelliparking.activity.home.InvoiceFinishActivity;
import com.lannotor.intelliparking.activity.home.InvoiceRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.lannotor.intelliparking.invoice.InvoiceTest.login;
import static com.lannotor.intelliparking.invoice.InvoiceTest.open;
import static com.lannotor.intelliparking.invoice.InvoiceTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The older per-car receipt, and the consumption and recharge bills. */
public class ReceiptAndBillTest extends AppHarness {

    /** Ticks every order on the invoice page, goes on and sends the receipt's address; returns the finished page. */
    private static InvoiceFinishActivity sendReceiptForAll(InvoiceActivity invoice) throws Exception {
        // the select-all box beside the total (each row has a box of the same id)
        ((ViewGroup) invoice.findViewById(R.id.total_tv).getParent()).findViewById(R.id.invoice_check_box).performClick();
        // Next starts the finish page, and open builds it from the intent the invoice page just
        // started.
        invoice.findViewById(R.id.next_tb).performClick();
        InvoiceFinishActivity finish = open(InvoiceFinishActivity.class, shadowOf(invoice).getNextStartedActivity());
        ((TextView) finish.findViewById(R.id.real_name_et)).setText("王五");
        ((TextView) finish.findViewById(R.id.address_et)).setText("深圳市福田区");
        ((TextView) finish.findViewById(R.id.tel_et)).setText("13900139000");
        ((TextView) finish.findViewById(R.id.postcode_et)).setText("518000");
        finish.findViewById(R.id.invoice_finish_bt).performClick();
        // The finish page closing itself is taken as the sign that the receipt request has
        // returned.
        idleUntil(finish::isFinishing);
        return finish;
    }

    @Test
    public void receiptForACarsOrders() throws Exception {
        login("u91");
        order("u91", "R91a", "粤B91001", "蓝诺停车场", 40, "2026-12-01 10:00:00");
        order("u91", "R91b", "粤B91001", "蓝诺停车场", 20, "2026-12-02 10:00:00");
        order("u91", "R91c", "粤B91002", "蓝诺停车场", 20, "2026-12-02 11:00:00");
        InvoiceCarListActivity cars = open(InvoiceCarListActivity.class, null);
        RecyclerView plates = cars.findViewById(R.id.recyclerview_car);
        // Three orders on two plates give two rows: R91a and R91b share 粤B91001, and R91c is on
        // 粤B91002.
        idleUntil(() -> plates.getAdapter().getItemCount() == 2);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // below would be null without these two calls.
        plates.measure(0, 0);
        plates.layout(0, 0, 480, 800);
        // The receipt total of 60.00 below shows that the first row is 粤B91001.
        plates.getChildAt(0).performClick();
        InvoiceActivity invoice = open(InvoiceActivity.class, shadowOf(cars).getNextStartedActivity());
        ListView list = invoice.findViewById(R.id.invoice_lv);
        // Only the two orders of the tapped plate are listed.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        sendReceiptForAll(invoice);
        Map<String, Object> receipt = server.state.first("paperInvoices", "userId", "u91");
        // 40 + 20 gives 60, stored with two decimals.
        assertEquals("60.00", receipt.get("money"));

        // The record list is filtered by the plate_number extra and should hold this one receipt.
        InvoiceRecordActivity records = open(InvoiceRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceRecordActivity.class).putExtra("plate_number", "粤B91001"));
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void backFromAReceiptTheOrdersJustInvoicedAreNotSentAgain() throws Exception {
        login("u93");
        order("u93", "R93a", "粤B93001", "蓝诺停车场", 40, "2026-12-01 10:00:00");
        order("u93", "R93b", "粤B93001", "蓝诺停车场", 20, "2026-12-02 10:00:00");
        InvoiceCarListActivity cars = open(InvoiceCarListActivity.class, null);
        RecyclerView plates = cars.findViewById(R.id.recyclerview_car);
        idleUntil(() -> plates.getAdapter().getItemCount() == 1);
        plates.measure(0, 0);
        plates.layout(0, 0, 480, 800);
        plates.getChildAt(0).performClick();
        // The activity is built here instead of through open because the controller is kept for
        // the newIntent call further down.
        ActivityController<InvoiceActivity> page = Robolectric.buildActivity(InvoiceActivity.class,
                shadowOf(cars).getNextStartedActivity()).setup();
        InvoiceActivity invoice = page.get();
        ListView list = invoice.findViewById(R.id.invoice_lv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        InvoiceFinishActivity finish = sendReceiptForAll(invoice);

        // The car parks again; the receipt brings the invoice page (single task) back with the new order.
        order("u93", "R93c", "粤B93001", "蓝诺停车场", 30, "2026-12-03 10:00:00");
        // Delivers the intent the finish page started to the same live activity, as a single-task
        // activity would receive it.
        page.newIntent(shadowOf(finish).getNextStartedActivity());
        // R93a and R93b are already invoiced, so only the new R93c remains.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        invoice.findViewById(R.id.next_tb).performClick();
        // With only the remaining order, Next shows the invoicing-fee toast and opens nothing.
        assertEquals(invoice.getString(R.string.invoice_invoicing_fee_must_more_than), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invoice).getNextStartedActivity());
    }

    @Test
    public void billsShowConsumptionAndRecharges() throws Exception {
        login("u92");
        order("u92", "R92a", "粤B92001", "蓝诺停车场", 12, "2026-12-01 10:00:00");
        // R92b is stamped with today's date in the same pattern, so the date picker, which opens
        // on today, finds it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        order("u92", "R92b", "粤B92001", "白云停车场", 8.5, today + " 07:30:00");
        // A paid recharge row written straight to the server table, which the recharge tab should
        // list.
        server.state.insert("payOrders", "orderNo", "C92", "userId", "u92", "kind", "recharge", "channel", "wx",
                "money", 100.0, "paid", true, "time", "2026-11-30 09:00:00");
        BillActivity bills = open(BillActivity.class, null);
        ListView list = bills.findViewById(R.id.bill_rlv);
        // The two consumption orders; the recharge is not in this list.
        idleUntil(() -> rows(list) == 2);

        // the newest first; the list's header row sits before it
        shadowOf(list).performItemClick(1);
        // Position 1 is the first row after the header, which is R92b, the newest order.
        BillDetailsActivity details = open(BillDetailsActivity.class, shadowOf(bills).getNextStartedActivity());
        assertEquals("白云停车场", ((TextView) details.findViewById(R.id.pay_money_address)).getText().toString());
        // The amount 8.5 is shown with two decimals.
        assertEquals("8.50", ((TextView) details.findViewById(R.id.pay_money_ty)).getText().toString());

        // the records of one day, picked in the date picker (it opens on today)
        bills.findViewById(R.id.btn_right).performClick();
        // Reaches the layout inside the dialog's content frame. Clicking its second child accepts
        // the day the picker opened on.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        picker.getChildAt(1).performClick();
        ListView day = bills.findViewById(R.id.bill_lv);
        // Only R92b falls on today.
        idleUntil(() -> day.getAdapter().getCount() == 1);

        // The recharge tab reuses the same list and should show only C92.
        bills.findViewById(R.id.recharge_record_rb).performClick();
        idleUntil(() -> rows(list) == 1);
    }

    /**
     * The cast assumes the list carries a header, so its adapter is a HeaderViewListAdapter. The
     * result is -1 while no adapter or wrapped adapter is set yet, so idleUntil keeps polling
     * instead of comparing against a real count.
     */
    private static int rows(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter == null || adapter.getWrappedAdapter() == null ? -1 : adapter.getWrappedAdapter().getCount();
    }
}
