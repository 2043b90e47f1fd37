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
 * Robolectric's activity controller: one kept alive per id, and moved with the shell as the real
 * manager does in single mode: a new page is created and started, the shown one is resumed and
 * paused with the shell, the one left is paused, and all are stopped with the shell (a stopped
 * page shown again is restarted when the shell resumes).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private static final int STOPPED = 1, PAUSED = 2, RESUMED = 3;
    private final Map<String, ActivityController<? extends Activity>> pages = new LinkedHashMap<>();
    private final Map<String, Integer> states = new LinkedHashMap<>();
    private int shell = STOPPED;
    private String current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws Exception {
        if (current != null && !current.equals(id) && shell == RESUMED) {
            move(current, PAUSED);
        }
        ActivityController<? extends Activity> page = pages.get(id);
        boolean added = page == null;
        if (added) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            page = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
            pages.put(id, page);
            states.put(id, PAUSED);
        }
        current = id;
        if (!added || shell == RESUMED) {
            move(id, shell);
        }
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
        shell = RESUMED;
        if (current != null) {
            move(current, RESUMED);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        shell = PAUSED;
        if (current != null) {
            move(current, PAUSED);
        }
    }

    @Implementation
    protected void dispatchStop() {
        shell = STOPPED;
        for (String id : pages.keySet()) {
            move(id, STOPPED);
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> page : pages.values()) {
            page.destroy();
        }
        pages.clear();
    }

    /** Takes the page from its state to the given one: restarted, resumed, paused or stopped on the way. */
    private void move(String id, int to) {
        ActivityController<? extends Activity> page = pages.get(id);
        int at = states.get(id);
        if (at == STOPPED && to > STOPPED) {
            page.restart();
        }
        if (at < RESUMED && to == RESUMED) {
            page.resume();
        }
        if (at == RESUMED && to < RESUMED) {
            page.pause();
        }
        if (at > STOPPED && to == STOPPED) {
            page.stop();
        }
        states.put(id, to);
    }
}
