/*
 * Launches WebViewActivity with the extras it reads and checks the title text and the URL its
 * WebView last loaded, read from the shadow. Action 3 loads webUrl under a privacy-policy title.
 * Action 4 shows a notice from noticeTitle and noticeWebUrl, and the valid extra decides whether
 * the notice loads or an expiry message shows.
 */
package com.dordavex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dordavex.basemodule.common.WebViewActivity;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.stubs.host.ThorHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void privacyPageOpensTheBundledPolicy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("Action", 3);
        intent.putExtra("webUrl", "file:///android_asset/logisticsPrivacy.html");
        WebViewActivity page = ThorHost.launch(WebViewActivity.class, intent);

        assertTrue(ThorHost.visibleTexts(page).contains("隐私政策"));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/logisticsPrivacy.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noticeOpenedByNameShowsItsTitleAndAnExpiredOneIsNotLoaded() {
        // The intent is built from the class name through ReflectUtils.getIntent rather than from
        // a class literal.
        Intent intent = ReflectUtils.getIntent(RuntimeEnvironment.getApplication(), "com.dordavex.basemodule.common.WebViewActivity");
        intent.putExtra("Action", 4);
        intent.putExtra("noticeTitle", "春节停运通知");
        intent.putExtra("noticeWebUrl", "http://127.0.0.1:18321/notice/1.html");
        intent.putExtra("valid", "1");
        WebViewActivity page = ThorHost.launch(WebViewActivity.class, intent);
        assertTrue(ThorHost.visibleTexts(page).contains("春节停运通知"));
        assertEquals("http://127.0.0.1:18321/notice/1.html", Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The same intent is reused, and putExtra replaces valid with "0". The second screen then
        // shows the expired message, hides the web view and never loads a URL.
        intent.putExtra("valid", "0");
        WebViewActivity expired = ThorHost.launch(WebViewActivity.class, intent);
        assertTrue(ThorHost.visibleTexts(expired).contains("该公告已失效"));
        assertEquals(View.GONE, expired.findViewById(R.id.web_view).getVisibility());
        assertNull(Shadows.shadowOf((WebView) expired.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
