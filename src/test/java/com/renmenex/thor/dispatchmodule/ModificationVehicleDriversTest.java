/*
 * Robolectric test of changing the driver on a carrier order. The screen loads the current vehicle
 * and driver, and a tap opens the routed SearchActivity. The test posts the search result back
 * over RxBus as SearchResultMsg, and confirming sends the change together with the typed reason.
 * Routes are registered first because the search screen is reached through them.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dordavex.basemodule.constants.SearchTypeEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SearchResultMsg;
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel;
import com.dordavex.basemodule.view.search.SearchActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmenex.thor.dispatchmodule.view.ModificationVehicleDriversActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModificationVehicleDriversTest {

    static final String MODIFY = "api/dispatch/modifyVehicle";

    @Test
    public void aNewDriverIsSentWithTheReasonAndNoReasonIsRefused() throws Exception {
        BackendStandIn backend = ThorHost.backend();
        ThorHost.registerRoutes();
        backend.seed("api/dispatch/modifyVehicleDetail", JsonParser.parseString("{\"vehicleId\":\"v1\",\"vehicleNo\":\"沪A12345\","
                + "\"driverId\":\"d1\",\"driverName\":\"张三\",\"driverPhone\":\"13800000000\",\"companyCarrierId\":\"cc\"}"));
        backend.seed(MODIFY, JsonParser.parseString("{}"));
        ModificationVehicleDriversActivity change = ThorHost.launch(ModificationVehicleDriversActivity.class, new Intent().putExtra("id", "co1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(change).contains("沪A12345"), 10000));
        assertTrue(ThorHost.visibleTexts(change).contains("运输阶段(1)：公路"));

        change.findViewById(R.id.name_and_phone_tv).performClick();
        // The routed start is read from the application's shadow rather than the activity's.
        Intent search = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The new driver comes from this message rather than from the search screen, which is
        // never launched here.
        RxBus.getInstanceBus().post(new SearchResultMsg<>(new DriverByNameAndPhoneModel("d2", "", "李四", "13900000000"),
                SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE, 0));
        // The chosen driver is shown as name and phone joined by two spaces.
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(change).contains("李四  13900000000"), 5000));

        change.findViewById(R.id.ensure_tv).performClick();
        assertTrue(ThorHost.runUntil(() -> "请填写修改原因！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Without a reason nothing is sent, so the path has no recorded request.
        assertNull(backend.last(MODIFY));

        ((EditText) change.findViewById(R.id.reason_et)).setText("司机请假");
        // With a condition that is never true, the wait runs its whole 1100 ms, keeping the two
        // taps on confirm more than a second apart.
        ThorHost.runUntil(() -> false, 1100);
        change.findViewById(R.id.ensure_tv).performClick();
        // Success finishes the activity.
        assertTrue(ThorHost.runUntil(change::isFinishing, 10000));
        JsonObject sent = backend.last(MODIFY).json();
        // The body draws on four sources: carrierOrderId from the "id" extra, driver id and name
        // from the posted result, vehicleNo from the loaded detail, and remark from the reason
        // field.
        assertEquals("co1", sent.get("carrierOrderId").getAsString());
        assertEquals("d2", sent.get("driverId").getAsString());
        assertEquals("李四", sent.get("driverName").getAsString());
        assertEquals("沪A12345", sent.get("vehicleNo").getAsString());
        assertEquals("司机请假", sent.get("remark").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
