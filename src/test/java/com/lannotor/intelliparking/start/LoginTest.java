/*
 * Drives the first-run guide and the login screen under Robolectric against the harness's server,
 * whose `server.state` tables are seeded before each screen is built and read back afterwards. The
 * static helpers `prefs` and `next` are package-visible so that MainShellTest can reuse them.
 * `codePage` gets the SMS code page ready for the two code tests. The tests wait on background
 * replies with `idleUntil`, passing it a condition on preferences, toasts or server rows. The
 * password test needs no pre-set preferences: its second launch passes only because the first
 * login stored the password.
 */
package com.lannotor.intelliparking.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.home.GuideActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.Encry_MD5;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide, then the login by password or by SMS code, and its follow-up calls. */
@Config(shadows = ShadowLocalActivityManager.class)
public class LoginTest extends AppHarness {

    /**
     * Reads the same preferences file the app writes through SharedPreferencesUtils, so the
     * assertions see what the login saved.
     */
    static SharedPreferences prefs() {
        return new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The server row keeps the MD5 digest of the password (UTF-8), while the screen is typed the
     * clear text. So a login with "secret1" matches a row built from `account(..., "secret1")`.
     */
    static void account(String userId, String tel, String password) {
        server.state.insert("users", "userId", userId, "tel", tel, "password", Encry_MD5.getMD5(password, "utf-8"),
                "type", "carUser", "isOpenSMS", true);
    }

    /**
     * Sets an EditText's text directly; any listeners the screen has on that field still fire,
     * because this goes through `setText`.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * `getNextStartedActivity` removes the intent it returns from the shadow's queue and gives
     * null when nothing was started. Calling it twice therefore never returns the same launch
     * twice.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The login screen's code page, with a code sent to that phone. */
    static UserLoginActivity codePage(String tel) throws Exception {
        // The view pager's page 1 holds the code fields; page 0 holds the password fields used by
        // the other tests.
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        ((ViewPager) login.findViewById(R.id.viewpager)).setCurrentItem(1);
        type(login.getWindow().getDecorView(), R.id.code_phone, tel);
        login.findViewById(R.id.code_gain).performClick();
        // The send button becoming disabled is taken as the sign that the code request was made,
        // so the caller can then read the code from the `smsCodes` table.
        idleUntil(() -> !login.findViewById(R.id.code_gain).isEnabled());
        return login;
    }

    @Test
    public void theGuideEndsOnItsLastPageInTheLoginScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // The start button stays hidden on the earlier guide pages and shows only once page index
        // 3 is selected.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_start).getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_start).getVisibility());
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(guide).getComponent().getClassName());
        // The guide finishes itself after starting the login, so going back does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void thePasswordLogsInAndTheFollowUpsFillTheAccount() throws Exception {
        account("501", "13800000501", "secret1");
        // A bound plate for user 501; later in this test it is expected to end up in the
        // reverse-seeking-vehicle preference.
        server.state.insert("plates", "userId", "501", "licenseNumber", "粤B50101", "type", "small", "hangUpStatus", "0",
                "status", 0, "bindDate", "2026-12-01 10:00:00");
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.phone_mobile, "13800000501");
        type(login.getWindow().getDecorView(), R.id.phone_pwd, "secret1");
        login.findViewById(R.id.phone_login).performClick();
        // `"-"` is a default that no real value uses, so the wait ends as soon as `head_url` is
        // stored, even if it is stored as an empty string. `head_url` is the last thing the test
        // waits for from the login's follow-up calls.
        idleUntil(() -> !prefs().getString("head_url", "-").equals("-"));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("501", prefs().getString("user_id", ""));
        String memId = prefs().getString("wash_user_id", "");
        // The default nickname is the prefix 车友 followed by the wash member id; for example,
        // member W702 becomes 车友W702.
        assertEquals("车友" + memId, prefs().getString("user_name", ""));
        // The device registration is matched by the wash member id read above, not by user id 501.
        idleUntil(() -> server.state.first("devices", "memId", memId) != null);
        idleUntil(() -> "粤B50101".equals(prefs().getString("reverse_seeking_vehicle_carnumber", "")));

        // The stored password skips the login screen next time.
        UserLoginActivity again = Robolectric.setupActivity(UserLoginActivity.class);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWrongPasswordAndAnEmptyPhoneAreRefused() throws Exception {
        account("502", "13800000502", "secret2");
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        // With both fields empty, the phone-number toast appears synchronously, before any request
        // is sent.
        login.findViewById(R.id.phone_login).performClick();
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        type(login.getWindow().getDecorView(), R.id.phone_mobile, "13800000502");
        type(login.getWindow().getDecorView(), R.id.phone_pwd, "secret3");
        login.findViewById(R.id.phone_login).performClick();
        // The wrong password is still a valid account phone, so the refusal comes from the
        // server's reply, not from a local check.
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(login));
        // A refused login stores no password; otherwise the next launch would skip the login
        // screen as in the previous test.
        assertEquals("", prefs().getString("password", ""));
        // a reply without a body (an error status) closes the spinner
        Constants.BASE_URL = server.baseUrl() + "gone/";
        // `Constants.BASE_URL` is static and was pointed at a path under `gone/`, so this click
        // and every later request in this test go there.
        login.findViewById(R.id.phone_login).performClick();
        settle();
        // Only the dialog's state is checked here; no toast text is expected for an error status.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSmsCodeLogsInOnceAndAWrongCodeIsRefused() throws Exception {
        account("503", "13800000503", "secret3");
        UserLoginActivity login = codePage("13800000503");
        View root = login.getWindow().getDecorView();
        // The server generated this code when `codePage` pressed the send button; the test reads
        // it from the `smsCodes` row.
        String code = (String) server.state.first("smsCodes", "phone", "13800000503").get("code");
        // This picks a code that is surely wrong. If the real code is "0000" it types "1111",
        // otherwise it types "0000".
        type(root, R.id.code_pwd, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.code_login).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(root, R.id.code_pwd, code);
        login.findViewById(R.id.code_login).performClick();
        idleUntil(() -> "503".equals(prefs().getString("user_id", "")));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // After a successful login the code row is gone, so the same code cannot log in a second
        // time.
        assertNull(server.state.first("smsCodes", "phone", "13800000503"));
    }

    @Test
    public void aCodeLoginThatCannotReachTheServerClosesItsSpinnerAndSaysSo() throws Exception {
        account("504", "13800000504", "secret4");
        UserLoginActivity login = codePage("13800000504");
        View root = login.getWindow().getDecorView();
        type(root, R.id.code_pwd, (String) server.state.first("smsCodes", "phone", "13800000504").get("code"));
        // The server is cut off only after `codePage` has used it to send the code and the code
        // has been read back, so only the login request fails.
        serverUnreachable();
        login.findViewById(R.id.code_login).performClick();
        // The expected toast is the app's own `network_notify` string resource, not a server
        // message.
        idleUntil(() -> login.getString(R.string.network_notify).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
