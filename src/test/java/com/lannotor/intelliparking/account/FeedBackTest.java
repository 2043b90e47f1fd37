/*
 * Checks the feedback screen in its parking and wash kinds, and the wash feedback history. A test
 * logs in by writing preference values, builds the screen from an intent whose extras choose the
 * kind and an optional order number, then picks a category, types text and sends. Results are read
 * from the test server's feedback rows. Parking rows are stored under the phone; wash rows are
 * stored under the wash account id. The history test adds a reply row by hand and reads it back
 * through the history list's adapter.
 */
package com.lannotor.intelliparking.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.mine.FeedBackActivity;
import com.lannotor.intelliparking.activity.mine.FeedBackRecordActivity;
import com.lannotor.intelliparking.activity.mine.SettingActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Parking and wash feedback, and the wash feedback history. */
public class FeedBackTest extends AppHarness {

    /**
     * Writes the three preference values the screens read: the parking user id, the wash account
     * id (empty for none) and the phone.
     */
    private static void login(String userId, String washId, String phone) {
        SharedPreferences sp = new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication());
        sp.edit().putString("user_id", userId).putString("wash_user_id", washId).putString("telephone", phone).commit();
    }

    /**
     * The extras passed in choose the kind of feedback and, for wash, the order it is about.
     */
    private static FeedBackActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtras(extras);
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    private static void send(FeedBackActivity a, int radio, String text) {
        a.findViewById(radio).performClick();
        ((EditText) a.findViewById(R.id.postcontent)).setText(text);
        a.findViewById(R.id.send_message_bt).performClick();
    }

    @Test
    public void parkingFeedbackFromMineIsStoredForThePhoneAndClosesTheScreen() throws Exception {
        login("p1", "", "13800000001");
        FeedBackActivity a = open(new Intent().putExtra("FeedType", FeedBackActivity.STOP_TYPE));
        // The parking kind hides the content_ll block.
        assertEquals(View.GONE, a.findViewById(R.id.content_ll).getVisibility());
        send(a, R.id.radio2, "出口抬杆太慢");
        idleUntil(a::isFinishing);
        // A parking row is found by the phone, not by the user id p1.
        Map<String, Object> row = server.state.first("feedback", "user", "13800000001");
        assertEquals("parking", row.get("kind"));
        // The radio2 category is stored as its shown label.
        assertEquals("支付问题", row.get("type"));
        assertEquals("出口抬杆太慢", row.get("detail"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void washFeedbackFromTheWashHubComesBackInTheHistoryWithItsReply() throws Exception {
        login("p2", "w2", "13800000002");
        FeedBackActivity a = open(new Intent().putExtra("FeedType", FeedBackActivity.WASH_TYPE));
        // The phone field shows 13800000002 masked, keeping the first three and the last four
        // digits.
        assertEquals("138****0002", ((EditText) a.findViewById(R.id.phone_et)).getText().toString());
        send(a, R.id.radio3, "希望增加夜间洗车");
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = server.state.first("feedback", "user", "w2");
        // For wash, radio3 is stored as the code ImprovementAdvice rather than a label.
        assertEquals("ImprovementAdvice", row.get("type"));
        // With no orderId extra, the order number is stored as an empty string.
        assertEquals("", row.get("oTransNo"));
        // The reply is tied to the question through pId, which is the id of the feedback row.
        server.state.insert("feedbackAnswers", "pId", row.get("id"), "detail", "已安排");

        a.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The history is opened for the wash account id, not the parking user id.
        assertEquals("w2", next.getStringExtra("memId"));
        FeedBackRecordActivity record = Robolectric.buildActivity(FeedBackRecordActivity.class, next).setup().get();
        ListView list = record.findViewById(R.id.feed_reply_lv);
        // The adapter is set only once the history reply arrives, so a null adapter means it has
        // not loaded yet.
        idleUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        View item = adapter.getView(0, null, list);
        assertEquals("希望增加夜间洗车", ((TextView) item.findViewById(R.id.feed_question_tv)).getText().toString());
        // The answer text ends with a newline as the item shows it.
        assertEquals("已安排\n", ((TextView) item.findViewById(R.id.feed_answer_tv)).getText().toString());
    }

    @Test
    public void washFeedbackOnAnOrderCarriesTheOrderNumber() throws Exception {
        login("p3", "w3", "13800000003");
        FeedBackActivity a = open(new Intent().putExtra("FeedType", FeedBackActivity.WASH_TYPE).putExtra("orderId", "WO88"));
        send(a, R.id.radio1, "没洗干净");
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The orderId extra is sent as oTransNo.
        assertEquals("WO88", server.state.first("feedback", "user", "w3").get("oTransNo"));
    }

    @Test
    public void feedbackFromSettingsKeepsTheRealPhoneAndTheShownCategory() throws Exception {
        login("p6", "w6", "13800000000");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The screen is built from the intent settings started, so it opens in whatever kind
        // settings chose.
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
        assertEquals("138****0000", ((EditText) a.findViewById(R.id.phone_et)).getText().toString());
        ((EditText) a.findViewById(R.id.postcontent)).setText("夜里灯太暗");
        // No category is clicked, so the one shown when the screen opens is the one sent, stored
        // as ServiceComplaint.
        a.findViewById(R.id.send_message_bt).performClick();
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = server.state.first("feedback", "user", "w6");
        // The field shows the masked phone, but the row keeps the full number.
        assertEquals("13800000000", row.get("phone"));
        assertEquals("ServiceComplaint", row.get("type"));
    }

    @Test
    public void emptyFeedbackIsRefusedWithTheAppsMessage() {
        login("p4", "w4", "13800000004");
        FeedBackActivity a = open(new Intent().putExtra("FeedType", FeedBackActivity.STOP_TYPE));
        // Three spaces count as no text. The toast is read right after the click, with no waiting,
        // so the refusal is shown on the spot.
        send(a, R.id.radio1, "   ");
        assertEquals(a.getString(R.string.feedback_please_fill_advice), ShadowToast.getTextOfLatestToast());
        assertNull(server.state.first("feedback", "user", "13800000004"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void textOverTheLimitIsCutBackTo200() {
        login("p5", "w5", "13800000005");
        FeedBackActivity a = open(new Intent().putExtra("FeedType", FeedBackActivity.WASH_TYPE));
        EditText text = a.findViewById(R.id.postcontent);
        // Builds 201 copies of one character, one over the 200 limit.
        text.setText(new String(new char[201]).replace('\0', '字'));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.feedback_input_more_than),
                ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_ok_bt).performClick();
        // Confirming the dialog cuts the text to 200, which leaves 200 - 200 = 0 characters in the
        // counter.
        assertEquals(200, text.length());
        assertEquals("0字", ((TextView) a.findViewById(R.id.remaining_words)).getText().toString());
    }

    @Test
    public void historyWithoutAWashAccountShowsTheServersRefusal() throws Exception {
        // An empty memId stands for no wash account, which the server refuses with a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackRecordActivity.class).putExtra("memId", "");
        FeedBackRecordActivity record = Robolectric.buildActivity(FeedBackRecordActivity.class, intent).setup().get();
        idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no adapter is ever set on the list.
        assertNull(((ListView) record.findViewById(R.id.feed_reply_lv)).getAdapter());
    }
}
