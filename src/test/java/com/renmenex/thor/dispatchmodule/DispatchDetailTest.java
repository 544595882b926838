/*
 * Robolectric tests drive the dispatch detail and dispatch record screens against a seeded
 * backend. Each test seeds JSON replies for the API paths a screen calls, launches the activity
 * through ThorHost and waits for the seeded values to appear as visible text. It then taps views
 * and checks the toasts, dialogs, request bodies and started intents that follow. A fresh backend
 * is fetched in setUp, and the FileProvider root cache is emptied around every test because the
 * contract test builds a file URI from those roots.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;
import com.renmenex.thor.TabHost;
import com.renmenex.thor.dispatchmodule.view.DispatchDetailActivity;
import com.renmenex.thor.dispatchmodule.view.DispatchRecordActivity;
import com.renmenex.thor.dispatchmodule.view.ModificationVehicleDriversActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchDetailTest {

    /**
     * Path of the detail request; the completion test counts requests to it to see the screen
     * reload.
     */
    static final String DETAIL = "api/dispatch/getDispatchDetail";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
    }

    /** FileProvider keeps the roots it read first, but each test has its own files dirs. */
    @Before
    @After
    public void forgetFileProviderRoots() {
        // Running as both @Before and @After means the cache is empty on entry whatever ran
        // before, and no test leaves its roots behind.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Waits up to 5 s for the activity to start another screen and returns that intent, failing
     * the test if none comes.
     */
    private static Intent nextStarted(android.app.Activity from) {
        // One-slot array, because the lambda cannot assign a local variable;
        // getNextStartedActivity removes the intent it returns, so the intent must be kept from
        // the same call that saw it non-null.
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, 5000));
        return started[0];
    }

    @Test
    public void aPartlyDispatchedOrderShowsItsGoodsAndCanBeCompleted() {
        // Seed with one dispatch, 5 arranged and 5 not arranged in goodsUnit "2": the summary is
        // expected to read "1笔，承运5吨，剩余5吨", and city 上海 plus area 浦东 is expected joined as "上海浦东".
        backend.seed(DETAIL, JsonParser.parseString("{\"demandOrderId\":\"1\",\"demandOrderCode\":\"Y1\",\"customerOrderCode\":\"C1\","
                + "\"status\":\"2000\",\"ifObjection\":\"0\",\"goodsUnit\":\"2\",\"amount\":\"10吨\",\"dispatchCount\":\"1\","
                + "\"arrangedAmount\":\"5\",\"notArrangedAmount\":\"5\",\"loadCityName\":\"上海\",\"loadAreaName\":\"浦东\","
                + "\"goodsList\":[{\"goodsName\":\"钢材\",\"amount\":\"10\"}]}"));
        // The complete call answers with an empty JSON string, which is enough for the success
        // path.
        backend.seed("api/dispatch/completeDispatch", JsonParser.parseString("\"\""));
        DispatchDetailActivity detail = ThorHost.launch(DispatchDetailActivity.class, new Intent().putExtra("id", "1"));
        // With status "2000" and part of the amount still open, the wait looks for the status text
        // "部分调度".
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("部分调度"), 10000));
        List<String> texts = ThorHost.visibleTexts(detail);
        assertTrue(texts.containsAll(List.of("客单号：C1", "上海浦东", "1笔，承运5吨，剩余5吨", "完成调度", "调度车辆")));

        detail.findViewById(R.id.tv_goods_detail).performClick();
        // The goods dialog appends the unit to each amount, so amount "10" in unit "2" shows as
        // "10吨".
        assertTrue(ThorHost.runUntil(() -> TabHost.dialogTexts().containsAll(List.of("钢材", "10吨")), 5000));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.tv_complete).performClick();
        // The result of this wait is not asserted; if another dialog is the latest, the cast on
        // the next line fails the test instead.
        ThorHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitCommonDialog, 5000);
        ((ExitCommonDialog) ShadowDialog.getLatestDialog()).getBt_confirm().performClick();
        assertTrue(ThorHost.runUntil(() -> "调度完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The completion request carries the order's id "1" as demandOrderId.
        assertEquals("1", backend.last("api/dispatch/completeDispatch").json().get("demandOrderId").getAsString());
        // Two detail requests, the first load and one more after completion, show that the screen
        // reloads itself.
        assertTrue(ThorHost.runUntil(() -> backend.requests().stream().filter(r -> r.path.equals(DETAIL)).count() == 2, 10000));

        detail.findViewById(R.id.tv_dispatch_record_num).performClick();
        Intent record = nextStarted(detail);
        assertEquals(DispatchRecordActivity.class.getName(), record.getComponent().getClassName());
        // The record screen receives demandOrderCode "Y1" as its orderCode extra.
        assertEquals("Y1", record.getStringExtra("orderCode"));
    }

    @Test
    public void aSignedContractIsDownloadedAndOpened() {
        // signStatus "20" with contractCode "HT1" is expected to show the contract code and its
        // download view; the download reply is the JSON string "%PDF".
        backend.seed(DETAIL, JsonParser.parseString("{\"demandOrderId\":\"1\",\"status\":\"3000\",\"ifObjection\":\"0\",\"goodsList\":[],"
                + "\"signStatus\":\"20\",\"signStatusLabel\":\"已签署\",\"contractCode\":\"HT1\",\"onlineContractId\":\"k1\"}"));
        backend.seed("api/onlineSignContract/downloadContract", JsonParser.parseString("\"%PDF\""));
        DispatchDetailActivity detail = ThorHost.launch(DispatchDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("HT1"), 10000));
        detail.findViewById(R.id.tv_contract_download).performClick();
        // The downloaded file is handed to a viewer: the intent is ACTION_VIEW with type
        // application/pdf, and the file name is contractCode followed by "合同", here "HT1合同".
        Intent open = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().getPath().endsWith("/LeYiYunTu/HT1合同"));
    }

    @Test
    public void theRecordListsTheWaybillsWithTheirCarsAndOpensTheChange() {
        // One carrier order co1 with code T1 and 5 in unit "2", plus one vehicle. It is expected
        // as "运单一：T1" and "承运 :  5吨", and the title as orderCode plus "调度记录", here "Y1调度记录".
        backend.seed("api/dispatch/dispatchRecord", JsonParser.parseString("{\"dispatchCount\":\"1\",\"arrangedAmount\":\"5\","
                + "\"notArrangedAmount\":\"5\",\"goodsUnit\":\"2\",\"carrierOrderList\":[{\"carrierOrderId\":\"co1\","
                + "\"carrierOrderCode\":\"T1\",\"expectAmount\":\"5\",\"goodsUnit\":\"2\",\"status\":\"10000\",\"ifObjection\":\"0\","
                + "\"goodsInfo\":[{\"goodsName\":\"钢材\",\"amount\":\"5\"}],"
                + "\"vehicleInfo\":[{\"vehicleNo\":\"沪A12345\",\"driverName\":\"张三\",\"driverMobile\":\"13800000000\"}]}]}"));
        DispatchRecordActivity record = ThorHost.launch(DispatchRecordActivity.class, new Intent()
                .putExtra("id", "1").putExtra("orderCode", "Y1").putExtra("status", "2000"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(record).contains("沪A12345"), 10000));
        assertTrue(ThorHost.visibleTexts(record).containsAll(List.of("Y1调度记录", "调度记录 : 1笔，承运5吨，剩余5吨",
                "运单一：T1", "承运 :  5吨", "张三", "13800000000", "上报异常", "修改车辆")));

        record.findViewById(R.id.tv_goods_detail).performClick();
        assertTrue(ThorHost.runUntil(() -> TabHost.dialogTexts().containsAll(List.of("钢材", "5吨")), 5000));

        // Changing the vehicle opens ModificationVehicleDriversActivity keyed by the
        // carrierOrderId, not by the dispatch's id.
        record.findViewById(R.id.tv_modify_car).performClick();
        Intent change = nextStarted(record);
        assertEquals(ModificationVehicleDriversActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("co1", change.getStringExtra("id"));
    }
}
