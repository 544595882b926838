/*
 * Robolectric tests for external carrier orders: the list screen, its query and calendar screens,
 * the stand-alone query results, and the order detail with its logistics and unloading QR code.
 * The BackendStandIn answers each path with a seeded response, and tests check both what the
 * screens show and the JSON they sent. Robolectric does not run activities started for a result,
 * so launchForResult starts them by hand and tests pass results back with receiveResult, in the
 * order the screens opened them.
 */
package com.dordavex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.dordavex.basemodule.constants.QRCodeFromEnum;
import com.dordavex.basemodule.view.QrCodeActivity;
import com.dordavex.orders.view.CalendarActivity;
import com.dordavex.orders.view.ExternalLogisticsActivity;
import com.dordavex.orders.view.ExternalOrderDetailActivity;
import com.dordavex.orders.view.ExternalOrderListActivity;
import com.dordavex.orders.view.OrdersQueryActivity;
import com.dordavex.orders.view.QueryResultActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExternalOrdersTest {

    /**
     * Path of the external order list request, seeded in setUp and read back by several tests.
     */
    private static final String LIST = "api/externalCarrierOrder/searchList";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        // Seeded before every test, so any screen that loads the list shows order F2012010001.
        backend.seed(LIST, JsonParser.parseString("{\"hasNextPage\":false,\"list\":[{\"externalCarrierOrderId\":\"e1\","
                + "\"externalCarrierOrderCode\":\"F2012010001\",\"status\":\"1\",\"loadCityName\":\"上海市\",\"createTime\":\"2026-12-01\"}]}"));
    }

    /** Starts what the activity asked for with startActivityForResult, as the system does (caller included). */
    private static <T extends Activity> T launchForResult(Activity from, Class<T> cls, ShadowActivity.IntentForResult[] asked) {
        // getNextStartedActivityForResult removes the entry, so the condition stores it in
        // asked[0]; the caller keeps it to deliver the result later against the same intent.
        assertTrue(ThorHost.runUntil(() -> (asked[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 5000));
        assertEquals(cls.getName(), asked[0].intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, asked[0].intent);
        // Setting the calling activity before setup() lets the launched screen see its caller
        // during creation, as under a real startActivityForResult.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(from, from.getClass()));
        return controller.setup().get();
    }

    /**
     * Returns the date daysAgo days before today as yyyy-MM-dd; Calendar.add rolls back across
     * month and year ends, and Calendar months start at 0, hence the +1 so the first month prints
     * as 01.
     */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format(Locale.CHINA, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Depth-first search for the first view whose content description equals the text; a view
     * without one yields String.valueOf(null), the string null, so it never matches a date.
     */
    private static View findByDescription(View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theServiceIsCalledOnceWhenThePhonePermissionIsGranted() {
        ExternalOrderListActivity list = ThorHost.launch(ExternalOrderListActivity.class, new Intent());
        java.util.ArrayList<View> service = new java.util.ArrayList<>();
        // Finds every view whose text contains 客服 and clicks the first.
        list.getWindow().getDecorView().findViewsWithText(service, "客服", View.FIND_VIEWS_WITH_TEXT);
        service.get(0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted in the shadow application before the result is delivered, so
        // any permission check the activity repeats also sees it granted.
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        int calls = 0;
        // Drains every started intent and counts the ACTION_CALL ones; a count of exactly one
        // shows the call is not started twice across the request and its result.
        for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null; ) {
            calls += Intent.ACTION_CALL.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, calls);
    }

    @Test
    public void theListIsQueriedByADateRangePickedEitherWayRound() throws Exception {
        ExternalOrderListActivity list = ThorHost.launch(ExternalOrderListActivity.class, new Intent());
        assertTrue(Wait.until(() -> ThorHost.visibleTexts(list).contains("F2012010001"), 10000));
        // The first load asks for page 1.
        assertEquals("1", backend.last(LIST).json().get("pageNum").getAsString());

        list.findViewById(R.id.ll_search).performClick();
        ShadowActivity.IntentForResult[] toQuery = new ShadowActivity.IntentForResult[1];
        OrdersQueryActivity query = launchForResult(list, OrdersQueryActivity.class, toQuery);
        query.findViewById(R.id.tv_date).performClick();
        ShadowActivity.IntentForResult[] toCalendar = new ShadowActivity.IntentForResult[1];
        CalendarActivity calendar = launchForResult(query, CalendarActivity.class, toCalendar);

        // the later day first, then the earlier one
        String later = day(1), earlier = day(3);
        // Waits until the earlier day's cell exists before either day is tapped.
        assertTrue(ThorHost.runUntil(() -> findByDescription(calendar.getWindow().getDecorView(), earlier) != null, 5000));
        findByDescription(calendar.getWindow().getDecorView(), later).performClick();
        // The condition never holds, so this only lets 100 pass between the two taps.
        ThorHost.runUntil(() -> false, 100);
        findByDescription(calendar.getWindow().getDecorView(), earlier).performClick();
        calendar.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ThorHost.runUntil(calendar::isFinishing, 5000));
        // The calendar's result goes back to the query screen by hand; the query shows the range
        // earliest first, with spaces around 至, whichever order the days were tapped in.
        shadowOf(query).receiveResult(toCalendar[0].intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        assertTrue(ThorHost.visibleTexts(query).contains(earlier + " 至 " + later));

        query.findViewById(R.id.tv_query).performClick();
        assertTrue(ThorHost.runUntil(query::isFinishing, 5000));
        Intent dates = shadowOf(query).getResultIntent();
        // startDate and endDate come back ordered, earlier then later.
        assertEquals(earlier, dates.getStringExtra("startDate"));
        assertEquals(later, dates.getStringExtra("endDate"));
        shadowOf(list).receiveResult(toQuery[0].intent, Activity.RESULT_OK, dates);
        // The first list request may carry no startTime, or a JSON null, and getAsString on
        // JsonNull throws, so both are checked before comparing.
        assertTrue(Wait.until(() -> backend.last(LIST).json().has("startTime")
                && !backend.last(LIST).json().get("startTime").isJsonNull()
                && earlier.equals(backend.last(LIST).json().get("startTime").getAsString()), 5000));
        assertEquals(later, backend.last(LIST).json().get("endTime").getAsString());
        // On the list the range is shown without spaces around 至.
        assertTrue(ThorHost.visibleTexts(list).contains(earlier + "至" + later));
    }

    private static Activity queryOnItsOwn(int from) throws Exception {
        // The query screen is launched on its own rather than for a result, and its query click is
        // expected to open QueryResultActivity.
        OrdersQueryActivity query = ThorHost.launch(OrdersQueryActivity.class, new Intent().putExtra("from", from));
        query.findViewById(R.id.tv_query).performClick();
        Activity result = ThorHost.next(query, 5000);
        assertTrue(result instanceof QueryResultActivity);
        return result;
    }

    @Test
    public void aQueryOpenedOnItsOwnShowsTheResultsPageOfItsKind() throws Exception {
        Activity external = queryOnItsOwn(3);
        assertTrue(Wait.until(() -> ThorHost.visibleTexts(external).contains("F2012010001"), 10000));
        // With no date picked the query searches from today.
        assertEquals(day(0), backend.last(LIST).json().get("startTime").getAsString());

        backend.seed("api/carrierOrderApp/searchListAccount", JsonParser.parseString("{\"allCount\":\"5\",\"signUpCount\":\"3\",\"cancelCount\":\"1\"}"));
        // With from set to 2 the results page reads waybills and their count summary from the
        // carrierOrderApp paths instead.
        backend.seed("api/carrierOrderApp/searchList", WaybillListTest.page(false, "Y9"));
        Activity waybills = queryOnItsOwn(2);
        assertTrue(Wait.until(() -> ThorHost.visibleTexts(waybills).contains("运达单号 : Y9"), 10000));
        // Turns yyyy-MM-dd into MM/dd by dropping the 5-character year prefix and swapping dashes
        // for slashes, matching the summary line's date format.
        String today = day(0).substring(5).replaceAll("-", "/");
        assertTrue(Wait.until(() -> ThorHost.visibleTexts(waybills).contains(today + "至" + today + ",合计5单：已签收3单，已取消1单"), 10000));
        assertEquals(day(0), backend.last("api/carrierOrderApp/searchList").json().get("startTime").getAsString());
    }

    @Test
    public void theDetailShowsTheOrderAndOpensItsLogisticsAndUnloadCode() throws Exception {
        backend.seed("api/externalCarrierOrder/getDetail", JsonParser.parseString("{\"externalCarrierOrderId\":\"e1\","
                + "\"externalCarrierOrderCode\":\"F2012010001\",\"status\":\"1\",\"loadCityName\":\"上海市\",\"loadAreaName\":\"嘉定区\","
                + "\"loadCompanyName\":\"发货公司\",\"totalAmount\":\"20件\",\"goodsUnit\":\"1\",\"goodsList\":[{\"goodsName\":\"纸箱\",\"amount\":\"20\"}]}"));
        backend.seed("api/externalCarrierOrder/getLogisticsDetail", JsonParser.parseString("{\"vehicleNo\":\"沪B88888\","
                + "\"eventList\":[{\"eventDate\":\"12/01\",\"eventTime\":\"09:00\",\"eventDesc\":\"扫码提货20件\"}],"
                + "\"ticketList\":[\"http://127.0.0.1:1/t.jpg\"]}"));
        backend.seed("api/companyCarrier/checkCarrierIdentity", JsonParser.parseString("{\"ifCarrier\":\"1\",\"ifSubmitCert\":\"1\"}"));
        ExternalOrderDetailActivity detail = ThorHost.launch(ExternalOrderDetailActivity.class,
                new Intent().putExtra("id", "e1").putExtra("code", "F2012010001"));
        // Status 1 is shown as 待卸货, and the load city and area are joined without a separator.
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("待卸货"), 10000));
        assertTrue(ThorHost.visibleTexts(detail).contains("上海市嘉定区"));
        assertTrue(ThorHost.visibleTexts(detail).contains("发货公司"));
        assertTrue(ThorHost.visibleTexts(detail).contains("F2012010001"));

        detail.findViewById(R.id.ll_look_logistics).performClick();
        Activity logistics = ThorHost.next(detail, 5000);
        assertTrue(logistics instanceof ExternalLogisticsActivity);
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(logistics).contains("扫码提货20件"), 10000));
        assertTrue(ThorHost.visibleTexts(logistics).contains("沪B88888"));
        // The logistics screen requests by the detail's order id.
        assertEquals("e1", backend.last("api/externalCarrierOrder/getLogisticsDetail").json().get("externalCarrierOrderId").getAsString());

        detail.findViewById(R.id.tv_submit).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // The condition keeps taking recorded for-result starts until one targets QrCodeActivity,
        // skipping any others.
        assertTrue(ThorHost.runUntil(() -> (asked[0] = shadowOf(detail).getNextStartedActivityForResult()) != null
                && asked[0].intent.getComponent().getClassName().equals(QrCodeActivity.class.getName()), 5000));
        assertEquals("e1", asked[0].intent.getStringExtra("id"));
        assertEquals("F2012010001", asked[0].intent.getStringExtra("code"));
        // Submitting also checks the carrier's identity, answered here with both flags set to 1.
        assertNotNull(backend.last("api/companyCarrier/checkCarrierIdentity"));
        Activity qr = ThorHost.launch(QrCodeActivity.class, asked[0].intent);
        assertTrue(ThorHost.visibleTexts(qr).contains("请收货方扫描下方二维码"));

        Activity manual = ThorHost.launch(QrCodeActivity.class, new Intent(asked[0].intent)
                .putExtra("from", QRCodeFromEnum.UNLOADING_INCLUDE_MANUAL.getId()));
        manual.findViewById(R.id.manual_unloading).performClick();
        ShadowActivity.IntentForResult unloading = shadowOf(manual).getNextStartedActivityForResult();
        // Delivering RESULT_OK with no data from the manual unloading screen makes the QR screen
        // finish with RESULT_OK too.
        shadowOf(manual).receiveResult(unloading.intent, Activity.RESULT_OK, null);
        assertTrue(manual.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
    }
}
