/*
 * Opens each screen of the wash hub from the intent the hub row itself starts, so extras the hub
 * adds reach the screen. The helpers build a fresh hub for each screen, wait for the row's launch,
 * and then build the target with that intent. The tests check amounts in fen on `washPayOrders`
 * rows and on the member map. Unpaid orders are expected to leave the member's balance as it was.
 * The area-picker test alone runs under ShadowLocalActivityManager, because it first builds
 * MainActivity so that the home page stores nearby stations.
 */
package com.lannotor.intelliparking.wash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.start.ShadowLocalActivityManager;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.ByMonthCarActivity;
import com.lannotor.intelliparking.washcar.ByTimesCarActivity;
import com.lannotor.intelliparking.washcar.NoPeopleWashCarActivity;
import com.lannotor.intelliparking.washcar.SmallWashActivity;
import com.lannotor.intelliparking.washcar.TimesCardDetailsActivity;
import com.lannotor.intelliparking.washcar.WashChoseCarListActivity;
import com.lannotor.intelliparking.washcar.WashRechargeActivity;
import com.lannotor.intelliparking.washcar.AddressChoseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wash hub's screens, each opened from the hub as its row does. */
public class WashHubScreensTest extends AppHarness {

    /** The hub, for a member whose wash id is stored; a row of it opens the screen under test. */
    private static <T extends Activity> T fromHub(int row, Class<T> type) throws Exception {
        // Each call builds a new hub, so nothing started by an earlier hub leaks into this screen.
        return Robolectric.buildActivity(type, hub(row)).setup().get();
    }

    /** What a row of the hub starts. */
    private static Intent hub(int row) throws Exception {
        SmallWashActivity hub = Robolectric.buildActivity(SmallWashActivity.class).setup().get();
        hub.findViewById(row).performClick();
        // `peekNextStartedActivity` waits without taking the intent off the queue; some rows start
        // their screen only after a reply.
        idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return shadowOf(hub).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear class-name mismatch before building, instead of building the wrong
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    @Test
    public void rechargeShowsBothBalancesAndAnAlipayOrderStaysUnpaid() throws Exception {
        Map<String, Object> m = WashCarsTest.member("H1", 1234);
        // Gift is written into the member map after insert; the screen reads it back from the
        // server, so the row is changed in place.
        m.put("gift", 500);
        WashRechargeActivity a = fromHub(R.id.wash_recharge_tv, WashRechargeActivity.class);
        // The balance of 1234 fen is shown as 12.34, and the gift of 500 fen as 5.00.
        idleUntil(() -> text(a, R.id.recgarge_money_tv).contains("12.34"));
        assertEquals("赠送余额：5.00元", text(a, R.id.last_money_tv));

        AbsListView amounts = a.findViewById(R.id.noscrollgridview);
        // Amount position 1 leads to an order of 5000 fen, as checked below.
        amounts.performItemClick(amounts, 1, 1);
        a.findViewById(R.id.pay_bt).performClick();
        // Paying before ticking the agreement box is refused locally with a toast.
        assertEquals("请阅读并同意充值协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.money_agreement_cb)).setChecked(true);
        a.findViewById(R.id.zfb_ray).performClick();
        a.findViewById(R.id.pay_bt).performClick();
        idleUntil(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = server.state.first("washPayOrders", "memId", "H1");
        assertEquals(5000, ((Number) order.get("money")).intValue());
        // The Alipay payment fails, so the order stays at paid 0 and the balance stays at 1234.
        assertEquals(0, order.get("paid"));
        assertEquals(1234, ((Number) m.get("balance")).intValue());
    }

    @Test
    public void theCardShopSellsFineWashTimesCardsByWeChatUnpaid() throws Exception {
        WashCarsTest.member("H2", 0);
        ByMonthCarActivity month = fromHub(R.id.wash_shop_washcar_card_tv, ByMonthCarActivity.class);
        // The month-card shop shows four card types; `btn_right` moves on to the times-card shop.
        assertEquals(4, ((AbsListView) month.findViewById(R.id.chose_month_card_type_gv)).getAdapter().getCount());
        month.findViewById(R.id.btn_right).performClick();
        ByTimesCarActivity times = next(month, ByTimesCarActivity.class);
        AbsListView cards = times.findViewById(R.id.chose_month_card_type_gv);
        // Two times cards arrive from the server. The visitor tab filters them down to one, the
        // fine-wash card J5.
        idleUntil(() -> cards.getAdapter().getCount() == 2);
        times.findViewById(R.id.visitor_into_park_rb).performClick();
        assertEquals(1, cards.getAdapter().getCount());
        cards.performItemClick(null, 0, 0);
        assertEquals("精洗次卡5次，90天内有效", text(times, R.id.http_describe_tv));
        ((CheckBox) times.findViewById(R.id.radio_weixin)).setChecked(true);
        times.findViewById(R.id.btn_sure_pay).performClick();
        idleUntil(() -> server.state.first("washPayOrders", "memId", "H2") != null);
        Map<String, Object> order = server.state.first("washPayOrders", "memId", "H2");
        // J5 is sold at 12500 fen (125.00), five fine washes valid for 90 days.
        assertEquals("J5", order.get("code"));
        assertEquals(12500, ((Number) order.get("money")).intValue());
        assertEquals(0, order.get("paid"));
        idleUntil(() -> shadowOf(times).peekNextStartedActivity() != null);
        // The launch is taken off the queue so that the next `next(times, ...)` finds the area
        // picker, not this intent.
        shadowOf(times).getNextStartedActivity();   // the WeChat stand-in's unpaid answer

        times.findViewById(R.id.chose_city_bt).performClick();
        AddressChoseActivity area = next(times, AddressChoseActivity.class);
        // Child 1 of the current-area layout is the area 广东深圳1.
        Button first = (Button) ((android.view.ViewGroup) area.findViewById(R.id.current_flexBoxLayout)).getChildAt(1);
        first.performClick();
        // The pick is stored as a JSON array of past areas.
        assertEquals("[\"广东深圳1\"]", new com.lannotor.intelliparking.utils.SharedPreferencesUtils()
                .getSharedPreferences(RuntimeEnvironment.getApplication()).getString("wash_area_history", ""));
        // The chosen area is passed on in the started intent's `address` extra.
        assertEquals("广东深圳1", shadowOf(area).getNextStartedActivity().getStringExtra("address"));
    }

    @Test
    public void aTabsPreselectedCardIsTheOneBought() throws Exception {
        WashCarsTest.member("H6", 0);
        ByMonthCarActivity month = fromHub(R.id.wash_shop_washcar_card_tv, ByMonthCarActivity.class);
        month.findViewById(R.id.btn_right).performClick();
        ByTimesCarActivity times = next(month, ByTimesCarActivity.class);
        AbsListView cards = times.findViewById(R.id.chose_month_card_type_gv);
        idleUntil(() -> cards.getAdapter().getCount() == 2);
        ((CheckBox) times.findViewById(R.id.radio_weixin)).setChecked(true);

        // No card is clicked in this test: switching tabs alone selects the tab's card, and that
        // card is the one bought.
        times.findViewById(R.id.visitor_into_park_rb).performClick();
        assertEquals("精洗次卡5次，90天内有效", text(times, R.id.http_describe_tv));
        times.findViewById(R.id.btn_sure_pay).performClick();
        idleUntil(() -> server.state.where("washPayOrders", "memId", "H6").size() == 1);
        Map<String, Object> fine = server.state.first("washPayOrders", "memId", "H6");
        assertEquals("J5", fine.get("code"));
        assertEquals(12500, ((Number) fine.get("money")).intValue());

        times.findViewById(R.id.into_park_rb).performClick();
        assertEquals("快洗次卡5次，90天内有效", text(times, R.id.http_describe_tv));
        times.findViewById(R.id.btn_sure_pay).performClick();
        idleUntil(() -> server.state.where("washPayOrders", "memId", "H6").size() == 2);
        // Orders are read in insertion order, so index 1 is the second purchase, fast-wash card F5
        // at 6000 fen.
        Map<String, Object> fast = server.state.where("washPayOrders", "memId", "H6").get(1);
        assertEquals("F5", fast.get("code"));
        assertEquals(6000, ((Number) fast.get("money")).intValue());
    }

    @Test
    @Config(shadows = ShadowLocalActivityManager.class)
    public void theAreaPickerKeepsItsHistoryBesideTheStationsTheHomeStored() throws Exception {
        WashCarsTest.member("H5", 0);
        SharedPreferences prefs = new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication());
        // The location property is set only while the shell's home page loads and stores nearby
        // stations under `wcha`. It is cleared before the hub is used.
        System.setProperty("lannotor.location", "22.5415,113.9535");
        Robolectric.setupActivity(MainActivity.class);
        idleUntil(() -> prefs.getString("wcha", "").contains("科技园无人洗车站"));
        System.clearProperty("lannotor.location");

        ByMonthCarActivity month = fromHub(R.id.wash_shop_washcar_card_tv, ByMonthCarActivity.class);
        month.findViewById(R.id.chose_city_bt).performClick();
        AddressChoseActivity area = next(month, AddressChoseActivity.class);
        ((ViewGroup) area.findViewById(R.id.current_flexBoxLayout)).getChildAt(2).performClick();
        // The picked area's launch is taken off the queue before the picker is opened again.
        shadowOf(area).getNextStartedActivity();
        month.findViewById(R.id.chose_city_bt).performClick();
        ViewGroup history = next(month, AddressChoseActivity.class).findViewById(R.id.history_flexBoxLayout);
        // The area picked on the first visit heads the history row on the second visit.
        assertEquals("广东深圳4", ((Button) history.getChildAt(0)).getText().toString());
        // Picking an area leaves the stations the home page stored under `wcha` in place.
        assertTrue(prefs.getString("wcha", "").contains("科技园无人洗车站"));
    }

    @Test
    public void aStationWashUsesTheCarsTimesCardAndEmergencyStopEndsIt() throws Exception {
        Map<String, Object> m = WashCarsTest.member("H3", 5000);
        server.state.insert("washCars", "memId", "H3", "plateNo", "粤B77777", "washType", 1);
        // A fast-wash times card with five uses is bound to the same wash type as the car.
        server.state.insert("washCards", "memId", "H3", "code", "F5", "type", "1", "washType", "1", "leastTimes", "5", "useEndDay", "2099-01-01");
        new com.lannotor.intelliparking.utils.SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("wash_car_number", "粤B77777").commit();
        WashCarsTest.stationStarts("S1", "粤B77777");
        // The balance stays 5000 because the wash was paid from the times card.
        assertEquals(5000, ((Number) m.get("balance")).intValue());

        NoPeopleWashCarActivity wash = fromHub(R.id.wash_car_record_tv, NoPeopleWashCarActivity.class);
        ListView records = wash.findViewById(R.id.wash_record_lv);
        idleUntil(() -> records.getAdapter().getCount() == 1);
        android.view.View row = records.getAdapter().getView(0, null, records);
        // The wash record shows the card payment type, not a balance payment.
        assertEquals("月卡支付", ((TextView) row.findViewById(R.id.pay_type_tv)).getText().toString());
        row.findViewById(R.id.accept_station_tv).performClick();
        idleUntil(() -> "已急停".equals(ShadowToast.getTextOfLatestToast()));
        // After the emergency stop, the server's record moves to `statusRun` "3".
        idleUntil(() -> "3".equals(server.state.first("washRecords", "plateNo", "粤B77777").get("statusRun")));

        wash.findViewById(R.id.mine_card_tv).performClick();
        TimesCardDetailsActivity cardList = next(wash, TimesCardDetailsActivity.class);
        ListView cardRows = cardList.findViewById(R.id.times_details_card_lv);
        idleUntil(() -> cardRows.getAdapter().getCount() == 1);
        android.view.View card = cardRows.getAdapter().getView(0, null, cardRows);
        assertEquals("快洗次卡", ((TextView) card.findViewById(R.id.times_card_type_tv)).getText().toString());
        // One use was taken from the card: 5 − 1 leaves 4.
        assertEquals("4次", ((TextView) card.findViewById(R.id.remain_times_tv)).getText().toString());
    }

    @Test
    public void theCarPickerReturnsTheChosenPlateToTheWashScreen() throws Exception {
        WashCarsTest.member("H4", 0);
        server.state.insert("washCars", "memId", "H4", "plateNo", "粤B40001", "washType", 1);
        server.state.insert("washCars", "memId", "H4", "plateNo", "粤B40002", "washType", 2);
        Intent opened = hub(R.id.wash_car_record_tv);
        assertEquals(NoPeopleWashCarActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<NoPeopleWashCarActivity> screen = Robolectric.buildActivity(NoPeopleWashCarActivity.class, opened).setup();
        NoPeopleWashCarActivity wash = screen.get();
        // With no choice made yet, the screen shows the member's first car.
        idleUntil(() -> "粤B40001".equals(text(wash, R.id.wash_car_number_tv)));
        wash.findViewById(R.id.chose_car_tv).performClick();
        Intent pick = shadowOf(wash).getNextStartedActivity();
        WashChoseCarListActivity cars = Robolectric.buildActivity(WashChoseCarListActivity.class, pick).setup().get();
        android.support.v7.widget.RecyclerView list = cars.findViewById(R.id.recyclerview_car);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates its item views only during layout, so it is measured and laid out
        // at 480×800 before child 1 is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Child 1 is the second car, 粤B40002; clicking it finishes the picker with a result.
        list.getChildAt(1).performClick();
        assertTrue(cars.isFinishing());
        shadowOf(wash).receiveResult(pick, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
        // The screen goes through pause and resume, as on returning from the picker, before the
        // test waits for the new plate.
        screen.pause().resume();
        idleUntil(() -> "粤B40002".equals(text(wash, R.id.wash_car_number_tv)));
    }
}
