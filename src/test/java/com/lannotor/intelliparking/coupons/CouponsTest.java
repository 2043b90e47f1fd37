/*
 * Tests voucher lists, red packets taken from merchant offers and the discounts a merchant grants,
 * all against the harness server. Users are chosen by writing user_id into shared preferences;
 * merchants log in through the ShopLoginActivity form. Each step builds the next activity from the
 * intent its predecessor actually started, so navigation is checked along the way. Server state is
 * seeded with vouchers and plates beforehand and queried afterward, and rows renders the voucher
 * list as one comparable string.
 */
package com.lannotor.intelliparking.coupons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.CardVoucherActivity;
import com.lannotor.intelliparking.activity.home.CardVoucherNoActivity;
import com.lannotor.intelliparking.activity.home.CouponsActivity;
import com.lannotor.intelliparking.activity.home.CouponsMemuActivity;
import com.lannotor.intelliparking.activity.home.CouponsQrActivity;
import com.lannotor.intelliparking.activity.home.MerchantDetailsActivity;
import com.lannotor.intelliparking.activity.home.MerchantOffersActivity;
import com.lannotor.intelliparking.activity.home.ShopLoginActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponsTest extends AppHarness {

    /**
     * Writes only user_id, and a later call overwrites it, which is how one test acts first as a
     * merchant's customer and then reads the plate holder's vouchers.
     */
    private static void login(String userId) {
        Context c = RuntimeEnvironment.getApplication();
        new SharedPreferencesUtils().getSharedPreferences(c).edit().putString("user_id", userId).commit();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the intent rather than an activity, so the caller builds it with open and the
     * expected target is checked first.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The voucher list's rows as "source|parkName|money text". */
    private static String rows(Activity a) throws Exception {
        // Waits for either an adapter or a toast, because a load that brings nothing may answer
        // with a toast and never set an adapter.
        ListView lv = a.findViewById(R.id.cardvourcher_recyclerview);
        idleUntil(() -> lv.getAdapter() != null || ShadowToast.getLatestToast() != null);
        StringBuilder sb = new StringBuilder();
        // Skips header and footer rows and builds each data row through getView with no recycled
        // view, joining type, park and money text; with no adapter the string stays empty. One
        // five-yuan voucher gives "小猫红包|城市广场停车场|￥5;".
        for (int i = lv.getHeaderViewsCount(); lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.item_cardvourcher_type)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.item_cardvourcher_adress)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.item_cardvourcher_money)).getText()).append(';');
        }
        return sb.toString();
    }

    /** The merchant logs in through ShopLoginActivity; returns the CouponsActivity it opens. */
    private static CouponsActivity merchantLogin(String id, String pwd) throws Exception {
        // Remember is ticked before logging in, so later login screens come up with the account
        // filled in; the wait ends when the login screen finishes, and the CouponsActivity it
        // started is then built.
        ShopLoginActivity login = open(ShopLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_shopusername)).setText(id);
        ((EditText) login.findViewById(R.id.edit_shoppwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.check_isremember)).setChecked(true);
        login.findViewById(R.id.btn_shoplogin).performClick();
        idleUntil(() -> login.isFinishing());
        return open(CouponsActivity.class, next(login, CouponsActivity.class));
    }

    @Test
    public void validAndExpiredVouchersListApart() throws Exception {
        login("u701");
        // A money voucher shows ￥ before its money, while a time voucher shows its freeTime
        // followed by 小时, so freeTime "2" becomes "2小时"; the end time decides which list a voucher
        // lands in.
        server.state.insert("vouchers", "smallId", "u701", "carNumber", "", "packet", "", "type", "money",
                "source", "小猫红包", "parkName", "城市广场停车场", "money", "5", "freeTime", "", "endTime", "2099-01-01");
        server.state.insert("vouchers", "smallId", "u701", "carNumber", "", "packet", "", "type", "time",
                "source", "旧券", "parkName", "老车场", "money", "", "freeTime", "2", "endTime", "2020-01-01");
        CardVoucherActivity valid = open(CardVoucherActivity.class, new Intent());
        assertEquals("小猫红包|城市广场停车场|￥5;", rows(valid));
        // On the valid list, btn_right opens the expired list.
        valid.findViewById(R.id.btn_right).performClick();
        CardVoucherNoActivity expired = open(CardVoucherNoActivity.class, next(valid, CardVoucherNoActivity.class));
        assertEquals("旧券|老车场|2小时;", rows(expired));
    }

    @Test
    public void redPacketTakenInMerchantDetailsBecomesAVoucher() throws Exception {
        login("u702");
        // Opening offers the way the home screen does: by money status for one park, which lists
        // two rows beyond any headers.
        Intent fromHome = new Intent().putExtra("queryStatus", "money").putExtra("parkId", "10001").putExtra("parkName", "城市广场停车场");
        MerchantOffersActivity offers = open(MerchantOffersActivity.class, fromHome);
        ListView lv = offers.findViewById(R.id.merchant_message_lv);
        idleUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
        // Receive on the row at adapter position 1 opens that offer's merchant details.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_click_receive).performClick();
        MerchantDetailsActivity details = open(MerchantDetailsActivity.class, next(offers, MerchantDetailsActivity.class));
        TextView receive = details.findViewById(R.id.tv_receive);
        android.widget.GridView goods = details.findViewById(R.id.product_gv);
        // The details screen fills the receive text and the goods grid from separate replies, so
        // it waits for both.
        idleUntil(() -> receive.length() > 0 && goods.getAdapter() != null);
        assertEquals("恭喜您获得小猫红包 5 元", receive.getText().toString());
        assertEquals(2, goods.getAdapter().getCount());
        // Taking the red packet stored a voucher for the user, which now appears in the valid
        // list.
        assertEquals("小猫红包|城市广场停车场|￥5;", rows(open(CardVoucherActivity.class, new Intent())));
    }

    @Test
    public void merchantLoginRemembersTheAccount() throws Exception {
        CouponsActivity coupons = merchantLogin("shop001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(coupons);
        ShopLoginActivity again = open(ShopLoginActivity.class, new Intent());
        // Because remember was ticked, a new login screen opens with the merchant's id already
        // filled in.
        assertEquals("shop001", ((EditText) again.findViewById(R.id.edit_shopusername)).getText().toString());
    }

    @Test
    public void discountByQrCodeForTheChosenMinutes() throws Exception {
        CouponsActivity coupons = merchantLogin("shop001", "123456");
        coupons.findViewById(R.id.but_couponsqr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The discount dialog comes up on the 2小时 type; the minutes typed are how long the QR code
        // stays valid.
        assertEquals("2小时", ((TextView) dialog.findViewById(R.id.sp_couponscouponType)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_mytime)).setText("30");
        dialog.findViewById(R.id.btn_suremy).performClick();
        CouponsQrActivity qr = open(CouponsQrActivity.class, next(coupons, CouponsQrActivity.class));
        TextView now = qr.findViewById(R.id.text_nowtime);
        idleUntil(() -> now.length() > 0);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TextView out = qr.findViewById(R.id.text_outtime);
        // Both times are printed to the second, so their difference is exact: 30 minutes is
        // 1,800,000 ms.
        assertEquals(30 * 60_000L, f.parse(out.getText().toString()).getTime() - f.parse(now.getText().toString()).getTime());
        assertEquals("2小时", ((TextView) qr.findViewById(R.id.text_freeTime)).getText().toString());
        // A non-null drawable on the image view shows a QR image was drawn.
        assertNotNull(shadowOf(((android.widget.ImageView) qr.findViewById(R.id.iv_couponsqr)).getDrawable()));
    }

    @Test
    public void tooManyMinutesAreCappedAtAWeekAndThenAccepted() throws Exception {
        CouponsActivity coupons = merchantLogin("shop001", "123456");
        coupons.findViewById(R.id.but_couponsqr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText minutes = dialog.findViewById(R.id.et_mytime);
        // The input is larger than an int can hold; confirming rewrites the field to 10080, which
        // is 7 × 24 × 60, the minutes in a week, shows the cap toast and starts nothing.
        minutes.setText("99999999999");
        dialog.findViewById(R.id.btn_suremy).performClick();
        assertEquals("10080", minutes.getText().toString());
        assertEquals("有效时长最多为10080分钟", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(coupons).getNextStartedActivity());

        // Confirming again with the capped value is accepted and passes 10080 on as the
        // livebletime extra.
        dialog.findViewById(R.id.btn_suremy).performClick();
        assertEquals("10080", next(coupons, CouponsQrActivity.class).getStringExtra("livebletime"));
    }

    @Test
    public void discountToAPlateShowsInItsHoldersVouchers() throws Exception {
        server.state.insert("plates", "userId", "u705", "licenseNumber", "粤B12345");
        CouponsActivity coupons = merchantLogin("shop001", "123456");
        // Rbtn_money picks the money discount before the plate page is opened.
        coupons.findViewById(R.id.Rbtn_money).performClick();
        coupons.findViewById(R.id.but_couponsmemu).performClick();
        CouponsMemuActivity memu = open(CouponsMemuActivity.class, next(coupons, CouponsMemuActivity.class));
        int[] boxes = {R.id.edit_addcarnumber_3, R.id.edit_addcarnumber_4, R.id.edit_addcarnumber_5, R.id.edit_addcarnumber_6, R.id.edit_addcarnumber_7};
        // Fills plate boxes 3 to 7 with the digits 1 to 5.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) memu.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        memu.findViewById(R.id.btn_couponsserche).performClick();
        EditText third = memu.findViewById(R.id.edit_addcarnumber_3);
        // The page clears its plate boxes after the discount is accepted, so an emptied third box
        // marks the reply.
        idleUntil(() -> third.length() == 0);
        // rows stops waiting at any toast, so the toasts left from the merchant steps are cleared
        // first.
        ShadowToast.reset();
        login("u705");
        // The plate's holder u705 now holds the merchant's ten-yuan voucher.
        assertEquals("城市广场咖啡馆|城市广场停车场|￥10;", rows(open(CardVoucherActivity.class, new Intent())));
    }

    @Test
    public void redPacketIsTakenOncePerUserAndThenNoLongerOffered() throws Exception {
        login("u706");
        // The merchant status lists offers for the user without naming a park.
        MerchantOffersActivity byUser = open(MerchantOffersActivity.class, new Intent().putExtra("queryStatus", "merchant"));
        ListView lv = byUser.findViewById(R.id.merchant_message_lv);
        idleUntil(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_click_receive).performClick();
        TextView first = open(MerchantDetailsActivity.class, next(byUser, MerchantDetailsActivity.class)).findViewById(R.id.tv_receive);
        idleUntil(() -> first.length() > 0);
        assertEquals("恭喜您获得小猫红包 5 元", first.getText().toString());

        MerchantOffersActivity again = open(MerchantOffersActivity.class,
                new Intent().putExtra("queryStatus", "money").putExtra("parkId", "10001"));
        ListView lv2 = again.findViewById(R.id.merchant_message_lv);
        idleUntil(() -> lv2.getAdapter() != null);
        lv2.getAdapter().getView(1, null, lv2).findViewById(R.id.tv_click_receive).performClick();
        TextView second = open(MerchantDetailsActivity.class, next(again, MerchantDetailsActivity.class)).findViewById(R.id.tv_receive);
        // Taking the same red packet a second time answers with the already-taken message, and the
        // user still has exactly one voucher row.
        assertEquals("您已获得红包 5 元", second.getText().toString());
        assertEquals(1, server.state.where("vouchers", "smallId", "u706").size());

        MerchantOffersActivity none = open(MerchantOffersActivity.class, new Intent().putExtra("queryStatus", "merchant"));
        TextView notice = none.findViewById(R.id.text_notify);
        idleUntil(() -> notice.length() > 0);
        // With the user's only packet taken, the list is replaced by the 暂无红包 notice.
        assertEquals("暂无红包", notice.getText().toString());
    }

    @Test
    public void merchantMistakesAreRefusedWithTheirMessage() throws Exception {
        ShopLoginActivity login = open(ShopLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_shopusername)).setText("shop001");
        ((EditText) login.findViewById(R.id.edit_shoppwd)).setText("wrong");
        // A wrong password gives the refusal toast and starts no screen.
        login.findViewById(R.id.btn_shoplogin).performClick();
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        CouponsActivity withOffers = merchantLogin("shop001", "123456");
        withOffers.findViewById(R.id.but_couponsqr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mytime)).setText("0");
        // Zero minutes is refused with its toast and opens no QR page.
        dialog.findViewById(R.id.btn_suremy).performClick();
        assertEquals("请输入正确的有效时长", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(withOffers).getNextStartedActivity());

        // A merchant with no offers gets 暂无可用优惠 from both discount buttons and neither starts a
        // screen.
        CouponsActivity noOffers = merchantLogin("shop002", "654321");
        noOffers.findViewById(R.id.but_couponsqr).performClick();
        assertEquals("暂无可用优惠", ShadowToast.getTextOfLatestToast());
        noOffers.findViewById(R.id.but_couponsmemu).performClick();
        assertEquals("暂无可用优惠", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noOffers).getNextStartedActivity());
    }
}
