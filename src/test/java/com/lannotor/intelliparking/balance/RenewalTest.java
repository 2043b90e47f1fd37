package com.lannotor.intelliparking.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.ParkCarListActivity;
import com.lannotor.intelliparking.activity.mine.DingDanActivity;
import com.lannotor.intelliparking.activity.mine.TotalAccountActivity;
import com.lannotor.intelliparking.weixinlianxiren.SortEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.lannotor.intelliparking.balance.RechargeTest.logIn;
import static com.lannotor.intelliparking.balance.RechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1's park picker and M2: renewing a month card from the balance. */
public class RenewalTest extends AppHarness {

    /** The order screen with the extras MonthPayActivity passes for one month at park P001. */
    private DingDanActivity order(String userId, String plate, double balance) {
        server.state.insert("balances", "userId", userId, "money", balance, "giveMoney", 0.0);
        server.state.insert("monthCards", "cardId", "c-" + userId, "userId", userId, "licenseNumber", plate,
                "parkId", "P001", "parkingName", "中心广场停车场", "stopTime", "2099-01-31");
        logIn(userId);
        Intent intent = new Intent().putExtra("money", "300.00").putExtra("ParkName", "中心广场停车场")
                .putExtra("ParkId", "P001").putExtra("UserType", "1").putExtra("licenseNumber", plate)
                .putExtra("StartDate", "2099-01-31").putExtra("MonthNumber", "1");
        DingDanActivity a = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        a.findViewById(R.id.ding_xiaomao_ray).performClick();
        a.findViewById(R.id.ding_pay_bt).performClick();
        return a;
    }

    private static Dialog answer(String msg) throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv) != null
                && msg.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void balanceRenewalLengthensTheCardThatTheAccountLists() throws Exception {
        DingDanActivity a = order("m1", "粤B20001", 400.0);
        answer("续费成功").findViewById(R.id.dialog_ok_bt).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        TotalAccountActivity account = Robolectric.buildActivity(TotalAccountActivity.class).setup().get();
        RecyclerView list = account.findViewById(R.id.total_account_recyclerview);
        idleUntil(() -> list.getChildCount() == 1 && "100.00".equals(text(account, R.id.all_money_tv)));
        assertEquals("2099-02-28", ((TextView) list.getChildAt(0).findViewById(R.id.total_account_time)).getText().toString());
    }

    @Test
    public void aShortBalanceIsRefused() throws Exception {
        DingDanActivity a = order("m2", "粤B20002", 100.0);
        answer("余额不足，请先充值").findViewById(R.id.dialog_ok_bt).performClick();
        assertFalse(a.isFinishing());
        assertEquals(100.0, server.state.first("balances", "userId", "m2").get("money"));
        assertEquals("2099-01-31", server.state.first("monthCards", "cardId", "c-m2").get("stopTime"));
    }

    private DingDanActivity alipayOrder(String userId, String plate) {
        logIn(userId);
        server.state.insert("monthCards", "cardId", "c-" + userId, "userId", userId, "licenseNumber", plate,
                "parkId", "P001", "parkingName", "中心广场停车场", "stopTime", "2099-01-31");
        Intent intent = new Intent().putExtra("money", "600.00").putExtra("ParkName", "中心广场停车场")
                .putExtra("ParkId", "P001").putExtra("UserType", "1").putExtra("licenseNumber", plate)
                .putExtra("StartDate", "2099-01-31").putExtra("MonthNumber", "2");
        DingDanActivity a = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        a.findViewById(R.id.ding_zfb_ray).performClick();
        a.findViewById(R.id.ding_pay_bt).performClick();
        return a;
    }

    @Test
    public void alipayRenewalEndsUnpaid() throws Exception {
        DingDanActivity a = alipayOrder("m3", "粤B20003");
        idleUntil(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(false, server.state.first("payOrders", "userId", "m3").get("paid"));
        assertEquals("2099-01-31", server.state.first("monthCards", "cardId", "c-m3").get("stopTime"));
    }

    @Test
    public void aPaidAlipayRenewalClosesTheOrder() throws Exception {
        PayTask.resultStatus = "9000";
        try {
            DingDanActivity a = alipayOrder("m4", "粤B20004");
            idleUntil(a::isFinishing);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void parkPickerReturnsTheChosenPark() {
        ArrayList<SortEntity> parks = new ArrayList<>();
        for (String name : new String[]{"中心广场停车场", "东站停车场"}) {
            SortEntity park = new SortEntity();
            park.setName(name);
            park.setParkId(name.equals("东站停车场") ? "P002" : "P001");
            parks.add(park);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("sortEntitys", parks);
        ParkCarListActivity a = Robolectric.buildActivity(ParkCarListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_car);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SortEntity chosen = shadowOf(a).getResultIntent().getParcelableExtra("sortEntity");
        assertEquals("P002", chosen.getParkId());
    }
}
