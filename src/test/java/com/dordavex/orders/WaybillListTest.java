/*
 * Exercises the orders host's status tabs, their count badges and paging, and the request that
 * OrdersApi builds for each query mode. page builds list bodies; the host test seeds them, and
 * pageOf finds the list fragment behind a tab by its status argument. The second test calls
 * OrdersApi directly and blocks on the result, so no screen is involved.
 */
package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.orders.api.OrdersApi;
import com.dordavex.orders.model.OrderQueryRequest;
import com.dordavex.orders.view.OrderListFragment;
import com.dordavex.orders.view.UnfinishedFragment;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class WaybillListTest {

    /**
     * Path of the list query; every tab and every load-more page goes through it.
     */
    private static final String LIST = "api/carrierOrderApp/searchList";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
    }

    /**
     * Each code becomes an order with id "id-"+code, status 20000 and amount 10件; a comma goes
     * before every entry but the first. For example, page(true, "Y1") gives one order with
     * hasNextPage true, while page(false) gives an empty list.
     */
    public static JsonObject page(boolean hasNextPage, String... codes) {
        StringBuilder list = new StringBuilder();
        for (String code : codes) {
            list.append(list.length() == 0 ? "" : ",").append("{\"carrierOrderId\":\"id-").append(code)
                    .append("\",\"carrierOrderCode\":\"").append(code).append("\",\"status\":\"20000\",\"amount\":\"10件\"}");
        }
        return JsonParser.parseString("{\"hasNextPage\":" + hasNextPage + ",\"list\":[" + list + "]}").getAsJsonObject();
    }

    @Test
    public void sixStatusPagesLoadWithCountsThenLoadMore() {
        // Seeds the counts the test expects on the badges: 3 on the tab at index 1 and none shown
        // on the tab at index 2, whose count is 0.
        backend.seed("api/carrierOrderApp/searchListAccount", JsonParser.parseString("{\"waitLoadCount\":\"3\",\"waitUnloadCount\":\"0\"}"));
        backend.seed(LIST, page(true, "Y1"));
        OrdersHostActivity host = ThorHost.launch(OrdersHostActivity.class, new Intent());

        SlidingTabLayout tabs = host.findViewById(R.id.tab_orders);
        // Statuses in tab order; pageOf repeats this array, and the two must stay in the same
        // order.
        String[] statuses = {"", "20000", "40000", "50000", "60000", "0"};
        // Clicks each tab's title parent, the view that takes the click. The check that follows
        // scans every recorded request, so a list request sent earlier for that status also
        // satisfies it.
        for (int i = 0; i < statuses.length; i++) {
            ((View) tabs.getTitleView(i).getParent()).performClick();
            String status = statuses[i];
            assertTrue(status, ThorHost.runUntil(() -> backend.requests().stream()
                    .anyMatch(r -> r.path.equals(LIST) && r.json().get("status").getAsString().equals(status)), 5000));
        }
        ((View) tabs.getTitleView(0).getParent()).performClick();
        // The test returns to the first tab before checking the badges and its list.
        assertTrue(ThorHost.runUntil(() -> tabs.getMsgView(1).getVisibility() == View.VISIBLE, 5000));
        assertEquals("3", tabs.getMsgView(1).getText().toString());
        assertFalse(tabs.getMsgView(2).getVisibility() == View.VISIBLE);

        OrderListFragment all = (OrderListFragment) pageOf(host, 0);
        RecyclerView rv = all.requireView().findViewById(R.id.rv_orders);
        // One row from the seeded Y1 page.
        assertTrue(ThorHost.runUntil(() -> rv.getAdapter().getItemCount() == 1, 5000));
        assertTrue(ThorHost.visibleTexts(host).contains("运达单号 : Y1"));

        // The next page holds Y2 and reports no further page.
        backend.seed(LIST, page(false, "Y2"));
        SmartRefreshLayout srl = all.requireView().findViewById(R.id.srl_orders);
        srl.autoLoadMore();
        assertTrue(ThorHost.runUntil(() -> rv.getAdapter().getItemCount() == 2, 5000));
        // The load-more request asks for page 2, following the first page.
        assertEquals("2", backend.last(LIST).json().get("pageNum").getAsString());
        // Once a page with hasNextPage false has arrived, autoLoadMore is expected to start no
        // further load.
        assertFalse(srl.autoLoadMore());
    }

    @Test
    public void listRequestCarriesStatusDatesOrTheSearchedField() {
        OrderQueryRequest req = new OrderQueryRequest();
        req.setOrderStatus("40000");
        req.setStartTime("2026-01-01");
        req.setEndTime("2026-01-31");
        req.setPage(1);
        req.setRows(15);
        backend.seed(LIST, page(false));

        // The second argument selects the query mode: 0 sends the status only, 1 sends the date
        // range only, and 2 sends the searched field. blockingFirst waits for the reply, so the
        // recorded request can be read at once.
        OrdersApi.getInstance().searchOrderList(req, 0, 0, "").blockingFirst();
        assertEquals("40000", backend.last(LIST).json().get("status").getAsString());
        assertFalse(backend.last(LIST).json().has("startTime"));

        OrdersApi.getInstance().searchOrderList(req, 1, 0, "").blockingFirst();
        JsonObject byDate = backend.last(LIST).json();
        assertEquals("2026-01-01", byDate.get("startTime").getAsString());
        assertEquals("2026-01-31", byDate.get("endTime").getAsString());
        assertFalse(byDate.has("status"));

        // Indexed by searchType - 1; for example, searchType 4 must put the text into
        // carrierOrderCode.
        String[] fields = {"demandOrderCode", "customerOrderCode", "companyEntrustName", "carrierOrderCode", "vehicleNo", "driver"};
        for (int searchType = 1; searchType <= 6; searchType++) {
            OrdersApi.getInstance().searchOrderList(req, 2, searchType, "沪A").blockingFirst();
            JsonObject bySearch = backend.last(LIST).json();
            assertEquals("沪A", bySearch.get(fields[searchType - 1]).getAsString());
            assertFalse(bySearch.has("status"));
            // pageSize comes from setRows(15) in every search mode.
            assertEquals("15", bySearch.get("pageSize").getAsString());
        }
    }

    /**
     * Looks up the list fragment behind a tab by its orderStateType argument, using the same
     * status order as the tabs. It throws AssertionError when no child fragment of the unfinished
     * page matches.
     */
    static Fragment pageOf(OrdersHostActivity host, int index) {
        UnfinishedFragment unfinished = (UnfinishedFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl);
        for (Fragment f : unfinished.getChildFragmentManager().getFragments()) {
            String status = f.getArguments().getString("orderStateType");
            if (status != null && status.equals(new String[]{"", "20000", "40000", "50000", "60000", "0"}[index])) {
                return f;
            }
        }
        throw new AssertionError("no page " + index);
    }
}
