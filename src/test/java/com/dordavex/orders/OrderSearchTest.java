/*
 * Checks the waybill search screen. Typing asks the conditions endpoint for suggestions, the
 * selected tab sets the operateType sent, and an emptied input sends nothing. Picking a suggestion
 * searches the waybill list by demand order code. setUp seeds two suggestions, the second flagged
 * with ifObjection, plus one list page; count tallies the requests made to one path.
 */
package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordavex.orders.view.search.OrderSearchActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {

    private static final String CONDITIONS = "api/carrierOrderApp/carrierOrderSearch";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        // ifObjection "1" on the second suggestion is what makes its error_ll visible in the first
        // test.
        backend.seed(CONDITIONS, JsonParser.parseString("[{\"ifObjection\":\"0\",\"searchResponseParam\":\"D2012010001\"},"
                + "{\"ifObjection\":\"1\",\"searchResponseParam\":\"D2012010002\"}]"));
        backend.seed("api/carrierOrderApp/searchList", WaybillListTest.page(false, "Y77"));
    }

    /**
     * Counts every recorded request whose path matches, not just the last one, so repeated calls
     * can be detected.
     */
    private static long count(BackendStandIn backend, String path) {
        return backend.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void aPickedSuggestionSearchesTheWaybills() {
        OrderSearchActivity search = ThorHost.launch(OrderSearchActivity.class, new Intent());
        EditText et = search.findViewById(R.id.mSearchEt);
        et.setText("D2012");

        assertTrue(Wait.until(() -> ThorHost.visibleTexts(search).contains("D2012010002"), 10000));
        // On the first tab operateType is "1", and the typed text is sent as searchRequestParam.
        assertEquals("1", backend.last(CONDITIONS).json().get("operateType").getAsString());
        assertEquals("D2012", backend.last(CONDITIONS).json().get("searchRequestParam").getAsString());
        RecyclerView suggestions = search.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, suggestions.getChildAt(1).findViewById(R.id.error_ll).getVisibility());

        // Picking the first suggestion copies its text into the input and sends it as
        // demandOrderCode.
        suggestions.getChildAt(0).performClick();
        assertTrue(Wait.until(() -> ThorHost.visibleTexts(search).contains("运达单号 : Y77"), 10000));
        assertEquals("D2012010001", backend.last("api/carrierOrderApp/searchList").json().get("demandOrderCode").getAsString());
        assertEquals("D2012010001", et.getText().toString());
    }

    @Test
    public void suggestionsFollowTheTabAndAnEmptyInputAsksNothing() {
        OrderSearchActivity search = ThorHost.launch(OrderSearchActivity.class, new Intent());
        EditText et = search.findViewById(R.id.mSearchEt);
        ((ViewPager) search.findViewById(R.id.vp)).setCurrentItem(3);
        et.setText("沪A");
        // Exactly one request after typing shows that switching the tab sent none of its own.
        assertTrue(Wait.until(() -> count(backend, CONDITIONS) == 1, 10000));
        // tab 3 is the plate number
        assertEquals("5", backend.last(CONDITIONS).json().get("operateType").getAsString());

        et.setText("");
        // One second with a never-true condition gives any request time to appear; the count
        // staying at 1 and the suggestion being gone show that an empty input asks for nothing.
        Wait.until(() -> false, 1000);
        assertEquals(1, count(backend, CONDITIONS));
        assertTrue(!ThorHost.visibleTexts(search).contains("D2012010001"));
    }
}
