/*
 * Drives MainActivity's tab shell, whose tab pages live in a LocalActivityManager that is replaced
 * for these tests by ShadowLocalActivityManager. That shadow builds each page with an activity
 * controller and keeps it alive. `page` returns the page shown now, and the tests click rows on
 * it; `eachRowOpens` checks, pair by pair, which screen each row starts. Preferences seeded before
 * the shell is built stand for a logged-in user. Server tables seeded the same way give the data
 * for the find-my-car, nickname and avatar flows. `avatarSourceChosen` leads both avatar tests up
 * to the camera or gallery request.
 */
package com.lannotor.intelliparking.start;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.home.FindParkingSpaceActivity1;
import com.lannotor.intelliparking.activity.home.HomeActivity;
import com.lannotor.intelliparking.activity.home.SmallParkingActivity;
import com.lannotor.intelliparking.activity.mine.EditNickNameActivity;
import com.lannotor.intelliparking.activity.mine.MineActivity;
import com.lannotor.intelliparking.washcar.SmallWashActivity;
import com.lannotor.intelliparking.wechart.WechatActivity;
import com.lannotor.intelliparking.zhilianerecharge.AiCarRechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.lannotor.intelliparking.start.LoginTest.next;
import static com.lannotor.intelliparking.start.LoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab shell and its extras, the hubs it opens, the avatar, the nickname. */
@Config(shadows = ShadowLocalActivityManager.class)
public class MainShellTest extends AppHarness {

    private static Activity page(MainActivity main) {
        // With the shadow manager this is the controller-built page for the selected tab, or null
        // before any tab page exists.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void theFourTabsStayAliveAndTheExtrasPickTheirTab() {
        // The controller is kept so that `newIntent` can later be delivered to the same running
        // shell.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Activity home = page(main);
        assertTrue(home instanceof HomeActivity);
        main.findViewById(R.id.main_tab_map).performClick();
        assertTrue(page(main) instanceof FindParkingSpaceActivity1);
        // The service grid is hidden while the map tab is shown.
        assertEquals(View.GONE, main.findViewById(R.id.main_function_gv).getVisibility());
        main.findViewById(R.id.main_tab_club).performClick();
        assertTrue(page(main) instanceof WechatActivity);
        main.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(page(main) instanceof MineActivity);
        main.findViewById(R.id.main_tab_home).performClick();
        // `assertSame`, not an instanceof check: going back to home must show the very page object
        // made at setup, which proves tab pages are kept rather than rebuilt.
        assertSame(home, page(main));

        // Delivering an intent with the `mine` extra to the running shell switches it to the mine
        // page without a tab click.
        c.newIntent(new Intent(main, MainActivity.class).putExtra("mine", "mine"));
        assertTrue(page(main) instanceof MineActivity);
    }

    /**
     * The arguments alternate as view id and then the simple class name of the screen that row
     * must open. An odd count would fail at `i + 1`.
     */
    private static void eachRowOpens(Activity page, Object... idsAndScreens) {
        for (int i = 0; i < idsAndScreens.length; i += 2) {
            page.findViewById((Integer) idsAndScreens[i]).performClick();
            // Each click's intent is taken off the queue before the next row, so every row is
            // checked against its own launch. A row that starts nothing makes `opened` null, and
            // the test fails there.
            Intent opened = next(page);
            // The greedy regex strips everything up to the last dot, so a short name such as
            // `.activity.BillActivity` compares as `BillActivity`.
            assertEquals(String.valueOf(idsAndScreens[i + 1]), opened.getComponent().getShortClassName()
                    .replaceFirst(".*\\.", ""));
        }
    }

    @Test
    public void theRowsOfHomeAndMineOpenTheirScreens() {
        // Committed before the shell is built, so the home and mine pages find a phone number and
        // user id when they are created.
        prefs().edit().putString("telephone", "13800000704").putString("user_id", "704").commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        eachRowOpens(page(main), R.id.home_parking_search, "BaiDuHistoryDataActivity", R.id.park_recharge_tv,
                "RechargeActivity", R.id.park_month_recharge_tv, "MonthPayActivity", R.id.all_money_tv,
                "TotalAccountActivity", R.id.park_stop_message_tv, "StopMessageActivity", R.id.bill_tv, "BillActivity",
                R.id.drawbill, "OpenInvoiceActivity", R.id.a_key_move_car, "AkeyMoveCarActivity", R.id.private_info_card,
                "CardVoucherActivity", R.id.user_visitor, "VisitorMonthCardActivity", R.id.park_administrator_tv,
                "AdminLoginActivity", R.id.park_shop_login_tv, "ShopLoginActivity");
        // The mine page is created by this tab click, so its rows can only be looked up
        // afterwards.
        main.findViewById(R.id.main_tab_mine).performClick();
        eachRowOpens(page(main), R.id.private_info_total_account, "TotalAccountActivity", R.id.private_info_card,
                "CardVoucherActivity", R.id.private_info_zhang_dan, "BillActivity", R.id.private_my_car,
                "MineLoveCarListActivity", R.id.private_info_account_security, "AccountSecurityActivity", R.id.about_us,
                "AboutUsActivity", R.id.setting_feedback, "FeedBackActivity", R.id.private_info_set, "SettingActivity",
                R.id.message_number_fl, "MessageTypeActivity", R.id.telephone_tv, "EditNickNameActivity");
    }

    @Test
    public void theHomeBannerShowsTheServersPicture() throws Exception {
        ViewPager banner = (ViewPager) page(Robolectric.setupActivity(MainActivity.class)).findViewById(R.id.viewpager);
        // The banner counts as loaded once its first child is an ImageView that has a drawable,
        // after the picture has been fetched from the server.
        idleUntil(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void theServiceGridOpensTheThreeHubs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.main_function_gv);
        Class<?>[] hubs = {SmallParkingActivity.class, SmallWashActivity.class, AiCarRechargeActivity.class};
        for (int i = 0; i < hubs.length; i++) {
            // Each cell view comes from the adapter itself, and position and id are both the
            // index, so cell `i` is expected to open `hubs[i]`.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent hub = next(main);
            assertEquals(hubs[i].getName(), hub.getComponent().getClassName());
            // Each hub is built from the exact intent the grid started, so extras the grid passes
            // reach the hub.
            Activity opened = Robolectric.buildActivity(hubs[i].asSubclass(Activity.class), hub).setup().get();
            assertTrue(opened.findViewById(R.id.tv_title) != null);
        }
    }

    @Test
    public void findMyCarTellsWhereTheCarIsParked() throws Exception {
        prefs().edit().putString("user_id", "701").commit();
        // The plate is bound to user 701 and has an open parking record (state `in`), which is
        // what the find-car dialog is expected to report.
        server.state.insert("plates", "userId", "701", "licenseNumber", "粤B70101", "type", "small");
        server.state.insert("parkingRecords", "id", "r701", "licenseNumber", "粤B70101", "parkName", "科技园停车场",
                "startTime", "2026-12-17 08:00:00", "state", "in");
        SmallParkingActivity hub = Robolectric.setupActivity(SmallParkingActivity.class);
        hub.findViewById(R.id.lookforcar).performClick();
        // The dialog appears only after the server's reply, so the test waits for any dialog to
        // exist before reading its message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString();
        assertTrue(msg, msg.contains("粤B70101") && msg.contains("科技园停车场"));
    }

    @Test
    public void aNewNicknameReachesTheMineTab() throws Exception {
        prefs().edit().putString("telephone", "13800000702").putString("user_id", "702")
                .putString("wash_user_id", "W702").putString("user_name", "车友W702").commit();
        // The `memId` extra is what the mine page would pass; the saved nickname is stored on the
        // server under that id.
        Intent fromMine = new Intent().putExtra("memId", "W702");
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, fromMine).setup().get();
        ((TextView) edit.findViewById(R.id.edit_nick_name)).setText("停车达人");
        edit.findViewById(R.id.btn_right).performClick();
        // The screen finishes itself once the save is done, which is the point at which the server
        // row can be checked.
        idleUntil(edit::isFinishing);
        assertEquals("停车达人", server.state.first("nicknames", "memId", "W702").get("nickName"));

        // The intent the edit screen started on finishing is used to build a new shell, and that
        // shell opens on the mine page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(edit)).setup().get();
        Activity mine = page(main);
        assertTrue(mine instanceof MineActivity);
        // The mine page shows the nickname in `telephone_tv`, and it changes from the seeded
        // 车友W702 to the new name.
        idleUntil(() -> "停车达人".equals(((TextView) mine.findViewById(R.id.telephone_tv)).getText().toString()));
    }

    /** The mine page after its avatar was tapped and that source chosen in the dialog. */
    private static Activity avatarSourceChosen(int source) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        Activity mine = page(main);
        // Tapping the avatar opens a source dialog. The test below treats `dialog_second_bt` as
        // the camera choice and `dialog_first_bt` as the gallery choice.
        mine.findViewById(R.id.circleimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return mine;
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatar() throws Exception {
        prefs().edit().putString("telephone", "13800000703").putString("user_id", "703")
                .putString("wash_user_id", "W703").putString("user_name", "车友W703").commit();
        Activity mine = avatarSourceChosen(R.id.dialog_second_bt);
        // The intent is kept so the result can be delivered back as the answer to that same
        // request.
        Intent camera = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The test acts as the camera: it writes a 40×40 JPEG at quality 90 to `output_image.jpg`
        // in external storage before the result arrives, so the picture is there when the result
        // is handled.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "output_image.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result carries no data intent here; the picture is only in the file written
        // above.
        shadowOf(mine).receiveResult(camera, Activity.RESULT_OK, null);
        // The uploaded avatar's path starts with `avatarFiles/` followed by the member id and an
        // underscore.
        idleUntil(() -> prefs().getString("head_url", "").contains("avatarFiles/W703_"));
        // The stored `head_url` must be exactly the avatar the server recorded for W703.
        assertEquals(prefs().getString("head_url", ""), server.state.first("nicknames", "memId", "W703").get("avatar"));
    }

    @Test
    public void aGalleryPickWithoutAFileKeepsTheOldAvatar() throws Exception {
        prefs().edit().putString("telephone", "13800000705").putString("user_id", "705")
                .putString("wash_user_id", "W705").commit();
        // The seeded avatar `old.jpg` is what both checks below expect to survive the failed pick.
        server.state.insert("nicknames", "memId", "W705", "nickName", "车友W705", "avatar", "old.jpg");
        Activity mine = avatarSourceChosen(R.id.dialog_first_bt);
        Intent gallery = shadowOf(mine).getNextStartedActivityForResult().intent;
        // no provider answers this uri, so its query gives no cursor
        shadowOf(mine).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone/7")));
        // There is nothing to wait for, since no upload should happen, so the test only lets
        // pending work run out.
        settle();
        assertEquals("old.jpg", server.state.first("nicknames", "memId", "W705").get("avatar"));
        // `head_url` was never seeded in preferences, so `old.jpg` here must have been taken from
        // the server's nickname row.
        assertEquals("old.jpg", prefs().getString("head_url", ""));
    }
}
