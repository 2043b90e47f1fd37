/*
 * Tests the member's wash-car list, choosing a car's wash type, and unbinding a car. The station's
 * plate-reader request is sent straight to the harness server over HTTP. `member` seeds a
 * `washMembers` row and stores that member as the logged-in user. Its returned map is later read
 * for the balance, so the tests rely on the server changing that row object in place.
 * `stationStarts` is package-visible and is reused by WashHubScreensTest for its station wash.
 */
package com.lannotor.intelliparking.wash;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.ChoseWashTypeActivity;
import com.lannotor.intelliparking.washcar.MyWashCarListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My wash cars, a car's wash type, and a wash a station starts for it. */
public class WashCarsTest extends AppHarness {

    /** A wash member with a balance (fen), stored as the logged-in user's wash id. */
    static Map<String, Object> member(String id, int balance) {
        // Balance is in fen: 5000 is 50.00. The linked user id is the member id with a leading u,
        // so W1 gets user `uW1`.
        Map<String, Object> m = server.state.insert("washMembers", "id", id, "userId", "u" + id, "balance", balance, "gift", 0);
        // Both ids are stored because the wash screens use `wash_user_id`, while `user_id` belongs
        // to the same login.
        new SharedPreferencesUtils().getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "u" + id).putString("wash_user_id", id).commit();
        return m;
    }

    /** The station's plate reader: what the wash machine sends when a car drives in. */
    static String stationStarts(String siteId, String plate) throws Exception {
        // A direct POST to the server, bypassing the app, as the wash machine would send it.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "site/mallwash/startWash").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by concatenation with no escaping, so site ids and plates must not
            // contain quotes or backslashes.
            out.write(("{\"siteId\":\"" + siteId + "\",\"plateNo\":\"" + plate + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The `\A` delimiter makes the Scanner return the whole response body as one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static MyWashCarListActivity addCar(String plate) throws Exception {
        MyWashCarListActivity a = Robolectric.buildActivity(MyWashCarListActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.add_plate_et)).setText(plate);
        a.findViewById(R.id.add_car_bt).performClick();
        ListView list = a.findViewById(R.id.wash_car_lv);
        // The wait expects exactly one row, so this helper assumes the member had no cars before.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        return a;
    }

    @Test
    public void memberAddsACarChoosesFineWashAndAStationWashesItFromTheBalance() throws Exception {
        Map<String, Object> m = member("W1", 5000);
        MyWashCarListActivity cars = addCar("粤B12345");
        ListView list = cars.findViewById(R.id.wash_car_lv);
        // A list row is the plate, four spaces, and the wash type name; a new car starts on the
        // fast wash.
        assertEquals("粤B12345    快洗", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Intent pick = shadowOf(cars).getNextStartedActivity();
        assertEquals("粤B12345", pick.getStringExtra("carNumber"));
        ChoseWashTypeActivity types = Robolectric.buildActivity(ChoseWashTypeActivity.class, pick).setup().get();
        ListView typeList = types.findViewById(R.id.wash_car_type_lv);
        idleUntil(() -> typeList.getAdapter() != null);
        // Position 1 of the type list is the fine wash, which the result reports as washType 2.
        typeList.performItemClick(null, 1, 1);
        idleUntil(types::isFinishing);
        assertEquals(2, shadowOf(types).getResultIntent().getIntExtra("washType", 0));
        // The chooser's result is handed back to the list as the answer to the same intent it
        // started, and the list then refreshes that row.
        shadowOf(cars).receiveResult(pick, ChoseWashTypeActivity.RESULT_OK, shadowOf(types).getResultIntent());
        idleUntil(() -> "粤B12345    精洗".equals(list.getAdapter().getItem(0)));

        // the fine wash the member chose is what the station charges
        assertTrue(stationStarts("S1", "粤B12345").contains("开始洗车"));
        // The balance goes from 5000 to 2000, so the fine wash costs 3000 fen (30.00).
        assertEquals(2000, ((Number) m.get("balance")).intValue());
    }

    @Test
    public void anEmptyPlateIsRefusedWithTheServersMessage() throws Exception {
        member("W2", 0);
        MyWashCarListActivity a = Robolectric.buildActivity(MyWashCarListActivity.class).setup().get();
        // The plate field is left empty; the refusal toast comes from the server's reply, so the
        // test waits for it.
        a.findViewById(R.id.add_car_bt).performClick();
        idleUntil(() -> "车牌号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // No car row was created for W2.
        assertNull(server.state.first("washCars", "memId", "W2"));
    }

    @Test
    public void holdingACarUnbindsItAfterConfirming() throws Exception {
        member("W3", 0);
        MyWashCarListActivity a = addCar("粤B33333");
        ((ListView) a.findViewById(R.id.wash_car_lv)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        // The long press opens a confirmation dialog; the unbind is sent only after its OK button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok_bt).performClick();
        idleUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirmed unbind, the car's row is no longer on the server.
        assertNull(server.state.first("washCars", "plateNo", "粤B33333"));
    }
}
