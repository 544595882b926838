/*
 * Checks the dispatch list tab against seeded list and count responses, using a tall screen so
 * every seeded order gets a laid-out row. One test covers the first load's request parameters, the
 * waiting-count badge and the request sent when the pager switches tab. The other walks pin mode:
 * entering it through the floating button, selecting rows, the rejections shown by toast or
 * dialog, and the batch dispatch intent, observed through RxBus messages and started activities.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeClickMsg;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeMsg;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonParser;
import com.renmenex.thor.TabHost;
import com.renmenex.thor.dispatchmodule.view.DispatchCarActivity;
import com.renmenex.thor.dispatchmodule.view.DispatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The tall qualifier lets RecyclerView create a child for every seeded order, which openList
 * relies on when it compares child count with the number of orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DispatchListTest {

    static final String LIST = "api/dispatch/dispatchList";

    private BackendStandIn backend;
    /**
     * Set by openList, which each test calls, and destroyed after each test.
     */
    private ActivityController<TabHost> host;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        // Seeded for every test; its waitDispatchCount feeds the tab badge.
        backend.seed("api/dispatch/dispatchListCount", JsonParser.parseString("{\"waitDispatchCount\":\"3\",\"waitEvaluateCount\":\"0\"}"));
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    /**
     * Only id, status, unit and objection vary; companyCarrierId is always "cc", which the
     * dispatch intent is expected to pass on.
     */
    private static String order(String id, String status, String unit, String objection) {
        return "{\"demandOrderId\":\"" + id + "\",\"customerOrderCode\":\"C" + id + "\",\"demandOrderCode\":\"Y" + id
                + "\",\"status\":\"" + status + "\",\"goodsUnit\":\"" + unit + "\",\"ifObjection\":\"" + objection
                + "\",\"companyCarrierId\":\"cc\",\"entrustStatus\":\"\",\"evaluateId\":\"\",\"amount\":\"10吨\"}";
    }

    private RecyclerView openList(String... orders) {
        // A single page marked both first and last, so no further page is requested.
        backend.seed(LIST, JsonParser.parseString("{\"list\":[" + String.join(",", orders) + "],\"isFirstPage\":true,\"isLastPage\":true}"));
        host = TabHost.open(DispatchFragment.class);
        View page = host.get().findViewById(R.id.vp);
        RecyclerView rv = page.findViewById(R.id.rv);
        // Waits until the async load has laid out one row per seeded order.
        assertTrue(ThorHost.runUntil(() -> rv.getChildCount() == orders.length, 10000));
        return rv;
    }

    private static void clickTitle(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.order_title_cl).performClick();
    }

    @Test
    public void theAllTabListsTheOrdersAndTheTabsShowWhatWaits() {
        QiyaApp.getInstance().setToken("t1");
        RecyclerView rv = openList(order("1", "1000", "2", "0"), order("2", "3000", "2", "0"));

        // The first load sends an empty demandStatus and page 1.
        assertEquals("", backend.last(LIST).json().get("demandStatus").getAsString());
        assertEquals("1", backend.last(LIST).json().get("pageNum").getAsString());
        List<String> texts = ThorHost.visibleTexts(host.get());
        assertTrue(texts.containsAll(List.of("客单号：C1", "待调度", "禾木单号：Y2", "调度完成", "调度车辆")));
        SlidingTabLayout stl = host.get().findViewById(R.id.stl);
        assertEquals(View.VISIBLE, stl.getMsgView(1).getVisibility());
        // Badge text matches the seeded waitDispatchCount of "3".
        assertEquals("3", stl.getMsgView(1).getText().toString());
        assertEquals("t1", backend.last("api/dispatch/dispatchListCount").json().get("token").getAsString());
        assertEquals(2, rv.getAdapter().getItemCount());

        ((ViewPager) host.get().findViewById(R.id.vp)).setCurrentItem(1);
        // Switching the pager re-requests the list with that page's demandStatus.
        assertTrue(ThorHost.runUntil(() -> "2000".equals(backend.last(LIST).json().get("demandStatus").getAsString()), 10000));
    }

    @Test
    public void pinModeSelectsOnlyWaitingOrdersOfOneUnitAndDispatchesThemTogether() {
        RecyclerView rv = openList(order("A", "1000", "2", "0"), order("B", "2000", "2", "0"),
                order("C", "3000", "2", "0"), order("D", "1000", "1", "0"), order("E", "1000", "2", "1"));
        List<Boolean> bar = new ArrayList<>();
        // Records each pin-mode visibility message so the test can see pin mode open and close.
        host.get().addDisposable(RxBus.getInstanceBus().doSubscribe(MainADispatchPinChangeMsg.class, m -> bar.add(m.isVisibility()), e -> { }));

        host.get().findViewById(R.id.dfb).performClick();
        assertTrue(ThorHost.runUntil(() -> bar.contains(true), 5000));
        assertEquals(View.GONE, host.get().findViewById(R.id.dfb).getVisibility());

        // Selects A, then tries C, D and E; only A stays selected, as the dialog after it shows.
        clickTitle(rv, 0);
        clickTitle(rv, 2);
        // D differs from A only in goods unit, so it is refused with a toast.
        clickTitle(rv, 3);
        assertEquals("货物单位不同允许批量调度车辆！", ShadowToast.getTextOfLatestToast());
        // E differs only in its objection flag and is refused with a different toast.
        clickTitle(rv, 4);
        assertEquals("您当前需求单发生异常情况，请尽快联系客服处理！", ShadowToast.getTextOfLatestToast());

        RxBus.getInstanceBus().post(new MainADispatchPinChangeClickMsg(true));
        // With just A selected, dispatch is refused by a dialog and no activity starts.
        assertTrue(ThorHost.runUntil(() -> TabHost.dialogTexts().contains("至少选择2个待调度单！"), 5000));
        assertNull(Shadows.shadowOf(host.get()).getNextStartedActivity());

        // B, with status 2000 and the same unit, is accepted, making two selections.
        clickTitle(rv, 1);
        RxBus.getInstanceBus().post(new MainADispatchPinChangeClickMsg(true));
        // One-element array so the lambda can store the intent it polls for.
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(host.get()).getNextStartedActivity()) != null, 5000));
        assertEquals(DispatchCarActivity.class.getName(), started[0].getComponent().getClassName());
        // Selected ids are joined with commas in list order.
        assertEquals("A,B", started[0].getStringExtra("ids"));
        assertEquals(DispatchCarActivity.CARPOOLING, started[0].getIntExtra("type", 0));
        assertEquals("cc", started[0].getStringExtra("companyCarrierIdStr"));

        // Posting false leaves pin mode; the bar is hidden and the row check icons disappear.
        RxBus.getInstanceBus().post(new MainADispatchPinChangeClickMsg(false));
        assertTrue(ThorHost.runUntil(() -> bar.get(bar.size() - 1) == false, 5000));
        assertFalse(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_iv).isShown());
    }
}
