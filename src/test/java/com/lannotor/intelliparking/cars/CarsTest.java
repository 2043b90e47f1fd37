/*
 * Exercises the plate screens against the harness's fake server: binding, the appeal against a
 * plate held by someone else, plate details with unbinding, the list used as a picker, hanging a
 * plate up, and the move-car request. Tests log in by writing user_id to the love_cat preferences
 * and seed rows in server.state. They drive pages with clicks, taps on the app's own plate
 * keyboard, and simulated activity results. When a page is started for a result, the callee is
 * built from the caller's started intent and its result is handed back with receiveResult, so both
 * sides of the flow run. Dialogs are reached through the latest shown dialog and searched by text.
 */
package com.lannotor.intelliparking.cars;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.AkeyMoveCarActivity;
import com.lannotor.intelliparking.activity.home.CarNumberAppealActivity;
import com.lannotor.intelliparking.activity.home.MineLoveCarActivity;
import com.lannotor.intelliparking.activity.mine.MineLoveCarListActivity;
import com.lannotor.intelliparking.activity.mine.MineLoveCarMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarsTest extends AppHarness {

    /**
     * The user_id key decides whose data the pages show; the appeal test switches it to see the
     * holder's side. commit is synchronous, so the value is stored before the next page is built.
     */
    private static void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("love_cat", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).commit();
    }

    /**
     * Returns the row from insert. The hang-up test reads hangUpStatus from this map after the
     * server changes it, so it relies on the map being the stored row. There, "0" is a plate in
     * use and "1" a plate hung up.
     */
    private static Map<String, Object> plate(String userId, String number, String hangUp) {
        return server.state.insert("plates", "userId", userId, "licenseNumber", number, "type", "small",
                "hangUpStatus", hangUp, "status", 0, "bindDate", "2026-03-01 08:00:00");
    }

    /**
     * Waits only until an adapter is set; callers that need a row count wait for it themselves.
     */
    private static MineLoveCarListActivity openList(Intent intent) throws Exception {
        MineLoveCarListActivity list = Robolectric.buildActivity(MineLoveCarListActivity.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.my_car_lv);
        idleUntil(() -> lv.getAdapter() != null);
        return list;
    }

    private static String row(ListView lv, int i) {
        // Builds a fresh view for position i with no recycled view, so it reads what the adapter
        // would show whether or not the row is on screen.
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) v.findViewById(R.id.car_number_tv)).getText().toString();
    }

    /** Types the plate's characters after the two preset ones with the app's plate keyboard. */
    private static void typePlate(Activity a, int firstBoxId, String tail) {
        EditText third = a.findViewById(firstBoxId);
        // An ACTION_DOWN on the third box brings up the keyboard, which is then taken as the
        // panel's last child.
        third.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ViewGroup panel = a.findViewById(R.id.ly_keyboard_view);
        KeyboardView keyboard = (KeyboardView) panel.getChildAt(panel.getChildCount() - 1);
        assertTrue(keyboard.isShown());
        for (char c : tail.toCharArray()) {
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                // Each typed character is compared with the first code of every key; a character
                // with no key is skipped silently, and every matching key is tapped.
                if (key.codes[0] == c) {
                    // Key coordinates are relative to the keyboard's content area, so the view's
                    // padding is added to aim at the key's centre.
                    float x = key.x + key.width / 2f + keyboard.getPaddingLeft();
                    float y = key.y + key.height / 2f + keyboard.getPaddingTop();
                    // A down at time 0 and an up at 10 ms at the same point make one tap. With the
                    // two preset characters, a tail of 10100 gives the plate 粤B10100 asserted in
                    // the first test.
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    private static View withText(View v, String text) {
        // The search is depth-first, parent before children, and returns the first TextView
        // (buttons extend it) whose text equals the string. contentEquals compares against any
        // CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The loop condition also checks for a ViewGroup, so a leaf that did not match ends in
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog exists and when the latest one was dismissed, so waits
        // never match a closed dialog.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Waits for a dialog showing the text. */
    private static View dialogWith(String text) throws Exception {
        // The text must appear in the latest shown dialog; an earlier dialog with the same text
        // does not count.
        idleUntil(() -> latestDialog() != null && withText(latestDialog(), text) != null);
        return latestDialog();
    }

    /**
     * Returns without waiting for the server, so callers wait for finishing or for a dialog.
     */
    private static MineLoveCarActivity bind(Intent intent, String tail) {
        MineLoveCarActivity bind = Robolectric.buildActivity(MineLoveCarActivity.class, intent).setup().get();
        typePlate(bind, R.id.edit_addcarnumber_3, tail);
        ((CheckBox) bind.findViewById(R.id.cb_isreadagreement)).setChecked(true);
        // The agreement box is ticked before finish; without it the page only shows the agreement
        // toast, as the empty-plate test shows.
        bind.findViewById(R.id.tv_finish).performClick();
        return bind;
    }

    @Test
    public void bindTwoPlatesFromTheListAndSeeBothListed() throws Exception {
        login("101");
        MineLoveCarListActivity list = openList(new Intent());
        ListView lv = list.findViewById(R.id.my_car_lv);
        // A new user starts with an empty list.
        assertEquals(0, lv.getAdapter().getCount());
        // Both add buttons are expected to start the bind page for a result with projectType 2.
        int[] addButtons = {R.id.add_car, R.id.add_car_number_bt};
        for (int n = 0; n < 2; n++) {
            list.findViewById(addButtons[n]).performClick();
            ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(2, next.intent.getIntExtra("projectType", -1));
            // The bind page is built from the exact intent the list started, so it gets the same
            // extras. Tails 10100 and 10101 give plates 粤B10100 and 粤B10101.
            MineLoveCarActivity bind = bind(next.intent, "1010" + n);
            idleUntil(bind::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
            // The list reloads only when it receives the result, which the test hands over itself.
            // count is a final copy of n + 1 for the lambda: 1 after the first pass, 2 after the
            // second.
            shadowOf(list).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
            final int count = n + 1;
            idleUntil(() -> lv.getAdapter().getCount() == count);
        }
        // Rows appear in binding order.
        assertEquals("粤B10100", row(lv, 0));
        assertEquals("粤B10101", row(lv, 1));
        assertEquals(2, server.state.where("plates", "userId", "101").size());
    }

    @Test
    public void anEmptyPlateIsRefusedWithTheAppsMessage() {
        login("102");
        MineLoveCarActivity bind = Robolectric.buildActivity(MineLoveCarActivity.class,
                new Intent().putExtra("projectType", 2)).setup().get();
        // The first click, without the agreement ticked, gives the agreement message.
        bind.findViewById(R.id.tv_finish).performClick();
        assertEquals(bind.getString(R.string.mine_lovecar_unagreen), ShadowToast.getTextOfLatestToast());
        ((CheckBox) bind.findViewById(R.id.cb_isreadagreement)).setChecked(true);
        // With the agreement ticked but no characters typed, the plate check fails, the page stays
        // open and nothing is stored.
        bind.findViewById(R.id.tv_finish).performClick();
        assertEquals(bind.getString(R.string.licenseplate_fill_in_the_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        assertTrue(server.state.where("plates", "userId", "102").isEmpty());
    }

    @Test
    public void aPlateBoundByAnotherUserLeadsToTheAppeal() throws Exception {
        login("103");
        MineLoveCarActivity bind = bind(new Intent().putExtra("projectType", 2), "88888");
        // The expected text is the app's own string formatted with the full plate.
        View dialog = dialogWith(bind.getString(R.string.mine_lovecar_havebind_notify, "粤B88888"));
        // The appeal button is found by its text inside the dialog.
        withText(dialog, bind.getString(R.string.mine_lovecar_appeal)).performClick();
        Intent appeal = shadowOf(bind).getNextStartedActivity();
        assertEquals(CarNumberAppealActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("粤B88888", appeal.getStringExtra("carNumber"));
        // The plate stays with user 900: binding it only leads to the appeal and does not move it.
        assertEquals("900", server.state.first("plates", "licenseNumber", "粤B88888").get("userId"));
    }

    @Test
    public void appealSendsThreePhotosAndBothListsShowTheReview() throws Exception {
        login("104");
        // The plate is held by user 904, whom the test later logs in as to see the other side of
        // the appeal.
        plate("904", "粤B40404", "0");
        // Set before the page is built, so the mounted state holds from the page's creation.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CarNumberAppealActivity appeal = Robolectric.buildActivity(CarNumberAppealActivity.class,
                new Intent().putExtra("carNumber", "粤B40404")).setup().get();
        // Submitting with no photos gives the select-picture message.
        appeal.findViewById(R.id.btn_appeal_complete).performClick();
        assertEquals(appeal.getString(R.string.carnumber_appeal_please_selecte_picture), ShadowToast.getTextOfLatestToast());

        // The private photos map is read by reflection; its size is the number of photos the page
        // has accepted.
        Field photos = CarNumberAppealActivity.class.getDeclaredField("photos");
        photos.setAccessible(true);
        int[] slots = {R.id.driving_iv, R.id.car_number_iv, R.id.man_number_iv};
        for (int i = 0; i < slots.length; i++) {
            appeal.findViewById(slots[i]).performClick();
            // Each slot opens a chooser dialog, and text_camara starts the camera for a result.
            latestDialog().findViewById(R.id.text_camara).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(appeal).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The page handed the camera an EXTRA_OUTPUT URI. The test writes a 2000 by 1500 PNG
            // at that path and returns RESULT_OK with no data, as a camera writing to EXTRA_OUTPUT
            // does.
            ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
            shadowOf(appeal).receiveResult(camera.intent, Activity.RESULT_OK, null);
            final int count = i + 1;
            // Waiting for the map size (3 after the third slot) ensures each photo is taken before
            // the next slot is clicked.
            idleUntil(() -> ((Map<?, ?>) photos.get(appeal)).size() == count);
        }
        appeal.findViewById(R.id.btn_appeal_complete).performClick();
        // The upload is asynchronous, so the test waits for the appeal row.
        idleUntil(() -> !server.state.where("appeals", "userId", "104").isEmpty());
        Map<String, Object> stored = server.state.first("appeals", "userId", "104");
        assertEquals("粤B40404", stored.get("licenseNumber"));
        // The row must hold non-empty byte arrays under the keys C and I.
        assertTrue(((byte[]) stored.get("C")).length > 0 && ((byte[]) stored.get("I")).length > 0);

        MineLoveCarListActivity mine = openList(new Intent());
        // The notice is the first child of add_text_ll, formatted with the plate.
        LinearLayout notices = mine.findViewById(R.id.add_text_ll);
        assertEquals(mine.getString(R.string.love_car_list_under_review, "粤B40404"),
                ((TextView) notices.getChildAt(0)).getText().toString());
        // Switching user_id to 904 shows the holder's notice for the same appeal.
        login("904");
        MineLoveCarListActivity holder = openList(new Intent());
        notices = holder.findViewById(R.id.add_text_ll);
        assertEquals(holder.getString(R.string.love_car_list_be_review, "粤B40404"),
                ((TextView) notices.getChildAt(0)).getText().toString());
    }

    @Test
    public void detailsShowTheMonthCardsAndUnbindReloadsTheList() throws Exception {
        login("105");
        plate("105", "粤B50505", "0");
        // The card is linked to the plate only by licenseNumber.
        server.state.insert("monthCards", "licenseNumber", "粤B50505", "parkingName", "科技园停车场",
                "stopTime", "2026-12-31", "time", "2026-12-31到期");
        MineLoveCarListActivity list = openList(new Intent());
        ListView lv = list.findViewById(R.id.my_car_lv);
        assertEquals(1, lv.getAdapter().getCount());
        // The row click starts the details page for a result, and the test builds that page from
        // the started intent.
        shadowOf(lv).performItemClick(0);
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        MineLoveCarMessageActivity details = Robolectric.buildActivity(MineLoveCarMessageActivity.class, next.intent)
                .setup().get();
        assertEquals("粤B50505", ((TextView) details.findViewById(R.id.text_plate)).getText().toString());
        // The date shown is the date part of the plate's bindDate.
        assertEquals("2026-03-01", ((TextView) details.findViewById(R.id.text_date)).getText().toString());
        ListView cards = details.findViewById(R.id.listView);
        View card = cards.getAdapter().getView(0, null, cards);
        // The first month-card row shows its parkingName.
        assertEquals("科技园停车场", ((TextView) card.findViewById(R.id.text_address)).getText().toString());

        // btn_right opens a dialog whose text_remove unbinds the plate.
        details.findViewById(R.id.btn_right).performClick();
        latestDialog().findViewById(R.id.text_remove).performClick();
        idleUntil(details::isFinishing);
        // The page finishes with RESULT_OK, and the plate row is gone from the server.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(server.state.where("plates", "userId", "105").isEmpty());
        // Handing the result back makes the list reload, now with no rows.
        shadowOf(list).receiveResult(next.intent, Activity.RESULT_OK, null);
        idleUntil(() -> lv.getAdapter().getCount() == 0);
    }

    @Test
    public void theListAsAPickerReturnsThePlate() throws Exception {
        login("106");
        plate("106", "粤B60606", "0");
        // With the flag extra set to "flag", a row click finishes the list and returns the plate
        // instead of opening details.
        MineLoveCarListActivity list = openList(new Intent().putExtra("flag", "flag"));
        shadowOf((ListView) list.findViewById(R.id.my_car_lv)).performItemClick(0);
        assertTrue(list.isFinishing());
        assertEquals("粤B60606", shadowOf(list).getResultIntent().getStringExtra("carNumber"));
    }

    @Test
    public void theRowToggleHangsUpAPlateAndTakesItBackIntoUse() throws Exception {
        login("107");
        Map<String, Object> p = plate("107", "粤B70707", "0");
        MineLoveCarListActivity list = openList(new Intent());
        ListView lv = list.findViewById(R.id.my_car_lv);
        // The toggle comes from a freshly built row view rather than the one on screen, and the
        // test clicks and reads this view. Checked matches hangUpStatus "0".
        ToggleButton toggle = lv.getAdapter().getView(0, null, lv).findViewById(R.id.close_bt);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Hanging up asks for confirmation; the confirm button is found by its text in that
        // dialog.
        withText(dialogWith(list.getString(R.string.love_car_hang_up_notify)), list.getString(R.string.all_deteermine))
                .performClick();
        // Waits on the map returned by plate until the server has set it to "1".
        idleUntil(() -> "1".equals(p.get("hangUpStatus")));
        assertFalse(toggle.isChecked());
        // A second click alone, with no dialog answered, takes the plate back into use and sets
        // "0".
        toggle.performClick();
        idleUntil(() -> "0".equals(p.get("hangUpStatus")));
        assertTrue(toggle.isChecked());
    }

    @Test
    public void moveCarRequestReachesThePlatesHolder() throws Exception {
        login("108");
        // The plate is held by 908, so the request from 108 is addressed to another user.
        plate("908", "粤B80808", "0");
        AkeyMoveCarActivity move = Robolectric.buildActivity(AkeyMoveCarActivity.class).setup().get();
        typePlate(move, R.id.edit_addcarnumber_33, "80808");
        move.findViewById(R.id.move_car_bt).performClick();
        idleUntil(() -> !server.state.where("moveMessages", "userId", "908").isEmpty());
        // The message is stored for the holder, with the sender in fromUserId.
        assertEquals("108", server.state.first("moveMessages", "userId", "908").get("fromUserId"));
        dialogWith("已通知车主挪车");
        // After success the third plate box is emptied.
        assertEquals("", ((EditText) move.findViewById(R.id.edit_addcarnumber_33)).getText().toString());
    }

    @Test
    public void moveCarForAnUnboundPlateKeepsThePlate() throws Exception {
        login("109");
        AkeyMoveCarActivity move = Robolectric.buildActivity(AkeyMoveCarActivity.class).setup().get();
        // No user holds 90909 in this test's data.
        typePlate(move, R.id.edit_addcarnumber_33, "90909");
        move.findViewById(R.id.move_car_bt).performClick();
        dialogWith("该车牌未绑定，无法通知车主");
        // On failure the typed plate is kept. The third box holds only 9, the first typed
        // character, since each box takes one.
        assertEquals("9", ((EditText) move.findViewById(R.id.edit_addcarnumber_33)).getText().toString());
    }
}
