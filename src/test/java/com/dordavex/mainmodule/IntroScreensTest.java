/*
 * Robolectric tests for three intro screens: the guide pager, the splash picture and the function
 * intro. Each test builds its screen with ThorHost.launch after setUp has prepared ThorHost's
 * backend, and some tests first put a user in place with logIn. Each test then checks that the
 * screen launches the next activity and finishes. The started helper turns Robolectric's record of
 * started activities into a timed wait, so the asynchronous hand-offs can be checked.
 */
package com.dordavex.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.app_model.SplashPicModel;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.mainmodule.view.FunctionActivity;
import com.dordavex.mainmodule.view.GuideActivity;
import com.dordavex.mainmodule.view.SplashActivity;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {

    @Before
    public void setUp() throws Exception {
        // Called only so ThorHost's backend is in place for each test; the returned object is not
        // kept because no test here seeds responses.
        ThorHost.backend();
    }

    /**
     * Stores a UserInfo with nothing but the given role into QiyaApp's user manager; the tests
     * pass "2" or "1" to pick which logged-in user the screens see.
     */
    private static void logIn(String role) {
        UserInfo user = new UserInfo();
        user.setUserRole(role);
        QiyaApp.getInstance().getUserManager().setUser(user);
    }

    /**
     * Polls until the activity has started another one and returns that intent, failing the test
     * when none shows up within timeoutMillis.
     */
    private static Intent started(Activity activity, long timeoutMillis) {
        // A one-element array lets the lambda hand the found intent back out;
        // getNextStartedActivity removes the intent it returns, so it must be kept on the first
        // non-null call.
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, timeoutMillis));
        return started[0];
    }

    @Test
    public void guideShowsStartOnItsLastPageWhichLeadsToLogin() {
        GuideActivity guide = ThorHost.launch(GuideActivity.class, new Intent());
        View start = guide.findViewById(R.id.btn_start);
        // On the first page the start button is hidden.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        // After moving the pager to index 2, which the test treats as the last page, the same
        // button becomes visible.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals("com.dordavex.loginmodule.view.LoginActivity", started(guide, 1000).getComponent().getClassName());
        // The guide finishes itself after opening the login screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashShowsItsPictureThenOpensTheHomeOfTheLoggedInUser() {
        logIn("2");
        // A stored false for isFirstInMain, together with the stored SplashImage, sets up the
        // splash with its picture.
        Hawk.put("isFirstInMain", false);
        Hawk.put("SplashImage", new Gson().fromJson("{\"pictureSrc\":\"http://127.0.0.1:18321/files/ad.png\"}", SplashPicModel.class));
        SplashActivity splash = ThorHost.launch(SplashActivity.class, new Intent());
        // Right after launch nothing has been started yet; the home only follows after the picture
        // has been shown, hence the 5000 ms wait below.
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
        Intent home = started(splash, 5000);
        assertEquals("com.dordavex.mainmodule.view.MainActivity", home.getComponent().getClassName());
        // The -1 default tells a missing index extra apart from the expected tab 0.
        assertEquals(0, home.getIntExtra("index", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void functionIntroOffersItsButtonAfterTheAnimationAndOpensTheHome() {
        logIn("1");
        FunctionActivity intro = ThorHost.launch(FunctionActivity.class, new Intent());
        View ok = intro.findViewById(R.id.ib_ok);
        assertEquals(View.GONE, ok.getVisibility());
        // The back key is consumed while the intro runs: onKeyDown returns true.
        assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Advancing the main looper by 2400 ms lets the intro animation run out before the button
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Intent home = started(intro, 1000);
        assertEquals("com.dordavex.mainmodule.view.MainActivity", home.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
