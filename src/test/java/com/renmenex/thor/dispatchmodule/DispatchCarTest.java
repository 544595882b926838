/*
 * Exercises the vehicle dispatch screen against seeded replies. open seeds the demand orders,
 * launches the screen in CAR mode for ids A under carrier cc, and waits until rows appear. The
 * first test picks a vehicle through the search dialog and checks every field of the dispatch
 * request. The second checks each refusal in turn: no vehicle, a zero amount in either order, and
 * a server error.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.constants.SearchTypeEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SearchResultMsg;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmenex.thor.dispatchmodule.view.DispatchCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DispatchCarTest {

    /**
     * Path of the dispatch request; a null last request here means the screen refused before
     * sending.
     */
    static final String VEHICLE = "api/dispatch/dispatchVehicle";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
    }

    /**
     * The detail reply must be seeded before launch because the screen loads it on start; the
     * method returns once at least one row exists.
     */
    private DispatchCarActivity open(String orders) {
        backend.seed("api/dispatch/getDispatchCarDetail", JsonParser.parseString(orders));
        DispatchCarActivity car = ThorHost.launch(DispatchCarActivity.class, new Intent()
                .putExtra("type", DispatchCarActivity.CAR).putExtra("ids", "A").putExtra("companyCarrierIdStr", "cc"));
        RecyclerView rv = car.findViewById(R.id.rv);
        assertTrue(ThorHost.runUntil(() -> rv.getChildCount() > 0, 10000));
        return car;
    }

    /**
     * Builds one order with one goods line. For example, order("A", "10") gives goods id gA with
     * 10 not yet arranged, which the first test expects back as loadAmount.
     */
    private static String order(String id, String amount) {
        return "{\"demandOrderId\":\"" + id + "\",\"demandOrderCode\":\"Y" + id + "\",\"goodsUnit\":\"2\",\"goodsList\":"
                + "[{\"demandOrderGoodsId\":\"g" + id + "\",\"goodsName\":\"钢材" + id + "\",\"notArrangedAmount\":\"" + amount + "\"}]}";
    }

    @Test
    public void aCarAndDriverFoundBySearchAreDispatchedWithTheFreightAndAmounts() {
        backend.seed("api/dispatch/searchDriverAndVehicle", JsonParser.parseString(
                "[{\"vehicleId\":\"v1\",\"vehicleNo\":\"沪A12345\",\"driverId\":\"d1\",\"driverName\":\"张三\",\"driverPhone\":\"13800000000\"}]"));
        backend.seed(VEHICLE, JsonParser.parseString("{}"));
        DispatchCarActivity car = open("[" + order("A", "10") + "]");
        assertTrue(ThorHost.visibleTexts(car).contains("钢材A"));

        car.findViewById(R.id.car_number_tv).performClick();
        // The search dialog is found by its fragment tag once the car number field is tapped.
        assertTrue(ThorHost.runUntil(() -> car.getSupportFragmentManager().findFragmentByTag("DFSearchDispatchCar") != null, 5000));
        Fragment search = car.getSupportFragmentManager().findFragmentByTag("DFSearchDispatchCar");
        EditText input = search.getView().findViewById(R.id.mSearchEt);
        // Typing waits for the search field's focus.
        assertTrue(ThorHost.runUntil(input::hasFocus, 5000));
        input.setText("沪A1");
        RecyclerView found = search.getView().findViewById(R.id.rv);
        assertTrue(ThorHost.runUntil(() -> found.getChildCount() == 1, 10000));
        // The request carries the typed prefix, not the full plate from the result.
        assertEquals("沪A1", backend.last("api/dispatch/searchDriverAndVehicle").json().get("vehicleNo").getAsString());
        found.getChildAt(0).performClick();
        TextView carTv = car.findViewById(R.id.car_number_tv);
        assertTrue(ThorHost.runUntil(() -> "沪A12345".equals(carTv.getText().toString()), 5000));
        // The seeded driver's name and phone are joined by one or more spaces.
        assertTrue(((TextView) car.findViewById(R.id.name_and_phone_tv)).getText().toString().matches("张三 +13800000000"));

        ((EditText) car.findViewById(R.id.price_et)).setText("800");
        // Freight 800 was typed just before this confirm.
        car.findViewById(R.id.ensure_tv).performClick();
        assertTrue(ThorHost.runUntil(car::isFinishing, 10000));
        JsonObject sent = backend.last(VEHICLE).json();
        assertEquals("v1", sent.get("vehicleId").getAsString());
        assertEquals("d1", sent.get("driverId").getAsString());
        assertEquals("800", sent.get("dispatchFreightFee").getAsString());
        // Amounts come back as strings, while this fee type is read as a number.
        assertEquals(2, sent.get("dispatchFreightFeeType").getAsInt());
        JsonObject goods = sent.getAsJsonArray("vehicleRequestModels").get(0).getAsJsonObject();
        assertEquals("gA", goods.get("demandOrderGoodsId").getAsString());
        // No amount was edited, so the loaded amount equals the seeded 10.
        assertEquals("10", goods.get("loadAmount").getAsString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(car).getResultCode());
        assertEquals("确认调度成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDispatchIsRefusedWithoutACarWithAnEmptyOrderOrByTheServer() {
        // The server refusal is seeded first but is only reached after both local checks pass.
        backend.seedError(VEHICLE, 20010, "该车辆已在运输中");
        DispatchCarActivity car = open("[" + order("A", "10") + "," + order("B", "5") + "]");
        car.findViewById(R.id.ensure_tv).performClick();
        // Read without waiting: the missing vehicle is caught on the click itself.
        assertEquals("请填写车牌号！", ShadowToast.getTextOfLatestToast());

        SearchDriverAndVehicleModel model = new SearchDriverAndVehicleModel();
        model.setVehicleNo("沪A12345");
        model.setDriverName("张三");
        model.setDriverPhone("13800000000");
        // Posts a selection on RxBus instead of going through the search dialog; the screen is
        // expected to show the plate from it.
        RxBus.getInstanceBus().post(new SearchResultMsg<>(model, SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE, 0));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(car).contains("沪A12345"), 5000));
        ((EditText) car.findViewById(R.id.price_et)).setText("800");
        RecyclerView rv = car.findViewById(R.id.rv);
        // The test expects the amount fields at adapter positions 1 and 3, one per seeded order.
        EditText firstAmount = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et);
        firstAmount.setText("0");
        car.findViewById(R.id.ensure_tv).performClick();
        assertEquals("承运数量不能为0！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(VEHICLE));

        firstAmount.setText("2");
        EditText lastAmount = rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.et);
        lastAmount.setText("0");
        // Reset so the same toast text must be raised again, not read from the first zero-amount
        // check.
        ShadowToast.reset();
        car.findViewById(R.id.ensure_tv).performClick();
        assertEquals("承运数量不能为0！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(VEHICLE));

        // Both amounts are now non-zero, 2 and 5, so the request goes out and the seeded refusal
        // answers it.
        lastAmount.setText("5");
        car.findViewById(R.id.ensure_tv).performClick();
        assertTrue(ThorHost.runUntil(() -> "该车辆已在运输中".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The request carries the edited 2 for the first order, not its seeded 10.
        assertEquals("2", backend.last(VEHICLE).json().getAsJsonArray("vehicleRequestModels").get(0).getAsJsonObject().get("loadAmount").getAsString());
        // After a refusal the screen stays open with its confirm button visible.
        assertFalse(car.isFinishing());
        assertEquals(View.VISIBLE, car.findViewById(R.id.ensure_tv).getVisibility());
    }
}
