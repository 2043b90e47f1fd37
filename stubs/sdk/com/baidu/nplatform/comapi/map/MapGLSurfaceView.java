package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

/** Stand-in for the Baidu navigation SDK's GL map view: an empty view, nothing is rendered. */
public class MapGLSurfaceView extends View {
    public MapGLSurfaceView(Context context) {
        super(context);
    }
}
