/*
 * Drives each account page on its own with Robolectric: it clicks views, then checks the intents a
 * page starts, the title in its header and the address its web view was last told to load. A page
 * reached from another one is built from the intent that page started, so the extras chosen there
 * reach it as they would on a device. The legal-text test runs one page per row of a small table
 * of cases.
 */
package com.lannotor.intelliparking.account;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.home.MoneyGreementActivity;
import com.lannotor.intelliparking.activity.mine.AboutUsActivity;
import com.lannotor.intelliparking.activity.mine.MessageActivity;
import com.lannotor.intelliparking.activity.mine.MessageTypeActivity;
import com.lannotor.intelliparking.activity.mine.SmsJpushActivity;
import com.lannotor.intelliparking.activity.mine.UnifyWebView;
import com.lannotor.intelliparking.utils.RefreshListView1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us, the message centre, the legal texts, UnifyWebView. */
public class AccountPagesTest extends AppHarness {

    /**
     * Every test below reads the page title through this, from the shared header view
     * R.id.tv_title.
     */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aboutUsDialsTheServiceLineAndOpensTheWebSite() {
        AboutUsActivity a = Robolectric.setupActivity(AboutUsActivity.class);
        // Only the prefix is fixed: the app name followed by " v", so any version number after it
        // passes.
        assertTrue(((TextView) a.findViewById(R.id.versionName)).getText().toString().startsWith(a.getString(R.string.app_name) + " v"));
        a.findViewById(R.id.ll_mine_phone_wash).performClick();
        // getNextStartedActivity takes the intent off the activity's queue, so the later call at
        // the web-site row sees only what that click started.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());
        a.findViewById(R.id.ll_mine_url).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void messageCentreOpensTheChosenKindAndLoadsMoreOnScroll() {
        MessageTypeActivity types = Robolectric.setupActivity(MessageTypeActivity.class);
        types.findViewById(R.id.message_type2).performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        // Built from the intent the type screen started, so the kind chosen by clicking
        // message_type2 is what sets this screen's title.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        assertEquals("活动消息", title(a));
        RefreshListView1 list = a.findViewById(R.id.message_activity_lv);
        // The list wraps its adapter in a HeaderViewListAdapter, so the counts are read from the
        // wrapped adapter and leave out header and footer rows.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(3, adapter.getWrappedAdapter().getCount());
        // One load-more call takes the rows from 3 to 6.
        a.onLoadingMore();
        assertEquals(6, adapter.getWrappedAdapter().getCount());
    }

    @Test
    public void legalTextsLoadTheAssetOfEachCase() throws Exception {
        // Each row holds the extra key (also put as its value, null for none), the asset expected
        // and the title expected; the addcar row and the no-extra row load the same file under
        // different titles.
        String[][] cases = {{"register", "register_protocol.html", "注册使用协议"},
                {"addcar", "recharge_agreement.html", "车辆绑定协议"}, {null, "recharge_agreement.html", "充值协议"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyGreementActivity.class);
            if (c[0] != null) {
                intent.putExtra(c[0], c[0]);
            }
            MoneyGreementActivity a = Robolectric.buildActivity(MoneyGreementActivity.class, intent).setup().get();
            WebView web = a.findViewById(R.id.greement_wv);
            assertEquals("file:///android_asset/" + c[1], shadowOf(web).getLastLoadedUrl());
            assertEquals(c[2], title(a));
            // Opening the asset shows it ships with the app; a first byte above zero shows it is
            // not empty, since read gives -1 at the end of a stream.
            try (InputStream in = a.getAssets().open(c[1])) {
                assertTrue(in.read() > 0);
            }
        }
    }

    @Test
    public void scannedPageOpensInTheWebViewUnderItsTitle() {
        // The page takes its title and its address from these two extras; the address points at
        // the test server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifyWebView.class)
                .putExtra("title", "网页").putExtra("httpUrl", server.baseUrl() + "page");
        UnifyWebView a = Robolectric.buildActivity(UnifyWebView.class, intent).setup().get();
        assertEquals("网页", title(a));
        assertEquals(server.baseUrl() + "page", shadowOf((WebView) a.findViewById(R.id.unify_wv)).getLastLoadedUrl());
    }

    @Test
    public void smsNoticePageOpens() {
        // Only the title is checked for this page.
        assertEquals("短信推送", title(Robolectric.setupActivity(SmsJpushActivity.class)));
    }
}
