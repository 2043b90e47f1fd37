/*
 * Tests the charging screens against the in-memory server. The screens covered are the station
 * details with their connector and fee lists, the station list's connector counts, starting a
 * charge from a chosen or typed pile, following and stopping a running charge, and the charge
 * records. Helpers log a user in through shared preferences, build a pile page's intent the way
 * the station page builds it, seed a running charge, and work out the kWh price that the
 * assertions use. Started activities are taken one at a time with next(), so each test reads them
 * in the order the app starts them.
 */
package com.lannotor.intelliparking.charge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.ChargeSetInfoActivity;
import com.lannotor.intelliparking.activity.home.HomeActivity;
import com.lannotor.intelliparking.activity.home.MapDataListActivity;
import com.lannotor.intelliparking.zhilianerecharge.AiCarRechargeActivity;
import com.lannotor.intelliparking.zhilianerecharge.ChargePileActivity;
import com.lannotor.intelliparking.zhilianerecharge.ChargeProcessActivity;
import com.lannotor.intelliparking.zhilianerecharge.ChargeRecordActivity;
import com.lannotor.intelliparking.zhilianerecharge.InputCodeRechargeActivity;
import com.lannotor.intelliparking.zhilianerecharge.RechargeDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargeTest extends AppHarness {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores the user id and phone number in the preferences file that the charging screens read
     * for the current user.
     */
    private static void login(String userId, String tel) {
        app().getSharedPreferences("love_cat", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("telephone", tel).commit();
    }

    /**
     * The one-element array lets the lambda keep the intent it consumed. Polling continues until
     * an activity has been started.
     */
    private static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits for enough rows, then measures unconstrained and lays out 4000 pixels tall so the
     * row's view holder is bound. Without this, findViewHolderForAdapterPosition would return
     * null.
     */
    private static void tapRow(RecyclerView rv, int position) throws Exception {
        idleUntil(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }


    /** The connector's extras as the station screen hands them on. */
    private static Intent pile(String deviceId, String port, String status, boolean online) {
        // The site code joins the device id and port, so ZL300201 with port 1 becomes ZL300201 -
        // P1.
        return new Intent(app(), ChargePileActivity.class).putExtra("getChargedSiteId", deviceId)
                .putExtra("getChargedSiteNum", port).putExtra("getChargedSiteCode", deviceId + " - P" + port)
                .putExtra("getChargedSiteName", "会展中心充电站").putExtra("getChargedSiteStatus", status)
                .putExtra("getChargedSiteStatusIsOnline", online);
    }

    /** A charge of the user's that began the given minutes ago at a 120 kW pile. */
    private static Map<String, Object> charge(String userId, String tel, int minutesAgo) {
        // One fresh id serves as both billId and id. The charge has no stop time, a status of 2,
        // and 500 prepaid.
        String id = server.state.nextId();
        return server.state.insert("charges", "billId", id, "id", id, "userId", userId, "tel", tel,
                "deviceId", "ZL300201", "port", "2", "siteId", "3002", "money", 500.0,
                "startMs", System.currentTimeMillis() - minutesAgo * 60000L, "stopMs", null, "chargeStatus", 2);
    }

    /** Yuan a kWh at that station (power and service) for a charge started then: night until 08:00, then day. */
    private static double price(Map<String, Object> charge) {
        Calendar c = Calendar.getInstance();
        // Only the start hour in the default time zone decides the rate. A start at 07:59 prices
        // the whole charge at 1.10 and a start at 08:00 at 1.70.
        c.setTimeInMillis((Long) charge.get("startMs"));
        return c.get(Calendar.HOUR_OF_DAY) < 8 ? 1.10 : 1.70;
    }

    @Test
    public void stationShowsConnectorsByTypeAndFeesAndOpensTheChosenConnector() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeSetInfoActivity.start(list, 3001, new LatLng(22.54, 113.95), new LatLng(22.54, 113.953), "科技园");
        ChargeSetInfoActivity a = Robolectric.buildActivity(ChargeSetInfoActivity.class, next()).setup().get();
        RecyclerView fast = a.findViewById(R.id.charge_fast_device_list_rv);
        // Station 3001 has three fast connectors, one slow connector and two fast fee rows.
        idleUntil(() -> fast.getAdapter().getItemCount() == 3);
        assertEquals("科技园充电站", text(a, R.id.textView4));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.charge_slow_device_list_rv)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.charge_fast_fee_list_rv)).getAdapter().getItemCount());

        // Row 1 is the second fast connector, port 2 of ZL300101, which is connected.
        tapRow(fast, 1);
        Intent pile = next();
        assertEquals(ChargePileActivity.class.getName(), pile.getComponent().getClassName());
        assertEquals("ZL300101", pile.getStringExtra("getChargedSiteId"));
        assertEquals("2", pile.getStringExtra("getChargedSiteNum"));
        assertEquals("connected", pile.getStringExtra("getChargedSiteStatus"));
        assertEquals("科技园充电站", pile.getStringExtra("getChargedSiteName"));
    }

    @Test
    public void aSinglePortPileWhoseTitleEndsInTwoOpensPortOne() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeSetInfoActivity.start(list, 3001, new LatLng(22.54, 113.95), new LatLng(22.54, 113.953), "科技园");
        ChargeSetInfoActivity a = Robolectric.buildActivity(ChargeSetInfoActivity.class, next()).setup().get();
        RecyclerView fast = a.findViewById(R.id.charge_fast_device_list_rv);
        idleUntil(() -> fast.getAdapter().getItemCount() == 3);
        tapRow(fast, 2);
        Intent pile = next();
        // The row's title ends in 2, yet the pile has a single port, so the intent opens port 1
        // with code A02.
        assertEquals("ZL300102", pile.getStringExtra("getChargedSiteId"));
        assertEquals("A02", pile.getStringExtra("getChargedSiteCode"));
        assertEquals("1", pile.getStringExtra("getChargedSiteNum"));
    }

    @Test
    public void theStationListCountsAllConnectorsOfEachType() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes a real location, so the hub's list entry opens a station list that can load rows.
        AiCarRechargeActivity.start(main, new BDLocation(22.5415, 113.9535, 30f, "深圳市", "340"));
        AiCarRechargeActivity hub = Robolectric.buildActivity(AiCarRechargeActivity.class, next()).setup().get();
        hub.findViewById(R.id.ll_inetnt).performClick();
        MapDataListActivity list = Robolectric.buildActivity(MapDataListActivity.class, next()).setup().get();
        ListView rows = list.findViewById(R.id.map_data_lv);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // 科技园充电站: three fast connectors (one offline, one in use) and one slow one
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("3个快充", ((TextView) row.findViewById(R.id.mp_list_empty_fast_charge_number_tv)).getText().toString());
        assertEquals("1个慢充", ((TextView) row.findViewById(R.id.mp_list_empty_slow_charge_number_tv)).getText().toString());
    }

    @Test
    public void remoteStartWithoutALocationFixOpensTheStationListWhichSaysSo() throws Exception {
        // No fix yet: the home grid hands the hub the home screen's location, still null.
        HomeActivity.mBaiduLocation = null;
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes the static home location, which was set to null just above.
        AiCarRechargeActivity.start(main, HomeActivity.mBaiduLocation);
        AiCarRechargeActivity hub = Robolectric.buildActivity(AiCarRechargeActivity.class, next()).setup().get();
        hub.findViewById(R.id.ll_inetnt).performClick();
        MapDataListActivity list = Robolectric.buildActivity(MapDataListActivity.class, next()).setup().get();
        assertEquals(list.getString(R.string.recharge_list_location_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsAChargeWithTheBalanceAndFollowsIt() throws Exception {
        login("701", "13800000701");
        // With 80 in the balance, the started charge should take the whole amount.
        server.state.insert("balances", "userId", "701", "money", 80.0, "giveMoney", 0.0);
        ChargePileActivity a = Robolectric.buildActivity(ChargePileActivity.class, pile("ZL300201", "1", "idle", true))
                .setup().get();
        // The private money field is read by reflection to wait until the balance has loaded.
        // Clicking earlier would be judged against an empty balance.
        Field money = ChargePileActivity.class.getDeclaredField("money");
        money.setAccessible(true);
        idleUntil(() -> money.getDouble(a) == 80.0);
        a.findViewById(R.id.btn_start_charge).performClick();
        Intent process = next();
        // The process page is found by the bill id in its intent, which leads to the server's
        // charge row.
        String billId = process.getStringExtra(ChargeProcessActivity.CHARGE_BILLID);
        Map<String, Object> charge = server.state.first("charges", "billId", billId);
        assertEquals(80.0, charge.get("money"));
        assertEquals("1", charge.get("port"));

        ChargeProcessActivity p = Robolectric.buildActivity(ChargeProcessActivity.class, process).setup().get();
        idleUntil(() -> text(p, R.id.text_percentage).endsWith("%"));
        assertTrue(text(p, R.id.tv_code).endsWith("度"));
        // A running charge has no end time yet.
        assertEquals("", text(p, R.id.tv_end_time));
    }

    @Test
    public void stopsARunningChargeWhichIsThenPaidFromTheBalance() throws Exception {
        login("702", "13800000702");
        Map<String, Object> balance = server.state.insert("balances", "userId", "702", "money", 100.0, "giveMoney", 0.0);
        // Started 15 minutes ago at 120 kW, the charge has delivered 0.25 h times 120 = 30 kWh, so
        // the reading starts with 30.
        Map<String, Object> charge = charge("702", "13800000702", 15);
        Intent in = new Intent(app(), ChargeProcessActivity.class)
                .putExtra(ChargeProcessActivity.CHARGE_BILLID, (String) charge.get("billId"));
        ChargeProcessActivity p = Robolectric.buildActivity(ChargeProcessActivity.class, in).setup().get();
        idleUntil(() -> text(p, R.id.tv_code).length() > 0);
        assertTrue(text(p, R.id.tv_code).startsWith("30."));

        p.findViewById(R.id.btn_stop).performClick();
        // Stopping needs confirmation in the dialog before the page ends the charge.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
        idleUntil(p::isFinishing);
        assertEquals(6, charge.get("chargeStatus"));
        // For example, a daytime start gives 100 - 30 * 1.70 = 49. The 0.5 tolerance allows about
        // 9 seconds more at 2 kWh a minute and 1.70 a kWh.
        assertEquals(100.0 - 30 * price(charge), (Double) balance.get("money"), 0.5);
    }

    @Test
    public void recordsListWithTheirFeeAndOpenDetailsOrTheRunningCharge() throws Exception {
        login("703", "13800000703");
        Map<String, Object> done = charge("703", "13800000703", 60);
        Map<String, Object> going = charge("703", "13800000703", 10);
        done.put("chargeStatus", 6);
        // The finished charge ran 30 minutes, giving 60 kWh at 120 kW. The other charge is still
        // running.
        done.put("stopMs", (Long) done.get("startMs") + 30 * 60000L);
        ChargeRecordActivity a = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.record_list_rv);
        // The running charge is row 0 and the finished one is row 1. The no-more-records toast
        // shows that the whole list has loaded.
        tapRow(rv, 1);
        idleUntil(() -> a.getString(R.string.charging_record_no_more_record).equals(ShadowToast.getTextOfLatestToast()));
        Intent details = next();
        assertEquals(RechargeDetailsActivity.class.getName(), details.getComponent().getClassName());
        RechargeDetailsActivity d = Robolectric.buildActivity(RechargeDetailsActivity.class, details).setup().get();
        // The fee is 60 kWh times the start-hour rate, formatted to two decimals.
        assertEquals(String.format("￥ %.2f", 60 * price(done)), text(d, R.id.tv_total_money));
        assertEquals("60.00度", text(d, R.id.tv_blance));
        assertEquals("30分钟", text(d, R.id.tv_user_time));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the running charge opens its process page rather than the details page.
        assertEquals(going.get("billId"), next().getStringExtra(ChargeProcessActivity.CHARGE_BILLID));
    }

    @Test
    public void typedPileCodeStartsAtAFreeConnectorAndHandsTheBillOn() throws Exception {
        login("704", "13800000704");
        Intent in = new Intent(app(), InputCodeRechargeActivity.class).putExtra("money", 30.0);
        InputCodeRechargeActivity a = Robolectric.buildActivity(InputCodeRechargeActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_input)).setText("NOPE");
        a.findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // An unknown pile code is refused with a toast.
        assertEquals("充电桩编号不存在", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_input)).setText("ZL300103");
        a.findViewById(R.id.btn_commit).performClick();
        Intent process = next();
        Map<String, Object> charge = server.state.first("charges", "billId", process.getStringExtra(ChargeProcessActivity.CHARGE_BILLID));
        // The typed code starts a charge on that pile, taking a free connector.
        assertEquals("ZL300103", charge.get("deviceId"));

        // Clears earlier toasts so the wait below sees only the new one.
        ShadowToast.reset();
        InputCodeRechargeActivity again = Robolectric.buildActivity(InputCodeRechargeActivity.class, in).setup().get();
        ((EditText) again.findViewById(R.id.et_input)).setText("ZL300103");
        again.findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The connector taken by the first start is now busy, so this pile has none free.
        assertEquals("没有可用的充电枪", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAmountOrABusyConnectorIsRefusedWithItsMessage() throws Exception {
        login("705", "13800000705");
        ChargePileActivity a = Robolectric.buildActivity(ChargePileActivity.class, pile("ZL300101", "1", "idle", true))
                .setup().get();
        a.findViewById(R.id.btn_start_charge).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // This user has no balance row, so the start is refused for insufficient funds.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ChargePileActivity busy = Robolectric.buildActivity(ChargePileActivity.class, pile("ZL300101", "1", "charging", true))
                .setup().get();
        busy.findViewById(R.id.btn_start_charge).performClick();
        // The busy and offline refusals come right on the click, without waiting on the looper.
        assertEquals(busy.getString(R.string.charging_gun_device_no_idle_for_charging), ShadowToast.getTextOfLatestToast());
        ChargePileActivity offline = Robolectric.buildActivity(ChargePileActivity.class, pile("ZL300101", "1", "idle", false))
                .setup().get();
        offline.findViewById(R.id.btn_start_charge).performClick();
        assertEquals(offline.getString(R.string.charging_gun_device_offline_please_change_gun), ShadowToast.getTextOfLatestToast());
        // None of the three refused starts created a charge for this user.
        assertNull(server.state.first("charges", "tel", "13800000705"));
    }
}
