/*
 * Robolectric test of the dispatch search screen. Typing into the search box sends a search
 * request whose reply becomes a list of order codes. Picking one code sends a dispatch list
 * request for it and shows the matching orders on the same screen. It reuses the list path
 * constant from DispatchListTest.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;
import com.renmenex.thor.TabHost;
import com.renmenex.thor.dispatchmodule.view.search.DispatchSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchSearchTest {

    @Test
    public void typingShowsMatchingOrderNumbersAndPickingOneListsItsOrders() throws Exception {
        BackendStandIn backend = ThorHost.backend();
        // The second suggestion has ifObjection "1" and is expected to carry the "异常" mark.
        backend.seed("api/dispatch/dispatchSearch", JsonParser.parseString(
                "[{\"ifObjection\":\"0\",\"searchResponseParam\":\"Y1001\"},{\"ifObjection\":\"1\",\"searchResponseParam\":\"Y1002\"}]"));
        backend.seed(DispatchListTest.LIST, JsonParser.parseString("{\"list\":[{\"demandOrderId\":\"9\",\"demandOrderCode\":\"Y1001\","
                + "\"customerOrderCode\":\"\",\"status\":\"1000\",\"goodsUnit\":\"2\",\"ifObjection\":\"0\",\"evaluateId\":\"\"}],"
                + "\"isFirstPage\":true,\"isLastPage\":true}"));
        DispatchSearchActivity search = ThorHost.launch(DispatchSearchActivity.class, new Intent());

        ((EditText) search.findViewById(R.id.mSearchEt)).setText("Y1");
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(search).containsAll(List.of("Y1001", "Y1002", "异常")), 10000));
        // The typed text goes out as searchRequestParam with operateType "1".
        assertEquals("1", backend.last("api/dispatch/dispatchSearch").json().get("operateType").getAsString());
        assertEquals("Y1", backend.last("api/dispatch/dispatchSearch").json().get("searchRequestParam").getAsString());

        TabHost.click(search.getWindow().getDecorView(), "Y1001");
        // The null check comes first because backend.last gives null until a list request has been
        // made.
        assertTrue(ThorHost.runUntil(() -> backend.last(DispatchListTest.LIST) != null
                && ThorHost.visibleTexts(search).contains("禾木单号：Y1001"), 10000));
        assertEquals("Y1001", backend.last(DispatchListTest.LIST).json().get("demandOrderCode").getAsString());
        // After the pick, the screen reports getNowStatus() as 2.
        assertEquals(2, search.getNowStatus());
    }
}
