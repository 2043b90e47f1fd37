/*
 * Exercises parking reservation and payment, reservation records, a fee paid from the balance, and
 * the locking of a parked car, all against the fake server. Each test logs a user in through
 * loggedIn, which seeds the server user with a balance and writes the same id to the preferences.
 * The test then follows the app from screen to screen, building each activity from the intent
 * next() pops and checks. Balances and space counts are read back from server.state to confirm
 * what a payment or reservation changed. MonthCardTest also uses loggedIn and next.
 */
package com.lannotor.intelliparking.carstopparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.DetailsActivity;
import com.lannotor.carstop.activity.ParkingRecordActivity;
import com.lannotor.carstop.activity.ParkingRecordDetailsActivity;
import com.lannotor.carstop.activity.ParkingSpaceActivity;
import com.lannotor.carstop.activity.ParkingSpaceCommitActivity;
import com.lannotor.carstop.activity.PayActivity;
import com.lannotor.carstop.activity.PayOrderActivity;
import com.lannotor.carstop.activity.ZhifuActivity;
import com.lannotor.carstop.activity.normal.CarNumberActivity;
import com.lannotor.carstop.activity.normal.ParkInfoActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.entity.CarInfo;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reserving a space and paying it from the balance, the records, a fee, the cars in a park and their lock. */
@Config(application = SmallparkApplication.class)
public class ParkingAndFeeTest extends AppHarness {

    /**
     * The phone number is built from the id, so 8101 gives 13900008101; the balance is stored as
     * given, so payments can be checked by reading it back.
     */
    static void loggedIn(String userId, double balance) {
        server.state.insert("users", "userId", userId, "tel", "1390000" + userId, "balance", balance);
        RuntimeEnvironment.getApplication().getSharedPreferences("smallpark_user", Context.MODE_PRIVATE).edit()
                .putString("user_name", userId).putString("password", "x").commit();
    }

    /**
     * Consumes the next started intent and fails unless it targets expected; if nothing was
     * started, the call throws on the null intent.
     */
    static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Presses the positive button of the newest dialog, so that dialog must already be showing
     * when this is called.
     */
    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void reserveASpaceThenPayItFromTheBalance() throws Exception {
        loggedIn("8101", 50);
        ParkingSpaceActivity list = Robolectric.setupActivity(ParkingSpaceActivity.class);
        ListView spaces = list.findViewById(R.id.parking_space_list);
        // The space list fills after a request, and item 0 is expected to be the park whose name
        // is checked on the commit screen.
        idleUntil(() -> spaces.getAdapter() != null);
        shadowOf(spaces).performItemClick(0);
        ParkingSpaceCommitActivity commit = Robolectric.buildActivity(ParkingSpaceCommitActivity.class,
                next(ParkingSpaceCommitActivity.class)).setup().get();
        assertEquals("城市广场停车场", ((TextView) commit.findViewById(R.id.commit_park_name)).getText().toString());
        // next: the plate may stay empty (no plate is bound); the hour spinner shows and picks its first hour
        commit.findViewById(R.id.btn_confirm).performClick();
        // Laying the form out and draining the main looper lets the hour spinner's queued work run
        // before the commit click.
        RenewalRechargeQueryTest.layout(commit);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        commit.findViewById(R.id.btn_commit).performClick();
        // Commit asks for confirmation, and the reservation is sent only after the dialog's
        // positive button is pressed.
        confirmLatestDialog();
        idleUntil(() -> commit.isFinishing());
        Intent pay = next(PayActivity.class);
        assertEquals("ParkingSpace", pay.getStringExtra("source"));
        Map<String, Object> reservation = server.state.first("carstopReservations", "userId", "8101");
        // The pay page learns which reservation to charge from the ParkingRecord extra, which must
        // equal the stored reserveNumber.
        assertEquals(reservation.get("reserveNumber"), pay.getStringExtra("ParkingRecord"));
        // After the reservation is stored, the park's space count reads 1.
        assertEquals(1.0, ((Number) server.state.first("carstopReserveParks", "parkId", "10001").get("spaces")).doubleValue(), 0);

        PayActivity payPage = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        TextView money = payPage.findViewById(R.id.pay_money_number);
        idleUntil(() -> money.getText().length() > 0);
        // The charge is 6.00, so paying it from a balance of 50 leaves the 44 checked below.
        assertEquals("6.00", money.getText().toString());
        payPage.findViewById(R.id.btn_pay).performClick();
        Intent zhifuIntent = next(ZhifuActivity.class);
        ZhifuActivity zhifu = Robolectric.buildActivity(ZhifuActivity.class, zhifuIntent).setup().get();
        zhifu.findViewById(R.id.zhifu_balance_layout).performClick();
        idleUntil(() -> zhifu.isFinishing());
        // A successful balance payment closes the pay screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(zhifu).getResultCode());
        assertEquals(44.0, ((Number) server.state.first("users", "userId", "8101").get("balance")).doubleValue(), 0.001);
    }

    @Test
    public void noOpenSpacesMeansNothingToReserve() throws Exception {
        loggedIn("8105", 0);
        Map<String, Object> park = server.state.first("carstopReserveParks", "parkId", "10001");
        // The park row is changed in place, and finally restores its old count even if the dialog
        // never appears.
        Object spaces = park.get("spaces");
        park.put("spaces", 0);
        try {
            Robolectric.setupActivity(ParkingSpaceActivity.class);
            // the notice (not the loading dialog) has a button
            idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        } finally {
            park.put("spaces", spaces);
        }
    }

    @Test
    public void reservationRecordsOpenTheirDetails() throws Exception {
        loggedIn("8102", 0);
        server.state.insert("carstopReservations", "reserveNumber", "R1", "userId", "8102", "parkName", "城市广场停车场",
                "licenseNumber", "粤B10001", "hourNumber", "2", "consumeAmount", "12.00", "reserveStartTime", "2026-01-01 08:00:00",
                "reserveEndTime", "2026-01-01 10:00:00", "disposeResult", "-1", "reason", "车位已满");
        ParkingRecordActivity records = Robolectric.setupActivity(ParkingRecordActivity.class);
        ListView list = records.findViewById(R.id.listview_record);
        idleUntil(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        Intent detail = next(ParkingRecordDetailsActivity.class);
        // disposeResult is stored as the string -1 but reaches the detail screen as an int extra.
        assertEquals(-1, detail.getIntExtra("disposeResult", 0));
        ParkingRecordDetailsActivity page = Robolectric.buildActivity(ParkingRecordDetailsActivity.class, detail).setup().get();
        assertEquals("粤B10001", ((TextView) page.findViewById(R.id.car_number)).getText().toString());
    }

    @Test
    public void aFeeCannotBePaidBeyondTheBalance() throws Exception {
        // A fee of 18 against a balance of 5 must be refused with the top-up toast and leave the
        // balance at 5.
        loggedIn("8103", 5);
        CarInfo car = new CarInfo();
        car.setPlateNumber("粤B10003");
        car.setAmount("18");
        car.setParkingName("城市广场停车场");
        ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
        cars.add(car);
        // position is a string index into infodata, the one-car list built above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("chepaihao", "粤B10003").putExtra("position", "0").putExtra("infodata", cars);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.details_action_button).performClick();
        PayOrderActivity order = Robolectric.buildActivity(PayOrderActivity.class, next(PayOrderActivity.class)).setup().get();
        order.findViewById(R.id.btn_pay).performClick();
        ZhifuActivity zhifu = Robolectric.buildActivity(ZhifuActivity.class, next(ZhifuActivity.class)).setup().get();
        zhifu.findViewById(R.id.zhifu_balance_layout).performClick();
        idleUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5.0, ((Number) server.state.first("users", "userId", "8103").get("balance")).doubleValue(), 0.001);
    }

    @Test
    public void parkedCarsAreListedAndLocked() throws Exception {
        loggedIn("8104", 0);
        server.state.insert("plates", "userId", "8104", "licenseNumber", "粤B10004");
        // The entry time is set 90 minutes in the past in the records' date format; with a price
        // of 5, the expected cost is 10.00, twice the price.
        String entry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 90 * 60_000L));
        Map<String, Object> rec = server.state.insert("parkingRecords", "licenseNumber", "粤B10004", "parkName", "城市广场停车场",
                "startTime", entry, "state", "in", "lock", false, "price", 5);
        CarNumberActivity plates = Robolectric.setupActivity(CarNumberActivity.class);
        TextView first = plates.findViewById(R.id.car_plate_first);
        idleUntil(() -> "粤B10004".equals(first.getText().toString()));
        plates.findViewById(R.id.car_parking_icon).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ParkInfoActivity info = Robolectric.buildActivity(ParkInfoActivity.class, next(ParkInfoActivity.class)).setup().get();
        assertEquals("粤B10004", ((TextView) info.findViewById(R.id.first_plate)).getText().toString());
        // Pressing unlock makes the screen show the running cost, which arrives asynchronously.
        info.findViewById(R.id.first_unlock).performClick();
        TextView cost = info.findViewById(R.id.first_cost);
        idleUntil(() -> cost.getText().length() > 0);
        assertEquals("10.00", cost.getText().toString());
        // Tapping the car asks for confirmation, and confirming must turn the record's lock from
        // false to true.
        info.findViewById(R.id.first_car).performClick();
        confirmLatestDialog();
        TextView hint = info.findViewById(R.id.first_lock_hint);
        idleUntil(() -> hint.getText().length() > 0);
        assertEquals(Boolean.TRUE, rec.get("lock"));
    }
}
