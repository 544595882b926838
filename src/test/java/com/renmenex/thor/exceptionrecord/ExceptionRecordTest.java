/*
 * Robolectric tests of a waybill's exception records: reaching the record list from the dispatch
 * record screen, the detail of a handled record, adding a record with and without pictures, and
 * withdrawing one. setUp registers routes because several screens start others through them, and
 * nextStarted looks for the started intent on both the activity and the application. Robolectric
 * only records started activities, so each test launches the next screen itself from the captured
 * intent or from fresh extras. It then checks visible text, toasts and the bodies sent to the
 * seeded API paths.
 */
package com.renmenex.thor.exceptionrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmenex.thor.TabHost;
import com.renmenex.thor.dispatchmodule.view.DispatchRecordActivity;
import com.renmenex.thor.exceptionrecord.view.AddExceptionActivity;
import com.renmenex.thor.exceptionrecord.view.ExceptionRecordActivity;
import com.renmenex.thor.exceptionrecord.view.ExceptionRecordListDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionRecordTest {

    static final String LIST = "api/carrierOrderObjection/searchObjectionList";
    static final String ADD = "api/carrierOrderObjection/addObjection";
    static final String WITHDRAW = "api/carrierOrderObjection/withdrawObjection";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
    }

    /**
     * Checks the activity first, then the application; returns null if neither has an intent
     * within 5 s, since nothing is asserted here.
     */
    private static Intent nextStarted(Activity from) {
        Intent[] started = new Intent[1];
        ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null
                || (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return started[0];
    }

    /** The right icon of the screen's title bar. */
    private static View rightIcon(View view) {
        View found = null;
        // Index 1 of getCompoundDrawables is the top drawable, so only shown text views with an
        // icon above their text count.
        if (view instanceof TextView && ((TextView) view).getCompoundDrawables()[1] != null && view.isShown()) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = rightIcon(((ViewGroup) view).getChildAt(i));
                // A match among the children replaces one found earlier, so the last match in
                // depth-first order wins; null means no match anywhere below.
                found = child != null ? child : found;
            }
        }
        return found;
    }

    @Test
    public void theRecordScreenOpensTheWaybillsRecordsWhichOpenTheirDetail() {
        // canWithdrawObjection "1" is expected to give the row a "撤回" action next to "查看".
        backend.seed(LIST, JsonParser.parseString("{\"hasNextPage\":false,\"list\":[{\"carrierOrderObjectionId\":\"o1\","
                + "\"carrierOrderCode\":\"T1\",\"objectionStatus\":\"0\",\"objectionStatusLabel\":\"待处理\",\"objectionTitle\":\"货损\","
                + "\"reportRoleLabel\":\"车主\",\"reportTime\":\"2020-01-02 10:00\",\"canWithdrawObjection\":\"1\"}]}"));
        DispatchRecordActivity record = ThorHost.launch(DispatchRecordActivity.class, new Intent()
                .putExtra("id", "d1").putExtra("orderCode", "Y1").putExtra("status", "2000"));
        // Child 0 of the screen's root view is searched; a null result would fail here with
        // NullPointerException.
        rightIcon(((ViewGroup) record.rootView).getChildAt(0)).performClick();
        Intent opened = nextStarted(record);
        assertEquals(ExceptionRecordActivity.class.getName(), opened.getComponent().getClassName());

        // The captured intent is launched by hand, so the "id" extra "d1" carries over from the
        // record screen.
        ExceptionRecordActivity records = ThorHost.launch(ExceptionRecordActivity.class, opened);
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(records).contains("异常问题：货损"), 10000));
        // The list asks for all statuses with an empty objectionStatus and passes the dispatch's
        // id "d1" as demandOrderId.
        assertEquals("", backend.last(LIST).json().get("objectionStatus").getAsString());
        assertEquals("d1", backend.last(LIST).json().get("demandOrderId").getAsString());
        assertTrue(ThorHost.visibleTexts(records).containsAll(List.of("异常记录", "T1", "待处理", "上报方　：车主", "撤回", "查看")));

        // Tapping "查看" opens the detail with the record's carrierOrderObjectionId "o1" as its
        // "id".
        TabHost.click(records.getWindow().getDecorView(), "查看");
        Intent detail = nextStarted(records);
        assertEquals(ExceptionRecordListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("id"));
    }

    @Test
    public void aHandledRecordShowsTheDecisionAndThePayments() {
        // A handled record with objectionStatus "2", one payment of 100 and no tickets.
        backend.seed("api/carrierOrderObjection/getObjectionDetail", JsonParser.parseString("{\"carrierOrderObjectionId\":\"o1\","
                + "\"objectionStatus\":\"2\",\"objectionStatusLabel\":\"已处理\",\"objectionTitle\":\"货损\",\"objectionContent\":\"外包装破损\","
                + "\"reportRoleLabel\":\"车主\",\"reportTime\":\"2020-01-02\",\"objectionSolveTime\":\"2020-01-03\",\"objectionSolveUsername\":\"客服王\","
                + "\"responsibilityCompanyName\":\"某物流\",\"ticketsList\":[],\"objectionWithdrawReason\":\"\","
                + "\"payInfoList\":[{\"payCompany\":\"某物流\",\"receiveCompany\":\"货主\",\"payAmount\":\"100\"}]}"));
        ExceptionRecordListDetailActivity detail = ThorHost.launch(ExceptionRecordListDetailActivity.class, new Intent().putExtra("id", "o1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("客服人员已处理"), 10000));
        assertEquals("o1", backend.last("api/carrierOrderObjection/getObjectionDetail").json().get("carrierOrderObjectionId").getAsString());
        // Payments are numbered from 1 and amounts get "元", so the single payment shows "赔付信息1"
        // and "赔付费用：100元".
        assertTrue(ThorHost.visibleTexts(detail).containsAll(List.of("异常描述：外包装破损", "处理人　：客服王",
                "责任认定：某物流", "赔付信息1", "赔付费用：100元")));
        // An empty ticketsList hides the attachment label.
        assertTrue(!ThorHost.visibleTexts(detail).contains("异常附件："));
    }

    @Test
    public void aRecordNeedsTwoCharactersOfProblemAndDescriptionBeforeItIsAdded() {
        backend.seed(ADD, JsonParser.parseString("{}"));
        // The router's start intent is read back from the application and launched, so "co1"
        // reaches the screen the way the router packs it.
        ARouterManagerUtils.gotoAddExceptionActivity("co1");
        AddExceptionActivity add = ThorHost.launch(AddExceptionActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_reason)).setText("损");
        ((EditText) add.findViewById(R.id.et_desc)).setText("外包装破损");
        // A one-character reason "损" is refused with a toast and no request.
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(ThorHost.runUntil(() -> "异常问题不得少于2个字！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(backend.last(ADD));

        ((EditText) add.findViewById(R.id.et_reason)).setText("货 损");
        // The counter skips the space: "货 损" has three characters but shows "2/20", and it is sent
        // as "货损" below.
        assertEquals("2/20", ((android.widget.TextView) add.findViewById(R.id.tv_reason_total)).getText().toString());
        // Keeps the two submit taps more than a second apart, since a never-true condition makes
        // the wait use its whole 1100 ms.
        ThorHost.runUntil(() -> false, 1100);
        add.findViewById(R.id.tv_submit).performClick();
        // A valid submit finishes the screen.
        assertTrue(ThorHost.runUntil(add::isFinishing, 10000));
        JsonObject sent = backend.last(ADD).json();
        assertEquals("co1", sent.get("carrierOrderId").getAsString());
        assertEquals("货损", sent.get("objectionTitle").getAsString());
        assertEquals("外包装破损", sent.get("objectionContent").getAsString());
        // With no pictures, ticketsList goes out as an empty array.
        assertEquals(0, sent.getAsJsonArray("ticketsList").size());
        assertEquals("您的异常记录已提交，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesAreUploadedFirstAndTheirPathsGoWithTheRecord() throws Exception {
        backend.seed(ADD, JsonParser.parseString("{}"));
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"relativePath\":\"/tickets/1.jpg\"}]"));
        AddExceptionActivity add = ThorHost.launch(AddExceptionActivity.class, new Intent().putExtra("id", "co1"));
        RecyclerView images = add.findViewById(R.id.rv_images);
        // Before any pick the grid holds one item, which is tapped below to pick photos.
        assertTrue(ThorHost.runUntil(() -> images.getChildCount() == 1, 5000));
        images.getChildAt(0).performClick();
        // The tap starts a picker for a result with PhotoPicker.REQUEST_CODE; Robolectric only
        // records it, so the result is delivered by hand.
        ShadowActivity.IntentForResult picking = Shadows.shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picking.requestCode);

        File photo = new File(add.getCacheDir(), "damage.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 40 PNG is written so the upload has a file to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageBean> picked = new ArrayList<>();
        picked.add(PhotoPicker.toImageBean(add, Uri.fromFile(photo), photo.getPath()));
        // The result comes back for the same intent with RESULT_OK and the picked ImageBean under
        // KEY_SELECTED_PHOTOS, growing the grid to two items.
        Shadows.shadowOf(add).receiveResult(picking.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        assertTrue(ThorHost.runUntil(() -> images.getChildCount() == 2, 5000));

        ((EditText) add.findViewById(R.id.et_reason)).setText("货损");
        ((EditText) add.findViewById(R.id.et_desc)).setText("外包装破损");
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(ThorHost.runUntil(add::isFinishing, 10000));
        // The upload goes out as a multipart body with a filename in it.
        assertTrue(backend.last("api/uploadFile/uploadFileImage").body.contains("filename="));
        // The relativePath from the upload reply becomes the first ticketsList entry, so the
        // upload must finish before the record is added.
        assertEquals("/tickets/1.jpg", backend.last(ADD).json().getAsJsonArray("ticketsList").get(0).getAsString());
    }

    @Test
    public void anObjectionIsWithdrawnWithAReasonOfTwoCharactersOrMore() {
        backend.seed(LIST, JsonParser.parseString("{\"hasNextPage\":false,\"list\":[{\"carrierOrderObjectionId\":\"o1\","
                + "\"carrierOrderCode\":\"T1\",\"objectionStatus\":\"0\",\"objectionStatusLabel\":\"待处理\",\"objectionTitle\":\"货损\","
                + "\"reportRoleLabel\":\"车主\",\"reportTime\":\"2020-01-02\",\"canWithdrawObjection\":\"1\"}]}"));
        backend.seed(WITHDRAW, JsonParser.parseString("{}"));
        // Here the screen is launched directly with only the dispatch id as an extra, and the list
        // reply matches the first test's.
        ExceptionRecordActivity records = ThorHost.launch(ExceptionRecordActivity.class, new Intent().putExtra("id", "d1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(records).contains("撤回"), 10000));

        TabHost.click(records.getWindow().getDecorView(), "撤回");
        // Robolectric records the popup the tap showed, so its content views can be reached.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText reason = popup.getContentView().findViewById(R.id.et_content);
        reason.setText("错");
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The one-character reason "错" is refused and nothing is sent.
        assertEquals("您的撤回原因不得少于2个字！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(WITHDRAW));

        reason.setText("已和货主协商");
        // Counts the list requests made so far, so a reload after the withdrawal shows up as a
        // higher count.
        long lists = backend.requests().stream().filter(r -> r.path.equals(LIST)).count();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(ThorHost.runUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("o1", backend.last(WITHDRAW).json().get("carrierOrderObjectionId").getAsString());
        assertEquals("已和货主协商", backend.last(WITHDRAW).json().get("objectionWithdrawReason").getAsString());
        // Success closes the popup and reloads the list.
        assertTrue(ThorHost.runUntil(() -> !popup.isShowing()
                && backend.requests().stream().filter(r -> r.path.equals(LIST)).count() > lists, 10000));
    }
}
