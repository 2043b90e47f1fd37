package com.lannotor.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lannotor.stubs.State.row;

/**
 * The older version's map (com.lannotor.carstop) asks "servlet/ParkInfoServlet" which
 * of the places it found are the server's parks: "uid" holds their uids, comma-separated; the
 * reply lists the parks among them ("mapParks", as MapRoutes has them, whose uids are those of the
 * place table's parks) with their name, total and free spaces (free: the total less the cars in
 * the park now, from the parking records, as {@link MapRoutes} counts them) and price text.
 */
public class CarstopMapRoutes {

    static void register(StubServer s) {
        final State st = s.state;
        s.route("servlet/ParkInfoServlet", r -> {
            List<Map<String, Object>> parks = new ArrayList<>();
            for (String uid : r.get("uid").split(",")) {
                Map<String, Object> park = st.first("mapParks", "uid", uid.trim());
                if (park != null) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("uid", park.get("uid"));
                    p.put("parkId", park.get("parkId"));
                    p.put("parkname", park.get("parkname"));
                    p.put("stall", ((Number) park.get("stall")).intValue());
                    p.put("emptyStall", MapRoutes.emptyStall(st, park));
                    p.put("sketch", park.get("sketch"));
                    parks.add(p);
                }
            }
            return row("flag", 1, "data", parks);
        });
    }
}
