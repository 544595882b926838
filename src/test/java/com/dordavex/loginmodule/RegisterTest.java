/*
 * Robolectric tests of RegisterActivity in its two modes, chosen by the type extra: 1 registers a
 * car owner, 2 resets a forgotten password; one more test calls RetrievePresenter directly. The
 * helpers come from LoginTest, and setUp seeds a success for the verification-code request so any
 * test may ask for a code. Refused input here appears in a dialog fragment tagged DFIosStyleHint
 * rather than a toast, which hint reads and then dismisses. Register mode opens with a protocol
 * popup that must be accepted first, while the forgotten-password mode shows none.
 */
package com.dordavex.loginmodule;

import static com.dordavex.loginmodule.LoginTest.click;
import static com.dordavex.loginmodule.LoginTest.latestPopup;
import static com.dordavex.loginmodule.LoginTest.started;
import static com.dordavex.loginmodule.LoginTest.toastAfter;
import static com.dordavex.loginmodule.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dordavex.loginmodule.contract.RetrieveContract;
import com.dordavex.loginmodule.presenter.RetrievePresenter;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.loginmodule.view.LoginActivity;
import com.dordavex.loginmodule.view.RegisterActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
        // Seeded for every test so a code request always succeeds; tests that expect no request
        // never press the code button.
        backend.seed("api/verificationCode/getVerificationCode", null);
    }

    private static PopupWindow shownPopup() {
        // The popup must also be showing, because latestPopup can return one already dismissed.
        assertTrue(ThorHost.runUntil(() -> latestPopup() != null && latestPopup().isShowing(), 5000));
        return latestPopup();
    }

    /** The hint the register screen shows for a refused input, dismissed with its "重新输入" button. */
    private static String hint(RegisterActivity register) {
        // The condition never holds and no time is allowed, so the call only gives pending
        // main-thread work its turn before the fragment is looked up; the result is ignored.
        ThorHost.runUntil(() -> false, 0);
        // If no hint is shown the lookup gives null, and requireView below then throws
        // NullPointerException.
        DialogFragment df = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("DFIosStyleHint");
        String text = ((TextView) df.requireView().findViewById(R.id.one_context_tv)).getText().toString();
        // The left button dismisses the hint so the next confirm click can raise a new one.
        df.requireView().findViewById(R.id.left_button_tv).performClick();
        ThorHost.runUntil(() -> false, 1000); // the confirm button takes one click a second
        return text;
    }

    @Test
    public void registerSavesTheCarOwnerAndLoginGoesOnToTheQualifications() {
        backend.seed("api/login/register", JsonParser.parseString(
                "{\"userAccount\":\"13900139000\",\"userName\":\"王五\",\"userRole\":\"1\"}"));
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        // The register link starts RegisterActivity with type 1, the car-owner mode.
        click(login, R.id.tv_register);
        Intent toRegister = started(login);
        assertEquals(1, toRegister.getIntExtra("type", 0));
        // The shadow only records the started intent, so the test launches the register screen
        // itself with it.
        RegisterActivity register = ThorHost.launch(RegisterActivity.class, toRegister);
        // Register mode opens on the protocol popup; confirming it dismisses it and leaves the
        // form titled for car-owner registration.
        shownPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(latestPopup().isShowing());
        assertTrue(ThorHost.visibleTexts(register).contains("注册车主"));

        type(register, R.id.et_register_name, "王五");
        type(register, R.id.et_register_phone_num, "13900139000");
        click(register, R.id.tv_get_code);
        // The code request is sent asynchronously, so its arrival is awaited before its body is
        // read; verificationType 7 marks a registration code.
        assertTrue(ThorHost.runUntil(() -> backend.last("api/verificationCode/getVerificationCode") != null, 5000));
        assertEquals("7", backend.last("api/verificationCode/getVerificationCode").json().get("verificationType").getAsString());
        type(register, R.id.et_login_code, "654321");
        type(register, R.id.et_register_pwd, "Abc12345");
        click(register, R.id.btn_register_confirm);

        // A successful register finishes the screen, after storing the user and the push alias
        // checked below.
        assertTrue(ThorHost.runUntil(register::isFinishing, 10000));
        JsonObject sent = backend.last("api/login/register").json();
        assertEquals("王五", sent.get("userName").getAsString());
        assertEquals("Abc12345", sent.get("password").getAsString());
        assertEquals("654321", sent.get("verificationCode").getAsString());
        assertEquals("1", QiyaApp.getInstance().getUserManager().getUser().getUserRole());
        assertEquals("13900139000", register.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        ShadowActivity result = Shadows.shadowOf(register);
        // RESULT_OK together with the result intent is what login acts on below.
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // receiveResult matches the intent to the request code login used and calls login's
        // onActivityResult with register's result.
        Shadows.shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, result.getResultIntent());
        Intent next = started(login);
        assertEquals("com.dordavex.mine.view.myqualifications.MyQualificationsActivity", next.getComponent().getClassName());
        // Login then opens the qualifications screen with flag 1 and finishes itself.
        assertEquals(1, next.getIntExtra("flag", 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusingTheProtocolClosesTheRegisterScreen() {
        // Launched directly in mode 1, so the protocol popup shows at once.
        RegisterActivity register = ThorHost.launch(RegisterActivity.class, new Intent().putExtra("type", 1));
        View popup = shownPopup().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.tv_protocol)).getText().toString().contains("《用户协议》"));
        // Refusing the protocol finishes the register screen.
        popup.findViewById(R.id.tv_cancel).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void wrongRegisterInputIsRefusedWithAHintBeforeAnyRequest() {
        RegisterActivity register = ThorHost.launch(RegisterActivity.class, new Intent().putExtra("type", 1));
        // With every field empty, the name check is the one reported.
        click(register, R.id.btn_register_confirm);
        assertEquals("姓名不能为空", hint(register));
        type(register, R.id.et_register_name, "王五");
        // Once the name passes, a ten-digit number starting with 2 is refused.
        type(register, R.id.et_register_phone_num, "2390013900");
        click(register, R.id.btn_register_confirm);
        assertEquals("请输入正确的手机号码", hint(register));
        type(register, R.id.et_register_phone_num, "13900139000");
        type(register, R.id.et_login_code, "654321");
        // abc12345 is refused here while Abc12345 passes in the register test, so case matters to
        // the password format check.
        type(register, R.id.et_register_pwd, "abc12345");
        click(register, R.id.btn_register_confirm);
        assertEquals("密码格式不正确", hint(register));
        // A refused password also moves focus to its field.
        assertTrue(register.findViewById(R.id.et_register_pwd).hasFocus());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetAndLeadsBackToLogin() {
        backend.seed("api/login/retrievePwd", null);
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_switch);
        // A password typed before leaving lets the last step check that login clears it after the
        // reset.
        type(login, R.id.et_login_code_or_pwd, "old12345");
        click(login, R.id.tv_forget_password);
        Intent toForget = started(login);
        // The forgotten-password link opens RegisterActivity with type 2.
        assertEquals(2, toForget.getIntExtra("type", 0));
        RegisterActivity forget = ThorHost.launch(RegisterActivity.class, toForget);
        assertTrue(ThorHost.visibleTexts(forget).contains("忘记密码"));
        // In mode 2 the name group is hidden and no protocol popup appears.
        assertEquals(View.GONE, forget.findViewById(R.id.mNameG).getVisibility());
        assertNull(latestPopup());

        type(forget, R.id.et_register_phone_num, "13800138000");
        assertEquals(forget.getString(R.string.tips_get_msg_success), toastAfter(() -> click(forget, R.id.tv_get_code)));
        // verificationType 4 marks a password-reset code.
        assertEquals("4", backend.last("api/verificationCode/getVerificationCode").json().get("verificationType").getAsString());
        type(forget, R.id.et_login_code, "112233");
        type(forget, R.id.et_register_pwd, "New12345");
        // A successful reset shows its toast and finishes the reset screen.
        assertEquals(forget.getString(R.string.toast_retrieve_pwd_success), toastAfter(() -> click(forget, R.id.btn_register_confirm)));
        assertTrue(forget.isFinishing());
        JsonObject sent = backend.last("api/login/retrievePwd").json();
        assertEquals("13800138000", sent.get("mobile").getAsString());
        assertEquals("112233", sent.get("verificationCode").getAsString());
        assertEquals("New12345", sent.get("password").getAsString());
        // The reset screen then starts LoginActivity, and the open login screen empties its
        // password field; that change is awaited because it comes asynchronously.
        assertEquals("com.dordavex.loginmodule.view.LoginActivity", started(forget).getComponent().getClassName());
        assertTrue(ThorHost.runUntil(() -> ((TextView) login.findViewById(R.id.et_login_code_or_pwd)).length() == 0, 5000));
    }

    @Test
    public void retrievePresenterResetsThePasswordThroughLoginApi() {
        backend.seed("api/login/retrievePwd", null);
        LoginActivity host = ThorHost.launch(LoginActivity.class, new Intent());
        List<String> shown = new ArrayList<>();
        // A hand-written View records every message and gives the presenter the login activity as
        // its context; the other callbacks do nothing.
        RetrievePresenter presenter = new RetrievePresenter(new RetrieveContract.View() {
            public void resetSmsUI() { }
            public Activity getContext() { return host; }
            public void showMessage(String message) { shown.add(message); }
            public void showProgress() { }
            public void showProgress(String message) { }
            public void dismissProgress() { }
        });
        // The last argument is the verificationType the code request carries, checked below as
        // "4".
        presenter.getCode("13800138000", "2", "4");
        presenter.retrievePwd("13800138000", "112233", "New12345");

        // Both calls answer asynchronously; the test is done once two messages were shown and the
        // context activity is finishing after the reset's success.
        assertTrue(ThorHost.runUntil(() -> host.isFinishing() && shown.size() == 2, 5000));
        assertEquals("4", backend.last("api/verificationCode/getVerificationCode").json().get("verificationType").getAsString());
        assertEquals("New12345", backend.last("api/login/retrievePwd").json().get("password").getAsString());
        assertTrue(shown.contains(host.getString(R.string.toast_retrieve_pwd_success)));
    }
}
