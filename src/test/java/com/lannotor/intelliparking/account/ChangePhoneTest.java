/*
 * Checks the change of an account's phone. Each test seeds a user row in the test server and saves
 * that user id in the app's preferences. It then types the new number, asks for a code and waits
 * until the app says it was sent. The code is read back from the server's smsCodes rows for the
 * new number and typed into the form. With the right code, the user's tel becomes the new number;
 * with a wrong one, it stays as it was.
 */
package com.lannotor.intelliparking.account;

import android.widget.EditText;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.mine.ChangePhoneActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The phone change needs the code the server sent to the new phone. */
public class ChangePhoneTest extends AppHarness {

    private ChangePhoneActivity openAs(String userId, String tel, String newPhone) throws Exception {
        server.state.insert("users", "userId", userId, "tel", tel);
        // The screen finds the account through the user_id preference, so it must be written
        // before the activity is built.
        new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", userId).commit();
        ChangePhoneActivity a = Robolectric.setupActivity(ChangePhoneActivity.class);
        ((EditText) a.findViewById(R.id.phone_number_et)).setText(newPhone);
        a.findViewById(R.id.sent_code_tv).performClick();
        // Waiting for this toast makes sure the server has recorded a code for the new number
        // before a test reads it.
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    private static void confirm(ChangePhoneActivity a, String code) {
        ((EditText) a.findViewById(R.id.alter_phone_code_et)).setText(code);
        a.findViewById(R.id.alter_phone_bt).performClick();
    }

    @Test
    public void theCodeSentToTheNewPhoneMovesTheAccount() throws Exception {
        ChangePhoneActivity a = openAs("c1", "13800000011", "13900000011");
        // After the code is sent, the focus is on the code field.
        assertTrue(a.findViewById(R.id.alter_phone_code_et).hasFocus());
        confirm(a, (String) server.state.first("smsCodes", "phone", "13900000011").get("code"));
        idleUntil(() -> "手机号更换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000011", server.state.first("users", "userId", "c1").get("tel"));
        // A success also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeIsRefusedAndThePhoneStays() throws Exception {
        ChangePhoneActivity a = openAs("c2", "13800000012", "13900000012");
        String code = (String) server.state.first("smsCodes", "phone", "13900000012").get("code");
        // Picks a code sure to be wrong: 000000, unless that is the real code, then 111111.
        confirm(a, code.equals("000000") ? "111111" : "000000");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000012", server.state.first("users", "userId", "c2").get("tel"));
    }
}
