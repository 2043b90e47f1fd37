package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view. A renderer is not rebuilt: this is a plain view whose
 * first child is the map area (a flat colour, darker for the satellite type, with "交通" shown
 * while traffic is on) holding one image view a marker, placed around the map's centre by a
 * Mercator projection at the map's zoom, in z-index order; a tap on one goes to the map's marker
 * listeners, a touch on the area to its touch listener. Its other children stand for the SDK's
 * logo and zoom controls.
 */
public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final FrameLayout area;
    private final TextView label;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        area = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                map.touched(event);
                return true;
            }
        };
        addView(area, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
        LinearLayout controls = new LinearLayout(context);
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        redraw();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
        area.removeAllViews();
    }

    void redraw() {
        if (area == null) {
            return;
        }
        area.setBackgroundColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE
                ? Color.rgb(70, 90, 70) : Color.rgb(232, 239, 224));
        label.setText(map.isTrafficEnabled() ? "地图 · 交通" : "地图");
        area.removeAllViews();
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.getZIndex() - b.getZIndex();
            }
        });
        for (final Marker m : markers) {
            ImageView icon = new ImageView(getContext());
            if (m.icon != null && m.icon.bitmap != null) {
                icon.setImageBitmap(m.icon.bitmap);
            } else if (m.icon != null && m.icon.resId != 0) {
                icon.setImageResource(m.icon.resId);
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.markerTapped(m);
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int[] xy = toScreen(m.getPosition());
            lp.leftMargin = xy[0];
            lp.topMargin = xy[1];
            area.addView(icon, lp);
        }
        InfoWindow window = map.infoWindow;
        if (window != null) {
            if (window.view.getParent() != null) {
                ((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int[] xy = toScreen(window.position);
            lp.leftMargin = Math.max(0, xy[0]);
            lp.topMargin = Math.max(0, xy[1] - window.yOffset);
            area.addView(window.view, lp);
        }
    }

    /** Web Mercator pixels of the point, relative to the view, with the map's centre mid-view. */
    int[] toScreen(LatLng p) {
        MapStatus s = map.getMapStatus();
        LatLng c = s.target != null ? s.target : new LatLng(0, 0);
        double scale = 256 * Math.pow(2, s.zoom);
        double x = (p.longitude - c.longitude) / 360.0 * scale;
        double y = (mercatorY(c.latitude) - mercatorY(p.latitude)) * scale;
        return new int[]{(int) (getWidth() / 2 + x), (int) (getHeight() / 2 + y)};
    }

    /** The point at these view pixels: the inverse of {@link #toScreen}. */
    LatLng fromScreen(int px, int py) {
        MapStatus s = map.getMapStatus();
        LatLng c = s.target != null ? s.target : new LatLng(0, 0);
        double scale = 256 * Math.pow(2, s.zoom);
        double lng = c.longitude + (px - getWidth() / 2) * 360.0 / scale;
        double my = mercatorY(c.latitude) - (py - getHeight() / 2) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(my * 2 * Math.PI)));
        return new LatLng(lat, lng);
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
