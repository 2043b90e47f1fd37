/*
 * Robolectric tests of invoice requests, valet payment, the driving capsule's help pages, and
 * binding and unbinding a company's vehicles. The helpers user, type, list, row and next are
 * shared from MerchantOffersTest; press, added here, clicks a key on the plate keyboard. Where a
 * screen writes to the harness server, the test also checks the row left behind, such as the
 * invoice month, the balance after payment or the bound car's limit.
 */
package com.lannotor.intelliparking.carstopmerchant;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.CompanyAdminActivity;
import com.lannotor.carstop.activity.HtmlActivity;
import com.lannotor.carstop.activity.baonang.DriverTextHelpActivity;
import com.lannotor.carstop.activity.baonang.DrivingCapsule;
import com.lannotor.carstop.activity.baonang.JiuyuanTextHelpActivity;
import com.lannotor.carstop.activity.baonang.TousuTextHelpActivity;
import com.lannotor.carstop.activity.daibo.FuKuanActivity;
import com.lannotor.carstop.activity.daibo.PayforDaiboActivity;
import com.lannotor.carstop.activity.normal.FapiaoActivity;
import com.lannotor.carstop.activity.normal.FapiaoDetailActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.list;
import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.next;
import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.row;
import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.type;
import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** H: invoices; I: valet payment; J: the driving capsule; K: company vehicles. */
@Config(application = SmallparkApplication.class)
public class InvoiceCapsuleCompanyTest extends AppHarness {

    @Test
    public void applyForAnInvoiceAndSeeItListed() throws Exception {
        // The invoice row is later looked up by this telephone.
        user("1810", "13900001810");
        FapiaoActivity a = Robolectric.setupActivity(FapiaoActivity.class);
        type(a, R.id.edit_money, "30");
        a.findViewById(R.id.fapiao_submit).performClick();
        // A money amount alone is refused; without a title the form shows this toast.
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_title, "某某科技有限公司");
        a.findViewById(R.id.fapiao_submit).performClick();
        // The form finishing marks a successful request.
        idleUntil(a::isFinishing);

        FapiaoDetailActivity d = Robolectric.setupActivity(FapiaoDetailActivity.class);
        ListView rows = list(d, R.id.listView);
        // Header rows come first, so the first data row sits at position getHeaderViewsCount().
        TextView title = (TextView) row(rows, rows.getHeaderViewsCount()).findViewById(R.id.fapiao_item_title);
        assertEquals("某某科技有限公司", title.getText().toString());
    }

    @Test
    public void theInvoiceMonthStartsAtTheCurrentMonth() throws Exception {
        user("1812", "13900001812");
        FapiaoActivity a = Robolectric.setupActivity(FapiaoActivity.class);
        type(a, R.id.edit_title, "某某科技有限公司");
        type(a, R.id.edit_money, "30");
        a.findViewById(R.id.fapiao_submit).performClick();
        idleUntil(a::isFinishing);
        // Calendar.MONTH counts from 0, so for March it gives 2 and the +1 makes "3", the month
        // string the stored invoice must hold.
        String month = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        assertEquals(month, server.state.first("carstopFapiao", "tel", "13900001812").get("month"));
    }

    @Test
    public void valetFeesArePaidFromTheBalanceWhenItCovers() throws Exception {
        user("1811", "13900001811");
        // The fee is 15 valet plus 10 service, 25 in all, so a balance of 20 is refused; raising
        // it to 30 leaves 5.0.
        server.state.first("users", "userId", "1811").put("balance", 20.0);
        FuKuanActivity f = Robolectric.buildActivity(FuKuanActivity.class, new Intent()
                .putExtra("valetmoney", 15.0).putExtra("moneyservice", 10.0)).setup().get();
        f.findViewById(R.id.daiboOrder_pay_button).performClick();
        // The payment screen is started for a result, so its intent comes from FuKuanActivity's
        // for-result queue.
        Intent pay = org.robolectric.Shadows.shadowOf(f).getNextStartedActivityForResult().intent;
        PayforDaiboActivity p = Robolectric.buildActivity(PayforDaiboActivity.class, pay).setup().get();
        p.findViewById(R.id.parking_daibo_pay_button).performClick();
        idleUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        server.state.first("users", "userId", "1811").put("balance", 30.0);
        p.findViewById(R.id.parking_daibo_pay_button).performClick();
        idleUntil(p::isFinishing);
        assertEquals(5.0, server.state.first("users", "userId", "1811").get("balance"));
        // Feeding RESULT_OK back to FuKuanActivity makes it finish.
        org.robolectric.Shadows.shadowOf(f).receiveResult(pay, android.app.Activity.RESULT_OK, null);
        assertEquals(true, f.isFinishing());
    }

    @Test
    public void capsuleTopicOpensItsLocalPage() throws Exception {
        DrivingCapsule a = Robolectric.setupActivity(DrivingCapsule.class);
        a.findViewById(R.id.driver_zhengzhao5).performClick();
        DriverTextHelpActivity topic = Robolectric.buildActivity(DriverTextHelpActivity.class, next()).setup().get();
        ListView rows = (ListView) topic.findViewById(R.id.driver_list);
        // Row 1 of the topic list opens the local page html_siliao_1 through HtmlActivity.
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent page = next();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("html_siliao_1", page.getStringExtra("target_html"));
    }

    @Test
    public void rescueNumbersAreDialledAndTheComplaintLineToo() throws Exception {
        DrivingCapsule a = Robolectric.setupActivity(DrivingCapsule.class);
        a.findViewById(R.id.driver_yuanzhi3).performClick();
        JiuyuanTextHelpActivity j = Robolectric.buildActivity(JiuyuanTextHelpActivity.class, next()).setup().get();
        ListView rows = (ListView) j.findViewById(R.id.driver_list);
        // The rescue list has five entries; the phone view in row 3 dials tel:95500.
        assertEquals(5, rows.getAdapter().getCount());
        row(rows, 3).findViewById(R.id.driver_text_phone).performClick();
        assertEquals("tel:95500", next().getDataString());

        a.findViewById(R.id.driverle11).performClick();
        TousuTextHelpActivity t = Robolectric.buildActivity(TousuTextHelpActivity.class, next()).setup().get();
        t.findViewById(R.id.debate).performClick();
        // The complaint screen's debate button dials with ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, next().getAction());
    }

    /** Presses the key with this text on one of the plate keyboard's grids. */
    static void press(android.app.Activity a, int grid, String key) {
        // Looks for an adapter item equal to the key text and clicks the key_text view of a
        // freshly built row for it.
        android.widget.GridView g = (android.widget.GridView) a.findViewById(grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (key.equals(g.getAdapter().getItem(i))) {
                g.getAdapter().getView(i, null, g).findViewById(R.id.key_text).performClick();
                return;
            }
        }
        // No matching key fails the test with the key as the message, so a wrong grid or label
        // shows at once.
        throw new AssertionError(key);
    }

    @Test
    public void companyBindsAVehicleOnlyWithAValidPlateAndUnbindsIt() throws Exception {
        CompanyAdminActivity a = Robolectric.buildActivity(CompanyAdminActivity.class,
                new Intent().putExtra("companyId", "shop001").putExtra("companyName", "城市广场咖啡馆")).setup().get();
        TextView bound = (TextView) a.findViewById(R.id.company_bind_amount_text);
        // The count label ends with "0 辆" before anything is bound.
        idleUntil(() -> bound.getText().toString().endsWith("0 辆"));
        type(a, R.id.plate_number_edit, "粤b12345");
        type(a, R.id.limit_amount_edit, "500");
        a.findViewById(R.id.admin_submit_button).performClick();
        // A lowercase b fails the plate format check, and the form shows this toast.
        assertEquals("车牌格式有误，请填写正确车牌！", ShadowToast.getTextOfLatestToast());

        type(a, R.id.plate_number_edit, "");
        // The field is cleared and then touched with ACTION_DOWN before the keyboard grids are
        // pressed.
        a.findViewById(R.id.plate_number_edit).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 粤, B and the digits 1 to 5 build 粤B12345 key by key.
        press(a, R.id.provinca_grid, "粤");
        press(a, R.id.second_letter_grid, "B");
        for (String k : new String[] { "1", "2", "3", "4", "5" }) {
            press(a, R.id.digital_grid, k);
        }
        a.findViewById(R.id.admin_submit_button).performClick();
        idleUntil(() -> bound.getText().toString().endsWith("1 辆"));
        // The limit typed as 500 is stored as the string "500".
        assertEquals("500", server.state.first("carstopCompanyCars", "licenseNumber", "粤B12345").get("limitAmount"));

        type(a, R.id.plate_number_edit, "粤B12345");
        // The plate is typed back into the field and the bound-count label clicked before
        // unbinding.
        bound.performClick();
        a.findViewById(R.id.admin_unbind_button).performClick();
        // button1 is the dialog's positive button, which confirms the unbind.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleUntil(() -> bound.getText().toString().endsWith("0 辆"));
        // No carstopCompanyCars row for the plate remains after unbinding.
        assertNull(server.state.first("carstopCompanyCars", "licenseNumber", "粤B12345"));
    }
}
