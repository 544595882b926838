/*
 * Drives the arrive-at-pick-up and arrive-at-unloading actions of a waybill through
 * UploadActivity, with a picked photo, a seeded backend and a location fix set on LocationDevice,
 * then checks what was posted. setUp clears the fix, grants both location permissions, turns on
 * the GPS provider and seeds the photo upload and upload-status endpoints that both actions use.
 * Each test then seeds the waybill detail and its arrive endpoint and chooses the fix before
 * tapping confirm. The unloading test shows that a fix with a nonzero error code stops the
 * request, and that a later good fix lets the same screen finish.
 */
package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.dordavex.orders.view.UploadActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.LocationDevice;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Arriving at the pick-up and unloading places, with the phone's position from AMap's location client. */
@RunWith(RobolectricTestRunner.class)
public class ArriveTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // LocationDevice.fix is static and so outlives a test; clearing it first keeps one test's
        // fix from reaching the next.
        LocationDevice.fix = null;
        backend = ThorHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/a.jpg\",\"relativePath\":\"/t/a.jpg\"}]"));
        backend.seed("api/carrierOrderApp/accessSDKUpdateUploadStatus", new JsonObject());
    }

    /**
     * Builds a GPS fix at fixed coordinates and a fixed address, so only the error code varies:
     * the tests pass 0 for a usable fix and 12 for a failed one.
     */
    private static AMapLocation fix(int errorCode) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(errorCode);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        location.setAddress("上海市浦东新区");
        return location;
    }

    @Test
    public void arrivingAtThePickUpSendsThePosition() throws Exception {
        backend.seed(WaybillDetailTest.DETAIL, WaybillDetailTest.order("10000"));
        backend.seed("api/carrierOrderApp/arrivePickUp", "到达提货地");
        LocationDevice.fix = fix(0);
        UploadActivity upload = WaybillDetailTest.tapAction(WaybillDetailTest.openDetail(), "到达提货地");
        WaybillDetailTest.pickPhoto(upload);
        upload.findViewById(R.id.confirm_bt).performClick();

        // Finishing with RESULT_OK shows the arrival went through; the request body is then read
        // to check the carrier order id from the seeded detail and the fix's latitude and address.
        assertTrue(ThorHost.runUntil(upload::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        JsonObject arrived = backend.last("api/carrierOrderApp/arrivePickUp").json();
        assertEquals("c1", arrived.get("carrierOrderId").getAsString());
        assertEquals(31.23, arrived.get("latitude").getAsDouble(), 1e-9);
        assertEquals("上海市浦东新区", arrived.get("location").getAsString());
    }

    @Test
    public void arrivingAtTheUnloadingWaitsForAGoodFix() throws Exception {
        backend.seed(WaybillDetailTest.DETAIL, WaybillDetailTest.order("30000"));
        backend.seed("api/carrierOrderApp/arriveUnloading", "到达卸货地");
        LocationDevice.fix = fix(12); // no location permission on the device side
        UploadActivity upload = WaybillDetailTest.tapAction(WaybillDetailTest.openDetail(), "到达卸货地");
        WaybillDetailTest.pickPhoto(upload);
        upload.findViewById(R.id.confirm_bt).performClick();
        // With error code 12 the screen shows the location-failure toast, and, as checked next, it
        // sends no arrival and stays open.
        assertTrue(ThorHost.runUntil(() -> "定位失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(backend.last("api/carrierOrderApp/arriveUnloading"));
        assertFalse(upload.isFinishing());

        // The upload is seeded again with a different relative path so the final assertion can
        // tell the second photo from the first: the last entry of tmpUrl must be "/t/b.jpg".
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/b.jpg\",\"relativePath\":\"/t/b.jpg\"}]"));
        WaybillDetailTest.pickPhoto(upload); // another photo before trying again
        LocationDevice.fix = fix(0);
        upload.findViewById(R.id.confirm_bt).performClick();
        assertTrue(ThorHost.runUntil(upload::isFinishing, 10000));
        JsonObject arrived = backend.last("api/carrierOrderApp/arriveUnloading").json();
        assertEquals(121.47, arrived.get("longitude").getAsDouble(), 1e-9);
        assertEquals("/t/b.jpg", arrived.getAsJsonArray("tmpUrl").get(arrived.getAsJsonArray("tmpUrl").size() - 1).getAsString());
    }
}
