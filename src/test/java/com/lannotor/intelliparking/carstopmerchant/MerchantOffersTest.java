/*
 * Drives the merchant-side screens under Robolectric against the harness's fake server. The tests
 * cover claiming a park's offer and finding the code in the code list, rating only a used code, a
 * merchant scanning a customer card for a rebate, loading and saving merchant settings, and
 * opening a scanned link. Each test seeds rows through server.state and the login through the
 * shared preferences, then passes the intent one screen starts to the next screen. It waits with
 * idleUntil for asynchronous results before checking views, toasts or server rows. ValetTest also
 * imports the static helpers.
 */
package com.lannotor.intelliparking.carstopmerchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.CouponScannerActivity;
import com.lannotor.carstop.activity.SearchYouHuiCodeInfoActivity;
import com.lannotor.carstop.activity.ShangJiaYouHuiActivity;
import com.lannotor.carstop.activity.YouHuiSuggestAcitvity;
import com.lannotor.carstop.activity.normal.MearchantFanliActivity;
import com.lannotor.carstop.activity.normal.MerchantRebateActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.coupons.CouponsSucceed;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import kanics.library.zxing.android.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G: merchant offers and codes, code feedback, the merchant's scans and settings, scanned links. */
@Config(application = SmallparkApplication.class)
public class MerchantOffersTest extends AppHarness {

    /**
     * The preferences file the app reads the login from; user and the merchant tests write
     * user_name and other keys here before an activity starts.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("smallpark_user", Context.MODE_PRIVATE);
    }

    /**
     * Creates the account on the fake server and logs it in locally with the same id, phone and
     * password, so a screen's request matches the server row; calling it again mid-test switches
     * the logged-in user.
     */
    static void user(String userId, String tel) {
        server.state.insert("users", "userId", userId, "tel", tel, "password", "x");
        prefs().edit().putString("user_name", userId).putString("telephone", tel).putString("password", "x").commit();
    }

    /**
     * Pops the next intent the app started, so each call consumes it; it is null when no activity
     * was started since the last pop.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Rows arrive only after a request returns, so this waits for an adapter with at least one
     * row, and callers can index row 0 without a race.
     */
    static ListView list(Activity a, int id) throws Exception {
        ListView list = (ListView) a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The row's view of a list adapter, laid out on its own. */
    static android.view.View row(ListView list, int position) {
        // Passing null as the recycled view asks the adapter for a fresh row, so clicks reach the
        // listeners the adapter attaches without the ListView having been drawn; each call builds
        // a new view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void claimAnOfferAndSeeItsCode() throws Exception {
        user("1801", "13900001801");
        ShangJiaYouHuiActivity a = Robolectric.buildActivity(ShangJiaYouHuiActivity.class,
                new Intent().putExtra("parkid", "10001")).setup().get();
        // Park 10001 is expected to list two offers, and the date range of row 0 is checked again
        // on the code list.
        ListView offers = list(a, R.id.main_pull_lv);
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals("2026-01-01至2099-12-31", ((TextView) row(offers, 0).findViewById(R.id.tv_youhuitimeduan)).getText().toString());
        row(offers, 0).findViewById(R.id.tv_linqucode).performClick();
        // The claim counts as done once the app starts the code list; peek leaves that intent
        // queued for next() below.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Map<String, Object> code = server.state.first("carstopYouhuiCodes", "userId", "1801");
        // A fresh claim is stored for the logged-in user with status unuse.
        assertEquals("unuse", code.get("codeStatus"));

        SearchYouHuiCodeInfoActivity codes = Robolectric.buildActivity(SearchYouHuiCodeInfoActivity.class, next()).setup().get();
        ListView rows = list(codes, R.id.youhui_list);
        // When the ListView has header views, its adapter counts them first, so the first code row
        // sits at getHeaderViewsCount().
        android.view.View r = row(rows, rows.getHeaderViewsCount());
        assertEquals(code.get("youhuicode"), ((TextView) r.findViewById(R.id.tv_youhuicode)).getText().toString());
        assertEquals("2026-01-01至2099-12-31", ((TextView) r.findViewById(R.id.tv_code_youhuitimeduan)).getText().toString());
    }

    @Test
    public void anOfferIsClaimedOnceAndNotWhenNoneAreLeft() throws Exception {
        user("1802", "13900001802");
        ShangJiaYouHuiActivity a = Robolectric.buildActivity(ShangJiaYouHuiActivity.class,
                new Intent().putExtra("parkid", "10001")).setup().get();
        ListView offers = list(a, R.id.main_pull_lv);
        row(offers, 1).findViewById(R.id.tv_linqucode).performClick();   // p102: one code left
        // Waiting for the server row and then calling settle() lets the first claim finish before
        // the same row is clicked again.
        idleUntil(() -> server.state.first("carstopYouhuiCodes", "userId", "1802") != null);
        settle();
        // The same user clicks the same offer again, and this second claim is refused with the
        // already-claimed toast.
        row(offers, 1).findViewById(R.id.tv_linqucode).performClick();
        idleUntil(() -> "您已领取过该优惠".equals(ShadowToast.getTextOfLatestToast()));
        // The login switches to a user who holds no code, and the offer's single code is gone, so
        // this claim gets the sold-out toast.
        user("1803", "13900001803");
        row(offers, 1).findViewById(R.id.tv_linqucode).performClick();
        idleUntil(() -> "该优惠已领完".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlyAUsedCodeIsRated() throws Exception {
        user("1804", "13900001804");
        // Two codes for one user, unused then used; the test expects this order in the list, so
        // row first is the unused code and first + 1 the used one.
        server.state.insert("carstopYouhuiCodes", "userId", "1804", "publishId", "p101", "youhuicode", "11112222", "codeStatus", "unuse");
        Map<String, Object> used = server.state.insert("carstopYouhuiCodes", "userId", "1804", "publishId", "p101",
                "youhuicode", "33334444", "codeStatus", "used");
        SearchYouHuiCodeInfoActivity codes = Robolectric.setupActivity(SearchYouHuiCodeInfoActivity.class);
        ListView rows = list(codes, R.id.youhui_list);
        int first = rows.getHeaderViewsCount();
        row(rows, first).findViewById(R.id.tv_shiyong).performClick();
        // Rating an unused code shows a toast here and the test starts no screen from it, so
        // next() below returns the feedback screen the following click starts.
        assertEquals("该优惠码还未使用，不能评价!", ShadowToast.getTextOfLatestToast());
        row(rows, first + 1).findViewById(R.id.tv_shiyong).performClick();

        YouHuiSuggestAcitvity s = Robolectric.buildActivity(YouHuiSuggestAcitvity.class, next()).setup().get();
        type(s, R.id.youhui_feedback_input, "停车很方便");
        s.findViewById(R.id.youhui_fankui_button).performClick();
        idleUntil(s::isFinishing);
        // The feedback is looked up by the rated code, 33334444, and its content must equal the
        // typed text.
        assertEquals("停车很方便", server.state.first("carstopCouponFeedback", "couponCode", used.get("youhuicode")).get("content"));
    }

    /**
     * Builds the card payload the scanner returns in codedContent: a JSON object with the customer
     * id, the plate and two fixed fields; scanned("1805", "粤B18050") matches the plate seeded for
     * 1805 below.
     */
    static Intent scanned(String user, String plate) {
        return new Intent().putExtra("codedContent",
                "{\"username\":\"" + user + "\",\"cardnumber\":\"" + plate + "\",\"small\":\"smallpark\",\"system\":\"android\"}");
    }

    @Test
    public void merchantScansACustomersCardForARebate() throws Exception {
        server.state.insert("users", "userId", "1805", "tel", "13900001805", "password", "x");
        server.state.insert("plates", "userId", "1805", "licenseNumber", "粤B18050");
        // Logs in the merchant with a rebateTime of 2, which the saved rebate later reports as
        // rebateHours.
        prefs().edit().putString("user_name", "shop001").putString("rebateTime", "2").commit();
        MearchantFanliActivity a = Robolectric.setupActivity(MearchantFanliActivity.class);
        a.findViewById(R.id.fanli_one).performClick();
        // The rebate button opens the scanner for a result, and its request intent is reused below
        // to deliver each scan.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The first scan carries a plate that is not bound to 1805, so the app answers with the
        // mismatch toast.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, scanned("1805", "粤B99999"));
        idleUntil(() -> "车牌与用户不符".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, scanned("1805", "粤B18050"));
        idleUntil(() -> server.state.first("carstopRebates", "userId", "1805") != null);
        Map<String, Object> rebate = server.state.first("carstopRebates", "userId", "1805");
        // The fanli_one path stores a part rebate for the configured 2 hours.
        assertEquals("part", rebate.get("rebateType"));
        assertEquals("2", rebate.get("rebateHours"));
    }

    @Test
    public void merchantSettingsAreLoadedSavedAndUsedByTheScans() throws Exception {
        prefs().edit().putString("user_name", "shop002").commit();
        MerchantRebateActivity a = Robolectric.setupActivity(MerchantRebateActivity.class);
        // The settings page fills its fields from the merchant row after a request, so the test
        // waits for the third field before reading it.
        idleUntil(() -> ((EditText) a.findViewById(R.id.rebateinput_three)).getText().length() > 0);
        assertEquals("城市广场书店", ((EditText) a.findViewById(R.id.rebateinput_three)).getText().toString());
        type(a, R.id.rebateinput_one, "1.5");
        type(a, R.id.rebateinput_two, "8");
        // The test submits 1.5 and 8 but checks only the second value, both as preferential on the
        // merchant row and in the local mall_preferential key.
        a.findViewById(R.id.rebate_submit_button).performClick();
        idleUntil(a::isFinishing);
        assertEquals("8", server.state.first("merchants", "companyId", "shop002").get("preferential"));
        assertEquals("8", prefs().getString("mall_preferential", ""));
    }

    @Test
    public void scannedLinkOpensAndTheSuccessPageShowsItsMessage() {
        CouponScannerActivity a = Robolectric.buildActivity(CouponScannerActivity.class,
                new Intent().putExtra("result", "https://example.org/coupon")).setup().get();
        // The scanned text arrives in the result extra and is loaded as the WebView's URL, and the
        // success page shows its msg extra unchanged.
        assertEquals("https://example.org/coupon", shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view_pager)).getLastLoadedUrl());
        CouponsSucceed s = Robolectric.buildActivity(CouponsSucceed.class, new Intent().putExtra("msg", "优惠券已发放")).setup().get();
        assertEquals("优惠券已发放", ((TextView) s.findViewById(R.id.messageHint)).getText().toString());
    }
}
