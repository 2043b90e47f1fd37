/*
 * Drives the month-card renewal page against the harness's fake server. Each test seeds a card,
 * and sometimes a balance, in server.state. It then opens DingDanActivity with the renewal's
 * extras, picks a pay method and presses pay. Finally it checks the dialog or toast, whether the
 * page finishes, and the stored rows. The balance tests answer the result dialog, while the Alipay
 * tests depend on the static PayTask.resultStatus, which one test changes and puts back.
 */
package com.lannotor.intelliparking.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.bill.BillActivity;
import com.lannotor.intelliparking.activity.mine.DingDanActivity;
import com.lannotor.intelliparking.stopinvoice.OpenInvoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannotor.intelliparking.balance.RechargeTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A month card's renewal, its ways to pay: a short balance, Alipay unpaid and paid. */
public class RenewalTest extends AppHarness {

    /** Pays two months of a card at park P001 (300 a month), with the extras MonthPayActivity passes. */
    private DingDanActivity pay(String userId, int payRow) {
        // The plate is built from the user id, so each test's card and licenseNumber extra are
        // distinct; user m2, for example, gets 粤B2m2.
        String plate = "粤B2" + userId;
        server.state.insert("monthCards", "cardId", "c-" + userId, "userId", userId, "licenseNumber", plate,
                "parkId", "P001", "parkingName", "中心广场停车场", "stopTime", "2099-01-31");
        // Login happens after the card is stored and before the page is built, so the page is
        // created with the user already set.
        logIn(userId);
        // Two months at 300 give the 600.00 charge. StartDate matches the card's stopTime, which
        // the refusal and unpaid tests expect to stay unchanged.
        Intent intent = new Intent().putExtra("money", "600.00").putExtra("ParkName", "中心广场停车场")
                .putExtra("ParkId", "P001").putExtra("UserType", "1").putExtra("licenseNumber", plate)
                .putExtra("StartDate", "2099-01-31").putExtra("MonthNumber", "2");
        DingDanActivity a = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        // The pay-method row is chosen before the pay button, since the pay click is what starts
        // the payment.
        a.findViewById(payRow).performClick();
        a.findViewById(R.id.ding_pay_bt).performClick();
        return a;
    }

    @Test
    public void aShortBalanceIsRefused() throws Exception {
        // Neither the 500 in money nor 500 plus the 50 in giveMoney reaches the 600 charge.
        server.state.insert("balances", "userId", "m2", "money", 500.0, "giveMoney", 50.0);
        DingDanActivity a = pay("m2", R.id.ding_xiaomao_ray);
        // The condition also requires the message view, so a dialog without dialog_message_tv does
        // not end the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请先充值", ((TextView) answer.findViewById(R.id.dialog_message_tv)).getText().toString());
        answer.findViewById(R.id.dialog_ok_bt).performClick();
        // After OK the page stays open, and the next two assertions show that neither the balance
        // nor the card's stop date changed.
        assertFalse(a.isFinishing());
        assertEquals(500.0, server.state.first("balances", "userId", "m2").get("money"));
        assertEquals("2099-01-31", server.state.first("monthCards", "cardId", "c-m2").get("stopTime"));
    }

    @Test
    public void aBalanceRenewalShowsInTheBillsAndAmongTheOrdersToInvoice() throws Exception {
        // The 700 covers the 600 charge without any gift money.
        server.state.insert("balances", "userId", "m5", "money", 700.0, "giveMoney", 0.0);
        DingDanActivity a = pay("m5", R.id.ding_xiaomao_ray);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
        // Unlike the refused case, OK here closes the page.
        assertTrue(a.isFinishing());

        // A ListView with headers or footers wraps its adapter, so getCount includes them; they
        // are subtracted so only the one renewal row is counted.
        ListView bills = Robolectric.setupActivity(BillActivity.class).findViewById(R.id.bill_rlv);
        idleUntil(() -> bills.getAdapter() != null
                && bills.getAdapter().getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() == 1);
        // The invoice list is compared with no such subtraction.
        ListView orders = Robolectric.setupActivity(OpenInvoiceActivity.class).findViewById(R.id.stop_invoice_lv);
        idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
    }

    @Test
    public void alipayRenewalEndsUnpaid() throws Exception {
        // No balance row is inserted. The unpaid Alipay path is expected to leave a payOrders row
        // with paid false and the card's stop date untouched.
        DingDanActivity a = pay("m3", R.id.ding_zfb_ray);
        idleUntil(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(false, server.state.first("payOrders", "userId", "m3").get("paid"));
        assertEquals("2099-01-31", server.state.first("monthCards", "cardId", "c-m3").get("stopTime"));
    }

    @Test
    public void aPaidAlipayRenewalClosesTheOrder() throws Exception {
        // PayTask.resultStatus is static and shared by every test in the run. With 9000 set, this
        // test expects the success toast and RESULT_OK.
        PayTask.resultStatus = "9000";
        try {
            DingDanActivity a = pay("m4", R.id.ding_zfb_ray);
            idleUntil(a::isFinishing);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        } finally {
            // Reset in finally, so a failing assertion here cannot leave 9000 in place for the
            // other Alipay test.
            PayTask.resultStatus = "6001";
        }
    }
}
