/*
 * Robolectric tests of the map screens: the parking map near a location, the place detail with its
 * fee picture, panorama and navigator, and keyword and voice search. They also cover the result
 * pager and list, and two point maps. Tests set the location and the dictated word as the system
 * properties lannotor.location and lannotor.speech, which the @After method clears. Screens are
 * chained through this class's own next(), which waits for an intent before taking it. detail()
 * runs a PoiSearch detail query and returns once its callback has stored the result.
 */
package com.lannotor.intelliparking.carstopmap;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.map.AddSmallPointActivity;
import com.lannotor.carstop.activity.map.BNavigatorActivity;
import com.lannotor.carstop.activity.map.FeeDetailImgActivity;
import com.lannotor.carstop.activity.map.MapListActivity;
import com.lannotor.carstop.activity.map.MapSouSuoActivity;
import com.lannotor.carstop.activity.map.PanoramaActivity;
import com.lannotor.carstop.activity.map.PoiDetailActivity;
import com.lannotor.carstop.activity.map.SmallMapActivity;
import com.lannotor.carstop.activity.map.SouResultActivity;
import com.lannotor.carstop.activity.map.TestMapActivity;
import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parking map, the place detail, search with voice, the results, navigation, the point maps. */
@Config(application = SmallparkApplication.class)
public class CarstopMapTest extends AppHarness {

    @After
    public void clearSettings() {
        // Clearing both properties after each test keeps one test's fix or dictated word out of
        // later tests.
        System.clearProperty("lannotor.location");
        System.clearProperty("lannotor.speech");
    }

    static Intent next() throws Exception {
        // Unlike StartChainTest.next(), this waits for an intent to be queued, so callers need no
        // separate wait after clicks whose effect arrives later.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }


    static PoiDetailResult detail(String uid) throws Exception {
        // A one-element array lets the anonymous listener hand back the result, since captured
        // locals must be effectively final.
        final PoiDetailResult[] found = new PoiDetailResult[1];
        PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            // Only the detail callback is used, so the list callback is empty.
            public void onGetPoiResult(PoiResult result) {
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
                found[0] = result;
            }
        });
        search.searchPoiDetail(new PoiDetailSearchOption().poiUid(uid));
        // The query answers through the listener, so the method returns only once found[0] has
        // been set.
        idleUntil(() -> found[0] != null);
        return found[0];
    }

    @Test
    public void theMapShowsTheNearestParkWithItsFreeSpacesAndItsDetailLeadsBackToIt() throws Exception {
        // One car recorded as in at park 10004; the expected totals below, 200 and 199 free,
        // differ by that one car.
        server.state.insert("parkingRecords", "parkId", "10004", "state", "in", "carNumber", "粤B16001");
        // The fix is written latitude first, then longitude.
        System.setProperty("lannotor.location", "22.5380,114.0600");
        // x carries the longitude and y the latitude, the reverse of the property's order above.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmallMapActivity.class)
                .putExtra("x", 114.0655).putExtra("y", 22.5425);
        SmallMapActivity map = Robolectric.buildActivity(SmallMapActivity.class, open).setup().get();
        // emptyStall exists only while the park window is shown, so its appearance marks that the
        // park was loaded.
        idleUntil(() -> map.findViewById(R.id.emptyStall) != null);
        assertEquals("市民中心停车场", text(map, R.id.park_name));
        assertEquals("总车位:200", text(map, R.id.allStall));
        assertEquals("空车位:199", text(map, R.id.emptyStall));

        map.findViewById(R.id.go_detail).performClick();
        Intent detail = next();
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        PoiDetailActivity page = Robolectric.buildActivity(PoiDetailActivity.class, detail).setup().get();
        assertEquals("199", text(page, R.id.pdetail_free));
        assertEquals("200", text(page, R.id.pdetail_total));
        // The distance depends on the fix, so only its shape, 距您: then whole metres, is checked.
        assertTrue(text(page, R.id.pdetail_dis).matches("距您: \\d+米"));
        page.findViewById(R.id.pdetail_parkbutton).performClick();
        // Choosing to park returns RESULT_OK to the map.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // a tap on the map closes the window; the detail's answer under 119 shows that park again
        ViewGroup area = (ViewGroup) ((ViewGroup) ((ViewGroup) map.findViewById(R.id.MapContainer)).getChildAt(0)).getChildAt(0);
        // An ACTION_UP at x 5, y 5 with zero times is sent to the map's inner view, two levels
        // under MapContainer.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(map.findViewById(R.id.park_name));
        // receiveResult feeds the detail's result intent back to the map, matched to the request
        // by the intent that started the detail.
        shadowOf(map).receiveResult(detail, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("市民中心停车场", text(map, R.id.park_name));
    }

    @Test
    public void theMapFromTheTabHostSearchesTheParksAroundTheUsersFirstFix() throws Exception {
        System.setProperty("lannotor.location", "22.5234,113.9425");
        UserMainNormalActivity_fragment tabs = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        ListView entries = (ListView) tabs.getSupportFragmentManager().getFragments().get(0).getView();
        entries.performItemClick(null, 0, 0);
        SmallMapActivity map = Robolectric.buildActivity(SmallMapActivity.class, next()).setup().get();
        idleUntil(() -> map.findViewById(R.id.park_name) != null && "海岸城停车场".equals(text(map, R.id.park_name)));
    }

    @Test
    public void theDetailOpensTheFeePictureThePanoramaAndTheNavigator() throws Exception {
        // PoiDetailActivity is built without an intent, so it gets its place and the user's
        // position from the application instance, set here first.
        SmallparkApplication.getInstance().poiDetailResult = detail("park10002");
        SmallparkApplication.getInstance().user_ll = new com.baidu.mapapi.model.LatLng(22.5405, 113.953);
        PoiDetailActivity page = Robolectric.buildActivity(PoiDetailActivity.class).setup().get();
        assertEquals("科技园停车场", text(page, R.id.pdetail_name));
        assertEquals(View.GONE, page.findViewById(R.id.pdetail_park_layout).getVisibility());

        page.findViewById(R.id.pdetail_photo).performClick();
        ImageView fee = Robolectric.buildActivity(FeeDetailImgActivity.class, next()).setup().get().findViewById(R.id.photo_fee_img);
        // The fee picture arrives later, so the test waits for the ImageView to get a drawable.
        idleUntil(() -> fee.getDrawable() != null);

        page.findViewById(R.id.pdetail_pano).performClick();
        Intent pano = next();
        // The panorama intent carries latitude 22.5415, compared within 1e-9.
        assertEquals(22.5415, pano.getDoubleExtra("lat", 0), 1e-9);
        // The panorama screen must still be open after setup.
        assertFalse(Robolectric.buildActivity(PanoramaActivity.class, pano).setup().get().isFinishing());

        page.findViewById(R.id.pdetail_route).performClick();
        Intent navi = next();
        assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
        BNavigatorActivity guide = Robolectric.buildActivity(BNavigatorActivity.class, navi).setup().get();
        // Pressing back finishes the navigator.
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void anEmptySearchIsRefusedAndADictatedKeywordFindsTheParksPlaces() throws Exception {
        MapSouSuoActivity search = Robolectric.buildActivity(MapSouSuoActivity.class).setup().get();
        search.findViewById(R.id.search_button_map_search).performClick();
        // An empty keyword is refused with this toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        System.setProperty("lannotor.speech", "科技园");
        search.findViewById(R.id.voice_map_search).performClick();
        // With lannotor.speech set, the voice button fills the keyword box, and the test waits
        // until the box holds 科技园.
        idleUntil(() -> "科技园".equals(((EditText) search.findViewById(R.id.keywordInput_map_serch)).getText().toString()));
        search.findViewById(R.id.search_button_map_search).performClick();
        Intent results = next();
        assertTrue(results.getBooleanExtra("key_search", false));
        // Search queues the results with key_search true and leaves the three found places in the
        // application's poiResult.
        assertEquals(3, SmallparkApplication.getInstance().poiResult.getAllPoi().size());
    }

    @Test
    public void theResultsShowEachPlacesParkAndTheListReturnsTheChosenOne() throws Exception {
        MapSouSuoActivity search = Robolectric.buildActivity(MapSouSuoActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.keywordInput_map_serch)).setText("科技园");
        search.findViewById(R.id.search_button_map_search).performClick();
        Intent open = next();
        SouResultActivity results = Robolectric.buildActivity(SouResultActivity.class, open).setup().get();
        idleUntil(() -> results.findViewById(R.id.park_name) != null);
        assertEquals("深圳科技园", text(results, R.id.park_name));
        // The first result, 深圳科技园, shows an empty free-space text; page 2 is 科技园停车场 with 8 free.
        assertEquals("", text(results, R.id.emptyStall));
        ((android.support.v4.view.ViewPager) results.findViewById(R.id.poi_pager)).setCurrentItem(2);
        idleUntil(() -> "空车位:8".equals(text(results, R.id.emptyStall)));
        assertEquals("科技园停车场", text(results, R.id.park_name));
        results.findViewById(R.id.go_detail).performClick();
        // go_detail passes the current pager page as index, here 2.
        assertEquals(2, next().getIntExtra("index", -1));

        MapListActivity list = Robolectric.buildActivity(MapListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.map_list_list);
        // populateItems lays out the rows so getChildAt returns real children.
        shadowOf(rows).populateItems();
        assertEquals(3, rows.getCount());
        rows.getChildAt(2).performClick();
        assertEquals(PoiDetailActivity.class.getName(), next().getComponent().getClassName());
        list.findViewById(R.id.ok_select_map_list).performClick();
        // Confirming returns the chosen row's position, 2, as the index extra.
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void thePointMapsMarkTheParksAroundTheUserAndOpenTheirInfo() throws Exception {
        // Same coordinates as the user position set in the detail test.
        System.setProperty("lannotor.location", "22.5405,113.9530");
        AddSmallPointActivity points = Robolectric.buildActivity(AddSmallPointActivity.class).setup().get();
        ViewGroup area = (ViewGroup) ((ViewGroup) ((ViewGroup) points.findViewById(R.id.mapFrame)).getChildAt(0)).getChildAt(0);
        // Markers are the children of the map's inner view; three appear around this fix.
        idleUntil(() -> area.getChildCount() == 3);
        area.getChildAt(0).performClick();
        idleUntil(() -> points.findViewById(R.id.location_tips) != null);
        // The first marker's info window names 科技园停车场.
        assertEquals("科技园停车场", text(points, R.id.location_tips));
        points.findViewById(R.id.navigate_button).performClick();
        assertEquals(BNavigatorActivity.class.getName(), next().getComponent().getClassName());

        TestMapActivity test = Robolectric.buildActivity(TestMapActivity.class).setup().get();
        ViewGroup testArea = (ViewGroup) ((ViewGroup) ((ViewGroup) test.findViewById(R.id.mapSpace)).getChildAt(0)).getChildAt(0);
        idleUntil(() -> testArea.getChildCount() == 3);
        // On the test map the second marker opens a window whose infoWindowCaiHong view leads to
        // the place detail.
        testArea.getChildAt(1).performClick();
        idleUntil(() -> test.findViewById(R.id.infoWindowPlanName) != null);
        test.findViewById(R.id.infoWindowCaiHong).performClick();
        assertEquals(PoiDetailActivity.class.getName(), next().getComponent().getClassName());
    }
}
