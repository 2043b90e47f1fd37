package kanics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the kanics zxing scanner screen. A camera scanner is a device: the code it "reads"
 * is the one the system property {@code lannotor.scan} gives, returned at once under
 * "codedContent". Without the setting nothing is in view: the screen waits and back returns
 * nothing.
 */
public class CaptureActivity extends Activity {
    public static final String SETTING = "lannotor.scan";
    private static final String DECODED_CONTENT_KEY = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty(SETTING);
        if (code != null && !code.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(DECODED_CONTENT_KEY, code));
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setText("将二维码放入框内，即可自动扫描");
        setContentView(text);
    }
}
