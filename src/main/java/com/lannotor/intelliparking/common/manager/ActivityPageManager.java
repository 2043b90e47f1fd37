/*
 * Lazily created single list of open activities, grown by addActivity and trimmed by
 * removeActivity, so that finishAllActivity can finish every listed page at once.
 */
package com.lannotor.intelliparking.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出登录等时一次关闭全部。
 */
public class ActivityPageManager {
    private static ActivityPageManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityPageManager getInstance() {
        if (instance == null) {
            instance = new ActivityPageManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // No duplicate check is made: adding an activity twice lists it twice, and removeActivity
        // takes off one occurrence.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so that list changes during the finish calls cannot break the
        // iteration; the list is cleared afterwards.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
