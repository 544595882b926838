/*
 * Robolectric tests of the followed-lines screen: listing places by section, unfollowing one,
 * adding a start place through the province and city picker, and being refused without an audit.
 * setUp logs in a carrier, seeds the route search and waits for the first province. Each test
 * therefore starts on a screen already filled from LINES. Later searches are reseeded where an add
 * or delete triggers a reload.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.mine.view.MyLinesActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLinesTest {

    /**
     * One start province, no start cities and one target city. The counts come as strings and
     * drive the section headers.
     */
    private static final String LINES = "{\"receiveBack\":\"1\",\"startProvinceCount\":\"1\",\"startCityCount\":\"0\","
            + "\"startProvinceRouteList\":[{\"carrierRouteId\":\"r1\",\"carrierRouteName\":\"浙江省\"}],"
            + "\"targetCityCount\":\"1\",\"targetCityRouteList\":[{\"carrierRouteId\":\"r2\",\"carrierRouteName\":\"南京市\"}]}";

    private BackendStandIn backend;
    private MyLinesActivity lines;

    /**
     * The search is seeded before launch, so the first load shows LINES.
     */
    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
        backend.seed("api/carrierRoute/searchRoute", JsonParser.parseString(LINES));
        lines = ThorHost.launch(MyLinesActivity.class, new Intent());
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(lines).contains("浙江省"), 10000));
    }

    /**
     * Only laid-out children are searched, so the item must be on screen; a name that is not found
     * fails with an AssertionError.
     */
    private static void clickItem(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.name_tv)).getText().toString())) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void theLinesAreShownByPlaceAndCanBeUnfollowed() {
        // Each header joins the place type with its count, here 1. The start-city section is
        // hidden because its count is 0.
        assertTrue(ThorHost.visibleTexts(lines).containsAll(java.util.Arrays.asList("省 (1)", "南京市", "市 (1)")));
        assertEquals(View.GONE, lines.findViewById(R.id.ll_start_city).getVisibility());

        backend.seed("api/carrierRoute/deleteRoute", null);
        ((RecyclerView) lines.findViewById(R.id.rv_start_province)).getChildAt(0).performClick();
        assertTrue(MineTests.waitFor(() -> lines.findViewById(R.id.ll_start_province).getVisibility() == View.GONE, 10000));
        assertEquals("r1", backend.last("api/carrierRoute/deleteRoute").json().get("carrierRouteId").getAsString());
        assertTrue(ThorHost.visibleTexts(lines).contains("南京市"));
    }

    @Test
    public void aNewStartingPlaceIsChosenByProvinceAndCity() {
        // auditStatus "1" lets the add button open the picker.
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"auditStatus\":\"1\"}"));
        backend.seed("api/carrierRoute/addRoute", JsonParser.parseString("{\"startCityRouteList\":[{\"carrierRouteId\":\"r3\",\"carrierRouteName\":\"苏州市\"}]}"));
        lines.findViewById(R.id.tv_start_add).performClick();
        assertTrue(MineTests.waitFor(() -> lines.getSupportFragmentManager().findFragmentByTag("DFProvinceCity") != null
                && ((DialogFragment) lines.getSupportFragmentManager().findFragmentByTag("DFProvinceCity")).getView() != null, 10000));
        View picker = lines.getSupportFragmentManager().findFragmentByTag("DFProvinceCity").requireView();
        RecyclerView rv = picker.findViewById(R.id.rv);
        // The test expects 5 province rows from the picker's data, then 3 city rows once a
        // province is chosen.
        assertTrue(MineTests.waitFor(() -> rv.getChildCount() == 5, 5000));
        clickItem(rv, "江苏省");
        assertTrue(MineTests.waitFor(() -> rv.getChildCount() == 3, 5000));
        clickItem(rv, "苏州市");
        // Reseeded before ensure, so the reload after adding shows the new start city.
        backend.seed("api/carrierRoute/searchRoute", JsonParser.parseString("{\"startCityCount\":\"1\","
                + "\"startCityRouteList\":[{\"carrierRouteId\":\"r3\",\"carrierRouteName\":\"苏州市\"}]}"));
        picker.findViewById(R.id.ensure_tv).performClick();

        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(lines).contains("苏州市"), 10000));
        JsonObject added = backend.last("api/carrierRoute/addRoute").json();
        // routeType "1" marks a start place; the province and the chosen city's name are sent as
        // separate fields.
        assertEquals("1", added.get("routeType").getAsString());
        assertEquals("江苏省", added.get("provinceName").getAsString());
        assertEquals("苏州市", added.getAsJsonArray("cityList").get(0).getAsJsonObject().get("loadCityName").getAsString());
    }

    @Test
    public void anUnauditedCarrierCannotAddAPlace() {
        // auditStatus "2" is refused with a toast, and no picker fragment is added.
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"auditStatus\":\"2\"}"));
        lines.findViewById(R.id.tv_target_add).performClick();
        assertTrue(MineTests.waitFor(() -> "由于您的账号未通过资质审核，请完善资质信息后增加线路".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(lines.getSupportFragmentManager().findFragmentByTag("DFProvinceCity"));
    }
}
