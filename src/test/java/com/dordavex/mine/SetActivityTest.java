/*
 * Robolectric tests for the settings screen. setUp calls ThorHost.backend and
 * ThorHost.registerRoutes, stores a logged-in user and token in QiyaApp, and only then launches
 * SetActivity. Each test clicks one row and checks either the intent it starts or the confirmation
 * dialog it shows, taking intents from the activity's shadow.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.common.WebViewActivity;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.mine.view.SetActivity;
import com.dordavex.stubs.host.ThorHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private SetActivity set;

    @Before
    public void setUp() throws Exception {
        ThorHost.backend();
        ThorHost.registerRoutes();
        UserInfo user = new UserInfo();
        user.setUserName("张三");
        user.setUserRole("1");
        // The user and token must be in place before the launch, because the logout test checks
        // that confirming removes exactly this state.
        QiyaApp.getInstance().getUserManager().setUser(user);
        QiyaApp.getInstance().setToken("t-1");
        set = ThorHost.launch(SetActivity.class, new Intent());
    }

    @Test
    public void showsTheVersionAndOpensThePrivacyPolicy() {
        // Passes only if some visible text on the screen is exactly the version string.
        assertTrue(ThorHost.visibleTexts(set).contains("1.0.0"));
        set.findViewById(R.id.rl_logistics_privacy).performClick();

        Intent page = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The privacy row opens the shared web page with an Action extra of 3 and a packaged asset
        // URL.
        assertEquals(3, page.getIntExtra("Action", 0));
        assertEquals("file:///android_asset/logisticsPrivacy.html", page.getStringExtra("webUrl"));
    }

    @Test
    public void loggingOutForgetsTheUserAndOpensLogin() {
        set.findViewById(R.id.tv_exit).performClick();
        ExitCommonDialog dialog = (ExitCommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号?", dialog.getTv_title().getText().toString());
        // Confirming in the dialog logs out: the user becomes null, the token becomes an empty
        // string (not null), and the screen finishes before the login screen is started.
        dialog.getBt_confirm().performClick();

        assertNull(QiyaApp.getInstance().getUserManager().getUser());
        assertEquals("", QiyaApp.getInstance().getToken());
        assertTrue(set.isFinishing());
        Intent login = Shadows.shadowOf(set).getNextStartedActivity();
        // The login screen is checked by its fully qualified class-name string, not by a class
        // reference.
        assertEquals("com.dordavex.loginmodule.view.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void changingThePasswordOpensRegistrationInItsChangeMode() {
        set.findViewById(R.id.rl_change_password).performClick();
        Intent register = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals("com.dordavex.loginmodule.view.RegisterActivity", register.getComponent().getClassName());
        // The test expects a type extra of 3 for this entry into the registration screen.
        assertEquals(3, register.getIntExtra("type", 0));
    }
}
