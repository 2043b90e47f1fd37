/*
 * Drives the club screens under Robolectric against the harness's in-process server: tests seed
 * its state tables, tap through the activities, then check both the screens and the stored rows.
 * Each test starts logged in as member W200 through login. Screens are reached through feed or
 * buildActivity, and next follows each started intent so the next screen gets the extras the app
 * really sent. Server replies arrive asynchronously, so every check on a row, count or toast waits
 * through idleUntil. Assertions on position 0 rely on the feed and the member's page listing the
 * newest post first.
 */
package com.lannotor.intelliparking.club;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.club.ClubActivity;
import com.lannotor.intelliparking.activity.club.PostingActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.wechart.ReportActivity;
import com.lannotor.intelliparking.wechart.WechatActivity;
import com.lannotor.intelliparking.wechart.WechatDetailsActivity;
import com.lannotor.intelliparking.wechart.WechatSelfActivity;
import com.lannotor.intelliparking.wechart.WechatSelfActivityRecycleAdapter;
import com.lannotor.intelliparking.wechart.WechatActivityRecycleAdapter;
import com.lannotor.intelliparking.wechart.WechatWriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club feed, likes, replies, a member's page, writing, reporting and deleting posts. */
public class ClubTest extends AppHarness {
    /**
     * The bytes the content resolver hands over as the picked image; the first test fetches the
     * stored picture back over HTTP and compares it with this array byte for byte, so any change
     * the upload path makes to the bytes fails that test.
     */
    private static final byte[] PHOTO = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, 10, 13, (byte) 0xff, (byte) 0xd9};

    /**
     * Runs before every test so each one starts as member W200; commit writes synchronously, so
     * activities built right after it already read these values.
     */
    @Before
    public void login() {
        new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wash_user_id", "W200").putString("user_name", "小王").putString("head_url", "").commit();
    }

    /** The club tab, as MainActivity starts it, once its first page is in. */
    private static WechatActivity feed() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the first page
        // request has already gone out before the wait begins.
        WechatActivity a = Robolectric.buildActivity(WechatActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waits on both counts because an adapter can hold items before the RecyclerView has laid
        // out and bound any child view.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return a;
    }

    /**
     * Returns the item view bound at an adapter position, waiting because a view holder exists
     * only once the list has laid that position out.
     */
    private static View row(Activity a, int list, int position) throws Exception {
        RecyclerView rv = a.findViewById(list);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent started from the activity, checks its target class, and builds that
     * class with the same intent so its extras carry over. getNextStartedActivity removes the
     * intent it returns, so each start can be followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String post(String memId, String detail) {
        // Writes a top-level post straight into server state without going through the app; the
        // empty pId marks it as a post, whereas a reply stores its parent's talkId there, as the
        // reply test checks.
        String id = server.state.nextId();
        server.state.insert("talks", "talkId", id, "memId", memId, "pId", "", "detail", detail,
                "pics", new ArrayList<>(), "createdTime", "2026-02-01 10:00:00");
        return id;
    }

    @Test
    public void writtenPostWithAPhotoComesFirstInTheFeedAndItsPhotoIsServed() throws Exception {
        WechatActivity tab = feed();
        // The write button opens the writer; the picker it starts is answered below with a content
        // Uri whose stream the shadow resolver serves as PHOTO.
        tab.findViewById(R.id.write_message_bt).performClick();
        WechatWriteActivity write = next(tab, WechatWriteActivity.class);
        write.findViewById(R.id.add_photo_bt).performClick();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PHOTO));
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        ((EditText) write.findViewById(R.id.write_content_et)).setText("南山停车场有空位");
        // Sending finishes the writer at once, and the new post is already row 0 of the tab before
        // the success toast appears; only after that toast is the write button checked for being
        // clickable.
        write.findViewById(R.id.btn_right).performClick();
        assertTrue(write.isFinishing());
        assertEquals("南山停车场有空位", text(row(tab, R.id.recyclerView, 0), R.id.content_tv));
        idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tab.findViewById(R.id.write_message_bt).isClickable());

        Map<String, Object> talk = server.state.first("talks", "detail", "南山停车场有空位");
        assertEquals("W200", talk.get("memId"));
        // A freshly loaded feed reads the picture URL from the stored talk rather than the local
        // row; the name ends in the talkId plus _0.jpg, so the first picture of that talk has
        // index 0.
        RecyclerView list = feed().findViewById(R.id.recyclerView);
        String urls = ((WechatActivityRecycleAdapter) list.getAdapter())
                .datas.get(0).getPicUrls()[0];
        assertTrue(urls.endsWith("talkFiles/" + talk.get("talkId") + "_0.jpg"));
        // A real HTTP client fetches the URL, so the check covers the server actually serving the
        // uploaded bytes, not only storing a path.
        byte[] served = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(urls).build()).execute().body().bytes();
        assertArrayEquals(PHOTO, served);
    }

    @Test
    public void emptyPostIsRefusedWithItsMessage() {
        // Text of only spaces counts as empty: it is refused with the toast and the writer stays
        // open.
        WechatWriteActivity write = Robolectric.buildActivity(WechatWriteActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.write_content_et)).setText("   ");
        write.findViewById(R.id.btn_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void likeRaisesTheCountAndUnlikeTakesItBack() throws Exception {
        String id = post("W100", "今天限行吗");
        View row = row(feed(), R.id.recyclerView, 0);
        assertEquals("今天限行吗", text(row, R.id.content_tv));
        // The count is read from the same row view after each click; the first click stores one
        // talkSupports row and shows 1, the second removes that row and shows 0 again.
        row.findViewById(R.id.support_ivd).performClick();
        idleUntil(() -> "1".equals(text(row, R.id.support_tv)));
        assertEquals(1, server.state.where("talkSupports", "talkId", id).size());
        row.findViewById(R.id.support_ivd).performClick();
        idleUntil(() -> "0".equals(text(row, R.id.support_tv)));
        assertTrue(server.state.where("talkSupports", "talkId", id).isEmpty());
    }

    @Test
    public void replyIsStoredShownFirstAndCounted() throws Exception {
        String id = post("W100", "充电桩排队吗");
        View row = row(feed(), R.id.recyclerView, 0);
        // Opening a post's details shows a loading dialog, so typing waits until it has closed and
        // the post has loaded.
        row.findViewById(R.id.replay_ivd).performClick();
        // The row's context is the feed activity, which is the one that started the details
        // screen.
        WechatDetailsActivity details = next((Activity) row.getContext(), WechatDetailsActivity.class);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) details.findViewById(R.id.et_send_content)).setText("不用排队");
        details.findViewById(R.id.btn_sent_tb).performClick();
        idleUntil(() -> "评论 1".equals(((TextView) details.findViewById(R.id.reply_tv)).getText().toString()));
        assertEquals("不用排队", text(row(details, R.id.recyclerView, 0), R.id.content_tv));
        // The reply is stored as a talk whose pId is the parent post's id and whose memId is the
        // logged-in member.
        assertEquals("W200", server.state.first("talks", "pId", id).get("memId"));
        // The feed, still alive behind the details screen, also raises row 0's reply count to 1.
        idleUntil(() -> "1".equals(text(row((Activity) row.getContext(), R.id.recyclerView, 0), R.id.replay_tv)));
    }

    @Test
    public void ownerDeletesThePostFromItsDetailsAndTheFeedDropsIt() throws Exception {
        // The post's memId matches the logged-in member, so the details menu offers delete; the
        // next test shows a stranger's post offers report instead.
        String mine = post("W200", "周末洗车有优惠");
        WechatActivity tab = feed();
        row(tab, R.id.recyclerView, 0).findViewById(R.id.content_tv).performClick();
        WechatDetailsActivity details = next(tab, WechatDetailsActivity.class);
        details.findViewById(R.id.btn_right).performClick();
        // The menu opens as a PopupWindow, which is reached through the application's shadow
        // rather than through the activity.
        View remove = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove_bt);
        assertEquals("删除", ((TextView) remove).getText().toString());
        remove.performClick();
        // Deleting finishes the details screen, removes the talk row, and the feed behind it no
        // longer lists the post first.
        idleUntil(details::isFinishing);
        assertEquals(null, server.state.first("talks", "talkId", mine));
        assertFalse("周末洗车有优惠".equals(((WechatActivityRecycleAdapter)
                ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter()).datas.get(0).getDetail()));
    }

    @Test
    public void othersPostIsReportedAndOwnPostIsDeletedFromTheWritersPage() throws Exception {
        String theirs = post("W100", "停车场收费太贵");
        WechatActivity tab = feed();
        View row = row(tab, R.id.recyclerView, 0);
        row.findViewById(R.id.content_tv).performClick();
        WechatDetailsActivity details = next(tab, WechatDetailsActivity.class);
        details.findViewById(R.id.btn_right).performClick();
        View remove = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove_bt);
        assertEquals("举报", ((TextView) remove).getText().toString());
        remove.performClick();
        // Reporting opens ReportActivity; the filed report is stored in talkReports with the
        // reporter's memId.
        ReportActivity report = next(details, ReportActivity.class);
        ((EditText) report.findViewById(R.id.report_content_et)).setText("广告");
        report.findViewById(R.id.report_bt).performClick();
        idleUntil(report::isFinishing);
        Map<String, Object> filed = server.state.first("talkReports", "talkId", theirs);
        assertEquals("W200", filed.get("memId"));

        String mine = post("W200", "我的车位出租");
        // A support row is inserted directly, so the member's own page should load the post with
        // isSupport 1.
        server.state.insert("talkSupports", "talkId", mine, "memId", "W200");
        WechatActivity tab2 = feed();
        tab2.findViewById(R.id.mine_ib).performClick();
        WechatSelfActivity self = next(tab2, WechatSelfActivity.class);
        View own = row(self, R.id.self_recycler_view, 0);
        assertEquals("我的车位出租", text(own, R.id.content_tv));
        RecyclerView ownList = self.findViewById(R.id.self_recycler_view);
        assertEquals(1, ((WechatSelfActivityRecycleAdapter) ownList.getAdapter()).datas.get(0).getIsSupport());
        // Each own row has its own remove icon, which opens the same popup; its button deletes the
        // post.
        own.findViewById(R.id.remove_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove_bt).performClick();
        idleUntil(() -> server.state.first("talks", "talkId", mine) == null);
        idleUntil(() -> ownList.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // tab2 loaded while the member's post was newest, so finding the stranger's post first
        // shows the feed behind the member's page dropped the deleted one too.
        assertEquals("停车场收费太贵", ((WechatActivityRecycleAdapter)
                ((RecyclerView) tab2.findViewById(R.id.recyclerView)).getAdapter()).datas.get(0).getDetail());
    }

    @Test
    public void twoOwnPostsDeletedOneAfterTheOtherLeaveTheRestOnTheWritersPage() throws Exception {
        // Inserted oldest first; the member's page lists newest first, so first sits at 0, second
        // at 1 and kept after them, as the next asserts confirm.
        String kept = post("W200", "月卡转让");
        String second = post("W200", "求租车位");
        String first = post("W200", "夜间停车免费吗");
        WechatActivity tab = feed();
        tab.findViewById(R.id.mine_ib).performClick();
        WechatSelfActivity self = next(tab, WechatSelfActivity.class);
        RecyclerView ownList = self.findViewById(R.id.self_recycler_view);
        WechatSelfActivityRecycleAdapter own = (WechatSelfActivityRecycleAdapter) ownList.getAdapter();
        idleUntil(() -> own.getItemCount() >= 3);
        // The count is read back instead of assumed to be three, so the later subtractions hold
        // whatever else the page lists.
        int count = own.getItemCount();
        assertEquals(first, own.datas.get(0).getTalkId());
        assertEquals(second, own.datas.get(1).getTalkId());

        // The second delete is tapped before the first one's answer has reached the page.
        row(self, R.id.self_recycler_view, 0).findViewById(R.id.remove_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove_bt).performClick();
        // Polls server state with plain sleeps for up to ten seconds until the first post is gone
        // and no request is in flight, then sleeps a little more; per the note above, the page has
        // not yet applied that first answer, so row 1 is still the second post.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((server.state.first("talks", "talkId", first) != null || server.inFlight() > 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        row(self, R.id.self_recycler_view, 1).findViewById(R.id.remove_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove_bt).performClick();
        // Once both answers have been applied the list is two shorter and the kept post has moved
        // up to position 0.
        idleUntil(() -> own.getItemCount() == count - 2);
        assertEquals(null, server.state.first("talks", "talkId", second));
        assertEquals(kept, own.datas.get(0).getTalkId());

        // The third delete empties the page of these posts, one less than after the second delete.
        row(self, R.id.self_recycler_view, 0).findViewById(R.id.remove_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove_bt).performClick();
        idleUntil(() -> own.getItemCount() == count - 3);
        assertEquals(null, server.state.first("talks", "talkId", kept));
    }

    @Test
    public void legacyClubScreenOpensThePostingPageWhichCountsWords() {
        // btn_right on this screen opens PostingActivity, whose counter shows the characters left.
        ClubActivity club = Robolectric.buildActivity(ClubActivity.class).setup().get();
        club.findViewById(R.id.btn_right).performClick();
        PostingActivity posting = next(club, PostingActivity.class);
        ((EditText) posting.findViewById(R.id.postcontent)).setText("五个字的帖");
        // Five characters typed leave 195, so the counter counts down from 200: 200 − 5 = 195.
        assertEquals("还能输入195字", ((TextView) posting.findViewById(R.id.remaining_words)).getText().toString());
    }
}
