/*
 * Covers the carstop account pages, run with SmallparkApplication as the application:
 * registration, password reset by SMS code, password change, security question, phone check with a
 * new password, nickname editing with the QR page, and avatar upload. Each test seeds a user row
 * where needed, fills fields with setText, presses the page's buttons, and waits on the fake
 * server or the page. SMS codes are read back from the server's smsCodes rows rather than fixed in
 * advance. Stored passwords are expected to equal md5 of the typed text.
 */
package com.lannotor.intelliparking.carstop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.FindPwdActivity;
import com.lannotor.carstop.activity.PasswordProtectSetActivity;
import com.lannotor.carstop.activity.PasswordUpdateActivity;
import com.lannotor.carstop.activity.PhoneChangeActivity;
import com.lannotor.carstop.activity.UserLoginActivity;
import com.lannotor.carstop.activity.UserRegisterActivity;
import com.lannotor.carstop.activity.normal.UpdateActivity;
import com.lannotor.carstop.activity.normal.UserNomalDataActivity;
import com.lannotor.carstop.activity.qcode.QRcodeActivity;
import com.easemob.chatuidemo.activity.TouxiangSettingActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.lannotor.intelliparking.carstop.StartChainTest.loggedIn;
import static com.lannotor.intelliparking.carstop.StartChainTest.md5;
import static com.lannotor.intelliparking.carstop.StartChainTest.next;
import static com.lannotor.intelliparking.carstop.StartChainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, find password, change password, security question, phone check, profile. */
@Config(application = SmallparkApplication.class)
public class AccountTest extends AppHarness {

    /**
     * Sets the content directly with no key events.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits because the code request is asynchronous, then returns the code the server stored in
     * the first smsCodes row for that phone.
     */
    static String code(String phone) throws Exception {
        idleUntil(() -> server.state.first("smsCodes", "phone", phone) != null);
        return (String) server.state.first("smsCodes", "phone", phone).get("code");
    }

    static void waitFinished(android.app.Activity a) throws Exception {
        idleUntil(a::isFinishing);
    }

    @Test
    public void registerWithTheTextedCodeCreatesTheAccount() throws Exception {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        // The register link is expected to start the register page, which is built from the intent
        // next() returns.
        login.findViewById(R.id.login_register_link).performClick();
        UserRegisterActivity a = Robolectric.buildActivity(UserRegisterActivity.class, next()).setup().get();
        type(a, R.id.register_phone_input, "13900000001");
        a.findViewById(R.id.register_send_code_btn).performClick();
        String code = code("13900000001");
        // The code is typed only once its field is enabled.
        idleUntil(() -> a.findViewById(R.id.register_code_input).isEnabled());
        type(a, R.id.register_code_input, code);
        type(a, R.id.register_password_input, "secret9");
        a.findViewById(R.id.register_btn).performClick();
        waitFinished(a);
        // The server row for the phone holds md5 of the typed password.
        assertEquals(md5("secret9"), server.state.first("users", "tel", "13900000001").get("password"));
    }

    @Test
    public void findPasswordResetsItWithTheCodeAndRefusesTwoDifferentPasswords() throws Exception {
        // The user already exists, with md5 of the old password.
        server.state.insert("users", "userId", "781", "tel", "13900000002", "password", md5("old111"));
        FindPwdActivity a = Robolectric.setupActivity(FindPwdActivity.class);
        type(a, R.id.phone_number_edit, "13900000002");
        a.findViewById(R.id.captcha_send_button).performClick();
        type(a, R.id.captcha_edit, code("13900000002"));
        // Waits until the send button is disabled after the code request.
        idleUntil(() -> !a.findViewById(R.id.captcha_send_button).isEnabled());
        type(a, R.id.new_password_edit, "new2222");
        type(a, R.id.confirm_password_edit, "new3333");
        // Mismatched new and confirm passwords are refused at once with a toast, so the check
        // needs no wait.
        a.findViewById(R.id.reset_submit_button).performClick();
        assertEquals("两次输入密码不匹配!", ShadowToast.getTextOfLatestToast());
        // With matching passwords the page finishes and md5 of the new one is stored.
        type(a, R.id.confirm_password_edit, "new2222");
        a.findViewById(R.id.reset_submit_button).performClick();
        waitFinished(a);
        assertEquals(md5("new2222"), server.state.first("users", "tel", "13900000002").get("password"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        server.state.insert("users", "userId", "782", "tel", "13900000003", "password", md5("old111"));
        loggedIn("782");
        PasswordUpdateActivity a = Robolectric.setupActivity(PasswordUpdateActivity.class);
        // A wrong old password is refused through the server, so its toast is waited for rather
        // than asserted at once.
        type(a, R.id.EditText_oldpassword, "wrong11");
        type(a, R.id.EditText_newpassword, "new2222");
        type(a, R.id.EditText_affirmpassword, "new2222");
        a.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old-password field is corrected; the new and confirm fields still hold new2222.
        type(a, R.id.EditText_oldpassword, "old111");
        a.findViewById(R.id.btn_submit).performClick();
        waitFinished(a);
        assertEquals(md5("new2222"), server.state.first("users", "userId", "782").get("password"));
    }

    @Test
    public void securityQuestionIsShownAndItsAnswerKept() throws Exception {
        server.state.insert("users", "userId", "783", "tel", "13900000004", "password", md5("old111"));
        loggedIn("783");
        PasswordProtectSetActivity a = Robolectric.setupActivity(PasswordProtectSetActivity.class);
        TextView question = a.findViewById(R.id.tv_question);
        // The question arrives asynchronously and must be shown before the test continues.
        idleUntil(() -> question.getText().length() > 0);
        // An empty answer gives an immediate toast and the page stays open.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入密保答案！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.tv_answer, "深圳");
        a.findViewById(R.id.btn_submit).performClick();
        waitFinished(a);
        Map<String, Object> user = server.state.first("users", "userId", "783");
        // The server keeps the question exactly as shown, together with the answer.
        assertEquals(question.getText().toString(), user.get("question"));
        assertEquals("深圳", user.get("answer"));
    }

    @Test
    public void phoneCheckThenNewPassword() throws Exception {
        server.state.insert("users", "userId", "784", "tel", "13900000005", "password", md5("old111"));
        loggedIn("784");
        PhoneChangeActivity a = Robolectric.setupActivity(PhoneChangeActivity.class);
        type(a, R.id.EditText_username, "13900000005");
        a.findViewById(R.id.btn_send_code).performClick();
        String code = code("13900000005");
        idleUntil(() -> !a.findViewById(R.id.btn_send_code).isEnabled());
        type(a, R.id.EditText_checkcode, code);
        // A correct code makes layout_step3 visible, and the new password is entered there.
        a.findViewById(R.id.btn_verify).performClick();
        idleUntil(() -> a.findViewById(R.id.layout_step3).getVisibility() == View.VISIBLE);
        type(a, R.id.EditText_change_newpassword, "new4444");
        type(a, R.id.EditText_change_affirmpassword, "new4444");
        a.findViewById(R.id.btn_change_confirm).performClick();
        waitFinished(a);
        assertEquals(md5("new4444"), server.state.first("users", "userId", "784").get("password"));
    }

    @Test
    public void profileFieldIsEditedOnTheServerAndShown() throws Exception {
        server.state.insert("users", "userId", "785", "tel", "13900000006", "password", md5("old111"));
        loggedIn("785");
        UserNomalDataActivity a = Robolectric.setupActivity(UserNomalDataActivity.class);
        a.findViewById(R.id.nomal_data_nick_name_rl).performClick();
        // Clicking the nickname row starts the edit page for a result with update set to nincheng.
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("nincheng", edit.getStringExtra("update"));
        UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, edit).setup().get();
        type(u, R.id.et_updateuser_input, "小猫");
        u.findViewById(R.id.bt_updataperson_submit).performClick();
        waitFinished(u);
        assertEquals("小猫", server.state.first("users", "userId", "785").get("nickname"));
        // The edit page ends with result code 400, which the test hands back to the profile page
        // along with the edit page's own result intent.
        assertEquals(400, shadowOf(u).getResultCode());
        shadowOf(a).receiveResult(edit, 400, shadowOf(u).getResultIntent());
        // The old page shows the name from the result, and a fresh profile page shows it as well.
        assertEquals("小猫", ((TextView) a.findViewById(R.id.nomal_data_nick_name)).getText().toString());
        UserNomalDataActivity again = Robolectric.setupActivity(UserNomalDataActivity.class);
        assertEquals("小猫", ((TextView) again.findViewById(R.id.nomal_data_nick_name)).getText().toString());
        // The QR page is built from next() after the click and must have an image set.
        a.findViewById(R.id.nomal_data_login_success_qrcode).performClick();
        QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class, next()).setup().get();
        assertTrue(((android.widget.ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable() != null);
    }

    @Test
    public void avatarPageUploadsTheCroppedPicture() throws Exception {
        server.state.insert("users", "userId", "786", "tel", "13900000007", "password", md5("old111"));
        // The telephone preference is set to the seeded user's tel before the page starts.
        prefs().edit().putString("telephone", "13900000007").commit();
        TouxiangSettingActivity a = Robolectric.setupActivity(TouxiangSettingActivity.class);
        // The crop result carries a 4 by 4 bitmap under data.
        Intent crop = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.ari_avatar).performClick();
        // Choosing tv_photos starts a picker for a result, answered with a content URI.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_photos).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/1")));
        // The next result request is the crop step, answered with the bitmap intent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, crop);
        idleUntil(() -> new java.io.File(com.lannotor.carstop.utils.PreferenceUtils.IMAGE_DIR, "personheadimg.jpg").exists());
        // A file can exist before its write ends, so the pause gives the write time to finish
        // before the upload is pressed.
        Thread.sleep(200);
        a.findViewById(R.id.btn_setting_next).performClick();
        waitFinished(a);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        // The upload leaves a carstopAvatars row for user 786.
        assertTrue(server.state.first("carstopAvatars", "userId", "786") != null);
    }
}
