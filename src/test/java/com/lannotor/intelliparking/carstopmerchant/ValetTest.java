/*
 * Walks the valet flow from start to finish. The driver profile, built from intent extras, lists
 * its reviews, and its contact button starts the order screen for a result. The order screen
 * refuses to submit without a destination, and the destination picker returns the chosen park. The
 * submitted order lands on the fake server. The test borrows list and user from MerchantOffersTest
 * and gives each screen the intent or result the previous one produced.
 */
package com.lannotor.intelliparking.carstopmerchant;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.daibo.DaiboDestinationSelectActivity;
import com.lannotor.carstop.activity.daibo.DaiboPersonActivity;
import com.lannotor.carstop.activity.daibo.DaiboXiaDanActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.intelliparking.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.list;
import static com.lannotor.intelliparking.carstopmerchant.MerchantOffersTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A valet driver's profile, the order and its destination park. */
@Config(application = SmallparkApplication.class)
public class ValetTest extends AppHarness {

    @Test
    public void orderAValetToANearbyParkFromTheDriversProfile() throws Exception {
        user("1820", "13900001820");
        DaiboPersonActivity person = Robolectric.buildActivity(DaiboPersonActivity.class, new Intent()
                .putExtra("drivername", "王师傅").putExtra("drivertel", "13800000011")
                .putExtra("address", "城市广场").putExtra("latitude", 22.541).putExtra("longitude", 113.951)).setup().get();
        // list waits for the review request to fill the list, and exactly one review is expected
        // for this driver.
        assertEquals(1, list(person, R.id.personinfo_review_listview).getAdapter().getCount());
        person.findViewById(R.id.personinfo_contact_or_commit).performClick();
        ShadowActivity.IntentForResult order = shadowOf(person).getNextStartedActivityForResult();

        DaiboXiaDanActivity xiadan = Robolectric.buildActivity(DaiboXiaDanActivity.class, order.intent).setup().get();
        xiadan.findViewById(R.id.xiadan_submit_button).performClick();
        // Submitting checks the destination first, so nothing is sent and the toast is already
        // there without waiting.
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        xiadan.findViewById(R.id.xiadan_destination_textview).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(xiadan).getNextStartedActivityForResult();
        // The order screen opens the picker with request code 119, and the picked result below is
        // delivered against pick.intent.
        assertEquals(119, pick.requestCode);

        DaiboDestinationSelectActivity select = Robolectric.buildActivity(DaiboDestinationSelectActivity.class, pick.intent).setup().get();
        ListView parks = list(select, R.id.destination_select_listview);
        // performItemClick needs a row view, so the adapter builds one for row 0; the OK button
        // then returns that choice.
        parks.performItemClick(parks.getAdapter().getView(0, null, parks), 0, 0);
        select.findViewById(R.id.destination_select_ok).performClick();
        Intent picked = shadowOf(select).getResultIntent();
        // The result's end_uid carries the park uid park10001, while the stored order holds parkId
        // 10001.
        assertEquals("park10001", picked.getStringExtra("end_uid"));

        shadowOf(xiadan).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        xiadan.findViewById(R.id.xiadan_submit_button).performClick();
        idleUntil(xiadan::isFinishing);
        Map<String, Object> row = server.state.first("carstopDaiboOrders", "userId", "1820");
        assertEquals("10001", row.get("parkId"));
        // When the order screen returns RESULT_OK with no data, the profile closes itself.
        shadowOf(person).receiveResult(order.intent, Activity.RESULT_OK, null);
        assertTrue(person.isFinishing());
    }
}
