/*
 * Robolectric tests of the login screen against the BackendStandIn from ThorHost. Each test seeds
 * the response for a path, types and clicks through LoginActivity, and then checks the JSON the
 * screen sent, the user the app stored, the toast or popup shown and the next activity started.
 * The small static helpers wrap findViewById, wait for started intents, and read the latest toast
 * or popup.
 */
package com.dordavex.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.loginmodule.view.LoginActivity;
import com.dordavex.loginmodule.view.RegisterActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Fetched before every test; seeds and recorded requests are read through this handle.
        backend = ThorHost.backend();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static Intent started(Activity activity) {
        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final; getNextStartedActivity consumes the intent, so the polling
        // condition stores it rather than calling again.
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 10000));
        return started[0];
    }

    static String toastAfter(Runnable action) {
        // Clearing earlier toasts first keeps a toast from a previous step from being returned as
        // this action's result; the wait's outcome is ignored, so a missing toast surfaces in the
        // caller's assertEquals.
        ShadowToast.reset();
        action.run();
        ThorHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstPasswordLoginSavesTheUserSetsTheAliasAndOpensTheFunctionIntro() {
        backend.seed("api/login/login", JsonParser.parseString(
                "{\"ifLoginSuccess\":\"1\",\"userAccount\":\"13800138000\",\"userName\":\"张三\",\"userRole\":\"1\"}"));
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        // Switches to password login, which the request below shows as loginType 2 with a password
        // field.
        click(login, R.id.tv_login_switch);
        type(login, R.id.et_login_username, "13800138000");
        type(login, R.id.et_login_code_or_pwd, "abc12345");
        // The field shows the number grouped 3-4-4, while the request carries the bare 11 digits.
        assertEquals("138 0013 8000", ((TextView) login.findViewById(R.id.et_login_username)).getText().toString());
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        click(login, R.id.tv_login);

        // isFirstInMain is left unset here, so this successful login goes to the function intro
        // rather than the home screen the next test reaches.
        assertEquals("com.dordavex.mainmodule.view.FunctionActivity", started(login).getComponent().getClassName());
        JsonObject sent = backend.last("api/login/login").json();
        assertEquals("13800138000", sent.get("mobile").getAsString());
        assertEquals("abc12345", sent.get("password").getAsString());
        assertEquals("2", sent.get("loginType").getAsString());
        UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
        assertEquals("张三", user.getUserName());
        assertEquals("1", user.getUserRole());
        // After login the account is written as the alias into the jpush shared preferences.
        assertEquals("13800138000", login.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void laterSmsLoginFetchesTheCodeWithCountdownAndOpensTheHomeScreen() {
        Hawk.put("isFirstInMain", false);
        // A null seed answers the code request with no data, which is enough for the success
        // toast.
        backend.seed("api/verificationCode/getVerificationCode", null);
        backend.seed("api/login/login", JsonParser.parseString(
                "{\"ifLoginSuccess\":\"1\",\"userAccount\":\"13800138000\",\"userName\":\"李四\",\"userRole\":\"\"}"));
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_username, "13800138000");
        assertEquals(login.getString(R.string.tips_get_msg_success), toastAfter(() -> click(login, R.id.tv_get_code)));
        assertEquals("3", backend.last("api/verificationCode/getVerificationCode").json().get("verificationType").getAsString());
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // While the countdown runs the button text ends with 再次发送 and the button is not clickable,
        // so a second code cannot be requested.
        assertTrue(ThorHost.runUntil(() -> getCode.getText().toString().endsWith("再次发送"), 5000));
        assertFalse(getCode.isClickable());

        type(login, R.id.et_login_code_or_pwd, "123456");
        click(login, R.id.tv_login);
        Intent home = started(login);
        assertEquals("com.dordavex.mainmodule.view.MainActivity", home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("index", -1));
        JsonObject sent = backend.last("api/login/login").json();
        assertEquals("1", sent.get("loginType").getAsString());
        assertEquals("123456", sent.get("verificationCode").getAsString());
        // The server sent an empty userRole, which is stored as 0.
        assertEquals("0", QiyaApp.getInstance().getUserManager().getUser().getUserRole());
    }

    @Test
    public void failedLoginShowsTheServerMessageOrTheFailCount() throws Exception {
        ThorHost.registerRoutes();
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_switch);
        type(login, R.id.et_login_username, "13800138000");
        type(login, R.id.et_login_code_or_pwd, "abc12345");

        backend.seedError("api/login/login", 20101, "账号不存在");
        // A server error's message is shown as the toast text unchanged.
        assertEquals("账号不存在", toastAfter(() -> click(login, R.id.tv_login)));

        // Re-seeding the same path gives the next click a normal response that reports failure;
        // the popup then names the remaining attempts from loginFailCount, and no user is stored.
        backend.seed("api/login/login", JsonParser.parseString("{\"ifLoginSuccess\":\"0\",\"loginFailCount\":\"3\"}"));
        click(login, R.id.tv_login);
        assertTrue(ThorHost.runUntil(() -> latestPopup() != null, 5000));
        PopupWindow popup = latestPopup();
        TextView content = popup.getContentView().findViewById(R.id.tv_content);
        assertEquals("输入的账号或密码有误，您可以再重新登录3次哟!", content.getText().toString());
        assertNull(QiyaApp.getInstance().getUserManager().getUser());

        // The popup's cancel button leads to RegisterActivity with type 2.
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        Intent register = started(login);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(2, register.getIntExtra("type", 0));
    }

    @Test
    public void wrongOrEmptyInputIsRefusedBeforeAnyRequest() {
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        // performClick reaches the click handler even on a disabled view, so each missing or wrong
        // field is checked and toasted in turn: phone missing, phone not valid, code missing, then
        // password missing after switching modes.
        assertEquals("请输入手机号码", toastAfter(() -> click(login, R.id.tv_get_code)));
        type(login, R.id.et_login_username, "2380013800");
        assertEquals("请输入正确的手机号码", toastAfter(() -> click(login, R.id.tv_login)));
        type(login, R.id.et_login_username, "13800138000");
        assertEquals("请输入验证码", toastAfter(() -> click(login, R.id.tv_login)));
        click(login, R.id.tv_login_switch);
        assertEquals("请输入密码", toastAfter(() -> click(login, R.id.tv_login)));
        // None of the refused clicks reached the backend.
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void aLongPressOnThePhoneOpensTheDebugPageWithTheServerAddress() throws Exception {
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        // A long press on the phone icon opens a debug activity whose visible text includes the
        // server address the app is configured with.
        login.findViewById(R.id.iv_phone).performLongClick();
        Activity debug = ThorHost.next(login, 5000);
        assertTrue(ThorHost.visibleTexts(debug).toString().contains("服务器：http://127.0.0.1:18321/"));
    }
}
