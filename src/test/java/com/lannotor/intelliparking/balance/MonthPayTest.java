/*
 * Checks the month-card renewal screen against rows seeded in the test server. The screen finds
 * the card through the plate saved in preferences. With a card, the test picks a length from a
 * dialog, pays on the order screen and passes its result back, then sees the new end date. The
 * account screen then shows that date and the lowered balance. Without a card for the plate, the
 * app says so, and picking another car through the car list loads that car's card.
 */
package com.lannotor.intelliparking.balance;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.InvoiceCarListActivity;
import com.lannotor.intelliparking.activity.mine.DingDanActivity;
import com.lannotor.intelliparking.activity.mine.MonthPayActivity;
import com.lannotor.intelliparking.activity.mine.TotalAccountActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannotor.intelliparking.balance.RechargeTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choose the months of a card's renewal, pay it from the balance, and see the card lengthened
 * and the balance lowered on the renewal screen and in the account.
 */
public class MonthPayTest extends AppHarness {

    /**
     * Logs in and saves the plate under the preference key the renewal screen reads, then builds
     * the screen, which loads the card for that plate.
     */
    private MonthPayActivity open(String userId, String plate) throws Exception {
        logIn(userId);
        new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("reverse_seeking_vehicle_carnumber", plate).commit();
        return Robolectric.buildActivity(MonthPayActivity.class).setup().get();
    }

    @Test
    public void renewalForThreeMonthsFromTheBalance() throws Exception {
        // A balance of 1000.0 is enough for the 900.00 renewal chosen below.
        server.state.insert("balances", "userId", "p1", "money", 1000.0, "giveMoney", 0.0);
        server.state.insert("monthCards", "cardId", "c-p1", "userId", "p1", "licenseNumber", "粤B30001",
                "parkId", "P001", "parkingName", "中心广场停车场", "stopTime", "2099-01-31");
        MonthPayActivity a = open("p1", "粤B30001");
        // The park name appears only once the card has loaded.
        idleUntil(() -> "中心广场停车场".equals(text(a, R.id.chose_park_bt)));
        // One month costs 300.00 by default.
        assertEquals("￥300.00", text(a, R.id.money_long_bt));

        a.findViewById(R.id.month_long_bt).performClick();
        ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        // The dialog offers 12 lengths; position 2, the third row, is three months, so the price
        // becomes 3 × 300 = 900.00.
        assertEquals(12, months.getAdapter().getCount());
        shadowOf(months).performItemClick(2);
        assertEquals("￥900.00", text(a, R.id.money_long_bt));

        a.findViewById(R.id.month_true_bb).performClick();
        ShadowActivity.IntentForResult order = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DingDanActivity.class.getName(), order.intent.getComponent().getClassName());
        // The order screen is built from the intent the confirm button started for a result.
        DingDanActivity pay = Robolectric.buildActivity(DingDanActivity.class, order.intent).setup().get();
        pay.findViewById(R.id.ding_xiaomao_ray).performClick();
        pay.findViewById(R.id.ding_pay_bt).performClick();
        // The confirming dialog shows up only after the pay call returns, so the test waits for
        // its OK button before clicking it.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
        // The two activities are built apart, so the order screen's result is handed back to the
        // renewal screen by hand.
        shadowOf(a).receiveResult(order.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        // Three months on from 2099-01-31 gives 2099-04-30.
        idleUntil(() -> text(a, R.id.end_time_tv).endsWith("2099-04-30"));

        TotalAccountActivity account = Robolectric.buildActivity(TotalAccountActivity.class).setup().get();
        RecyclerView cards = account.findViewById(R.id.total_account_recyclerview);
        // The balance drops from 1000.00 to 1000 - 900 = 100.00.
        idleUntil(() -> cards.getChildCount() == 1 && "100.00".equals(text(account, R.id.all_money_tv)));
        TextView stop = cards.getChildAt(0).findViewById(R.id.total_account_time);
        assertEquals("2099-04-30", stop.getText().toString());
    }

    @Test
    public void aPlateWithoutACardIsToldSoAndTheCarCanBeChanged() throws Exception {
        // p2 has one bound plate, 粤B30003, and the card belongs to that plate.
        server.state.insert("plates", "userId", "p2", "licenseNumber", "粤B30003", "hangUpStatus", "0");
        server.state.insert("monthCards", "cardId", "c-p2", "userId", "p2", "licenseNumber", "粤B30003",
                "parkId", "P001", "parkingName", "中心广场停车场", "stopTime", "2099-01-31");
        // The screen opens on 粤B30002, which has no card.
        MonthPayActivity a = open("p2", "粤B30002");
        idleUntil(() -> "该车牌没有可续费的月卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无停车场信息", text(a, R.id.chose_park_bt));

        a.findViewById(R.id.update_car_bt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(InvoiceCarListActivity.class.getName(), pick.intent.getComponent().getClassName());
        InvoiceCarListActivity cars = Robolectric.buildActivity(InvoiceCarListActivity.class, pick.intent).setup().get();
        RecyclerView list = cars.findViewById(R.id.recyclerview_car);
        // The car list holds the single plate seeded for p2.
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The car list's result is handed back by hand, as with the order screen above.
        shadowOf(a).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        idleUntil(() -> "中心广场停车场".equals(text(a, R.id.chose_park_bt)));
        // The chosen car's plate replaces the one the screen opened with.
        assertEquals("粤B30003", text(a, R.id.month_pay_number));
    }
}
