/*
 * Runs the account screens end to end under Robolectric against the harness's server, whose
 * smsCodes, users and sessions tables the tests seed and read through server.state. Each test
 * types into the real views and clicks. It then waits with idleUntil for a toast, a preference or
 * a server row. The intent that next() reports for one screen is used to build the following
 * screen. The flows covered are registration, the two-step password reset, the account-security
 * entry to the password change, and the settings page's SMS switch, cache clearing and logout.
 */
package com.lannotor.intelliparking.start;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.mine.AccountSecurityActivity;
import com.lannotor.intelliparking.activity.mine.ChangePasswordActivity;
import com.lannotor.intelliparking.activity.mine.ChangePasswordActivity2;
import com.lannotor.intelliparking.activity.mine.RegisterActivity;
import com.lannotor.intelliparking.activity.mine.SettingActivity;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.Encry_MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.lannotor.intelliparking.start.LoginTest.account;
import static com.lannotor.intelliparking.start.LoginTest.next;
import static com.lannotor.intelliparking.start.LoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, forgot or change the password, account security, settings, log out. */
@Config(shadows = ShadowLocalActivityManager.class)
public class AccountFlowTest extends AppHarness {

    /**
     * The cast to TextView works for every field here because EditText is a TextView.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the server holds an smsCodes row for the phone, then returns that row's code.
     * This lets tests type the code actually issued rather than a fixed one. When several rows
     * match, first() decides which code is read.
     */
    private static String codeFor(String phone) throws Exception {
        idleUntil(() -> server.state.first("smsCodes", "phone", phone) != null);
        return (String) server.state.first("smsCodes", "phone", phone).get("code");
    }

    @Test
    public void aNewUserRegistersAndAPhoneRegisteredTwiceIsRefused() throws Exception {
        RegisterActivity r = Robolectric.setupActivity(RegisterActivity.class);
        type(r, R.id.phone_edit_t, "13800000601");
        r.findViewById(R.id.get_code).performClick();
        String code = codeFor("13800000601");
        // Waits for the prompt that names the phone the code was sent to, before filling in the
        // rest of the form.
        idleUntil(() -> "验证码已发送至 13800000601".equals(((TextView) r.findViewById(R.id.phone_edit_show_tv)).getText().toString()));
        type(r, R.id.password_edit_t, "abc123");
        type(r, R.id.password_edit_true, "abc123");
        // Types a code that can never equal the real one: if the server issued "0000" this types
        // "1111", otherwise it types "0000".
        type(r, R.id.code_et, code.equals("0000") ? "1111" : "0000");
        ((CheckBox) r.findViewById(R.id.check_box)).setChecked(true);
        r.findViewById(R.id.activity_login_login).performClick();
        // The wrong code is asserted straight away, with no idleUntil, so its toast is already
        // shown when the click returns.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(r, R.id.code_et, code);
        r.findViewById(R.id.activity_login_login).performClick();
        idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> user = server.state.first("users", "tel", "13800000601");
        // The server keeps the Encry_MD5 digest of the plain password in UTF-8, not the password
        // as typed.
        assertEquals(Encry_MD5.getMD5("abc123", "utf-8"), user.get("password"));
        assertEquals(UserLoginActivity.class.getName(), next(r).getComponent().getClassName());

        // A second registration for the same phone gets through the code step with a valid code,
        // and is still refused with its own toast.
        RegisterActivity twice = Robolectric.setupActivity(RegisterActivity.class);
        type(twice, R.id.phone_edit_t, "13800000601");
        twice.findViewById(R.id.get_code).performClick();
        // Waits for any prompt text, since only its presence matters on this pass.
        idleUntil(() -> ((TextView) twice.findViewById(R.id.phone_edit_show_tv)).length() > 0);
        type(twice, R.id.password_edit_t, "abc123");
        type(twice, R.id.password_edit_true, "abc123");
        type(twice, R.id.code_et, codeFor("13800000601"));
        ((CheckBox) twice.findViewById(R.id.check_box)).setChecked(true);
        twice.findViewById(R.id.activity_login_login).performClick();
        idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() throws Exception {
        account("602", "13800000602", "oldpass");
        // isType "0" opens the form in forgotten-password mode, where the phone is typed in.
        // Account security passes "1" instead.
        Intent forgot = new Intent().putExtra("isType", "0");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class, forgot).setup().get();
        type(c, R.id.up_password_phone_edit, "13800000602");
        c.findViewById(R.id.find_password_tv).performClick();
        String code = codeFor("13800000602");
        idleUntil(() -> ((TextView) c.findViewById(R.id.phone_tv)).length() > 0);
        type(c, R.id.find_password_code, code);
        c.findViewById(R.id.activity_update_password_bt).performClick();
        // Step two is built from the exact intent step one started, so everything step one put in
        // it reaches step two.
        Intent step2 = next(c);
        assertEquals(ChangePasswordActivity2.class.getName(), step2.getComponent().getClassName());

        ChangePasswordActivity2 c2 = Robolectric.buildActivity(ChangePasswordActivity2.class, step2).setup().get();
        type(c2, R.id.change_password_edit_t, "newpass");
        type(c2, R.id.change_password_edit_true, "newpass");
        c2.findViewById(R.id.change_activity_register_complete).performClick();
        idleUntil(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UserLoginActivity.class.getName(), next(c2).getComponent().getClassName());
        // Looks the user up by userId 602, the id given to account(), to see that the stored
        // digest is now that of the new password.
        assertEquals(Encry_MD5.getMD5("newpass", "utf-8"), server.state.first("users", "userId", "602").get("password"));

        // The code was used up: the same form again is refused.
        c2.findViewById(R.id.change_activity_register_complete).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The old password no longer logs in, the new one does.
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.phone_mobile, "13800000602");
        type(login, R.id.phone_pwd, "oldpass");
        login.findViewById(R.id.phone_login).performClick();
        // The old password now fails with the wrong-credentials toast.
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.phone_pwd, "newpass");
        login.findViewById(R.id.phone_login).performClick();
        // A successful login shows up as user id 602 written to the user_id preference. After that
        // the main screen is the next activity.
        idleUntil(() -> "602".equals(prefs().getString("user_id", "")));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void accountSecurityChangesThePasswordOfTheOwnPhoneOnly() throws Exception {
        // Acts as signed-in user 603 by seeding the preferences only; no server account is needed
        // for this screen.
        prefs().edit().putString("user_id", "603").putString("telephone", "13800000603").commit();
        AccountSecurityActivity s = Robolectric.setupActivity(AccountSecurityActivity.class);
        s.findViewById(R.id.account_security_change_password).performClick();
        Intent intent = next(s);
        assertEquals("1", intent.getStringExtra("isType"));
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        assertEquals("13800000603", ((TextView) c.findViewById(R.id.up_password_phone_edit)).getText().toString());
        // The phone field is filled from the saved telephone and made unfocusable, so the change
        // can only target the user's own phone.
        assertFalse(c.findViewById(R.id.up_password_phone_edit).isFocusable());
    }

    @Test
    public void settingsSwitchSmsNoticesClearTheCacheAndLogOut() throws Exception {
        account("604", "13800000604", "secret4");
        // A session row for 604 is seeded so that logout can be seen deleting it.
        server.state.insert("sessions", "userId", "604", "time", 0L);
        prefs().edit().putString("user_id", "604").putString("telephone", "13800000604")
                .putString("password", "x").commit();
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pic.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes are written, which the settings page shows as 4096 / 1024 = 4 KB with two
            // decimals: "4.00KB".
            out.write(new byte[4096]);
        }
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("4.00KB", ((TextView) s.findViewById(R.id.tv_clear_cache)).getText().toString());
        ((ToggleButton) s.findViewById(R.id.open_sms_bt)).setChecked(false);
        idleUntil(() -> "已关闭短信通知".equals(ShadowToast.getTextOfLatestToast()));
        // Turning SMS off updates the server's user row and the local flag. The read's default of
        // true means the second check passes only if false was written.
        assertEquals(false, server.state.first("users", "userId", "604").get("isOpenSMS"));
        assertFalse(prefs().getBoolean("is_accept_sms", true));

        s.findViewById(R.id.clear_cache).performClick();
        // The first click only opens the confirming dialog; the file is removed after its OK
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
        assertFalse(cached.exists());

        s.findViewById(R.id.setting_loginout).performClick();
        // Logout empties user_id and the stored password, keeps the telephone, deletes the server
        // session and returns to the login screen.
        idleUntil(() -> "".equals(prefs().getString("user_id", "")));
        assertEquals("13800000604", prefs().getString("telephone", ""));
        assertEquals("", prefs().getString("password", ""));
        assertNull(server.state.first("sessions", "userId", "604"));
        assertEquals(UserLoginActivity.class.getName(), next(s).getComponent().getClassName());
    }
}
