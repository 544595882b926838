/*
 * Robolectric tests of the blacklist screen and of adding to the blacklist from an appraisal.
 * page() builds one list answer, and openWith() seeds it, launches the screen and lets the rows
 * appear. removeFirst() drives the remove-and-confirm step against whatever removal answer the
 * test seeded first. Each test then reads the screen's texts, toasts and dialogs, and the requests
 * recorded by the backend.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.mine.view.MyBlackListActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmenex.thor.dispatchmodule.view.AppraiseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBlacklistTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
    }

    /**
     * Builds a single last page with entries numbered from b1 in order, each with the same type
     * label. page("A", "B") gives ids b1 and b2, and page() gives an empty list.
     */
    private static Object page(String... companies) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < companies.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"blackListId\":\"b").append(i + 1)
                    .append("\",\"companyEntrustName\":\"").append(companies[i]).append("\",\"pullBlackTypeLabel\":\"货主\"}");
        }
        return JsonParser.parseString("{\"isLastPage\":true,\"list\":[" + list + "]}");
    }

    /**
     * Seeds the list, launches the screen and waits until the list was requested. It then lets 300
     * more ms pass so the answer reaches the rows before the test reads visible texts.
     */
    private MyBlackListActivity openWith(Object page) {
        backend.seed("api/blacklist/getBlacklist", page);
        MyBlackListActivity activity = ThorHost.launch(MyBlackListActivity.class, new Intent());
        assertTrue(ThorHost.runUntil(() -> backend.last("api/blacklist/getBlacklist") != null, 10000));
        ThorHost.runUntil(() -> false, 300);
        return activity;
    }

    /**
     * findViewById returns the first matching view in the tree, so this removes the first row's
     * entry and then confirms in the dialog the click opened.
     */
    private void removeFirst(MyBlackListActivity activity) {
        activity.findViewById(R.id.tv_remove).performClick();
        ExitCommonDialog dialog = (ExitCommonDialog) ShadowDialog.getLatestDialog();
        dialog.getBt_confirm().performClick();
    }

    @Test
    public void removingAnEntryTakesItOffTheList() {
        MyBlackListActivity activity = openWith(page("甲物流", "乙物流"));
        assertTrue(ThorHost.visibleTexts(activity).contains("甲物流"));
        // The first load sends an empty blackListId.
        assertEquals("", backend.last("api/blacklist/getBlacklist").json().get("blackListId").getAsString());

        backend.seed("api/blacklist/removeBlacklist", null);
        removeFirst(activity);

        // The removed row leaves the list, while the other entry stays shown.
        assertTrue(ThorHost.runUntil(() -> !ThorHost.visibleTexts(activity).contains("甲物流"), 10000));
        assertEquals("b1", backend.last("api/blacklist/removeBlacklist").json().get("blackListId").getAsString());
        assertTrue(ThorHost.visibleTexts(activity).contains("乙物流"));
    }

    @Test
    public void removingTheLastEntryReloadsTheFirstPageAndShowsNoData() {
        MyBlackListActivity activity = openWith(page("甲物流"));
        backend.seed("api/blacklist/removeBlacklist", null);
        // The empty page is seeded before the removal, so the reload it triggers finds nothing
        // left.
        backend.seed("api/blacklist/getBlacklist", page());
        removeFirst(activity);

        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(activity).contains("暂无数据"), 10000));
        // Two list requests are expected: the load on opening and the reload after the last row
        // went.
        assertEquals(2, backend.requests().stream().filter(r -> r.path.endsWith("api/blacklist/getBlacklist")).count());
    }

    @Test
    public void aRefusedRemovalKeepsTheEntryAndShowsWhy() {
        MyBlackListActivity activity = openWith(page("甲物流"));
        // The error message seeded here is the text the toast is expected to show; the row and
        // list stay as they were.
        backend.seedError("api/blacklist/removeBlacklist", 40001, "该记录不可移出");
        removeFirst(activity);

        assertTrue(ThorHost.runUntil(() -> "该记录不可移出".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(ThorHost.visibleTexts(activity).contains("甲物流"));
        assertFalse(ThorHost.visibleTexts(activity).contains("暂无数据"));
    }

    @Test
    public void thePublisherOfAnAppraisedDispatchIsBlacklistedWithAnSmsCode() {
        MineTests.logIn("1");
        backend.seed("api/dispatch/getAppraiseDetail", JsonParser.parseString("{\"demandOrderCode\":\"Y1\",\"evaluateScore\":\"4\"}"));
        backend.seed("api/verificationCode/getVerificationCode", null);
        backend.seed("api/blacklist/addblack", null);
        // The id extra "1" is what the blacklist request later carries as demandOrderId.
        AppraiseDetailActivity appraise = ThorHost.launch(AppraiseDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(appraise).contains("乐橙单号 : Y1"), 10000));

        // The bar is reached by position as the first child of the root's first child. The icon is
        // the second child of the bar's third child, so a change in that layout moves this click.
        ViewGroup bar = (ViewGroup) ((ViewGroup) appraise.rootView.getChildAt(0)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(1).performClick(); // the warning icon: blacklist or complain
        // The icon opens a popup. Its blacklist row leads to a confirm dialog, and that dialog's
        // cancel button carries the confirming label.
        latestPopup().findViewById(R.id.ll_black).performClick();
        ((ExitCommonDialog) ShadowDialog.getLatestDialog()).getBt_cancel().performClick(); // "确认"
        View add = latestPopup();
        // The phone field is prefilled from the account of the logged-in user.
        assertEquals("13800000000", ((EditText) add.findViewById(R.id.et_username)).getText().toString());
        add.findViewById(R.id.tv_get_code).performClick();
        assertTrue(ThorHost.runUntil(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) add.findViewById(R.id.et_code)).setText("123456");
        add.findViewById(R.id.tv_confirm).performClick();

        // The request is sent asynchronously after confirm, so the test waits for it before
        // reading its body.
        assertTrue(ThorHost.runUntil(() -> backend.last("api/blacklist/addblack") != null, 10000));
        JsonObject sent = backend.last("api/blacklist/addblack").json();
        assertEquals("1", sent.get("demandOrderId").getAsString());
        assertEquals("123456", sent.get("verifyCode").getAsString());
        // Success shows an ExitCommonDialog whose title starts with the expected text.
        assertTrue(ThorHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitCommonDialog
                && ((ExitCommonDialog) ShadowDialog.getLatestDialog()).getTv_title().getText().toString().startsWith("加入黑名单成功"), 10000));
    }

    /**
     * Takes the latest popup window from the application's shadow and returns its content view.
     */
    private static View latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
