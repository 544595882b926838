/*
 * Robolectric tests of the evaluation screens. Before each test a user with role "1" is set on the
 * app's user manager. evaluate() launches EvaluateInterfaceActivity, fills in the rating and text
 * and taps confirm, and home() collects the intent it then starts. The tests check the request
 * body, the toast, the return home at tab index 1 and the RxBus message that picks the evaluated
 * tab, as well as the error paths and the read-only appraisal screen.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.DispatchFragmentEnumMsg;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmenex.thor.dispatchmodule.view.AppraiseDetailActivity;
import com.renmenex.thor.dispatchmodule.view.EvaluateInterfaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    static final String EVALUATE = "api/dispatch/dispatchEvaluate";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        // The user manager is reached through the app instance, so the role is set before any
        // screen is launched.
        UserInfo carrier = new UserInfo();
        carrier.setUserRole("1");
        QiyaApp.getInstance().getUserManager().setUser(carrier);
    }

    /**
     * The rating is set as a whole number of stars and sent as text, so 4 stars goes out as
     * evaluateScore "4".
     */
    private EvaluateInterfaceActivity evaluate(int stars, String words) {
        EvaluateInterfaceActivity evaluate = ThorHost.launch(EvaluateInterfaceActivity.class, new Intent()
                .putExtra("id", "1").putExtra("customNumber", "C1").putExtra("leNumber", "Y1").putExtra("requestCode", 2));
        ((RatingBar) evaluate.findViewById(R.id.mRb)).setRating(stars);
        ((EditText) evaluate.findViewById(R.id.mEt)).setText(words);
        evaluate.findViewById(R.id.mEnsureTv).performClick();
        return evaluate;
    }

    /**
     * Asserts nothing and returns null if no screen starts within 10 s; callers check the result.
     */
    private static Intent home(EvaluateInterfaceActivity evaluate) {
        Intent[] started = new Intent[1];
        ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(evaluate).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    @Test
    public void anEvaluationIsSentAndReturnsToTheEvaluatedDispatchTab() {
        backend.seed(EVALUATE, JsonParser.parseString("\"\""));
        List<DispatchFragmentEnumMsg> posted = new ArrayList<>();
        EvaluateInterfaceActivity evaluate = evaluate(4, "准时送达");
        // The subscription is made after the tap, so the test relies on the tab message being
        // posted only once the reply is handled.
        evaluate.addDisposable(RxBus.getInstanceBus().doSubscribe(DispatchFragmentEnumMsg.class, posted::add, e -> { }));
        // The customNumber and leNumber extras are shown behind their labels.
        assertTrue(ThorHost.visibleTexts(evaluate).containsAll(List.of("客单号：C1", "乐橘单号：Y1")));

        // A successful evaluation starts the home activity with HOME_INDEX 1.
        Intent home = home(evaluate);
        assertEquals(ReflectUtils.HOME_ACTIVITY, home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra(ReflectUtils.HOME_INDEX, -1));
        JsonObject sent = backend.last(EVALUATE).json();
        assertEquals("1", sent.get("demandOrderId").getAsString());
        assertEquals("4", sent.get("evaluateScore").getAsString());
        assertEquals("准时送达", sent.get("evaluateContent").getAsString());
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(ThorHost.runUntil(() -> posted.contains(DispatchFragmentEnumMsg.GOTO_ALREADY_EVALUATE), 5000));
    }

    @Test
    public void anOrderAlreadyEvaluatedAlsoReturnsHomeButOtherErrorsStay() {
        // Code 500 keeps the user on the screen: the server message is shown as a toast and no
        // activity starts.
        backend.seedError(EVALUATE, 500, "服务器错误");
        EvaluateInterfaceActivity failed = evaluate(5, "");
        assertTrue(ThorHost.runUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Shadows.shadowOf(failed).getNextStartedActivity());

        // Re-seeding the path with code 20138 leads home like a success, but the toast shows the
        // server's message.
        backend.seedError(EVALUATE, 20138, "该需求单已评价");
        Intent home = home(evaluate(5, ""));
        assertEquals(ReflectUtils.HOME_ACTIVITY, home.getComponent().getClassName());
        assertEquals("该需求单已评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppraisalOfADispatchIsShown() {
        // customerOrderCode is empty, so the screen is expected to show "暂无客单号" in its place.
        backend.seed("api/dispatch/getAppraiseDetail", JsonParser.parseString("{\"demandOrderId\":\"1\",\"customerOrderCode\":\"\","
                + "\"demandOrderCode\":\"Y1\",\"evaluateScore\":\"4\",\"evaluateContent\":\"很好\",\"evaluateTime\":\"2019-08-07\"}"));
        AppraiseDetailActivity appraise = ThorHost.launch(AppraiseDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(appraise).contains("很好"), 10000));
        assertTrue(ThorHost.visibleTexts(appraise).containsAll(List.of("评价详情", "暂无客单号", "乐橙单号 : Y1", "2019-08-07")));
        // evaluateScore "4" is shown as a rating of exactly 4.
        assertEquals(4f, ((RatingBar) appraise.findViewById(R.id.rb_appraise)).getRating(), 0f);
    }
}
