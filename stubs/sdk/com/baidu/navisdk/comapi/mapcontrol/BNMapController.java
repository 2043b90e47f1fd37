package com.baidu.navisdk.comapi.mapcontrol;

/** Stand-in for the Baidu navigation SDK's map controller; there is no map to pause or resume. */
public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
