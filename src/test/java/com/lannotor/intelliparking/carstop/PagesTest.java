/*
 * Robolectric tests for the app's secondary screens: a help page and a local HTML page, the
 * card-query tab's fee, recharge and card records with their detail screens, several record
 * details built only from intent extras, the push inbox, the about and service pages, and the
 * feedback form. Most tests seed rows in the harness server or in preferences, start an activity
 * and click a view. They then take the started intent with StartChainTest.next() and build the
 * target activity from that intent. next() removes the oldest queued intent, so the calls must
 * follow the clicks in the same order.
 */
package com.lannotor.intelliparking.carstop;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.CardQueryActivity;
import com.lannotor.carstop.activity.CustomerserviceActivity;
import com.lannotor.carstop.activity.HelpIndicateActivity;
import com.lannotor.carstop.activity.HtmlActivity;
import com.lannotor.carstop.activity.JpushNoticeActivity;
import com.lannotor.carstop.activity.MysuggestActivity;
import com.lannotor.carstop.activity.SuggestAcitvity;
import com.lannotor.carstop.activity.normal.AboutSmallPos;
import com.lannotor.carstop.activity.normal.ChongzhiDetailActivity;
import com.lannotor.carstop.activity.normal.DaifuRecordDetailActivity;
import com.lannotor.carstop.activity.normal.FaiLiDetailActivity;
import com.lannotor.carstop.activity.normal.FeeRecordDetailActivity;
import com.lannotor.carstop.activity.normal.YouhuiCodeDetailActivity;
import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.db.MessageDao;
import com.lannotor.carstop.entity.FailiInfo;
import com.lannotor.carstop.entity.Message2;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lannotor.intelliparking.carstop.StartChainTest.loggedIn;
import static com.lannotor.intelliparking.carstop.StartChainTest.next;
import static com.lannotor.intelliparking.carstop.StartChainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, local pages, the card query records and their details, messages, about, feedback, service. */
@Config(application = SmallparkApplication.class)
public class PagesTest extends AppHarness {


    @Test
    public void helpAndLocalPagesOpen() {
        // Only checks that the help screen gets through setup without throwing, since nothing is
        // asserted on it.
        Robolectric.setupActivity(HelpIndicateActivity.class);
        HtmlActivity a = Robolectric.buildActivity(HtmlActivity.class,
                new Intent().putExtra("target_html", "register_protocol")).setup().get();
        // The WebView shadow records the last URL it was asked to load, so the check needs no
        // rendering.
        assertEquals("file:///android_asset/html/register_protocol.html",
                shadowOf((WebView) a.findViewById(R.id.webview_html)).getLastLoadedUrl());
    }

    /** Logs the user in with one parking fee of that payment status and taps its row on the card query tab. */
    private static UserMainNormalActivity_fragment tapFeeRecord(String userId, String plate, String paymentStatus) throws Exception {
        // Seeds one carstopConsume row for this user. The paymentStatus string picks the detail's
        // state, and callers pass "1" and "0".
        server.state.insert("carstopConsume", "userId", userId, "stationName", "科技园停车场", "consumeTime", "2026-03-01 10:00:00",
                "amountDesc", "停车费", "amount", 12.0, "licenseNumber", plate, "timeBegin", "2026-03-01 08:00:00",
                "timeEnd", "2026-03-01 10:00:00", "consumeMethod", "余额", "paymentStatus", paymentStatus);
        // The login preferences must be written before the tab host is created. Without them the
        // third tab opens the login screen instead, as StartChainTest shows.
        loggedIn(userId);
        UserMainNormalActivity_fragment a = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        a.findViewById(R.id.tab_third).performClick();
        // Idling the main looper after the tab click lets the fragment switch run before
        // lv_starinfo is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView consume = a.findViewById(R.id.lv_starinfo);
        // With one seeded recharge the recharge list reports 1 + 2 rows (see the recharge test).
        // So waiting for more than 2 means the record has arrived, and row 1 is the one clicked.
        idleUntil(() -> consume.getAdapter() != null && consume.getAdapter().getCount() > 2);
        // getView builds a fresh row from the adapter rather than a laid-out child, so its detail
        // button can be clicked without a layout pass.
        consume.getAdapter().getView(1, null, consume).findViewById(R.id.tv_detail).performClick();
        return a;
    }

    @Test
    public void cardQueryShowsTheRecordsAndOpensTheirDetails() throws Exception {
        // One recharge and one card for the same user, so each of the three lists has a record to
        // open.
        server.state.insert("carstopRecharge", "userId", "791", "rechargeDesc", "微信", "rechargeTime", "2026-03-02 09:00:00",
                "amount", 50.0, "orderId", "R1", "status", "成功");
        server.state.insert("carstopCards", "userId", "791", "money", "300", "licenseNumber", "粤B11111", "parkName", "科技园停车场",
                "startTime", "2026-03-01", "endTime", "2026-04-01", "cardType", "月卡", "mobileRenewal", true);
        UserMainNormalActivity_fragment a = tapFeeRecord("791", "粤B11111", "1");
        // The row click queued FeeRecordDetailActivity; building it from that queued intent gives
        // it the extras the list sent.
        FeeRecordDetailActivity fee = Robolectric.buildActivity(FeeRecordDetailActivity.class, next()).setup().get();
        assertTrue(text(fee, R.id.vehicle_license).contains("粤B11111"));

        a.findViewById(R.id.tv_starmon).performClick();
        ListView recharge = a.findViewById(R.id.lv_starmon);
        idleUntil(() -> recharge.getAdapter().getCount() > 2);
        recharge.getAdapter().getView(1, null, recharge).findViewById(R.id.tv_detail2).performClick();
        ChongzhiDetailActivity paid = Robolectric.buildActivity(ChongzhiDetailActivity.class, next()).setup().get();
        // The seeded status 成功 appears on the detail as 充值成功.
        assertEquals("充值成功", text(paid, R.id.chongzhi_status));

        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(0);
        a.findViewById(R.id.tv_cardinfo).performClick();
        ListView cards = a.findViewById(R.id.lv_cardinfo);
        idleUntil(() -> cards.getAdapter().getCount() > 2);
        // Card rows are clicked as a whole, unlike the other two lists, which use a tv_detail
        // button inside the row.
        cards.getAdapter().getView(1, null, cards).performClick();
        CardQueryActivity card = Robolectric.buildActivity(CardQueryActivity.class, next()).setup().get();
        assertTrue(text(card, R.id.text_plate).contains("粤B11111"));
    }

    @Test
    public void anUnpaidFeeRecordShowsTheFailureIcon() throws Exception {
        // Status "0" makes the fee detail show the failure drawable checked below.
        tapFeeRecord("793", "粤B22222", "0");
        FeeRecordDetailActivity fee = Robolectric.buildActivity(FeeRecordDetailActivity.class, next()).setup().get();
        ImageView status = fee.findViewById(R.id.status_image);
        // getCreatedFromResId reports which resource the drawable came from, so the check compares
        // resource ids, not images.
        assertEquals(R.drawable.taping_img_fail, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rechargeRecordsListEachRechargeOnce() throws Exception {
        server.state.insert("carstopRecharge", "userId", "792", "rechargeDesc", "微信", "rechargeTime", "2026-03-02 09:00:00",
                "amount", 50.0, "orderId", "R2", "status", "成功");
        loggedIn("792");
        UserMainNormalActivity_fragment a = Robolectric.setupActivity(UserMainNormalActivity_fragment.class);
        a.findViewById(R.id.tab_third).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_starmon).performClick();
        ListView recharge = a.findViewById(R.id.lv_starmon);
        idleUntil(() -> recharge.getAdapter().getCount() > 2);
        // For one seeded recharge the exact total must be 1 + 2 after settle(); listing the record
        // twice would give 4.
        settle();
        assertEquals(1 + 2, recharge.getAdapter().getCount());
    }

    @Test
    public void otherRecordDetailsShowTheirStatus() {
        // These detail screens take all their data from intent extras, so no server rows or login
        // are set up.
        DaifuRecordDetailActivity daifu = Robolectric.buildActivity(DaifuRecordDetailActivity.class, new Intent()
                .putExtra("consMoney", "8").putExtra("licenseNumber", "粤B2").putExtra("payType", "all")
                .putExtra("startTime", "08:00").putExtra("stopTime", "10:00").putExtra("reshopName", "咖啡店")
                .putExtra("tradeStat", "成功")).setup().get();
        assertTrue(text(daifu, R.id.daifu_shop).contains("咖啡店"));
        FailiInfo info = new FailiInfo();
        info.money = "5";
        info.rebateType = "money";
        info.status = "成功";
        // The FailiInfo object travels as one extra under the key "date". The screen is only set
        // up, so the check is that it builds without throwing.
        Robolectric.buildActivity(FaiLiDetailActivity.class, new Intent().putExtra("date", info)).setup();
        YouhuiCodeDetailActivity code = Robolectric.buildActivity(YouhuiCodeDetailActivity.class, new Intent()
                .putExtra("youhuitype", "money").putExtra("desc", "10").putExtra("shopname", "咖啡店")).setup().get();
        // youhuitype money with desc 10 is shown as 10元.
        assertEquals("10元", text(code, R.id.youhui_code_value));
    }

    @Test
    public void pushInboxListsTheMessagesAndClearsThem() {
        Message2 m = new Message2();
        m.title = "停车提醒";
        m.content = "您的车已入场";
        m.time = "2026-03-01 10:00:00";
        // The message is stored through the same MessageDao singleton that the inbox is checked
        // against below.
        MessageDao.getInstance(RuntimeEnvironment.getApplication()).add(m);
        prefs().edit().putBoolean("hasmessage", true).commit();
        JpushNoticeActivity a = Robolectric.setupActivity(JpushNoticeActivity.class);
        ListView list = a.findViewById(R.id.lv_jpush);
        // Once the inbox is open, its list holds the one message while the DAO's message count
        // reads 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, MessageDao.getInstance(a).getMessageCount());
        a.findViewById(R.id.btn_message_clear).performClick();
        // The clear button empties the list's adapter.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aboutOpensTheServicePageWhichDialsTheHotline() {
        AboutSmallPos about = Robolectric.setupActivity(AboutSmallPos.class);
        about.findViewById(R.id.contactUs).performClick();
        // The contact click queued the service page; it is built from that intent.
        CustomerserviceActivity service = Robolectric.buildActivity(CustomerserviceActivity.class, next()).setup().get();
        service.findViewById(R.id.hotline_text).performClick();
        Intent dial = next();
        // ACTION_DIAL opens the dialler with the number rather than placing a call, and the tel:
        // URI comes from the carstop_hotline string.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + service.getString(R.string.carstop_hotline)), dial.getData());
    }

    @Test
    public void feedbackNeedsATypeAndThenShowsInMyFeedback() throws Exception {
        // Only the telephone preference is written; no user row is seeded for the feedback form.
        prefs().edit().putString("telephone", "13900000009").commit();
        SuggestAcitvity a = Robolectric.setupActivity(SuggestAcitvity.class);
        ((EditText) a.findViewById(R.id.feedback_input)).setText("希望增加夜间包月");
        a.findViewById(R.id.my_starpark_submit).performClick();
        // With text but no problem type chosen, submit shows this toast instead of finishing.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.advice_option_1).performClick();
        a.findViewById(R.id.my_starpark_submit).performClick();
        // A successful submit finishes the form; that is the point at which the feedback is looked
        // for.
        idleUntil(a::isFinishing);
        MysuggestActivity mine = Robolectric.setupActivity(MysuggestActivity.class);
        ListView list = mine.findViewById(R.id.lv_suggest);
        // As with the record lists, the wait is for more than two adapter rows before the content
        // is read.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("希望增加夜间包月", text(mine, R.id.suggest_neirong));
    }
}
