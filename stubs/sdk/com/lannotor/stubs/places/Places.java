package com.lannotor.stubs.places;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The small place table that the map-search stand-ins (suggestions, nearby POI search, the
 * location's city) search instead of the map vendor's service. One row a place, tab-separated:
 * uid, name, address, city, city code, district, latitude, longitude, kind.
 */
public final class Places {
    private static final String[] ROWS = {
            "p001\t深圳科技园\t深圳市南山区科苑路15号\t深圳市\t340\t南山区\t22.540500\t113.953000\t地点",
            "p002\t深圳湾公园\t深圳市南山区滨海大道\t深圳市\t340\t南山区\t22.519000\t113.950000\t公园",
            "p003\t海岸城购物中心\t深圳市南山区文心五路33号\t深圳市\t340\t南山区\t22.523400\t113.942500\t商场",
            "p004\t南山区政府\t深圳市南山区桃园路\t深圳市\t340\t南山区\t22.533000\t113.936500\t地点",
            "p005\t城市广场\t深圳市南山区科技中二路\t深圳市\t340\t南山区\t22.541000\t113.951000\t商场",
            "p006\t深圳市民中心\t深圳市福田区福中三路\t深圳市\t340\t福田区\t22.543000\t114.066000\t地点",
            "p007\t中石化科技园加油站\t深圳市南山区沙河西路\t深圳市\t340\t南山区\t22.548000\t113.948000\t加油站",
            "p008\t中石油南山大道加油站\t深圳市南山区南山大道\t深圳市\t340\t南山区\t22.530000\t113.930000\t加油站",
            "p009\t中石化福田加油站\t深圳市福田区深南大道\t深圳市\t340\t福田区\t22.540000\t114.050000\t加油站",
            "p010\t广州天河城\t广州市天河区天河路208号\t广州市\t257\t天河区\t23.138000\t113.330000\t商场",
            "p011\t中石化天河加油站\t广州市天河区天河北路\t广州市\t257\t天河区\t23.145000\t113.325000\t加油站",
            "park10001\t城市广场停车场\t深圳市南山区科技中二路城市广场\t深圳市\t340\t南山区\t22.541000\t113.951000\t停车场",
            "park10002\t科技园停车场\t深圳市南山区科苑路15号\t深圳市\t340\t南山区\t22.541500\t113.953500\t停车场",
            "park10003\t海岸城停车场\t深圳市南山区文心五路33号\t深圳市\t340\t南山区\t22.523000\t113.943000\t停车场",
            "park10004\t市民中心停车场\t深圳市福田区福中三路\t深圳市\t340\t福田区\t22.542500\t114.065500\t停车场",
            "park10005\t天河城停车场\t广州市天河区天河路208号\t广州市\t257\t天河区\t23.138500\t113.330500\t停车场",
    };

    /** One row of the table. */
    public static final class Place {
        public final String uid, name, address, city, cityCode, district, kind;
        public final LatLng location;

        Place(String[] c) {
            uid = c[0];
            name = c[1];
            address = c[2];
            city = c[3];
            cityCode = c[4];
            district = c[5];
            location = new LatLng(Double.parseDouble(c[6]), Double.parseDouble(c[7]));
            kind = c[8];
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : ROWS) {
            PLACES.add(new Place(row.split("\t")));
        }
    }

    private Places() {
    }

    /**
     * Places whose name, or kind, holds the keyword; only in the city when one is given, only
     * within radius metres of the centre when both are given; nearest to the centre first.
     */
    public static List<Place> search(String keyword, boolean matchKind, String city, final LatLng centre, int radius) {
        List<Place> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim();
        for (Place p : PLACES) {
            boolean named = !key.isEmpty() && (p.name.contains(key) || (matchKind && p.kind.contains(key)));
            boolean inCity = city == null || city.isEmpty() || sameCity(p.city, city);
            boolean near = centre == null || radius <= 0 || DistanceUtil.getDistance(centre, p.location) <= radius;
            if (named && inCity && near) {
                found.add(p);
            }
        }
        if (centre != null) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(DistanceUtil.getDistance(centre, a.location),
                            DistanceUtil.getDistance(centre, b.location));
                }
            });
        }
        return found;
    }

    /** The place nearest to the point within maxMetres, or null. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : PLACES) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The place with the uid, or null. */
    public static Place byUid(String uid) {
        for (Place p : PLACES) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<Place> within(final LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return found;
    }

    /** The cities of the table, in table order. */
    public static List<String> cities() {
        List<String> cities = new ArrayList<>();
        for (Place p : PLACES) {
            if (!cities.contains(p.city)) {
                cities.add(p.city);
            }
        }
        return cities;
    }

    /** "深圳" and "深圳市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return a.replace("市", "").equals(b.replace("市", ""));
    }
}
