/*
 * Drives the home screen and the map tab, both run inside MainActivity's local activity manager,
 * under Robolectric against the harness's server. The tests fix the location and the scanner
 * output through the lannotor.location and lannotor.scan system properties. Each test launches
 * MainActivity at one point and waits for the home caches, then clicks through and follows next()
 * from screen to screen, building each started activity itself. Tests that go on to use the shell
 * pause and stop its controller while another screen is in front. They later restart it with the
 * intent that screen returned and resume it.
 */
package com.lannotor.intelliparking.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.home.BaiDuHistoryDataActivity;
import com.lannotor.intelliparking.activity.home.ChargeSetInfoActivity;
import com.lannotor.intelliparking.activity.home.FindParkingSpaceActivity1;
import com.lannotor.intelliparking.activity.home.HomeActivity;
import com.lannotor.intelliparking.activity.home.MapDataListActivity;
import com.lannotor.intelliparking.activity.home.MerchantOffersActivity;
import com.lannotor.intelliparking.activity.mine.UnifyWebView;
import com.lannotor.intelliparking.washcar.SmallWashActivity;
import com.lannotor.intelliparking.zhilianerecharge.AiCarRechargeActivity;

import kanics.library.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static com.lannotor.intelliparking.start.LoginTest.next;
import static com.lannotor.intelliparking.start.LoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (location, caches, banner, city, red packet, scan); the map tab, place search and nearby list; the wash stations on the map; the charging list. */
@Config(shadows = ShadowLocalActivityManager.class)
public class HomeMapTest extends AppHarness {

    /**
     * Runs after every test so a location or scan value set in one test does not carry into the
     * next.
     */
    @After
    public void noFix() {
        System.clearProperty("lannotor.location");
        System.clearProperty("lannotor.scan");
    }

    /**
     * The value is latitude, then longitude. The controller is returned rather than the activity,
     * so tests can pause the shell, restart it and deliver new intents. The wait ends once both
     * the bai_du_data and wcha preferences are non-empty.
     */
    private static ActivityController<MainActivity> locatedAtTheSciencePark() throws Exception {
        System.setProperty("lannotor.location", "22.5415,113.9535");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !prefs().getString("bai_du_data", "").isEmpty() && !prefs().getString("wcha", "").isEmpty());
        return main;
    }

    /**
     * The tests treat the children of the map view's first child as markers: each one can be
     * clicked, and their count is the number of places shown.
     */
    private static ViewGroup markers(Activity map) {
        return (ViewGroup) ((ViewGroup) map.findViewById(R.id.find_parking_space_map_view)).getChildAt(0);
    }

    @Test
    public void homeLocatesTheCityCachesItsParksAndOpensAScannedCode() throws Exception {
        MainActivity main = locatedAtTheSciencePark().get();
        // The home screen is the current activity of MainActivity's local activity manager, not
        // MainActivity itself.
        HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
        assertEquals("深圳市", ((TextView) home.findViewById(R.id.homecity)).getText().toString());
        // The wcha cache holds the same wash station that the wash test later finds as the only
        // marker on the map.
        assertTrue(prefs().getString("wcha", "").contains("科技园无人洗车站"));

        System.setProperty("lannotor.scan", "https://www.example.com/pay?park=10002");
        home.findViewById(R.id.saoyosao_iv).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // Replays the scan round trip by hand. The capture activity is built from the intent home
        // asked a result for, and its result code and intent are passed back to home.
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent web = next(home);
        assertEquals(UnifyWebView.class.getName(), web.getComponent().getClassName());
        // The scanned link opens in the web view, passed unchanged as httpUrl.
        assertEquals("https://www.example.com/pay?park=10002", web.getStringExtra("httpUrl"));

        home.findViewById(R.id.find_parking_space).performClick();
        assertEquals(FindParkingSpaceActivity1.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheBannerTheCityPickedAndTheParksRedPacket() throws Exception {
        // User 801 is saved before the launch, so home starts with a user id in preferences.
        prefs().edit().putString("user_id", "801").commit();
        MainActivity main = locatedAtTheSciencePark().get();
        HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
        // The banner gets its adapter only after its data arrives, hence the wait.
        idleUntil(() -> banner.getAdapter() != null);
        home.findViewById(R.id.homecity).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // Answers the city picker with RESULT_OK and a picked_city extra; home then shows that
        // city in place of the located one.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picked_city", "广州市"));
        assertEquals("广州市", ((TextView) home.findViewById(R.id.homecity)).getText().toString());

        // The red packet comes up as a popup window after launch, so the test polls for it rather
        // than checking at once.
        idleUntil(() -> shadowOf(home.getApplication()).getLatestPopupWindow() != null);
        PopupWindow packet = shadowOf(home.getApplication()).getLatestPopupWindow();
        packet.getContentView().findViewById(R.id.red_packet_ib).performClick();
        Intent offers = next(home);
        assertEquals(MerchantOffersActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("money", offers.getStringExtra("queryStatus"));
        // The offers page gets queryStatus "money" and the parkId of the first parkRedPackets row
        // on the server.
        assertEquals(server.state.table("parkRedPackets").get(0).get("parkId"), offers.getStringExtra("parkId"));
    }

    @Test
    public void theMapShowsNearbyParksWithFreeSpacesAndGasStations() throws Exception {
        MainActivity main = locatedAtTheSciencePark().get();
        main.findViewById(R.id.main_tab_map).performClick();
        Activity map = main.getLocalActivityManager().getCurrentActivity();
        idleUntil(() -> markers(map).getChildCount() > 0);
        markers(map).getChildAt(0).performClick();
        String name = ((TextView) map.findViewById(R.id.parking_name)).getText().toString();
        Map<String, Object> park = server.state.first("mapParks", "parkname", name);
        // The park is found on the server by the name shown. The expected text is
        // find_parking_empty_count formatted with that park's stall count.
        String free = map.getString(R.string.find_parking_empty_count, ((Number) park.get("stall")).intValue());
        idleUntil(() -> free.equals(((TextView) map.findViewById(R.id.parking_space)).getText().toString()));

        BaiduMap baiduMap = ((TextureMapView) map.findViewById(R.id.find_parking_space_map_view)).getMap();
        map.findViewById(R.id.road_cb).performClick();
        map.findViewById(R.id.panoramic_cb).performClick();
        // Each checkbox click turns on a map layer: road enables traffic and panoramic switches
        // the map to satellite.
        assertTrue(baiduMap.isTrafficEnabled());
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baiduMap.getMapType());

        // The list of the parks shown, and back to the map.
        map.findViewById(R.id.parkingsearch_back).performClick();
        Intent list = next(map);
        MapDataListActivity listed = Robolectric.buildActivity(MapDataListActivity.class, list).setup().get();
        // The list has exactly one row per marker on the map.
        assertEquals(markers(map).getChildCount(), ((ListView) listed.findViewById(R.id.map_data_lv)).getCount());
        listed.findViewById(R.id.btn_left).performClick();
        // The list's left button hands back an intent with dataType 2.
        assertEquals(2, next(listed).getIntExtra("dataType", 0));

        // Gas stations nearby.
        View parkMarker = markers(map).getChildAt(0);
        map.findViewById(R.id.charge_type_cb).performClick();
        idleUntil(() -> markers(map).getChildCount() > 0 && markers(map).getChildAt(0) != parkMarker);
        markers(map).getChildAt(0).performClick();
        // A gas station marker fills the charge panel, whose name contains 加油站.
        assertTrue(((TextView) map.findViewById(R.id.charge_name)).getText().toString().contains("加油站"));
    }

    @Test
    public void aSearchedPlaceGoesToTheMapAndIntoTheHistory() throws Exception {
        ActivityController<MainActivity> shell = locatedAtTheSciencePark();
        shell.get().findViewById(R.id.main_tab_map).performClick();
        Activity map = shell.get().getLocalActivityManager().getCurrentActivity();
        map.findViewById(R.id.home_parking_search).performClick();
        BaiDuHistoryDataActivity search = Robolectric.buildActivity(BaiDuHistoryDataActivity.class, next(map)).setup().get();
        // The shell is paused and stopped while the search screen is in front, the way it would be
        // if it were behind another activity.
        shell.pause().stop();
        ((EditText) search.findViewById(R.id.home_parking_search)).setText("科技园");
        ListView places = (ListView) search.findViewById(R.id.address_lt);
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Passes the row's view as well as the position, so listeners that read from the clicked
        // view get it.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        Intent toMap = next(search);
        assertEquals(MainActivity.class.getName(), toMap.getComponent().getClassName());
        // Choosing a place writes it into the bdhd history preference.
        assertTrue(prefs().getString("bdhd", "").contains("科技园"));

        // The map, back in front, centres on the place and shows the parks around it.
        shell.restart().newIntent(toMap).resume();
        LatLng place = toMap.getParcelableExtra("latLng");
        BaiduMap baiduMap = ((TextureMapView) map.findViewById(R.id.find_parking_space_map_view)).getMap();
        // Compares the doubles exactly, so the map must centre on precisely the latLng that the
        // search returned.
        idleUntil(() -> place.latitude == baiduMap.getMapStatus().target.latitude
                && place.longitude == baiduMap.getMapStatus().target.longitude);
        assertTrue(markers(map).getChildCount() > 0);

        BaiDuHistoryDataActivity again = Robolectric.setupActivity(BaiDuHistoryDataActivity.class);
        ViewGroup history = (ViewGroup) again.findViewById(R.id.flexBoxLayout);
        // The history now holds exactly one entry, the place chosen above.
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        assertTrue(next(again).hasExtra("latLng"));
    }

    @Test
    public void theWashHubsSearchShowsTheStationsNearTheUserOnTheMapAndInItsList() throws Exception {
        ActivityController<MainActivity> shell = locatedAtTheSciencePark();
        GridView grid = (GridView) shell.get().findViewById(R.id.main_function_gv);
        // Grid item 1 opens the wash hub. Its view is passed along with the position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        SmallWashActivity hub = Robolectric.buildActivity(SmallWashActivity.class, next(shell.get())).setup().get();
        shell.pause().stop();
        hub.findViewById(R.id.btn_right).performClick();
        // The hub's right button returns an intent that the shell handles by showing the map.
        shell.restart().newIntent(next(hub)).resume();
        Activity map = shell.get().getLocalActivityManager().getCurrentActivity();
        idleUntil(() -> markers(map).getChildCount() > 0);
        // Only the single wash station near the fixed point is shown.
        assertEquals(1, markers(map).getChildCount());
        markers(map).getChildAt(0).performClick();
        assertEquals("科技园无人洗车站", text(map, R.id.charge_name));

        map.findViewById(R.id.parkingsearch_back).performClick();
        MapDataListActivity list = Robolectric.buildActivity(MapDataListActivity.class, next(map)).setup().get();
        shell.pause().stop();
        ListView rows = (ListView) list.findViewById(R.id.map_data_lv);
        assertEquals(1, rows.getCount());
        // The list row shows that same station in its address field.
        assertEquals("科技园无人洗车站", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.address)).getText().toString());

        // Back from the list, the map shows the parks again.
        list.findViewById(R.id.btn_left).performClick();
        shell.restart().newIntent(next(list)).resume();
        // More than one marker means the parks have replaced the single wash station.
        idleUntil(() -> markers(map).getChildCount() > 1);
        markers(map).getChildAt(0).performClick();
        // The clicked marker's name must be a park in mapParks.
        assertNotNull(server.state.first("mapParks", "parkname", text(map, R.id.parking_name)));
    }

    @Test
    public void theChargingHubListsStationsNearby() throws Exception {
        MainActivity main = locatedAtTheSciencePark().get();
        // Hands the charging hub the location HomeActivity keeps in its static field after the
        // launch, under the bdlocation extra.
        Intent hub = new Intent(main, AiCarRechargeActivity.class).putExtra("bdlocation", HomeActivity.mBaiduLocation);
        AiCarRechargeActivity charge = Robolectric.buildActivity(AiCarRechargeActivity.class, hub).setup().get();
        charge.findViewById(R.id.ll_inetnt).performClick();
        MapDataListActivity list = Robolectric.buildActivity(MapDataListActivity.class, next(charge)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.map_data_lv);
        // The stations load after the list opens, so the test waits until the adapter has at least
        // one row.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Tapping a station opens its detail screen.
        assertEquals(ChargeSetInfoActivity.class.getName(), next(list).getComponent().getClassName());
    }
}
