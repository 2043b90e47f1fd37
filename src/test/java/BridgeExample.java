import android.app.Activity;
import android.os.Looper;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the uni-app host's part for the place-search plug-in (AndroidBridge): creates the plug-in,
 * calls callAppFunc with a callback id and a keyword, and prints the JSON that comes back through
 * execCallback, for the keywords 加油站, 深圳 and an empty one. Run it with
 * mvn -B -q test -Dtest=BridgeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void run() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebview webview = new IWebview() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onCallback(String callbackId, String message, int status, boolean keepCallback) {
                System.out.println("  callback " + callbackId + " (status " + status + "): " + message);
            }
        };
        AndroidBridge plugin = new AndroidBridge();
        String[] keywords = {"加油站", "深圳", ""};
        for (int i = 0; i < keywords.length; i++) {
            System.out.println("callAppFunc([\"cb" + i + "\", \"" + keywords[i] + "\"])");
            plugin.callAppFunc(webview, new JSONArray().put("cb" + i).put(keywords[i]));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
