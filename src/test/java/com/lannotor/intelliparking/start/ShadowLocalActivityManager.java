package com.lannotor.intelliparking.start;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric can't launch an activity inside another (ActivityThread.startActivityNow fails on
 * its host), so under the tests the pages of MainActivity's LocalActivityManager are built by
 * Robolectric's activity controller: one kept alive per id, the shown one resumed, the others
 * paused, as the real manager does in single mode.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> pages = new LinkedHashMap<>();
    private final Map<String, Boolean> resumed = new LinkedHashMap<>();
    private String current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws Exception {
        if (current != null && !current.equals(id)) {
            pause(current);
        }
        ActivityController<? extends Activity> page = pages.get(id);
        if (page == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            page = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
            pages.put(id, page);
        }
        current = id;
        resume(id);
        return page.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> page = pages.get(id);
        return page == null ? null : page.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : getActivity(current);
    }

    @Implementation
    protected String getCurrentId() {
        return current;
    }

    @Implementation
    protected void dispatchResume() {
        if (current != null) {
            resume(current);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (current != null) {
            pause(current);
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> page : pages.values()) {
            page.destroy();
        }
        pages.clear();
    }

    private void resume(String id) {
        if (!Boolean.TRUE.equals(resumed.get(id))) {
            pages.get(id).resume();
            resumed.put(id, true);
        }
    }

    private void pause(String id) {
        if (Boolean.TRUE.equals(resumed.get(id))) {
            pages.get(id).pause();
            resumed.put(id, false);
        }
    }
}
