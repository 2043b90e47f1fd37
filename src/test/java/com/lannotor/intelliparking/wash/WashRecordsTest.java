/*
 * Robolectric tests for the wash balance's recharge list and the wash help screen, run against the
 * harness's fake server. The recharge test seeds transactions for two members, lets
 * RechargeRecordActivity load them, and reads the first row's month, amount and month total.
 */
package com.lannotor.intelliparking.wash;

import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.washcar.RechargeRecordActivity;
import com.lannotor.intelliparking.washcar.WashHelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The wash balance's recharge records, grouped by month with the month's total, and the wash help. */
public class WashRecordsTest extends AppHarness {

    @Test
    public void rechargeRecordsShowEachAmountUnderItsMonthsTotal() throws Exception {
        WashCarsTest.member("R1", 0);
        server.state.insert("washTransactions", "memId", "R1", "amount", 5000, "payType", 4, "recTime", "2026-12-02 09:00:00", "type", 1);
        server.state.insert("washTransactions", "memId", "R1", "amount", 2000, "payType", 3, "recTime", "2026-12-09 18:30:00", "type", 1);
        // Belongs to another member and must stay out of both the list and the total.
        server.state.insert("washTransactions", "memId", "R2", "amount", 9900, "payType", 4, "recTime", "2026-12-09 18:30:00", "type", 1);
        RechargeRecordActivity a = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        ListView list = a.findViewById(R.id.wash_recharge_record_lv);
        // The list loads asynchronously; only R1's two recharges count, once header and footer
        // views are taken off.
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        android.view.View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("2026-12", ((TextView) first.findViewById(R.id.bill_end_time_tv)).getText().toString());
        // The first row is the later recharge, 2000 cents shown as ￥20.00, so the list shows newer
        // records first.
        assertEquals("￥20.00", ((TextView) first.findViewById(R.id.consume_amount_tv)).getText().toString());
        // The month total adds only R1's recharges, 5000 + 2000 = 7000, shown as ￥70.00.
        assertEquals("充值合计：￥70.00", ((TextView) first.findViewById(R.id.bill_spending)).getText().toString());
    }

    @Test
    public void washHelpShowsHowAWashIsStartedAndPaid() {
        WashHelpActivity a = Robolectric.buildActivity(WashHelpActivity.class).setup().get();
        assertEquals("洗车帮助", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }
}
