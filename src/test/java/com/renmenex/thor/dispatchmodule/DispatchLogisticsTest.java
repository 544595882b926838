/*
 * Robolectric test of the logistics screen. It seeds the logistics detail and launches the
 * activity with the order id and customer code as extras. It checks the event list on the first
 * tab, then moves the ViewPager to the second tab to find the ticket.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;
import com.renmenex.thor.dispatchmodule.view.DispatchLogisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchLogisticsTest {

    @Test
    public void theEventsAndTheTicketsOfTheOrderAreOnTwoTabs() throws Exception {
        BackendStandIn backend = ThorHost.backend();
        // The second event has an empty operatorName.
        backend.seed("api/dispatch/getLogisticsDetail", JsonParser.parseString("{\"demandOrderCode\":\"Y1\",\"eventList\":["
                + "{\"eventDate\":\"10/24\",\"eventTime\":\"10:38\",\"eventDesc\":\"卸货49件\",\"operatorName\":\"司机刘师傅\"},"
                + "{\"eventDate\":\"10/23\",\"eventTime\":\"08:00\",\"eventDesc\":\"提货49件\",\"operatorName\":\"\"}],"
                + "\"ticketList\":[{\"ticketType\":\"3\",\"ticketPath\":[\"http://127.0.0.1:18321/files/t.png\"]}]}"));
        DispatchLogisticsActivity logistics = ThorHost.launch(DispatchLogisticsActivity.class,
                new Intent().putExtra("id", "1").putExtra("cid", "C1"));

        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(logistics).contains("卸货49件"), 10000));
        // The "id" extra is sent as demandOrderId.
        assertEquals("1", backend.last("api/dispatch/getLogisticsDetail").json().get("demandOrderId").getAsString());
        // The header joins the "cid" extra and the seeded demandOrderCode into "客单号C1(禾川单号Y1)",
        // and each event's operator is prefixed with "操作人：".
        assertTrue(ThorHost.visibleTexts(logistics).containsAll(List.of("客单号C1(禾川单号Y1)", "物流详情", "单据",
                "10/24", "操作人：司机刘师傅", "提货49件")));

        ((ViewPager) logistics.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The ticket with ticketType "3" is expected under the label "签收单/回单".
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(logistics).contains("签收单/回单"), 5000));
    }
}
