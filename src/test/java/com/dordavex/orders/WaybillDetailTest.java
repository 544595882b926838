package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.orders.view.OrderDetailActivity;
import com.dordavex.orders.view.UploadActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WaybillDetailTest {

    /**
     * Shared by every test here; the status test reseeds it on each pass and the error test seeds
     * a failure on it.
     */
    static final String DETAIL = "api/carrierOrderApp/carrierOrderDetail";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and turns the GPS provider on in Robolectric's shadows
        // before any screen starts, so a location check made by the screens under test finds them
        // available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Only the status varies. The id c1 matches the id openDetail sends, and the single goods line
     * has an amount of 10.
     */
    static JsonObject order(String status) {
        return JsonParser.parseString("{\"carrierOrderId\":\"c1\",\"carrierOrderCode\":\"Y100\",\"status\":\"" + status + "\","
                + "\"goodsUnit\":\"1\",\"loadAreaCode\":\"310115\",\"unloadAreaCode\":\"320506\",\"loadCityName\":\"上海市\","
                + "\"carrierOrderDetailGoodsInfo\":[{\"goodsId\":\"g1\",\"goodsName\":\"纸箱\",\"amount\":\"10\"}]}").getAsJsonObject();
    }

    static OrderDetailActivity openDetail() {
        // The "id" extra must equal the carrierOrderId in the seeded body, because the pick-up
        // test asserts c1 in the outgoing request.
        return ThorHost.launch(OrderDetailActivity.class, new Intent().putExtra("id", "c1"));
    }

    /** Opens the upload screen from the detail's button, as the driver does. */
    static UploadActivity tapAction(OrderDetailActivity detail, String buttonText) throws Exception {
        TextView submit = detail.findViewById(R.id.tv_submit);
        // The label only turns into buttonText after the detail response is applied, so clicking
        // before this wait would act on the screen's initial state.
        assertTrue(ThorHost.runUntil(() -> buttonText.equals(submit.getText().toString()), 5000));
        submit.performClick();
        // The cast fails if the click started anything other than the upload screen within five
        // seconds.
        UploadActivity upload = (UploadActivity) ThorHost.next(detail, 5000);
        assertTrue(ThorHost.runUntil(() -> upload.findViewById(R.id.all_ll).isShown(), 5000));
        return upload;
    }

    /** The photo picker's answer: the photos the driver picked. */
    static void pickPhoto(UploadActivity upload) throws Exception {
        // The three bytes only make the file non-empty; nothing reads their content.
        File photo = File.createTempFile("ticket", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageBean bean = new ImageBean(photo.getPath());
        bean.setImageUri(Uri.fromFile(photo));
        bean.setWaterMarkPath(photo.getPath());
        ArrayList<ImageBean> picked = new ArrayList<>();
        picked.add(bean);
        // Delivers the picker's result straight to the fragment in R.id.fl with request code 233
        // and the SELECTED_PHOTOS extra, without starting a picker. The fragment must already be
        // attached, which the all_ll wait in tapAction ensures.
        upload.getSupportFragmentManager().findFragmentById(R.id.fl)
                .onActivityResult(233, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", picked));
    }

    @Test
    public void pickUpSendsTheLoadedQuantityAndTheUploadedTicket() throws Exception {
        // Status 20000 makes the detail offer the pick-up action.
        backend.seed(DETAIL, order("20000"));
        // The upload reply carries both src and relativePath. The pickUp request is expected to
        // send the relativePath, /t/a.jpg, in tmpUrl.
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/a.jpg\",\"relativePath\":\"/t/a.jpg\"}]"));
        backend.seed("api/carrierOrderApp/pickUp", "提货成功");
        backend.seed("api/carrierOrderApp/accessSDKUpdateUploadStatus", new JsonObject());
        UploadActivity upload = tapAction(openDetail(), "提货");

        RecyclerView goods = upload.findViewById(R.id.goods_rv);
        // Waits for the single goods row before typing 8 into its count; the request must carry 8
        // rather than the seeded amount of 10.
        assertTrue(ThorHost.runUntil(() -> goods.getChildCount() == 1, 5000));
        ((EditText) goods.getChildAt(0).findViewById(R.id.num_et)).setText("8");
        pickPhoto(upload);
        upload.findViewById(R.id.confirm_bt).performClick();

        // Finishing the upload screen is the only sign that the submit chain completed; result
        // code and requests are checked after it.
        assertTrue(ThorHost.runUntil(upload::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        JsonObject pickUp = backend.last("api/carrierOrderApp/pickUp").json();
        assertEquals("c1", pickUp.get("carrierOrderId").getAsString());
        assertEquals("8", pickUp.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("count").getAsString());
        assertEquals("/t/a.jpg", pickUp.getAsJsonArray("tmpUrl").get(0).getAsString());
        // the freight-platform SDK could not sign in, so its start is reported as failed
        assertTrue(ThorHost.runUntil(() -> backend.last("api/carrierOrderApp/accessSDKUpdateUploadStatus") != null, 5000));
        JsonObject sdk = backend.last("api/carrierOrderApp/accessSDKUpdateUploadStatus").json();
        assertEquals("1", sdk.get("operateType").getAsString());
        assertEquals("0", sdk.get("unloadUploadStatus").getAsString());
    }

    @Test
    public void unloadNeedsTheSignedTicket() throws Exception {
        // Status 40000 makes the detail offer the unload action.
        backend.seed(DETAIL, order("40000"));
        backend.seed("api/carrierOrderApp/unloading", "卸货成功");
        UploadActivity upload = tapAction(openDetail(), "卸货");

        upload.findViewById(R.id.confirm_bt).performClick();
        // The condition never holds, so this only lets 300 ms pass for the toast to appear; the
        // returned false is ignored.
        ThorHost.runUntil(() -> false, 300);
        assertEquals("请上传签收单", ShadowToast.getTextOfLatestToast());
        // A null last request proves the missing ticket stopped the submit before any network
        // call.
        assertNull(backend.last("api/carrierOrderApp/unloading"));

        pickPhoto(upload);
        // The upload reply is seeded only now, because the first click never reaches the upload.
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/b.jpg\",\"relativePath\":\"/t/b.jpg\"}]"));
        upload.findViewById(R.id.confirm_bt).performClick();
        assertTrue(ThorHost.runUntil(upload::isFinishing, 10000));
        assertEquals("/t/b.jpg", backend.last("api/carrierOrderApp/unloading").json().getAsJsonArray("tmpUrl").get(0).getAsString());
    }

    @Test
    public void theStatusDecidesTheActionOffered() {
        // Each pair is a status and the label the submit button should show; null means the button
        // must not be shown at all.
        String[][] cases = {{"10000", "到达提货地"}, {"20000", "提货"}, {"30000", "到达卸货地"}, {"40000", "卸货"},
                {"50000", null}, {"60000", null}, {"0", null}};
        for (String[] c : cases) {
            backend.seed(DETAIL, order(c[0]));
            OrderDetailActivity detail = openDetail();
            // Both conditions are needed: the request must have been recorded and the logistics
            // row shown, so the button state is read after the response is applied.
            assertTrue(c[0], ThorHost.runUntil(() -> backend.last(DETAIL) != null && detail.findViewById(R.id.ll_look_logistics).isShown(), 5000));
            TextView submit = detail.findViewById(R.id.tv_submit);
            // The status is passed as the assertion message so a failure names the case.
            assertEquals(c[0], c[1], submit.isShown() ? submit.getText().toString() : null);
            // Without this reset, the next pass's backend.last(DETAIL) check would already hold
            // from the previous request.
            backend.reset();
        }
    }

    @Test
    public void aRefusedDetailShowsTheServersMessage() {
        // A refused reply with code 40001 and a message; the screen is expected to toast the
        // message verbatim and keep its button row hidden.
        backend.seedError(DETAIL, 40001, "运单不存在");
        OrderDetailActivity detail = openDetail();
        assertTrue(ThorHost.runUntil(() -> "运单不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.ll_btns).getVisibility());
    }
}
