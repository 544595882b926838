package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordavex.basemodule.constants.ScanCodeFromEnum;
import com.dordavex.basemodule.view.ScanCodeActivity;
import com.dordavex.mine.view.FeedBackActivity;
import com.dordavex.mine.view.FeedbackDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private BackendStandIn backend;
    private FeedBackActivity feedback;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
        feedback = ThorHost.launch(FeedBackActivity.class, new Intent());
        ThorHost.runUntil(() -> feedback.findViewById(R.id.tv_submit) != null, 5000);
    }

    @Test
    public void aTrayRepairWithAScannedTrayNumberIsSent() throws Exception {
        feedback.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult scanning = Shadows.shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), scanning.intent.getComponent().getClassName());
        assertEquals(ScanCodeFromEnum.FEEDBACK.getId(), scanning.intent.getIntExtra("type", -1));
        Shadows.shadowOf(feedback).receiveResult(scanning.intent, Activity.RESULT_OK, new Intent().putExtra("code", "TP0001"));
        assertEquals("TP0001", ((EditText) feedback.findViewById(R.id.et_tray_number)).getText().toString());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("托盘的轮子坏了");
        ((RecyclerView) feedback.findViewById(R.id.rv_images)).getChildAt(0).performClick();
        MineTests.pickPhotos(feedback, 1);
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/f/3.jpg\",\"relativePath\":\"f/3.jpg\"}]"));
        backend.seed("api/feedback/addFeedback", null);
        feedback.findViewById(R.id.tv_submit).performClick();

        assertTrue(ThorHost.runUntil(feedback::isFinishing, 10000));
        JsonObject sent = backend.last("api/feedback/addFeedback").json();
        assertEquals("1", sent.get("feedbackType").getAsString());
        assertEquals("TP0001", sent.get("trayNumber").getAsString());
        assertEquals("f/3.jpg", sent.getAsJsonArray("fileList").get(0).getAsString());
    }

    @Test
    public void aFeedbackWithoutContentIsRefused() {
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("您的反馈不得少于5个字！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void theHistoryTabListsPastFeedbackAndOpensItsDetail() throws Exception {
        backend.seed("api/feedback/getFeedbackList", JsonParser.parseString("{\"hasNextPage\":false,\"list\":[{\"feedbackId\":\"f9\","
                + "\"feedbackTypeLabel\":\"托盘报修\",\"feedbackStatusLabel\":\"已回复\",\"feedbackContent\":\"轮子坏了\"}]}"));
        ((ViewPager) feedback.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(feedback).contains("轮子坏了"), 10000));

        backend.seed("api/feedback/getFeedbackDetail", JsonParser.parseString("{\"feedbackTypeLabel\":\"托盘报修\",\"trayNumber\":\"TP0001\","
                + "\"feedbackStatus\":\"1\",\"feedbackContent\":\"轮子坏了\",\"replyContent\":\"已安排维修\",\"fileList\":[]}"));
        ((RecyclerView) ((ViewPager) feedback.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.rv_list)).getChildAt(0).performClick();
        FeedbackDetailActivity detail = (FeedbackDetailActivity) ThorHost.next(feedback, 5000);
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("已安排维修"), 10000));
        assertEquals("f9", backend.last("api/feedback/getFeedbackDetail").json().get("feedbackId").getAsString());
        assertTrue(ThorHost.visibleTexts(detail).contains("(TP0001)"));
    }
}
