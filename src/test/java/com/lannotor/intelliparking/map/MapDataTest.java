/*
 * Tests the data behind the map tab. The city park cache is fetched as a raw string through
 * BaiduCachDataInterface and parsed by Utils.getBaiduInfoString around two fixed points. The wash
 * stations, fetched through RetrofitManage, are re-encoded with Gson and parsed by
 * Utils.getBaiduWashInfoString. The assertions check the parsed list order, free spaces, park id,
 * distance text, price and address.
 */
package com.lannotor.intelliparking.map;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.BaiDuEnptyInterface;
import com.lannotor.intelliparking.service.BaiduCachDataInterface;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * The data the map tab draws: the city's parks the home page caches (free spaces less the cars in
 * them), filtered around a centre by Utils; a park's free spaces on a marker tap; the wash stations.
 */
public class MapDataTest extends AppHarness {
    /**
     * The two fixed points handed to the Utils parsers; the expected park order starts with the
     * one near SCIENCE_PARK.
     */
    private static final LatLng CITY_SQUARE = new LatLng(22.5410, 113.9510);
    private static final LatLng SCIENCE_PARK = new LatLng(22.5415, 113.9535);

    /**
     * With no converter factory the call yields a raw response body, which the test reads as a
     * string just as the cache holds it.
     */
    private static Retrofit retrofit() {
        return new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
    }

    /**
     * Keeps list order, so the assertions also check how the parser sorts.
     */
    private static List<String> names(List<BaiDuDataInfao> list) {
        List<String> names = new ArrayList<>();
        for (BaiDuDataInfao info : list) {
            names.add(info.getParkname());
        }
        return names;
    }

    @Test
    public void cityParksAroundACentreNearestToTheUserFirst() throws Exception {
        server.state.insert("parkingRecords", "licenseNumber", "粤B12345", "parkId", "10001", "state", "in");
        // The car marked out shares park 10001 with the car marked in; only the in record should
        // reduce the free spaces.
        server.state.insert("parkingRecords", "licenseNumber", "粤B54321", "parkId", "10001", "state", "out");
        HashMap<String, String> params = new HashMap<>();
        params.put("city", "深圳");
        String cached = retrofit().create(BaiduCachDataInterface.class)
                .getCityPark(RetrofitUtils.getRequestBody(params)).execute().body().string();

        // The parser returns the parks around the given points, sorted by the order the assertions
        // spell out.
        ArrayList<BaiDuDataInfao> parks = Utils.getBaiduInfoString(cached, CITY_SQUARE, SCIENCE_PARK);

        assertEquals(asList("科技园停车场", "城市广场停车场", "海岸城停车场"), names(parks));
        assertEquals(119, parks.get(1).getEmptyStall());
        assertEquals("10001", parks.get(1).getParkId());
        // Distance is formatted as text with one decimal and a km suffix.
        assertEquals("2.3km", parks.get(2).getDistance());
    }

    @Test
    public void washStationsOfTheCityAroundACentre() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "深圳市");
        // The nested data list is turned back into a JSON string so it takes the same string form
        // the wash parser reads.
        String cached = new Gson().toJson(RetrofitManage.getStandardInterface()
                .getTestJson(HttpUtils.getRequestBody(params)).execute().body().getData().getData());

        // The third point is passed as null.
        ArrayList<BaiDuDataInfao> stations = Utils.getBaiduWashInfoString(cached, SCIENCE_PARK, null);

        assertEquals(asList("科技园无人洗车站"), names(stations));
        assertEquals("15.00", stations.get(0).getPrice());
        assertEquals("深圳市南山区科技园南区1号", stations.get(0).getMapAddress());
    }
}
