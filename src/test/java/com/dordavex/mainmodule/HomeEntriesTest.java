/*
 * End-to-end runs that start at the login screen, the welcome screen or an evaluation and end on
 * MainActivity, where the tabs, title and shown fragment are checked through HomeTest's static
 * helpers. setUp answers the unread-notice count with zero, since the home requests it, and stores
 * isFirstIn as false in Hawk for all three runs. The carrier runs place the user and token
 * directly instead of logging in.
 */
package com.dordavex.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.loginmodule.view.LoginActivity;
import com.dordavex.mainmodule.view.FunctionActivity;
import com.dordavex.mainmodule.view.MainActivity;
import com.dordavex.mainmodule.view.WelcomeActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.renmenex.thor.dispatchmodule.view.EvaluateInterfaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The jobs that end on the home screen, each run once from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        // The home asks for the unread notice count, so every run seeds a zero answer for it.
        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"0\"}"));
        Hawk.put("isFirstIn", false);
    }

    @Test
    public void aDriverLogsInToTheWaybills() throws Exception {
        // With isFirstInMain false, the login goes straight to MainActivity.
        Hawk.put("isFirstInMain", false);
        backend.seed("api/login/login", JsonParser.parseString(
                "{\"ifLoginSuccess\":\"1\",\"userAccount\":\"13800138000\",\"userName\":\"李四\",\"userRole\":\"0\"}"));
        LoginActivity login = ThorHost.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(com.dordavex.loginmodule.R.id.et_login_username)).setText("13800138000");
        ((EditText) login.findViewById(com.dordavex.loginmodule.R.id.et_login_code_or_pwd)).setText("123456");
        // No switch click, so the second field is sent as an SMS code.
        login.findViewById(com.dordavex.loginmodule.R.id.tv_login).performClick();

        // A driver, role "0", gets the waybill and mine tabs and only the waybill fragment.
        MainActivity home = (MainActivity) ThorHost.next(login, 10000);
        assertEquals(List.of("运单", "我的"), HomeTest.tabs(home));
        assertEquals("运单", HomeTest.title(home));
        assertEquals(List.of("UnfinishedFragment"), HomeTest.fragments(home));
    }

    @Test
    public void aCarrierStartsThroughWelcomeAndTheFunctionIntroToTheSourceSupply() throws Exception {
        HomeTest.logIn("1");
        QiyaApp.getInstance().setToken("t1");
        // The welcome screen's image request fails with a server error, and the start still
        // continues to the function intro.
        backend.seedError("api/appConfig/getStarTheFigure", 500, "服务器错误");
        WelcomeActivity welcome = ThorHost.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));

        FunctionActivity function = (FunctionActivity) ThorHost.next(welcome, 10000);
        // The intro's OK button opens the carrier home: four tabs, on source supply.
        function.findViewById(R.id.ib_ok).performClick();
        MainActivity home = (MainActivity) ThorHost.next(function, 10000);
        assertEquals(List.of("货源", "调度", "运单", "我的"), HomeTest.tabs(home));
        assertEquals(List.of("SourceSupplyFragment"), HomeTest.fragments(home));
    }

    @Test
    public void anEvaluationReturnsToTheOpenHomeOnTheDispatchTab() {
        HomeTest.logIn("1");
        QiyaApp.getInstance().setToken("t1");
        // The home opens on the mine tab and its controller is kept, so a later intent can be
        // handed to this open instance.
        ActivityController<MainActivity> controller = HomeTest.home(MainIndexEnum.MINE);
        // The evaluate request is answered with an empty JSON string.
        backend.seed("api/dispatch/dispatchEvaluate", JsonParser.parseString("\"\""));
        EvaluateInterfaceActivity evaluate = ThorHost.launch(EvaluateInterfaceActivity.class, new Intent()
                .putExtra("id", "1").putExtra("customNumber", "C1").putExtra("leNumber", "Y1").putExtra("requestCode", 2));
        evaluate.findViewById(com.renmenex.thor.dispatchmodule.R.id.mEnsureTv).performClick();

        // Finishing the evaluation starts the home again; newIntent hands that intent to the open
        // home, which switches to the dispatch tab.
        Intent back = HomeTest.started(evaluate);
        controller.newIntent(back);
        assertEquals("调度", HomeTest.title(controller.get()));
        assertEquals("DispatchFragment", HomeTest.fragments(controller.get()).get(0));
    }
}
