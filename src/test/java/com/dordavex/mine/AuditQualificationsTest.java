/*
 * Robolectric tests for sending a vehicle and a driver for audit from the mine module's
 * qualification screens, run after logging in through MineTests with the BackendStandIn answering
 * uploads and audit requests. Each test uploads an image by clicking an upload area and shooting
 * through MineTests, waits for the preview to appear, then saves and checks the fields sent.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordavex.mine.view.CarQualificationsActivity;
import com.dordavex.mine.view.DriverQualificationsActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A vehicle's and a driver's request for audit: the licence is photographed, OCR refuses, the number is typed; a failed upload fills nothing in. */
@RunWith(RobolectricTestRunner.class)
public class AuditQualificationsTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
    }

    /**
     * The upload response is a one-element array holding both a full src URL and the relativePath;
     * the audit requests below carry only the relativePath, such as f/vl.jpg, never the URL.
     */
    private void seedUpload(String relativePath) {
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/" + relativePath
                + "\",\"relativePath\":\"" + relativePath + "\"}]"));
    }

    @Test
    public void aVehicleIsSentForAuditWithItsLicenceAndATypedIdentificationNumber() throws Exception {
        CarQualificationsActivity audit = ThorHost.launch(CarQualificationsActivity.class, new Intent().putExtra("id", "v1"));
        // Saving with no licence image is refused with a toast.
        audit.findViewById(R.id.bt_save).performClick();
        assertEquals("请上传车辆证件", ShadowToast.getTextOfLatestToast());

        // A failed upload must leave the preview hidden and the number field empty, and saving
        // stays refused.
        backend.seedError("api/uploadFile/uploadFileImage", 500, "上传失败");
        audit.findViewById(R.id.rl_upload_vehicle).performClick();
        MineTests.shoot(audit);
        assertTrue(MineTests.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, audit.findViewById(R.id.rl_upload_vehicle_have_picture).getVisibility());
        assertEquals("", ((EditText) audit.findViewById(R.id.et_vehicle_card)).getText().toString());
        audit.findViewById(R.id.bt_save).performClick();
        assertEquals("请上传车辆证件", ShadowToast.getTextOfLatestToast());

        seedUpload("f/vl.jpg");
        audit.findViewById(R.id.rl_upload_vehicle).performClick();
        MineTests.shoot(audit);
        assertTrue(MineTests.waitFor(() -> audit.findViewById(R.id.rl_upload_vehicle_have_picture).getVisibility() == View.VISIBLE, 10000));
        // Even a successful upload leaves the identification number empty, so it has to be typed.
        assertEquals("", ((EditText) audit.findViewById(R.id.et_vehicle_card)).getText().toString());

        ((EditText) audit.findViewById(R.id.et_vehicle_card)).setText("LVGDC46A6CG432293");
        backend.seed("api/vehicle/applyAuditVehicle", null);
        // The condition never holds, so this waits out the full 1100 before the save click,
        // putting time between it and the earlier save clicks.
        MineTests.waitFor(() -> false, 1100);
        audit.findViewById(R.id.bt_save).performClick();
        // A successful audit request finishes the activity.
        assertTrue(MineTests.waitFor(audit::isFinishing, 10000));
        JsonObject sent = backend.last("api/vehicle/applyAuditVehicle").json();
        assertEquals("f/vl.jpg", sent.get("drivingLicenseImage").getAsString());
        assertEquals("LVGDC46A6CG432293", sent.get("vehicleIdentificationNumber").getAsString());
        // vehicleId is the id extra the screen was launched with.
        assertEquals("v1", sent.get("vehicleId").getAsString());
    }

    @Test
    public void aDriverIsSentForAuditWithBothLicences() throws Exception {
        DriverQualificationsActivity audit = ThorHost.launch(DriverQualificationsActivity.class, new Intent().putExtra("id", "d1"));
        seedUpload("f/dl.jpg");
        audit.findViewById(R.id.rl_upload_driver).performClick();
        MineTests.shoot(audit);
        assertTrue(MineTests.waitFor(() -> audit.findViewById(R.id.rl_upload_driver_have_picture).getVisibility() == View.VISIBLE, 10000));
        audit.findViewById(R.id.bt_save).performClick();
        // With only the driving licence uploaded the save is still refused, so both images are
        // required.
        assertEquals("请上传司机证件", ShadowToast.getTextOfLatestToast());

        seedUpload("f/job.jpg");
        audit.findViewById(R.id.rl_upload_job).performClick();
        MineTests.shoot(audit);
        assertTrue(MineTests.waitFor(() -> audit.findViewById(R.id.rl_upload_job_have_picture).getVisibility() == View.VISIBLE, 10000));
        ((EditText) audit.findViewById(R.id.et_job_card)).setText("320500000001");
        backend.seed("api/driver/applyAuditDriver", null);
        MineTests.waitFor(() -> false, 1100);
        audit.findViewById(R.id.bt_save).performClick();
        assertTrue(MineTests.waitFor(audit::isFinishing, 10000));
        JsonObject sent = backend.last("api/driver/applyAuditDriver").json();
        assertEquals("d1", sent.get("driverId").getAsString());
        assertEquals("f/dl.jpg", sent.get("driversLicense").getAsString());
        assertEquals("f/job.jpg", sent.get("qualification").getAsString());
        // The typed qualification number goes out beside the two relativePaths and the launch id.
        assertEquals("320500000001", sent.get("qualificationNumber").getAsString());
    }
}
