package com.lannotor.intelliparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start under Robolectric: the stand-in server runs (AppHarness), Android's launcher
 * intent resolves to the launcher activity of the manifest (GuideActivity), which opens, and this
 * prints what its first screen shows. Run it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppHarness {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveActivity(launcher, 0);
        String name = found.activityInfo.name;
        launcher.setClassName(app, name);
        Activity first = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("stand-in server at " + server.baseUrl());
        System.out.println("launcher activity: " + name);
        show(first.getWindow().getDecorView(), "  ");
    }

    /** One line per shown view with an id: its type, id name and text, or a pager's page. */
    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String line = indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            if (view instanceof ViewPager) {
                ViewPager pager = (ViewPager) view;
                line += " page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount();
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
