package com.lannotor.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.lannotor.stubs.State.row;

/**
 * The map's parks and wash stations. Seeded: "mapParks" {parkId, uid, parkname,
 * address, city, lat, lng, stall: total spaces, sketch: the price text} and "washSites" {id,
 * siteId, parkname, mapAddress, price, city, lat, lng}. A park's free spaces are its total less
 * the cars in it now: the "parkingRecords" of the park whose state is "in" (written at the gates,
 * ParkingRoutes). The home banner and the merchant red-packet check are served by BalanceRoutes
 * ("parkuser/picGoodsInfo", picType 1 rows of "bannerPics") and CouponRoutes; the pictures they name, here.
 */
public class MapRoutes {

    static void register(StubServer s) {
        final State st = s.state;
        s.route("parkuser/getCityPark", r -> {
            List<Map<String, Object>> parks = new ArrayList<>();
            for (Map<String, Object> park : st.table("mapParks")) {
                if (sameCity(String.valueOf(park.get("city")), r.get("city"))) {
                    Map<String, Object> p = new LinkedHashMap<>(park);
                    p.put("stall", ((Number) park.get("stall")).intValue());
                    p.put("emptyStall", emptyStall(st, park));
                    parks.add(p);
                }
            }
            return row("flag", 1, "msg", parks.isEmpty() ? "该城市暂无停车场" : "成功", "data", parks);
        });
        s.route("parkuser/getParkEmptyStall", r -> {
            Map<String, Object> park = st.first("mapParks", "parkId", r.get("parkId"));
            if (park == null) {
                return row("flag", 0, "msg", "没有该停车场");
            }
            return row("flag", 1, "msg", "成功", "emptyStall", emptyStall(st, park));
        });
        s.route("site/mallwash/queryWcSite", r -> {
            List<Map<String, Object>> sites = new ArrayList<>();
            for (Map<String, Object> site : st.table("washSites")) {
                if (sameCity(String.valueOf(site.get("city")), r.get("name"))) {
                    sites.add(site);
                }
            }
            return row("success", true, "data", row("flag", 1, "msg", "成功", "data", sites));
        });
        // The pictures the server names: the seed's banner, merchant and goods pictures ("/banner/…", "/merchant/…",
        // "/goods/…") and the older version's fee picture of a park (feeimg/UID.jpg). No pictures are here, so each
        // is a placeholder of one colour.
        for (String folder : new String[] {"banner/*", "merchant/*", "goods/*", "feeimg/*"}) {
            s.route(folder, r -> r.path.startsWith("feeimg/")
                    && st.first("mapParks", "uid", r.segment(1).replace(".jpg", "")) == null ? null : picture());
        }
    }

    /** A 320×160 PNG of one colour. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x90A4AE));
        g.fillRect(0, 0, 320, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Total spaces less the cars parked in the park now, never below 0. */
    static int emptyStall(State st, Map<String, Object> park) {
        int inside = 0;
        for (Map<String, Object> rec : st.where("parkingRecords", "parkId", park.get("parkId"))) {
            if ("in".equals(rec.get("state"))) {
                inside++;
            }
        }
        return Math.max(0, ((Number) park.get("stall")).intValue() - inside);
    }

    /** "深圳" and "深圳市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return !b.isEmpty() && a.replace("市", "").equals(b.replace("市", ""));
    }
}
