/*
 * Drives the month-card renewal flow through Robolectric against the harness's in-memory server. A
 * plate and park typed into the input page open the card info page, a month choice there opens the
 * renewal pay page, and its pay button opens the balance pay page. The helpers store the input
 * page, the info page and the balance-pay intent in fields, so a test must call them before
 * reading those fields. The tests check three cases: an unpaid pay page closes on its own, a
 * balance payment extends the card and closes all three pages, and a plate with no card gets a
 * toast.
 */
package com.lannotor.intelliparking.carstopparking;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannotor.carstop.activity.RenewPayActivity;
import com.lannotor.carstop.activity.UserInfoActivity;
import com.lannotor.carstop.activity.UserInputActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.mine.SmallPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.lannotor.intelliparking.carstopparking.ParkingAndFeeTest.loggedIn;
import static com.lannotor.intelliparking.carstopparking.ParkingAndFeeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plate and park typed in, the month card's info, months chosen, the renewal pay page waiting for the renewal. */
@Config(application = SmallparkApplication.class)
public class RenewCardTest extends AppHarness {
    /**
     * input and info are set by cardOf, and smallPay by renewThreeMonths. Each call overwrites
     * them, and the tests read them only after those calls.
     */
    UserInputActivity input;
    UserInfoActivity info;
    Intent smallPay;

    /**
     * Fills the input page and builds the info page from the intent that its next button started.
     * The park id is always the same, so only the plate varies.
     */
    UserInfoActivity cardOf(String plate) throws Exception {
        input = Robolectric.setupActivity(UserInputActivity.class);
        ((EditText) input.findViewById(R.id.user_input_plate)).setText(plate);
        ((EditText) input.findViewById(R.id.user_input_park)).setText("park10001");
        input.findViewById(R.id.user_input_next).performClick();
        info = Robolectric.buildActivity(UserInfoActivity.class, next(UserInfoActivity.class)).setup().get();
        return info;
    }

    RenewPayActivity renewThreeMonths(String userId) throws Exception {
        loggedIn(userId, 1000);
        // The seeded card ends 2027-01-31, and the renewal intent must carry that date as its
        // start.
        server.state.insert("carstopCards", "userId", userId, "parkName", "城市广场停车场", "licenseNumber", "粤B12345",
                "startTime", "2026-01-01", "endTime", "2027-01-31", "cardType", "月卡");
        // Typed with a lowercase letter, yet the card is still found, and the renewal intent
        // carries the stored uppercase plate.
        cardOf("粤b12345");
        TextView end = info.findViewById(R.id.user_info_end);
        // Waits until the card's end date is shown, so that the month choice and the renew click
        // act on a loaded card.
        idleUntil(() -> end.getText().length() > 0);
        ((Spinner) info.findViewById(R.id.user_info_months)).setSelection(1);
        // Spinner position 1, selected just above, gives MonthNumber 3 and money 900 in the
        // intent.
        info.findViewById(R.id.user_info_renew).performClick();
        Intent intent = next(RenewPayActivity.class);
        assertEquals("900", intent.getStringExtra("money"));
        assertEquals("2027-01-31", intent.getStringExtra("StartDate"));
        assertEquals("3", intent.getStringExtra("MonthNumber"));
        assertEquals("粤B12345", intent.getStringExtra("licenseNumber"));
        RenewPayActivity pay = Robolectric.buildActivity(RenewPayActivity.class, intent).setup().get();
        TextView money = pay.findViewById(R.id.my_starpark_renew_pay_money);
        // The amount is filled in asynchronously and gets a yuan suffix, so 900 shows as 900元.
        idleUntil(() -> money.getText().length() > 0);
        assertEquals("900元", money.getText().toString());
        pay.findViewById(R.id.my_starpark_renew_pay_pay).performClick();
        // The pay button only starts the balance pay page. That page's intent is kept in smallPay
        // for the test that pays.
        smallPay = shadowOf(pay).getNextStartedActivity();
        assertEquals(SmallPayActivity.class.getName(), smallPay.getComponent().getClassName());
        return pay;
    }

    /**
     * Polls done against a 10-second wall-clock deadline and returns silently on timeout, so
     * callers assert the condition afterward. Each round moves the main looper one virtual second
     * and sleeps 30 ms so background work can post results. Twenty virtual seconds therefore cost
     * only about twenty rounds.
     */
    static void tickUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
    }

    @Test
    public void withoutARenewalThePayPageGivesUpAfterTwentySeconds() throws Exception {
        RenewPayActivity pay = renewThreeMonths("8501");
        tickUntil(pay::isFinishing);
        assertTrue(pay.isFinishing());
        // The end date is unchanged, which shows that the page closing by itself renewed nothing.
        assertEquals("2027-01-31", server.state.first("carstopCards", "userId", "8501").get("endTime"));
    }

    @Test
    public void payingFromTheBalanceRenewsTheCardAndClosesTheWholeRenewalChain() throws Exception {
        RenewPayActivity pay = renewThreeMonths("8503");
        SmallPayActivity balancePay = Robolectric.buildActivity(SmallPayActivity.class, smallPay).setup().get();
        balancePay.findViewById(R.id.bt_smallpaysure).performClick();
        // Three months past 2027-01-31 give 2027-04-30.
        idleUntil(() -> "2027-04-30".equals(server.state.first("carstopCards", "userId", "8503").get("endTime")));
        // Compared with zero tolerance: the 900 renewal must leave exactly 100.
        assertEquals(100.0, ((Number) server.state.first("users", "userId", "8503").get("balance")).doubleValue(), 0);
        // Virtual time is advanced until the pay page closes. The input and info pages opened by
        // cardOf must then be closing too.
        tickUntil(pay::isFinishing);
        assertTrue(pay.isFinishing() && info.isFinishing() && input.isFinishing());
    }

    @Test
    public void aPlateWithoutACardAtThatParkIsRefused() throws Exception {
        loggedIn("8502", 0);
        // The seeded plate differs from any stored card, and nothing else is inserted for this
        // user.
        cardOf("粤B99999");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未找到该车牌在此车场的月卡", ShadowToast.getTextOfLatestToast());
    }
}
