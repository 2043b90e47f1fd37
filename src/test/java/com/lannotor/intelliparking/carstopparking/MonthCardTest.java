/*
 * Covers the month-card screens. They are the nearby list, which takes its location from a system
 * property, and a park's card details leading to the Alipay renewal page. The renewal outcome is
 * switched through the static PayTask.resultStatus, and the VIP form prices a plan by period.
 * renewFromDetails is the shared path: it waits for the details to load, presses renew, checks the
 * 300 amount and builds the pay page. The @After hook restores the payment status so tests do not
 * depend on their order, and loggedIn and next come from ParkingAndFeeTest.
 */
package com.lannotor.intelliparking.carstopparking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.CardActivity;
import com.lannotor.carstop.activity.CardDetailsActivity;
import com.lannotor.carstop.activity.CardZhifuActivity;
import com.lannotor.carstop.activity.DatumActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static com.lannotor.intelliparking.carstopparking.ParkingAndFeeTest.loggedIn;
import static com.lannotor.intelliparking.carstopparking.ParkingAndFeeTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Nearby parks that sell month cards, a park's month card, renewed through Alipay (unpaid, then paid), and the VIP plan form. */
@Config(application = SmallparkApplication.class)
public class MonthCardTest extends AppHarness {

    @After
    public void unpaidAgain() {
        // resultStatus is static, so the 9000 set by the paid test would otherwise carry into
        // later tests; this restores the value the unpaid test runs with.
        PayTask.resultStatus = "6001";
    }

    static CardZhifuActivity renewFromDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class).putExtra("uid", "park10001");
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        TextView company = details.findViewById(R.id.card_details_user_company);
        // The details load asynchronously, so renew is pressed only once the company name shows.
        idleUntil(() -> company.getText().length() > 0);
        details.findViewById(R.id.card_details_renew).performClick();
        Intent pay = next(CardZhifuActivity.class);
        // money_sp is a string extra, and the renewal price expected for park10001 is 300.
        assertEquals("300", pay.getStringExtra("money_sp"));
        return Robolectric.buildActivity(CardZhifuActivity.class, pay).setup().get();
    }

    @Test
    public void nearbyParksSellingMonthCardsOpenTheirDetails() throws Exception {
        // The location is supplied through this property; it is cleared in finally, so later tests
        // see no location even when an assertion here fails.
        System.setProperty(com.baidu.location.LocationClient.SETTING, "22.5412,113.9512");
        try {
            CardActivity cards = Robolectric.setupActivity(CardActivity.class);
            ListView list = cards.findViewById(R.id.card_list);
            idleUntil(() -> list.getAdapter() != null);
            // Exactly one park near these coordinates sells cards, and clicking it passes its uid
            // to the details screen.
            assertEquals(1, list.getAdapter().getCount());
            shadowOf(list).performItemClick(0);
            assertEquals("park10001", next(CardDetailsActivity.class).getStringExtra("uid"));
        } finally {
            System.clearProperty(com.baidu.location.LocationClient.SETTING);
        }
    }

    @Test
    public void anUnpaidRenewalClosesThePayPage() throws Exception {
        loggedIn("8301", 0);
        CardZhifuActivity pay = renewFromDetails();
        pay.findViewById(R.id.ali_pay_btn).performClick();
        idleUntil(pay::isFinishing);
        assertEquals("支付失败,请重新支付！", ShadowToast.getTextOfLatestToast());
        // A failed payment closes the page with a toast and creates no card for 8301.
        assertEquals(null, server.state.first("carstopCards", "userId", "8301"));
    }

    @Test
    public void aPaidRenewalIsConfirmedAndExtendsTheCard() throws Exception {
        loggedIn("8302", 0);
        server.state.insert("carstopCards", "userId", "8302", "parkName", "城市广场停车场", "licenseNumber", "粤B60001",
                "startTime", "2026-01-01", "endTime", "2026-03-01", "cardType", "月卡", "money", "300");
        CardZhifuActivity pay = renewFromDetails();
        // The renew intent carries the plate of the existing card, so the renewal applies to
        // 粤B60001.
        assertEquals("粤B60001", pay.getIntent().getStringExtra("licenseNumber"));
        PayTask.resultStatus = "9000";
        pay.findViewById(R.id.ali_pay_btn).performClick();
        idleUntil(pay::isFinishing);
        Map<String, Object> card = server.state.first("carstopCards", "userId", "8302");
        // A paid renewal moves endTime one month, from 2026-03-01 to 2026-04-01, and the renew
        // order records 300 with two decimals.
        assertEquals("2026-04-01", card.get("endTime"));
        assertEquals("300.00", server.state.first("carstopRenewOrders", "userId", "8302").get("MemberMoney"));
    }

    @Test
    public void vipFormPricesThePlanForThePeriod() {
        Bundle plan = new Bundle();
        plan.putString("name", "VIP 月卡");
        plan.putDouble("price", 300);
        ArrayList<Parcelable> plans = new ArrayList<Parcelable>();
        plans.add(plan);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatumActivity.class)
                .putExtra("smallId", "park10001").putExtra("parkingName", "城市广场停车场").putParcelableArrayListExtra("vipCharges", plans);
        DatumActivity form = Robolectric.buildActivity(DatumActivity.class, intent).setup().get();
        // The form is laid out before and after the period change, and then the main looper is
        // drained, so the spinner's selection has been handled before the price is read.
        RenewalRechargeQueryTest.layout(form);
        ((Spinner) form.findViewById(R.id.period_view)).setSelection(2);
        RenewalRechargeQueryTest.layout(form);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The third period entry prices the plan at 1800.00, six times the 300 price.
        assertEquals("1800.00", ((TextView) form.findViewById(R.id.check_price_text_view)).getText().toString());
    }
}
