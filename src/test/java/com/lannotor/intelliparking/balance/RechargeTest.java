/*
 * Checks the balance and card list, the recharge screen with each payment way, the promo code and
 * the recharge hub. Each recharge test logs in through a preference value and drives the screen.
 * It then reads the payOrders rows the test server holds for that user. In every payment way the
 * payment is not completed, so an order row is left unpaid and the balance stays as it was.
 * WeChat's answer and the UnionPay result come back as intents and are fed to their activities by
 * hand.
 */
package com.lannotor.intelliparking.balance;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.mine.HomeRechargeActivity;
import com.lannotor.intelliparking.activity.mine.MyPromoCodeActivity;
import com.lannotor.intelliparking.activity.mine.RechargeActivity;
import com.lannotor.intelliparking.activity.mine.TotalAccountActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance and cards, the recharge (unpaid by every way), the promo code, the hub. */
public class RechargeTest extends AppHarness {

    /**
     * Also used by MonthPayTest; the screens find the account through the user_id preference.
     */
    static void logIn(String userId) {
        new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("user_id", userId).commit();
    }


    /**
     * Waits until the balance text ends in 元, then ticks the agreement, picks the first package,
     * the given payment row and pay. The balance must be loaded before the clicks.
     */
    private RechargeActivity rechargeWith(String userId, int payRow) throws Exception {
        logIn(userId);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        idleUntil(() -> text(a, R.id.all_money_tv).endsWith("元"));
        a.findViewById(R.id.money_agreement_cb).performClick();
        GridView grid = a.findViewById(R.id.noscrollgridview);
        // The first package is 20, the amount the WeChat test finds in its order.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        a.findViewById(payRow).performClick();
        a.findViewById(R.id.pay_bt).performClick();
        return a;
    }

    /**
     * The order rows the server holds for the user, in the order it keeps them.
     */
    private List<Map<String, Object>> orders(String userId) {
        return server.state.where("payOrders", "userId", userId);
    }

    @Test
    public void balanceAndMonthCardsAreListed() throws Exception {
        // The total is 50.0 + 5.5 = 55.50, split into the recharge part and the gift part.
        server.state.insert("balances", "userId", "r1", "money", 50.0, "giveMoney", 5.5);
        server.state.insert("monthCards", "cardId", "c-r1", "userId", "r1", "licenseNumber", "粤B10001",
                "parkId", "P001", "parkingName", "中心广场停车场", "stopTime", "2099-01-31");
        logIn("r1");
        TotalAccountActivity a = Robolectric.buildActivity(TotalAccountActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.total_account_recyclerview);
        // The total reads 0.00 until the server's answer arrives, so the wait also needs a changed
        // total.
        idleUntil(() -> list.getChildCount() == 1 && !"0.00".equals(text(a, R.id.all_money_tv)));
        assertEquals("55.50", text(a, R.id.all_money_tv));
        assertEquals("50.00", text(a, R.id.recharge_money_tv));
        assertEquals("5.50", text(a, R.id.balance_money_tv));
        assertEquals("粤B10001", ((TextView) list.getChildAt(0).findViewById(R.id.total_account_license_plate)).getText().toString());
        assertEquals("2099-01-31", ((TextView) list.getChildAt(0).findViewById(R.id.total_account_time)).getText().toString());
        a.findViewById(R.id.total_account_rechange).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatRechargeEndsUnpaid() throws Exception {
        RechargeActivity a = rechargeWith("r2", R.id.weixin_ray);
        ShadowActivity shadow = shadowOf(a);
        List<Intent> started = new ArrayList<>();
        // Two activities are started, and they are gathered as they appear, since each may come in
        // a later pass of the looper.
        idleUntil(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return started.size() == 2;
        });
        // one start is the app's own, the other is WeChat's answer (it carries the result)
        Intent answer = started.get(0).getExtras() != null ? started.get(0) : started.get(1);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The answer carries code -2, a cancelled payment, which the entry screen shows in a toast
        // and then finishes.
        assertEquals("支付结果：-2-->用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // The single 20.0 order stays unpaid, and the balance row shows 0.0.
        assertEquals(1, orders("r2").size());
        assertEquals(20.0, orders("r2").get(0).get("money"));
        assertEquals(false, orders("r2").get(0).get("paid"));
        assertEquals(0.0, server.state.first("balances", "userId", "r2").get("money"));
    }

    @Test
    public void alipayRechargeEndsUnpaid() throws Exception {
        rechargeWith("r3", R.id.zfb_ray);
        // The Alipay way fails under test, and its order is left unpaid.
        idleUntil(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, orders("r3").get(0).get("paid"));
    }

    @Test
    public void unionPayRechargeEndsUnpaid() throws Exception {
        RechargeActivity a = rechargeWith("r4", R.id.yl_ray);
        // peek waits without taking the intent, so the next call can still get it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        PayActivity plugin = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        // The UnionPay plugin screen's result is handed back by hand and read as a cancelled
        // payment.
        shadowOf(a).receiveResult(pay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(false, orders("r4").get(0).get("paid"));
    }

    @Test
    public void anAmountTypedAfterAPackageIsTheOneCharged() throws Exception {
        logIn("r7");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        idleUntil(() -> text(a, R.id.all_money_tv).endsWith("元"));
        a.findViewById(R.id.money_agreement_cb).performClick();
        GridView grid = a.findViewById(R.id.noscrollgridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // the user changes his mind and types another amount over the package's "20元"
        ((TextView) a.findViewById(R.id.recharge_et)).setText("30");
        a.findViewById(R.id.zfb_ray).performClick();
        a.findViewById(R.id.pay_bt).performClick();
        idleUntil(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30.0, orders("r7").get(0).get("money"));
    }

    @Test
    public void rechargeNeedsTheAgreement() {
        logIn("r5");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        a.findViewById(R.id.weixin_ray).performClick();
        // The agreement is never ticked, so the refusal toast shows at once and no order row is
        // made.
        a.findViewById(R.id.pay_bt).performClick();
        assertEquals("请阅读并同意充值协议", ShadowToast.getTextOfLatestToast());
        assertTrue(orders("r5").isEmpty());
    }

    @Test
    public void promoCodeIsCreditedOnce() throws Exception {
        // The code is worth 10 and has not been used yet.
        server.state.insert("promoCodes", "couponCode", "TEST10", "money", 10, "usedBy", null);
        logIn("r6");
        MyPromoCodeActivity a = Robolectric.buildActivity(MyPromoCodeActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.promo_code_et)).setText("TEST10");
        a.findViewById(R.id.get_promo_code_bt).performClick();
        idleUntil(a::isFinishing);
        assertEquals("兑换成功，获得10元", ShadowToast.getTextOfLatestToast());
        // The 10 is credited as gift money, not as recharged money.
        assertEquals(10.0, server.state.first("balances", "userId", "r6").get("giveMoney"));

        MyPromoCodeActivity again = Robolectric.buildActivity(MyPromoCodeActivity.class).setup().get();
        ((TextView) again.findViewById(R.id.promo_code_et)).setText("TEST10");
        again.findViewById(R.id.get_promo_code_bt).performClick();
        // The second try is refused, the screen stays open, and the gift money is still 10.0.
        idleUntil(() -> "优惠码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(10.0, server.state.first("balances", "userId", "r6").get("giveMoney"));
    }

    @Test
    public void hubOpensTheRechargeForACar() {
        HomeRechargeActivity a = Robolectric.buildActivity(HomeRechargeActivity.class).setup().get();
        // The car row opens the recharge screen; the month-card row only shows a toast.
        a.findViewById(R.id.ll_car).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_monthcard).performClick();
        assertEquals("还没界面", ShadowToast.getTextOfLatestToast());
    }
}
