/*
 * Robolectric test that drives AndroidBridge.callAppFunc through a stub IWebview and checks the
 * single callback: its id, its OK status, and a JSON array of three places whose first entry has
 * set keyword, district and coordinates.
 */
import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host calls the plug-in with a callback id and a keyword; the places in 深圳 come back. */
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {

    @Test
    public void aKeywordCallsBackWithThePlacesFoundInShenzhen() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> replies = new ArrayList<>();
        // The stub records each callback as "id message" and fails the test on any status other
        // than OK.
        IWebview webview = new IWebview() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onCallback(String callbackId, String message, int status, boolean keepCallback) {
                assertEquals(JSUtil.OK, status);
                replies.add(callbackId + " " + message);
            }
        };
        // The arguments are the callback id, then the keyword padded with spaces, so a match
        // expects the padding to be ignored.
        new AndroidBridge().callAppFunc(webview, new org.json.JSONArray().put("cb7").put(" 加油站 "));
        // Runs the tasks posted to the main looper, so a callback the bridge posts there arrives
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        // Splitting on a space works only while the JSON reply itself contains no spaces.
        assertEquals("cb7", replies.get(0).split(" ")[0]);
        JSONArray places = JSON.parseArray(replies.get(0).split(" ")[1]);
        assertEquals(3, places.size());
        JSONObject first = places.getJSONObject(0);
        assertEquals("中石化科技园加油站", first.getString("keyword"));
        assertEquals("南山区", first.getString("title"));
        assertEquals(22.548, first.getDoubleValue("lat"), 1e-6);
        assertEquals(113.948, first.getDoubleValue("lng"), 1e-6);
    }
}
