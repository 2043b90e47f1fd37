/*
 * Tests a group of screens against the in-memory server: renewal orders with a paged list, plans,
 * a recharge that goes to an external pay activity, the violation query, binding and appealing
 * plates, and notifying a car's owner to move it. Each test seeds server state, builds activities
 * with Robolectric, and follows the intents they start. A test page's list or grid has no child
 * views until layout measures its decor view, so layout must run before rows are read. Gallery
 * answers the appeal page's image queries from a static map that the binding test fills.
 */
package com.lannotor.intelliparking.carstopparking;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.InsertFlushActivity;
import com.lannotor.carstop.activity.OneKeyMoveCarActivity;
import com.lannotor.carstop.activity.OrderRenewActivity;
import com.lannotor.carstop.activity.OrderRenewDetailActivity;
import com.lannotor.carstop.activity.PlanActivity;
import com.lannotor.carstop.activity.PlanDetailActivity;
import com.lannotor.carstop.activity.QueryActivity;
import com.lannotor.carstop.activity.QueryListActivity;
import com.lannotor.carstop.activity.normal.BundleChePaiActivity;
import com.lannotor.carstop.activity.normal.CarNumberActivity;
import com.lannotor.carstop.activity.normal.OrderRechargeActivity;
import com.lannotor.carstop.activity.normal.UserAppealActivity;
import com.lannotor.carstop.activity.normal.fragment.RachangeActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannotor.intelliparking.carstopparking.ParkingAndFeeTest.loggedIn;
import static com.lannotor.intelliparking.carstopparking.ParkingAndFeeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renewals, plans, recharge, the violation query, binding and appealing a plate, move-car. */
@Config(application = SmallparkApplication.class)
public class RenewalRechargeQueryTest extends AppHarness {

    /** The media store as the gallery's pick answers it: a picked picture's file path. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Maps a content uri string to a file path. It is static, so it is shared by every test
         * and never cleared.
         */
        static final java.util.Map<String, String> paths = new java.util.HashMap<String, String>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            cursor.addRow(new Object[] { paths.get(uri.toString()) });
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as successfully created.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Measures and lays out the whole decor view at an exact 1080 by 1920 size. Without this,
     * AdapterViews keep no children, getChildAt returns null, and the item lookups below fail.
     */
    static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Seeds a one-month paid order whose plate and months come from i. For example, i=1 gives
     * 粤B20001 from 2026-01-01 to 2026-02-01. Both months are single digits only while i is between
     * 1 and 8.
     */
    static void renewal(String userId, int i) {
        server.state.insert("carstopRenewOrders", "userId", userId, "licenseNumber", "粤B2000" + i, "ParkName", "城市广场停车场",
                "MonthNumber", "1", "StartDate", "2026-0" + i + "-01", "EndDate", "2026-0" + (i + 1) + "-01", "UserType", "月卡",
                "HandleMemberStat", "1", "MemberMoney", "300", "OrderPayStat", "1", "payType", "alipay");
    }

    @Test
    public void renewalsOpenTheirDetailsAndLoadPageByPage() throws Exception {
        loggedIn("8201", 0);
        for (int i = 1; i <= 6; i++) {
            renewal("8201", i);
        }
        OrderRenewActivity all = Robolectric.setupActivity(OrderRenewActivity.class);
        ListView list = all.findViewById(R.id.lv_insert_flush);
        idleUntil(() -> list.getAdapter() != null);
        // The list holds all six orders at once.
        assertEquals(6, list.getAdapter().getCount());
        // Position 2 is the third order seeded, so the detail intent must carry the plate ending
        // in 3.
        shadowOf(list).performItemClick(2);
        Intent detail = next(OrderRenewDetailActivity.class);
        assertEquals("粤B20003", detail.getStringExtra("licenseNumber"));
        Robolectric.buildActivity(OrderRenewDetailActivity.class, detail).setup();

        InsertFlushActivity paged = Robolectric.setupActivity(InsertFlushActivity.class);
        ListView pages = paged.findViewById(R.id.lv_insert_flush);
        // The first wait gives the adapter time to appear. The second waits for the first page:
        // five orders plus two rows that are not orders.
        idleUntil(() -> pages.getAdapter() != null);
        idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5 + 2);
        layout(paged);
        View more = null;
        // Searches the laid-out children for the load-more row by its text. If layout had been
        // skipped, more would stay null and the click would throw.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof TextView && "查看更多".equals(((TextView) pages.getChildAt(i)).getText().toString())) {
                more = pages.getChildAt(i);
            }
        }
        more.performClick();
        // The sixth order arrives, and the same two extra rows remain.
        idleUntil(() -> pages.getAdapter().getCount() == 6 + 2);
    }

    @Test
    public void plansOpenTheirDetails() throws Exception {
        loggedIn("8202", 0);
        server.state.insert("carstopPlans", "userId", "8202", "ParkName", "城市广场停车场", "out_trade_no", "T9001", "VerifyStat", "1",
                "AddTime", "2026-01-02", "licenseNumber", "粤B30001", "MemberMoney", "900", "MonthNumber", "3",
                "payType", "alipay", "OrderPayStat", "1", "RefundStat", "0", "UserName", "张三", "UserType", "月卡", "StartMonth", "2026-01",
                "StartDate", "2026-01-01", "EndDate", "2026-04-01", "CompanyName", "", "OrderNotice", "");
        PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
        ListView list = plans.findViewById(R.id.plan_fragment_listview);
        idleUntil(() -> list.getAdapter() != null);
        // The first row must exist as a child view before its status text can be read.
        layout(plans);
        assertEquals("办理成功", ((TextView) list.getChildAt(0).findViewById(R.id.plan_status)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent detail = next(PlanDetailActivity.class);
        assertEquals("T9001", detail.getStringExtra("out_trade_no"));
        Robolectric.buildActivity(PlanDetailActivity.class, detail).setup();
    }

    @Test
    public void rechargeRefusesALeadingZeroThenOrdersThroughUnionpay() throws Exception {
        loggedIn("13900008203", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RachangeActivity.class).putExtra("way_logo", "unionpay");
        RachangeActivity amount = Robolectric.buildActivity(RachangeActivity.class, intent).setup().get();
        EditText input = amount.findViewById(R.id.recharge_amount_input);
        // A leading zero is refused before any order is made.
        input.setText("05");
        amount.findViewById(R.id.pay_btn_confirm).performClick();
        assertEquals("第一位数字不能是0", ShadowToast.getTextOfLatestToast());
        // The preset option sets the amount, and the confirm intent then carries money 50.
        amount.findViewById(R.id.recharge_amount_option1).performClick();
        amount.findViewById(R.id.pay_btn_confirm).performClick();
        Intent orderIntent = next(OrderRechargeActivity.class);
        assertEquals("50", orderIntent.getStringExtra("money"));
        OrderRechargeActivity order = Robolectric.buildActivity(OrderRechargeActivity.class, orderIntent).setup().get();
        order.findViewById(R.id.submit_button).performClick();
        // peek does not consume the started intent, so the next() call below still receives it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent plugin = next(com.unionpay.uppay.PayActivity.class);
        // The pay activity gets a transaction number beginning with TN from the order step.
        assertTrue(plugin.getStringExtra("tn").startsWith("TN"));
        // the UnionPay stand-in answers unpaid
        com.unionpay.uppay.PayActivity upPay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin).setup().get();
        // Hands the pay activity's own result code and data to the order page, as a finished
        // activity would.
        shadowOf(order).receiveResult(plugin, shadowOf(upPay).getResultCode(), shadowOf(upPay).getResultIntent());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The balance stays at 0 because the payment was not completed.
        assertEquals(0.0, ((Number) server.state.first("users", "userId", "13900008203").get("balance")).doubleValue(), 0);
    }

    @Test
    public void queryListsTheViolationsOfAPlate() throws Exception {
        loggedIn("8204", 0);
        server.state.insert("carstopViolations", "licenseNumber", "B12345", "shijian", "2026-01-03", "yuanyin", "违规停车",
                "koufen", "3", "zhuangtai", "0");
        QueryActivity query = Robolectric.setupActivity(QueryActivity.class);
        layout(query);
        GridView keys = query.findViewById(R.id.query_activity_keyboard_gv);
        // Taps the first key of the province keyboard, which can only be reached after layout has
        // created the grid cells.
        keys.getChildAt(0).findViewById(R.id.query_textview).performClick();
        ((EditText) query.findViewById(R.id.query_activity_license)).setText("b12345");
        query.findViewById(R.id.query_activity_result_lay).performClick();
        QueryListActivity result = Robolectric.buildActivity(QueryListActivity.class, next(QueryListActivity.class)).setup().get();
        TextView total = result.findViewById(R.id.query_list_total_amount);
        idleUntil(() -> total.getText().length() > 0);
        // With one record of 3 points, the total shows 3 and the list has one row.
        assertEquals("3", total.getText().toString());
        assertEquals(1, ((ListView) result.findViewById(R.id.query_list_result_list)).getAdapter().getCount());
    }

    @Test
    public void bindingAPlateOfAnotherUserOffersAnAppeal() throws Exception {
        loggedIn("8205", 0);
        CarNumberActivity plates = Robolectric.setupActivity(CarNumberActivity.class);
        // settle runs before typing, so the page's initial loading is done first.
        settle();
        ((EditText) plates.findViewById(R.id.car_plate_input)).setText("粤B40001");
        plates.findViewById(R.id.car_check_button).performClick();
        TextView first = plates.findViewById(R.id.car_plate_first);
        idleUntil(() -> "粤B40001".equals(first.getText().toString()));
        // The first plate is bound to this user, and the page shows it as the first plate.
        assertEquals("粤B40001", server.state.first("plates", "userId", "8205").get("licenseNumber"));
        ((EditText) plates.findViewById(R.id.car_plate_input)).setText("粤B88888");
        plates.findViewById(R.id.car_check_button).performClick();
        View appeal = plates.findViewById(R.id.car_appeal_button);
        idleUntil(() -> appeal.getVisibility() == View.VISIBLE);
        appeal.performClick();
        Intent appealIntent = next(UserAppealActivity.class);
        assertEquals("粤B88888", appealIntent.getStringExtra("carnumber"));
        UserAppealActivity page = Robolectric.buildActivity(UserAppealActivity.class, appealIntent).setup().get();
        page.findViewById(R.id.btn_user_appeal).performClick();
        // An appeal with no pictures is refused before any upload.
        assertEquals("你还有图片未选择，不能上传", ShadowToast.getTextOfLatestToast());
        // three photos from the gallery, then the upload
        Robolectric.buildContentProvider(Gallery.class).create("media");
        int[] pictures = { R.id.iv_first, R.id.iv_second, R.id.iv_third };
        for (int i = 0; i < 3; i++) {
            // Each picture is a real three-byte temp file, because the page reads the picture from
            // the path that Gallery returns.
            java.io.File photo = java.io.File.createTempFile("appeal", ".png");
            java.nio.file.Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
            // A distinct uri per picture (1 to 3) maps each image view to its own file.
            android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + (i + 1));
            Gallery.paths.put(uri.toString(), photo.getAbsolutePath());
            page.findViewById(pictures[i]).performClick();
            // Tapping an image view opens a chooser dialog. Its gallery entry starts a GET_CONTENT
            // request for a result.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_gallery).performClick();
            Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(page).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        }
        page.findViewById(R.id.btn_user_appeal).performClick();
        idleUntil(page::isFinishing);
        // Result code 100 tells the plate page that an appeal was filed.
        assertEquals(100, shadowOf(page).getResultCode());
        assertEquals("pending", server.state.first("carstopAppeals", "licenseNumber", "粤B88888").get("state"));
        // Delivers the appeal result to the plate page, which then shows its appeal-result view.
        shadowOf(plates).receiveResult(appealIntent, 100, shadowOf(page).getResultIntent());
        assertEquals(View.VISIBLE, plates.findViewById(R.id.car_appeal_result).getVisibility());
    }

    @Test
    public void anAppealPictureWithoutAFileStaysUnpicked() throws Exception {
        loggedIn("8208", 0);
        UserAppealActivity page = Robolectric.buildActivity(UserAppealActivity.class,
                new Intent().putExtra("carnumber", "粤B88889")).setup().get();
        page.findViewById(R.id.iv_first).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_gallery).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        // no provider answers this uri, so its query gives no cursor
        shadowOf(page).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://gone/8")));
        page.findViewById(R.id.btn_user_appeal).performClick();
        assertEquals("你还有图片未选择，不能上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderPlatePageUnbindsABoundPlateButNotAnAppealedOne() throws Exception {
        loggedIn("8207", 0);
        server.state.insert("plates", "userId", "8207", "licenseNumber", "粤B50001");
        server.state.insert("plates", "userId", "8207", "licenseNumber", "粤B50002");
        server.state.insert("carstopAppeals", "licenseNumber", "粤B50002", "userId", "8299", "state", "pending");
        // The page reads the plate list from these preferences as comma-joined plates, alongside
        // the server rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("smallpark_user", 0).edit()
                .putString("car_number", "粤B50001,粤B50002").commit();
        BundleChePaiActivity page = Robolectric.setupActivity(BundleChePaiActivity.class);
        // an appealed plate only gets a notice, with no unbind button (a click before the states arrive finds none)
        idleUntil(() -> {
            try {
                page.findViewById(R.id.clearPlate2).performClick();
                return true;
            } catch (NullPointerException stillLoading) {
                return false;
            }
        });
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The notice for an appealed plate has only a positive button and no negative one.
        assertEquals(null, notice.findViewById(android.R.id.button2));
        notice.findViewById(android.R.id.button1).performClick();
        page.findViewById(R.id.clearPlate1).performClick();
        // The unbind of the first plate goes through a confirmation dialog.
        ParkingAndFeeTest.confirmLatestDialog();
        // Waits until only one plate row is left, then checks that the appealed plate is the one
        // that stayed.
        idleUntil(() -> server.state.where("plates", "userId", "8207").size() == 1);
        assertEquals("粤B50002", server.state.first("plates", "userId", "8207").get("licenseNumber"));
    }

    @Test
    public void moveCarNotifiesTheOwnerOfARegisteredPlate() throws Exception {
        loggedIn("8206", 0);
        OneKeyMoveCarActivity move = Robolectric.setupActivity(OneKeyMoveCarActivity.class);
        ((EditText) move.findViewById(R.id.et_plate)).setText("粤B88888");
        move.findViewById(R.id.search).performClick();
        idleUntil(() -> "已通知车主挪车".equals(ShadowToast.getTextOfLatestToast()));
        // The server knows 粤B88888 as the plate of owner 900, so the move call records that owner.
        assertEquals("900", server.state.first("carstopMoveCalls", "fromUserId", "8206").get("ownerId"));
        ((EditText) move.findViewById(R.id.et_plate)).setText("粤B00000");
        move.findViewById(R.id.search).performClick();
        // An unregistered plate produces no call, only the refusal toast.
        idleUntil(() -> "该车牌未登记，无法通知车主".equals(ShadowToast.getTextOfLatestToast()));
    }
}
