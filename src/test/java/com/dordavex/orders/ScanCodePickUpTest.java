/*
 * Tests picking up external orders from ScanCodeActivity. A QR frame with an LY- prefixed code
 * loads the order's scanner detail and opens UploadActivity for a result. The manual pick-up
 * button opens the same screen for order type F. A code of any other form shows a hint and sends
 * no request. setUp grants the camera and seeds the scanner detail with one goods line.
 */
package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.constants.ScanCodeFromEnum;
import com.dordavex.basemodule.utils.kotlin.StringEKt;
import com.dordavex.basemodule.view.ScanCodeActivity;
import com.dordavex.orders.view.UploadActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;
import com.renmenex.thor.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanCodePickUpTest {

    private static final String DETAIL = "api/externalCarrierOrder/scannerLoadDetail";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        backend.seed(DETAIL, JsonParser.parseString("{\"externalCarrierOrderCode\":\"F2012010001\",\"goodsUnit\":\"1\","
                + "\"loadCityName\":\"上海市\",\"unloadCityName\":\"苏州市\",\"vehicleNo\":\"沪B88888\","
                + "\"goodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"纸箱\",\"goodsSize\":\"大\",\"amount\":\"20\"}]}"));
    }

    /**
     * Opens the scanner in plain pick-up mode; the two camera tests share it.
     */
    private static ScanCodeActivity scan() {
        return ThorHost.launch(ScanCodeActivity.class, new Intent().putExtra("type", ScanCodeFromEnum.PICK_UP_GOODS.getId()));
    }

    @Test
    public void aScannedFCodeIsPickedUpAfterTheGoodsAreConfirmed() throws Exception {
        backend.seed("api/externalCarrierOrder/confirmLoad", "ok");
        ScanCodeActivity scan = scan();
        // A generated 300 by 300 QR image of the code is offered to CameraManager as a frame.
        CameraManager.offerFrame(StringEKt.createQRCode("LY-F2012010001", 300, 300));

        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue(Wait.until(() -> (asked[0] = shadowOf(scan).getNextStartedActivityForResult()) != null, 10000));
        // The detail request carries the code with its LY- prefix removed, and the upload screen
        // is opened for a result.
        assertEquals("F2012010001", backend.last(DETAIL).json().get("code").getAsString());
        assertEquals(UploadActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        UploadActivity upload = ThorHost.launch(UploadActivity.class, asked[0].intent);
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(upload).contains("沪B88888"), 10000));
        // The goods name is shown with its size in parentheses.
        assertTrue(ThorHost.visibleTexts(upload).contains("纸箱(大)"));

        // Confirming the load finishes the upload screen, posts the order code and shows the
        // saved-order toast.
        upload.findViewById(R.id.ensure_tv).performClick();
        assertTrue(ThorHost.runUntil(upload::isFinishing, 10000));
        assertEquals("F2012010001", backend.last("api/externalCarrierOrder/confirmLoad").json().get("externalCarrierOrderCode").getAsString());
        assertEquals("该单据已保存在您的外部运单中，卸货二维码已同步生成，请知悉！", ShadowToast.getTextOfLatestToast());
        // The upload's result code is returned to the scanner by hand, and receiving it makes the
        // scanner finish with RESULT_OK.
        shadowOf(scan).receiveResult(asked[0].intent, shadowOf(upload).getResultCode(), null);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    @Test
    public void theManualPickUpOpensTheUploadForTheWaybillsKind() {
        ScanCodeActivity scan = ThorHost.launch(ScanCodeActivity.class, new Intent()
                .putExtra("type", ScanCodeFromEnum.PICK_UP_GOODS_INCLUDE_MANUAL.getId())
                .putExtra("id", "e1").putExtra("qrCode", "F2012010001"));
        scan.findViewById(R.id.manual_pick_up_goods_ll).performClick();
        Intent upload = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // orderType falls back to Y's type when the extra is missing, so getting F proves the
        // extra was set to F.
        assertEquals(OrderTypeEnum.F, OrderTypeEnum.valueOfEnum(upload.getIntExtra("orderType", OrderTypeEnum.Y.getType())));
    }

    @Test
    public void aCodeThatIsNotAWaybillIsRefused() {
        ScanCodeActivity scan = scan();
        CameraManager.offerFrame(StringEKt.createQRCode("https://example.com/x", 300, 300));
        // A code without the waybill form is refused: the DFHint dialog's view must show the
        // invalid-code message, and the scanner detail is never requested.
        assertTrue(Wait.until(() -> scan.getSupportFragmentManager().findFragmentByTag("DFHint") != null
                && scan.getSupportFragmentManager().findFragmentByTag("DFHint").getView() != null, 10000));
        android.view.View hint = scan.getSupportFragmentManager().findFragmentByTag("DFHint").getView();
        assertEquals("非有效二维码，请重新扫码！", ((android.widget.TextView) hint.findViewById(R.id.mContentTv)).getText().toString());
        assertEquals(null, backend.last(DETAIL));
    }
}
