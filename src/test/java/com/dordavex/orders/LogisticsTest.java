package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.PhotoTest;
import com.dordavex.basemodule.view.PhotoPickerActivity;

import com.dordavex.orders.view.LogisticsActivity;
import com.dordavex.orders.view.OrderDetailActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    /**
     * Path read both at open and again after a successful submit, which is why the resubmit test
     * counts requests to it.
     */
    private static final String TICKETS = "api/carrierOrderApp/viewCarrierOrderTickets";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
    }

    @Test
    public void logisticsShowTheEventsTheTruckPositionAndItsTrack() throws Exception {
        // Reuses the order detail helpers so the logistics screen is entered the way a user would,
        // from the detail's look-logistics row.
        backend.seed(WaybillDetailTest.DETAIL, WaybillDetailTest.order("30000"));
        backend.seed("api/carrierOrderApp/carrierOrderLogisticsDetail", JsonParser.parseString("{\"carrierOrderCode\":\"Y100\","
                + "\"vehicleNo\":\"沪A12345\",\"driverName\":\"张三\",\"eventList\":[{\"eventDate\":\"10/24\",\"eventTime\":\"10:38\","
                + "\"eventDesc\":\"提货49件\",\"operatorName\":\"张三\",\"ticketCount\":\"1\",\"ticketType\":\"2\"}],\"ticketList\":[]}"));
        // The position response supplies the address and upload time that appear together in the
        // current-position line checked below.
        backend.seed("api/transMap/currentPosition", JsonParser.parseString("{\"uploadTime\":\"2026-12-10 10:00\","
                + "\"vehicleLatestPosition\":{\"adr\":\"上海市嘉定区安亭镇\",\"lat\":\"31.30\",\"lon\":\"121.20\"}}"));
        // Two semicolon-separated lon,lat pairs give the 2 points in the summary; 0.01 degree of
        // longitude at latitude 31.30 is about 111.3 km × 0.01 × cos 31.3° ≈ 0.95 km, shown
        // rounded as 1.0.
        backend.seed("api/transMap/opGpHisTrack", JsonParser.parseString("{\"paths\":\"121.20,31.30;121.21,31.30\"}"));
        OrderDetailActivity detail = WaybillDetailTest.openDetail();
        assertTrue(ThorHost.runUntil(() -> detail.findViewById(R.id.ll_look_logistics).isShown(), 5000));
        detail.findViewById(R.id.ll_look_logistics).performClick();
        LogisticsActivity logistics = (LogisticsActivity) ThorHost.next(detail, 5000);

        // The track loads asynchronously after the other calls, so the test waits for its summary
        // before asserting everything else.
        ThorHost.runUntil(() -> ThorHost.visibleTexts(logistics).contains("近24小时轨迹：2个定位点，约1.0公里"), 10000);
        // The visible texts are passed as the failure message so a mismatch shows what was
        // actually rendered.
        assertTrue(ThorHost.visibleTexts(logistics).toString(), ThorHost.visibleTexts(logistics).contains("近24小时轨迹：2个定位点，约1.0公里"));
        assertTrue(ThorHost.visibleTexts(logistics).contains("沪A12345  张三"));
        assertTrue(ThorHost.visibleTexts(logistics).contains("当前位置：上海市嘉定区安亭镇（2026-12-10 10:00）"));
        // The count comes from the event's ticketCount of "1".
        assertTrue(ThorHost.visibleTexts(logistics).toString(), ThorHost.visibleTexts(logistics).contains("上传凭证：1张"));
        // The detail request must carry the order's id, and the position request must reuse the
        // vehicle number returned by the logistics detail, so the calls run in that order.
        assertEquals("c1", backend.last("api/carrierOrderApp/carrierOrderLogisticsDetail").json().get("carrierOrderId").getAsString());
        assertEquals("沪A12345", backend.last("api/transMap/currentPosition").json().get("vehicleNo").getAsString());
    }

    @Test
    public void aRejectedTicketIsEditedAndResubmitted() throws Exception {
        backend.seed("api/carrierOrderApp/carrierOrderLogisticsDetail", JsonParser.parseString("{\"vehicleNo\":\"沪A12345\",\"eventList\":[]}"));
        backend.seed(TICKETS, JsonParser.parseString("{\"ticketsAuditStatus\":\"2\",\"ticketsAuditReason\":\"签收单模糊\","
                + "\"ticketsAuditTime\":\"2026-12-09 09:00\",\"ticketsList\":[{\"ticketType\":\"3\",\"ticketsList\":[{\"ticketsId\":\"t1\","
                + "\"imagePath\":\"/p/1.jpg\",\"imageRealPath\":\"http://127.0.0.1:1/p/1.jpg\"}]}]}"));
        backend.seed("api/carrierOrderApp/uploadTickets", new JsonObject());
        // Opens the ticket tab directly with the extras the screen reads, skipping the detail
        // screen.
        LogisticsActivity logistics = ThorHost.launch(LogisticsActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogisticsActivity.class)
                .putExtra("tab", 1).putExtra("id", "c1").putExtra("code", "Y100").putExtra("status", "50000"));

        // The seeded audit status "2" is expected to render as the rejected label next to the
        // audit reason.
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(logistics).contains("签收单模糊"), 10000));
        assertTrue(ThorHost.visibleTexts(logistics).contains("已驳回"));
        // Editing reveals the button row; the grids only accept new photos once it is shown.
        View edit = logistics.findViewById(R.id.tv_edit);
        edit.performClick();
        assertTrue(ThorHost.runUntil(() -> logistics.findViewById(R.id.ll_btns).isShown(), 5000));
        // a second photo is added from the album: the picker keeps the one on the server
        File photo = new File(logistics.getCacheDir(), "album_2.jpg");
        // The file needs real content on disk so the picker and upload can read it.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        album.addRow(new Object[]{2L, photo.getAbsolutePath()});
        // The fake media provider returns these rows to the picker as the album.
        PhotoTest.Album.rows = album;
        Robolectric.setupContentProvider(PhotoTest.Album.class, "media");
        // The upload response's relativePath becomes the new ticket's imagePath in the submitted
        // body.
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1:1/p/2.jpg\",\"relativePath\":\"/p/2.jpg\"}]"));
        RecyclerView signedGrid = logistics.findViewById(R.id.rv_picture_evidence_pic3);
        // Clicking the first cell of the signed-ticket grid starts the picker for a result;
        // Robolectric only records that intent, so the picker is launched by hand.
        signedGrid.getChildAt(0).performClick();
        PhotoPickerActivity picker = ThorHost.launch(PhotoPickerActivity.class, shadowOf(logistics).getNextStartedActivityForResult().intent);
        RecyclerView rv = picker.findViewById(R.id.rv_photos);
        // Two cells: the server photo carried over and the one album row.
        assertTrue(ThorHost.runUntil(() -> rv.getChildCount() == 2, 5000));
        rv.getChildAt(1).findViewById(R.id.iv_check).performClick();
        picker.findViewById(R.id.tv_done).performClick();
        // Robolectric does not route the picker's result back, so it is handed straight to the
        // fragment at index 1 with the request code that fragment expects.
        logistics.getSupportFragmentManager().getFragments().get(1)
                .onActivityResult(233, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(ThorHost.runUntil(() -> signedGrid.getChildCount() == 2, 5000));
        logistics.findViewById(R.id.tv_submit).performClick();

        assertTrue(ThorHost.runUntil(() -> backend.last("api/carrierOrderApp/uploadTickets") != null, 5000));
        JsonArray tickets = backend.last("api/carrierOrderApp/uploadTickets").json().getAsJsonArray("ticketsList");
        // The submitted list is expected to hold the type-"3" group at index 3, even though the
        // seed had only that one group.
        JsonObject signed = tickets.get(3).getAsJsonObject();
        assertEquals("3", signed.get("ticketType").getAsString());
        assertEquals(2, signed.getAsJsonArray("ticketsList").size());
        // The existing ticket keeps its id and relative path first, with the new upload appended
        // after it.
        assertEquals("t1", signed.getAsJsonArray("ticketsList").get(0).getAsJsonObject().get("ticketsId").getAsString());
        assertEquals("/p/1.jpg", signed.getAsJsonArray("ticketsList").get(0).getAsJsonObject().get("imagePath").getAsString());
        assertEquals("/p/2.jpg", signed.getAsJsonArray("ticketsList").get(1).getAsJsonObject().get("imagePath").getAsString());
        // after the submit the tickets are read again
        assertTrue(ThorHost.runUntil(() -> backend.requests().stream().filter(r -> r.path.equals(TICKETS)).count() == 2, 5000));
    }

    @Test
    public void theSignedTicketCannotBeLeftOut() throws Exception {
        backend.seed("api/carrierOrderApp/carrierOrderLogisticsDetail", JsonParser.parseString("{\"vehicleNo\":\"沪A12345\",\"eventList\":[]}"));
        // An empty ticket list with a rejected status leaves no signed ticket to submit.
        backend.seed(TICKETS, JsonParser.parseString("{\"ticketsAuditStatus\":\"2\",\"ticketsAuditReason\":\"缺签收单\",\"ticketsList\":[]}"));
        LogisticsActivity logistics = ThorHost.launch(LogisticsActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogisticsActivity.class)
                .putExtra("tab", 1).putExtra("id", "c1").putExtra("code", "Y100").putExtra("status", "60000"));
        // The edit button is checked for null first because the tab's views are inflated
        // asynchronously.
        assertTrue(ThorHost.runUntil(() -> logistics.findViewById(R.id.tv_edit) != null && logistics.findViewById(R.id.tv_edit).isShown(), 10000));
        logistics.findViewById(R.id.tv_edit).performClick();
        logistics.findViewById(R.id.tv_submit).performClick();
        // Always-false condition: just lets queued main-thread work run for 300 ms before
        // checking.
        ThorHost.runUntil(() -> false, 300);
        assertTrue(ShadowToast.showedToast("请上传签收单/回单"));
        // Validation stops the submit before any upload request is recorded.
        assertEquals(null, backend.last("api/carrierOrderApp/uploadTickets"));
    }
}
