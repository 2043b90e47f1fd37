package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for gyf's ImmersionBar status-bar library (com.gyf.barlibrary), which no registry serves:
 * the called members only. init() colours the status bar and lets the content sit below it.
 */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColor = colorRes;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= 21 && statusBarColor != 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusBarColor));
        }
        activity.getWindow().getDecorView().setFitsSystemWindows(fitsSystemWindows);
    }
}
