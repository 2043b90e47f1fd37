package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baidu street panorama view. Panoramas are pictures from a renderer and a
 * service, so none is shown: asking for one at a point begins a load that fails, and the view
 * says that there is no picture of that point.
 */
public class PanoramaView extends FrameLayout {
    private final TextView text;
    private PanoramaViewListener listener;

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        if (listener != null) {
            listener.onLoadPanoramBegin();
        }
        text.setText("全景 " + latitude + ", " + longitude + "\n无全景图片");
        if (listener != null) {
            listener.onLoadPanoramaError();
        }
    }

    public void setPanoramaImageLevel(int level) {
    }

    public void setShowTopoLink(boolean show) {
    }

    public void setZoomGestureEnabled(boolean enabled) {
    }

    public void setRotateGestureEnabled(boolean enabled) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        listener = null;
    }
}
