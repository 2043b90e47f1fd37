/*
 * Robolectric tests of the park administrator's gate screen and the owner screens it affects. An
 * admin logs in through AdminLoginActivity to reach MyAdminActivity. Radio buttons there pick
 * entry, exit, repeat exit or visitor mode, and typePlate fills the plate boxes. Results are
 * checked in the server tables (parkingRecords, visitorBookings) and on StopMessageActivity, the
 * tracking history, the month-card list and the booking records. The tests share the harness
 * server state, the "love_cat" preferences written by login and the static Constants.BASE_URL,
 * which one test changes and then restores.
 */
package com.lannotor.intelliparking.parking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.AdminLoginActivity;
import com.lannotor.intelliparking.activity.home.MyAdminActivity;
import com.lannotor.intelliparking.activity.home.ParkingDetailsTrackingActivity;
import com.lannotor.intelliparking.activity.home.StopMessageActivity;
import com.lannotor.intelliparking.activity.mine.SubscribeRecordActivity;
import com.lannotor.intelliparking.activity.mine.VisitorMonthCardActivity;
import com.lannotor.intelliparking.activity.mine.VisitorSubscribeActivity;
import com.lannotor.intelliparking.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gate entry, exit, car locking, visitor bookings and admin login, each test seeding the server
 * tables it needs.
 */
public class ParkingTest extends AppHarness {

    /**
     * Uses the same pattern as the booking records' date text, so the visitor tests can compare
     * against it.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

    /**
     * commit writes the user id synchronously so activities built right after can read it; the
     * plates row ties the plate to that user on the server.
     */
    private static void login(String userId, String plate) {
        RuntimeEnvironment.getApplication().getSharedPreferences("love_cat", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).commit();
        server.state.insert("plates", "userId", userId, "licenseNumber", plate);
    }

    /** The administrator logs in through AdminLoginActivity, which opens MyAdminActivity. */
    private static MyAdminActivity adminScreen() throws Exception {
        // Logs in as admin01, the admin whose screens most tests use.
        return adminScreen("admin01");
    }

    private static MyAdminActivity adminScreen(String adminName) throws Exception {
        // setup runs the activity through create, start and resume so its views are ready to fill.
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_shopusername)).setText(adminName);
        ((EditText) login.findViewById(R.id.edit_shoppwd)).setText("123456");
        login.findViewById(R.id.btn_shoplogin).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it once
        // the login reply has started MyAdminActivity.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MyAdminActivity.class, next).setup().get();
    }

    /** Fills the plate boxes after the two preset ones (粤B). */
    private static void typePlate(Activity a, String tail) {
        // Six boxes, one character each. A shorter tail clears the remaining boxes: "12345" fills
        // five boxes and empties the sixth.
        int[] boxes = {R.id.edit_addcarnumber_3, R.id.edit_addcarnumber_4, R.id.edit_addcarnumber_5,
                R.id.edit_addcarnumber_6, R.id.edit_addcarnumber_7, R.id.edit_addcarnumber_8};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) a.findViewById(boxes[i])).setText(i < tail.length() ? tail.substring(i, i + 1) : "");
        }
    }

    /**
     * Returns the plate's first record still in state "in", or null, so it serves both to wait for
     * an entry and to check that an exit closed it.
     */
    private static Map<String, Object> openRecord(String plate) {
        for (Map<String, Object> r : server.state.where("parkingRecords", "licenseNumber", plate)) {
            if ("in".equals(r.get("state"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when there is no dialog or it lacks the message view, so contains()
     * polls never fail on null.
     */
    private static String latestDialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : (TextView) d.findViewById(R.id.dialog_message_tv);
        return message == null ? "" : message.getText().toString();
    }

    /** A finger tap on a view inside the RecyclerView, which the RecyclerView's touch listeners see. */
    private static void tap(RecyclerView rv, View target) {
        // Works in coordinates relative to the RecyclerView's top-left corner, aimed at the centre
        // of the target.
        int[] rvAt = new int[2];
        int[] at = new int[2];
        rv.getLocationOnScreen(rvAt);
        target.getLocationOnScreen(at);
        // For example, a target at screen x 100 that is 40 wide, inside a list at x 20, gives 100
        // - 20 + 20 = 80.
        float x = at[0] - rvAt[0] + target.getWidth() / 2f;
        float y = at[1] - rvAt[1] + target.getHeight() / 2f;
        // A down at time 0 and an up at 10 ms at the same point form a tap for the list's touch
        // listeners.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh row view from the adapter instead of reading the on-screen child, so no
        // layout pass is needed.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void adminEntryAndExitShowInTheHoldersCurrentParkingAndHistory() throws Exception {
        login("501", "粤B12345");
        MyAdminActivity admin = adminScreen();
        // The admin name from the login is shown on the gate screen.
        assertEquals("admin01", text(admin.getWindow().getDecorView(), R.id.tv_admin_name));
        typePlate(admin, "12345");
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        // Confirming in the default entry mode creates an open record for the plate.
        idleUntil(() -> openRecord("粤B12345") != null);

        StopMessageActivity now = Robolectric.buildActivity(StopMessageActivity.class).setup().get();
        ListView current = now.findViewById(R.id.stop_message_lv);
        idleUntil(() -> current.getAdapter() != null);
        // Row 0 is the only car of user 501 now in a park.
        View parked = row(current, 0);
        assertEquals("粤B12345", text(parked, R.id.stop_car_number_tv));
        assertEquals("城市广场停车场", text(parked, R.id.stop__address_tv));

        // two and a half hours parked: three started hours of a small car at 5 yuan
        long start = System.currentTimeMillis() - 150 * 60_000L;
        // Moves the open record's start back 150 minutes in the same date-time pattern the records
        // use, so the fee and duration are computed from it.
        openRecord("粤B12345").put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(start)));
        // Switches to exit mode, then asks for the fee before confirming the exit.
        admin.findViewById(R.id.out_park_rb).performClick();
        admin.findViewById(R.id.tv_show_money).performClick();
        TextView money = admin.findViewById(R.id.tv_admin_money);
        idleUntil(() -> money.getText().length() > 0);
        assertEquals("15.00", money.getText().toString());
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        // The success dialog also states the fee, and the record is no longer open.
        idleUntil(() -> latestDialogMessage().contains("出场成功"));
        assertTrue(latestDialogMessage().contains("15.00"));
        assertNull(openRecord("粤B12345"));
        // the next car starts without the fee of the one that left
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
        // The fee box is cleared and enabled again.
        assertEquals("", money.getText().toString());
        assertTrue(money.isEnabled());
        typePlate(admin, "12345");
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        // Exiting the same plate again is refused because it has already left.
        idleUntil(() -> latestDialogMessage().contains("不在场内"));

        Intent detail = shadowOf(now).getNextStartedActivity();
        // Nothing has been started from the current-parking list before the row is clicked.
        assertNull(detail);
        // Clicks the row built above at position 0 to open that car's history.
        current.performItemClick(parked, 0, 0);
        detail = shadowOf(now).getNextStartedActivity();
        ParkingDetailsTrackingActivity history = Robolectric.buildActivity(ParkingDetailsTrackingActivity.class, detail).setup().get();
        ListView trace = history.findViewById(R.id.listview);
        // The count includes header rows, so more than two means at least one visit has arrived.
        idleUntil(() -> trace.getAdapter().getCount() > 2);
        // The first row after the headers is the visit that just ended.
        View visit = row(trace, trace.getHeaderViewsCount());
        assertTrue(text(visit, R.id.money_tv).endsWith("15.00"));
        // 150 minutes is shown as two hours thirty minutes.
        assertTrue(text(visit, R.id.time_tv).contains("2小时30分钟"));
    }

    @Test
    public void aLockedCarCannotLeave() throws Exception {
        login("502", "粤B22222");
        MyAdminActivity admin = adminScreen();
        typePlate(admin, "22222");
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        idleUntil(() -> openRecord("粤B22222") != null);

        StopMessageActivity now = Robolectric.buildActivity(StopMessageActivity.class).setup().get();
        ListView current = now.findViewById(R.id.stop_message_lv);
        idleUntil(() -> current.getAdapter() != null);
        // The owner taps the lock icon on the parked car and confirms the dialog; the stored
        // record then carries lock = true.
        row(current, 0).findViewById(R.id.stop_message_lock_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
        idleUntil(() -> Boolean.TRUE.equals(openRecord("粤B22222").get("lock")));

        admin.findViewById(R.id.out_park_rb).performClick();
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        // The exit is refused with the locked-by-owner message, and the record stays in.
        idleUntil(() -> latestDialogMessage().contains("已被车主锁定"));
        assertEquals("in", openRecord("粤B22222").get("state"));
    }

    @Test
    public void aWrongAdministratorPasswordIsRefused() throws Exception {
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_shopusername)).setText("admin01");
        ((EditText) login.findViewById(R.id.edit_shoppwd)).setText("654321");
        login.findViewById(R.id.btn_shoplogin).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The error toast appears and no admin screen is started.
        assertEquals(login.getString(R.string.admin_login_username_or_password_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyPlateAtTheGateIsRefusedAndARepeatExitNeedsAnEarlierExit() throws Exception {
        // Clears the records so the check below proves that no record was written.
        server.state.table("parkingRecords").clear();
        MyAdminActivity admin = adminScreen();
        // A fresh screen has empty plate boxes, so confirming shows the plate-error toast at once.
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        assertEquals(admin.getString(R.string.licenseplate_fill_in_the_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.table("parkingRecords").isEmpty());

        // Repeat-exit mode for a plate with no earlier exit ends in a dialog about the exit
        // record.
        admin.findViewById(R.id.repeat_out_park_rb).performClick();
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        idleUntil(() -> latestDialogMessage().contains("出场记录"));
    }

    @Test
    public void theExitModeOfAParkWithOnlyEntryGatesLeavesTheGateEmpty() throws Exception {
        // Park 10009 has a single gate, and it is an entry gate.
        server.state.insert("parkAdmins", "parkAdminName", "admin02", "pwd", "123456", "parkId", "10009");
        server.state.insert("parkGates", "_id", "g9", "gateId", "g9", "gateIp", "10.0.0.19",
                "gateName", "北门入口", "gateType", "入口", "parkId", "10009");
        MyAdminActivity admin = adminScreen("admin02");
        // In entry mode the gate spinner shows that entry gate.
        assertEquals("北门入口", text(admin, R.id.sp_admin_in_out));

        admin.findViewById(R.id.out_park_rb).performClick();
        // Exit mode finds no exit gate, so the spinner text is empty.
        assertEquals("", text(admin, R.id.sp_admin_in_out));
    }

    @Test
    public void theAdministratorBooksVisitorsWhoThenEnterFreeAndListsThem() throws Exception {
        // Cleared so the table size counts only the bookings this test makes.
        server.state.table("visitorBookings").clear();
        MyAdminActivity admin = adminScreen();
        // In visitor mode, ok_text adds the typed plate to a pending list on screen; two plates
        // give two rows.
        admin.findViewById(R.id.visitor_into_park_rb).performClick();
        typePlate(admin, "V0001");
        admin.findViewById(R.id.ok_text).performClick();
        typePlate(admin, "V0002");
        admin.findViewById(R.id.ok_text).performClick();
        assertEquals(2, ((ListView) admin.findViewById(R.id.listview)).getAdapter().getCount());
        // a reply without a body (an error status) closes the spinner
        Constants.BASE_URL = server.baseUrl() + "gone/";
        // The reply from the unknown path has no body, so settle lets it finish and the spinner
        // must be closed.
        admin.findViewById(R.id.btn_visitor_subscribe).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restored before the real submit; BASE_URL is static, so later requests in this and other
        // tests depend on it.
        Constants.BASE_URL = server.baseUrl();
        admin.findViewById(R.id.btn_visitor_subscribe).performClick();
        idleUntil(() -> server.state.table("visitorBookings").size() == 2);
        // Bookings made by the administrator are stored with userType "0".
        assertEquals("0", server.state.table("visitorBookings").get(0).get("userType"));

        // The booked visitor enters at the gate, and the exit fee then shows as 0.
        admin.findViewById(R.id.into_park_rb).performClick();
        typePlate(admin, "V0001");
        admin.findViewById(R.id.bt_admin_ensure).performClick();
        idleUntil(() -> openRecord("粤BV0001") != null);
        admin.findViewById(R.id.out_park_rb).performClick();
        admin.findViewById(R.id.tv_show_money).performClick();
        TextView money = admin.findViewById(R.id.tv_admin_money);
        idleUntil(() -> "0".equals(money.getText().toString()));

        admin.findViewById(R.id.visitor_into_park_rb).performClick();
        // In visitor mode the right button opens the booking records.
        admin.findViewById(R.id.btn_right).performClick();
        Intent records = shadowOf(admin).getNextStartedActivity();
        SubscribeRecordActivity list = Robolectric.buildActivity(SubscribeRecordActivity.class, records).setup().get();
        ListView days = list.findViewById(R.id.listview);
        idleUntil(() -> days.getAdapter().getCount() > 2);
        // The first row after the headers is today, listing both booked plates.
        View day = row(days, days.getHeaderViewsCount());
        assertEquals(TODAY, text(day, R.id.text_date));
        assertEquals(2, ((ListView) day.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aMonthCardHolderBooksAVisitorAndSeesOnlyTheirOwnBookings() throws Exception {
        // Seeds a booking by admin01 at the same park; the records checked at the end must not
        // show it.
        server.state.table("visitorBookings").clear();
        server.state.insert("visitorBookings", "parkId", "10001", "userType", "0", "userId", "admin01",
                "plateNo", "粤BA0000", "startTime", TODAY);
        // start builds the booking intent for user 503 at park 10001; without a month card the
        // request is refused with a toast.
        VisitorSubscribeActivity.start(RuntimeEnvironment.getApplication(), "503", "10001", "城市广场停车场");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VisitorSubscribeActivity book = Robolectric.buildActivity(VisitorSubscribeActivity.class, open).setup().get();
        typePlate(book, "C3333");
        book.findViewById(R.id.btn_visitor_subscribe).performClick();
        idleUntil(() -> "您在该停车场没有月卡".equals(ShadowToast.getTextOfLatestToast()));

        // A month card for 503 at park 10001 whose stop date lies far ahead.
        server.state.insert("monthCards", "userId", "503", "parkId", "10001", "parkingName", "城市广场停车场",
                "licenseNumber", "粤BC0503", "beginTime", "2026-01-01", "stopTime", "2099-01-31");
        login("503", "粤BC0503");
        VisitorMonthCardActivity cards = Robolectric.buildActivity(VisitorMonthCardActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.total_account_recyclerview);
        // The card list fills once the server reply is bound.
        idleUntil(() -> list.getChildCount() > 0);
        // The renewal button is reached through the list's touch listeners, so a real tap is sent
        // instead of performClick.
        tap(list, list.getChildAt(0).findViewById(R.id.total_account_renewal));
        book = Robolectric.buildActivity(VisitorSubscribeActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        typePlate(book, "C3333");
        book.findViewById(R.id.btn_visitor_subscribe).performClick();
        // Exactly one booking is stored for user 503, with the province prefix added to the typed
        // tail.
        idleUntil(() -> server.state.where("visitorBookings", "userId", "503").size() == 1);
        assertEquals("粤BC3333", server.state.where("visitorBookings", "userId", "503").get(0).get("plateNo"));

        book.findViewById(R.id.btn_right).performClick();
        SubscribeRecordActivity records = Robolectric.buildActivity(SubscribeRecordActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        ListView days = records.findViewById(R.id.listview);
        idleUntil(() -> days.getAdapter().getCount() > 2);
        // The day's inner list holds only 503's booking, not the one admin01 made.
        ListView plates = row(days, days.getHeaderViewsCount()).findViewById(R.id.listview);
        assertEquals(1, plates.getAdapter().getCount());
        assertEquals("粤BC3333", text(plates.getAdapter().getView(0, null, plates), R.id.text_plate));
    }
}
