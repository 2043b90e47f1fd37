/*
 * Robolectric tests of the launch path: splash to router, and router to guide, login prompt or
 * tabs depending on stored preferences. They also cover the login form against seeded users, and
 * the tab host's fragments, login gate and entry rows. The static helpers prefs(), loggedIn() and
 * next() are shared with PagesTest: one opens the smallpark_user preferences, one writes the
 * signed-in keys, and one pops the next started activity intent. Navigation is read from that
 * intent queue rather than followed, so each next() must come after the click that queued it.
 */
package com.lannotor.intelliparking.carstop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.GuidanceActivity;
import com.lannotor.carstop.activity.GuideLoginActivity;
import com.lannotor.carstop.activity.MainActivity;
import com.lannotor.carstop.activity.UserLoginActivity;
import com.lannotor.carstop.activity.WelcomeActivity;
import com.lannotor.carstop.activity.daibo.DaiboPersonActivity;
import com.lannotor.carstop.activity.map.SmallMapActivity;
import com.lannotor.carstop.activity.normal.UserNomalDataActivity;
import com.lannotor.carstop.activity.normal.fragment.EntryFragment;
import com.lannotor.carstop.activity.normal.fragment.SearchFragment;
import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the router, the guide, the login prompt, the login and the tab host. */
@Config(application = SmallparkApplication.class)
public class StartChainTest extends AppHarness {

    /**
     * User state sits in the private smallpark_user preferences of the test application, which the
     * tests read and write directly.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("smallpark_user", Context.MODE_PRIVATE);
    }

    static void loggedIn(String userId) {
        // With only login_frist false the router opens the login prompt; with these three keys it
        // opens the tabs, as the router test shows. commit() writes them before the next activity
        // starts.
        prefs().edit().putString("user_name", userId).putString("password", "x").putBoolean("login_frist", false).commit();
    }

    static Intent next() {
        // getNextStartedActivity removes the intent it returns and gives null when none is queued.
        // The login test relies on that null to show no screen opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashLeadsThroughTheRouterToTheGuideOnFirstRun() throws Exception {
        Robolectric.setupActivity(WelcomeActivity.class);
        // peekNextStartedActivity leaves the intent queued, so the next() below still receives the
        // router's intent.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The router is built from the intent the splash queued, so it sees whatever the splash
        // put in it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent guide = next();
        assertEquals(GuidanceActivity.class.getName(), guide.getComponent().getClassName());
        // On a first run the guide intent carries flag true.
        assertTrue(guide.getBooleanExtra("flag", false));
        // the last guide page's button leads to the login prompt, whose picture leads to the login
        GuidanceActivity g = Robolectric.buildActivity(GuidanceActivity.class, guide).setup().get();
        android.support.v4.view.ViewPager pager = g.findViewById(R.id.gallery);
        pager.setCurrentItem(3);
        g.findViewById(R.id.loginButton).performClick();
        assertEquals(GuideLoginActivity.class.getName(), next().getComponent().getClassName());
        GuideLoginActivity prompt = Robolectric.setupActivity(GuideLoginActivity.class);
        prompt.findViewById(R.id.helpIv).performClick();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void routerSendsAReturningUserToTheLoginPromptOrTheTabs() {
        // login_frist false with no user name stored sends the router to the login prompt.
        prefs().edit().putBoolean("login_frist", false).commit();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(GuideLoginActivity.class.getName(), next().getComponent().getClassName());
        loggedIn("900");
        // After loggedIn the same router lands on the tab host instead.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(UserMainNormalActivity_fragment.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loginChecksThePasswordAndKeepsTheAccount() throws Exception {
        // The seeded password is the lowercase hex MD5 of secret1, so the form succeeds only when
        // the typed text hashes to it.
        server.state.insert("users", "userId", "771", "tel", "13800000771", "password", md5("secret1"));
        server.state.insert("plates", "userId", "771", "licenseNumber", "粤B12345");
        UserLoginActivity a = Robolectric.setupActivity(UserLoginActivity.class);
        ((EditText) a.findViewById(R.id.login_phone_input)).setText("13800000771");
        ((EditText) a.findViewById(R.id.login_password_input)).setText("wrong11");
        a.findViewById(R.id.login_btn).performClick();
        // Waits for the harness server to have no request in flight and for a toast, so the
        // assertion reads the reply's toast.
        idleUntil(() -> server.inFlight() == 0 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // null shows the wrong password queued no screen.
        assertNull(next());
        ((EditText) a.findViewById(R.id.login_password_input)).setText("secret1");
        a.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(UserMainNormalActivity_fragment.class.getName(), next().getComponent().getClassName());
        assertEquals("771", prefs().getString("user_name", ""));
        // A good login stores the user id and the account's seeded plate in preferences.
        assertEquals("粤B12345", prefs().getString("car_number", ""));
    }

    @Test
    public void tabHostShowsTheEntriesAndGatesTheCardTabBehindTheLogin() throws Exception {
        prefs().edit().putBoolean("login_frist", false).commit();
        UserMainNormalActivity_fragment a = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        // Even without a stored user the host opens with EntryFragment as its first fragment.
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof EntryFragment);
        a.findViewById(R.id.tab_third).performClick();
        // The third tab is gated: with no user it queues the login screen.
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
        // balance is seeded as the number 35.5 and expected back in preferences as the string
        // "35.5".
        server.state.insert("users", "userId", "772", "tel", "13800000772", "balance", 35.5);
        loggedIn("772");
        a = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        a.findViewById(R.id.tab_third).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean search = false;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // ORs over every fragment so any visible SearchFragment counts, whatever its place in
            // the manager's list.
            search |= f instanceof SearchFragment && f.isVisible();
        }
        assertTrue(search);
        // Waiting for telephone first makes sure the account reply was stored before balance is
        // read.
        idleUntil(() -> "13800000772".equals(prefs().getString("telephone", "")));
        assertEquals("35.5", prefs().getString("balance", ""));
        a.findViewById(R.id.tab_fourth).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntryFragment && f.isVisible()) {
                // The entry fragment's root view is the ListView; on the fourth tab, position 0
                // opens the personal data screen.
                android.widget.ListView entries = (android.widget.ListView) f.getView();
                entries.performItemClick(entries.getChildAt(0), 0, 0);
            }
        }
        assertEquals(UserNomalDataActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void tabHostShowsOnePageAtATime() throws Exception {
        server.state.insert("users", "userId", "773", "tel", "13800000773");
        loggedIn("773");
        UserMainNormalActivity_fragment a = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        // Visits every tab in a mixed order, ending on the first, and idles after each so each
        // switch completes.
        for (int tab : new int[] { R.id.tab_second, R.id.tab_fourth, R.id.tab_third, R.id.tab_first }) {
            a.findViewById(tab).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        android.view.ViewGroup frame = a.findViewById(R.id.content_frame);
        // After all switches content_frame holds one child, the first tab's entry list, whose row
        // 0 opens the map.
        assertEquals(1, frame.getChildCount());
        android.widget.ListView entries = (android.widget.ListView) frame.getChildAt(0);
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        assertEquals(SmallMapActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void tabHostListsNoValetEntry() {
        UserMainNormalActivity_fragment a = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        android.widget.ListView entries = (android.widget.ListView) a.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Every entry position is clicked and its queued intent read, so no entry may start
            // the valet screen.
            entries.performItemClick(null, i, i);
            assertNotEquals(DaiboPersonActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Hashes the UTF-8 bytes with MD5 and writes each byte as two lowercase hex digits.
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints ff, and %02x pads 10 to 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
