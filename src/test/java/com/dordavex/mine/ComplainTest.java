/*
 * Robolectric tests for complaints: writing one with pictures, the checks before sending, the
 * picture limit, the history with its detail page and a complaint tied to a dispatch order. Each
 * test seeds the upload answer before the complaint answer. The picked pictures are uploaded
 * first, and their relative paths then travel in the complaint's fileList. The picture grid holds
 * an add tile at position 0, which addPhotoTile taps before MineTests.pickPhotos supplies the
 * chosen number of photos. backend.requests() shows what was or was not sent.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.AppConstants;
import com.dordavex.mine.view.AddComplainActivity;
import com.dordavex.mine.view.AddDispatchComplainActivity;
import com.dordavex.mine.view.ComplainDetailActivity;
import com.dordavex.mine.view.HistoryComplainActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainTest {

    /**
     * 34 characters long, above the 25-character minimum the checks enforce.
     */
    private static final String CONTENT = "司机在装货时迟到了两个小时，导致后续的卸货安排全部被打乱，请核实处理";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
    }

    /**
     * Taps the first child of the picture grid, the add tile, which starts picking photos.
     */
    private static void addPhotoTile(AddComplainActivity activity) {
        RecyclerView images = activity.findViewById(R.id.rv_images);
        images.getChildAt(0).performClick();
    }

    @Test
    public void aComplaintWithAPictureIsUploadedAndSent() throws Exception {
        AddComplainActivity complain = ThorHost.launch(AddComplainActivity.class, new Intent());
        // With the other-type button chosen, the complaint is sent with complaintType "0".
        complain.findViewById(R.id.rb_other).performClick();
        ((EditText) complain.findViewById(R.id.et_content)).setText(CONTENT);
        addPhotoTile(complain);
        MineTests.pickPhotos(complain, 1);
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/f/1.jpg\",\"relativePath\":\"f/1.jpg\"}]"));
        backend.seed("api/complaint/addComplaint", null);

        complain.findViewById(R.id.tv_submit).performClick();

        assertTrue(ThorHost.runUntil(complain::isFinishing, 10000));
        JsonObject sent = backend.last("api/complaint/addComplaint").json();
        assertEquals("0", sent.get("complaintType").getAsString());
        assertEquals(CONTENT, sent.get("complaintContent").getAsString());
        // The relative path from the upload answer, not its full URL, is sent.
        assertEquals("f/1.jpg", sent.getAsJsonArray("fileList").get(0).getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintWithoutEnoughContentPicturesOrOrderIsRefused() throws Exception {
        AddComplainActivity complain = ThorHost.launch(AddComplainActivity.class, new Intent());
        ((EditText) complain.findViewById(R.id.et_content)).setText(CONTENT);
        complain.findViewById(R.id.tv_submit).performClick();
        // With no order number entered, the order-number check fails first.
        assertEquals("星禾单号有误！", ShadowToast.getTextOfLatestToast());

        ((EditText) complain.findViewById(R.id.et_demand_code)).setText("20190801");
        // The label, the "H" prefix and the typed number appear as separate consecutive visible
        // texts.
        assertTrue(java.util.Collections.indexOfSubList(ThorHost.visibleTexts(complain), java.util.List.of("星禾单号", "H", "20190801")) >= 0);
        ((EditText) complain.findViewById(R.id.et_content)).setText("太慢了");
        // The condition never holds, so this only lets 1100 ms pass before the next submit tap.
        ThorHost.runUntil(() -> false, 1100);
        complain.findViewById(R.id.tv_submit).performClick();
        assertEquals("您的投诉不得少于25个字！", ShadowToast.getTextOfLatestToast());

        ((EditText) complain.findViewById(R.id.et_content)).setText(CONTENT);
        ThorHost.runUntil(() -> false, 1100);
        complain.findViewById(R.id.tv_submit).performClick();
        // With enough text, the missing picture is refused last.
        assertEquals("请选择待上传图片！", ShadowToast.getTextOfLatestToast());
        // None of the three refused submissions reached the backend.
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void thePictureLimitRemovesTheAddTile() throws Exception {
        AddComplainActivity complain = ThorHost.launch(AddComplainActivity.class, new Intent());
        RecyclerView images = complain.findViewById(R.id.rv_images);
        addPhotoTile(complain);
        // Picking one fewer photo than the limit leaves one more item than photos: with a limit of
        // 9, 8 photos plus the add tile make 9.
        MineTests.pickPhotos(complain, AppConstants.getMaxPictureCount() - 1);
        assertEquals(AppConstants.getMaxPictureCount(), images.getAdapter().getItemCount());

        addPhotoTile(complain);
        // Picking a full set more keeps the count at the limit instead of growing past it.
        MineTests.pickPhotos(complain, AppConstants.getMaxPictureCount());
        assertEquals(AppConstants.getMaxPictureCount(), images.getAdapter().getItemCount());
        assertEquals(0, images.getAdapter().getItemViewType(0));
    }

    @Test
    public void historyListsThePastComplaintsAndOpensADetailWithItsReply() throws Exception {
        AddComplainActivity complain = ThorHost.launch(AddComplainActivity.class, new Intent());
        backend.seed("api/complaint/getComplaintList", JsonParser.parseString("{\"hasNextPage\":false,\"list\":[{\"complaintId\":\"c7\","
                + "\"complaintTypeLabel\":\"需求单\",\"demandOrderCode\":\"H001\",\"complaintStatusLabel\":\"已回复\",\"complaintContent\":\"迟到\"}]}"));
        complain.findViewById(R.id.tv_complain_history).performClick();
        HistoryComplainActivity history = (HistoryComplainActivity) ThorHost.next(complain, 5000);
        // A list row joins the type label with the order code in brackets.
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(history).contains("需求单(H001)"), 10000));

        backend.seed("api/complaint/getComplaintDetail", JsonParser.parseString("{\"complaintType\":\"1\",\"complaintTypeLabel\":\"需求单\","
                + "\"demandOrderCode\":\"H001\",\"complaintStatus\":\"1\",\"complaintContent\":\"迟到\",\"replyUserName\":\"客服小王\","
                + "\"replyContent\":\"已联系司机\",\"fileList\":[]}"));
        ((RecyclerView) history.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent in place, so ThorHost.next below still finds
        // the same detail screen.
        Intent open = Shadows.shadowOf(history).peekNextStartedActivity();
        assertEquals("c7", open.getStringExtra("id"));
        ComplainDetailActivity detail = (ComplainDetailActivity) ThorHost.next(history, 5000);
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("已联系司机"), 10000));
        // The detail screen asks for the complaint whose id came in the extra.
        assertEquals("c7", backend.last("api/complaint/getComplaintDetail").json().get("complaintId").getAsString());
        assertTrue(ThorHost.visibleTexts(detail).contains("(H001)"));
    }

    @Test
    public void aDispatchComplaintNamesItsOrder() throws Exception {
        AddDispatchComplainActivity complain = ThorHost.launch(AddDispatchComplainActivity.class, new Intent()
                .putExtra("id", "d1").putExtra("demandOrderCode", "H009").putExtra("customerOrderCode", "K77"));
        assertTrue(ThorHost.visibleTexts(complain).contains("星禾单号 : H009"));
        assertTrue(ThorHost.visibleTexts(complain).contains("客单号：K77"));
        ((EditText) complain.findViewById(R.id.et_content)).setText("货物破损严重");
        ((RecyclerView) complain.findViewById(R.id.rv_images)).getChildAt(0).performClick();
        MineTests.pickPhotos(complain, 1);
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/f/2.jpg\",\"relativePath\":\"f/2.jpg\"}]"));
        // The six-character content is accepted here, and the complaint is sent.
        backend.seed("api/complaint/addComplaint", null);

        complain.findViewById(R.id.tv_submit).performClick();

        assertTrue(ThorHost.runUntil(complain::isFinishing, 10000));
        JsonObject sent = backend.last("api/complaint/addComplaint").json();
        // A dispatch complaint is sent with complaintType "1" and the order code from its extra.
        assertEquals("1", sent.get("complaintType").getAsString());
        assertEquals("H009", sent.get("demandOrderCode").getAsString());
    }
}
