/*
 * Robolectric tests of MainActivity's tabs, title and header actions, which follow the stored
 * user's role: role "0" shows only waybill and mine, role "1" all four. logIn puts a user straight
 * into the user manager, and home builds the activity with Robolectric's ActivityController from
 * the ReflectUtils home intent carrying the tab's index. The static helpers tabs, title,
 * fragments, started and until read the visible state and are also used by HomeEntriesTest. RxBus
 * messages posted in one test reach homes left from earlier tests, which is why the notices test
 * dismisses its popup at the end.
 */
package com.dordavex.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeClickMsg;
import com.dordavex.basemodule.event.msg.MainADispatchPinChangeMsg;
import com.dordavex.basemodule.event.msg.MainIndexChangeEnum;
import com.dordavex.basemodule.event.msg.MainIndexChangeMsg;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.mainmodule.view.MainActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The four tab views; tabs() reads them in this order, source supply, dispatch, waybill, mine.
     */
    private static final int[] TABS = {R.id.tv_tab_source_supply, R.id.tv_tab_dispatch, R.id.tv_tab_order, R.id.tv_tab_mine};

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"0\"}"));
        // Every test runs with a token set on the application.
        QiyaApp.getInstance().setToken("t1");
    }

    /**
     * Stores a user with the given role and a fixed name and account; these tests use "0" for a
     * driver and "1" for a carrier.
     */
    static void logIn(String role) {
        UserInfo user = new UserInfo();
        user.setUserRole(role);
        user.setUserName("张三");
        user.setUserAccount("13800138000");
        QiyaApp.getInstance().getUserManager().setUser(user);
    }

    static ActivityController<MainActivity> home(MainIndexEnum tab) {
        // The intent carries tab.getIndex(), which depends on the stored role, so logIn must run
        // before this.
        Intent intent = ReflectUtils.getIntent(RuntimeEnvironment.getApplication(), ReflectUtils.HOME_ACTIVITY)
                .putExtra(ReflectUtils.HOME_INDEX, tab.getIndex());
        // setup drives the activity through create, start and resume and makes it visible; the
        // controller is returned so tests can deliver new intents.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static List<String> tabs(Activity home) {
        List<String> texts = new ArrayList<>();
        for (int id : TABS) {
            // Tabs hidden for the role are left out, so a driver gives two entries.
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) home.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The tab fragments in the home, by simple class name, with the shown one first. */
    static List<String> fragments(MainActivity home) {
        List<String> names = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments tagged with a tab name count; other fragments in the manager are
            // skipped.
            if (f.getTag() != null && f.getTag().matches("SOURCE_SUPPLY|DISPATCH|ORDER|MINE")) {
                // A hidden fragment is appended and a shown one inserted at the front; a shown
                // source supply fragment and a hidden dispatch one give [SourceSupplyFragment,
                // DispatchFragment] in either manager order.
                names.add(f.isHidden() ? names.size() : 0, f.getClass().getSimpleName());
            }
        }
        return names;
    }

    /** runUntil with the main looper's clock moving on (SmartRefreshLayout's autoRefresh is delayed and animated). */
    static boolean until(BooleanSupplier condition) {
        return ThorHost.runUntil(() -> {
            // Each poll advances the main looper's clock by 50 ms so delayed and animated work can
            // run; the wait gives up after ten seconds.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, 10000);
    }

    static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent started(Activity activity) {
        Intent[] started = new Intent[1];
        // As in LoginTest, each call takes the next intent from the shadow's queue of started
        // activities.
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 10000));
        return started[0];
    }

    @Test
    public void aDriverGetsWaybillsAndMineACarrierAllFourShownAndHiddenByTab() {
        logIn("0");
        // Although source supply is requested, a driver lands on waybill: for role "0" source
        // supply maps to index 0, and index 0 resolves to ORDER.
        MainActivity driver = home(MainIndexEnum.SOURCE_SUPPLY).get();
        assertEquals(List.of("运单", "我的"), tabs(driver));
        assertEquals("运单", title(driver));
        assertEquals(List.of("UnfinishedFragment"), fragments(driver));
        // The upgrade link shows for this driver and is gone for the carrier below.
        assertEquals(View.VISIBLE, driver.findViewById(R.id.tv_upgrade_carrier).getVisibility());

        logIn("1");
        MainActivity carrier = home(MainIndexEnum.SOURCE_SUPPLY).get();
        assertEquals(List.of("货源", "调度", "运单", "我的"), tabs(carrier));
        assertEquals(View.GONE, carrier.findViewById(R.id.tv_upgrade_carrier).getVisibility());
        assertEquals(List.of("SourceSupplyFragment"), fragments(carrier));
        // Visiting dispatch and returning adds the dispatch fragment and then hides it, so it is
        // listed after the shown source supply fragment.
        carrier.findViewById(R.id.tv_tab_dispatch).performClick();
        carrier.findViewById(R.id.tv_tab_source_supply).performClick();
        assertEquals("货源", title(carrier));
        assertEquals(List.of("SourceSupplyFragment", "DispatchFragment"), fragments(carrier));
    }

    @Test
    public void theTabNamedByNavigationToHomeIsSelectedAlsoWhenTheHomeIsOpen() {
        logIn("1");
        ActivityController<MainActivity> controller = home(MainIndexEnum.MINE);
        MainActivity home = controller.get();
        assertEquals("我的", title(home));
        assertEquals(List.of("MineFragment"), fragments(home));
        // Opening settings puts an intent in the started queue, which is consumed here so the
        // navigation's intent is the next one.
        home.findViewById(R.id.tv_setting).performClick();
        assertEquals("com.dordavex.mine.view.SetActivity", started(home).getComponent().getClassName());

        // navigationToHome starts the home with FLAG_ACTIVITY_SINGLE_TOP; the test passes that
        // intent through controller.newIntent, which calls onNewIntent on the open home.
        ReflectUtils.navigationToHome(home, MainIndexEnum.DISPATCH);
        Intent again = started(home);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        controller.newIntent(again);
        assertEquals("调度", title(home));
        assertEquals("DispatchFragment", fragments(home).get(0));
    }

    @Test
    public void becomingACarrierRebuildsTheTabsAndSelectsTheNamedOne() {
        logIn("0");
        MainActivity home = home(MainIndexEnum.MINE).get();
        assertEquals(List.of("运单", "我的"), tabs(home));

        // The role is updated first; the message only carries the kind of change and the target
        // tab.
        QiyaApp.getInstance().getUserManager().updateUserRole("1");
        RxBus.getInstanceBus().post(new MainIndexChangeMsg(MainIndexChangeEnum.CAR_OWNER, MainIndexEnum.DISPATCH));
        // The tab rebuild after the bus message is awaited rather than assumed immediate.
        assertTrue(ThorHost.runUntil(() -> tabs(home).size() == 4, 5000));
        assertEquals("调度", title(home));
        assertEquals(List.of("DispatchFragment"), fragments(home));

        logIn("0");
        // Back to a driver, the named dispatch tab is not among the two tabs, and the title ends
        // on waybill.
        RxBus.getInstanceBus().post(new MainIndexChangeMsg(MainIndexChangeEnum.DRIVER, MainIndexEnum.DISPATCH));
        assertTrue(ThorHost.runUntil(() -> tabs(home).size() == 2, 5000));
        assertEquals("运单", title(home));
    }

    @Test
    public void noticesShowTheUnreadCountPageByDayAndAreAllReadAtOnce() {
        logIn("1");
        // Replaces setUp's zero so the bell shows 3.
        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"3\"}"));
        MainActivity home = home(MainIndexEnum.ORDER).get();
        TextView count = home.findViewById(R.id.tv_notice_count);
        assertTrue(ThorHost.runUntil(() -> count.getVisibility() == View.VISIBLE, 5000));
        assertEquals("3", count.getText().toString());

        // The first page holds an unread and a read notice on different days and says a next page
        // exists.
        backend.seed("api/announcement/searchAnnouncementList", JsonParser.parseString("{\"hasNextPage\":true,\"list\":["
                + "{\"announcementTitle\":\"春节放假通知\",\"ifRead\":\"0\",\"sendTime\":\"2019-04-16 13:21:58\"},"
                + "{\"announcementTitle\":\"运费结算调整\",\"ifRead\":\"1\",\"sendTime\":\"2019-04-07 09:00:00\"}]}"));
        home.findViewById(R.id.fl_notice).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        // Two notices on different days give four items, so each day adds an item of its own;
        // until also moves the clock for the delayed auto refresh.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("1", backend.last("api/announcement/searchAnnouncementList").json().get("pageNum").getAsString());
        // tags "1" is sent both here and with the read-all request.
        assertEquals("1", backend.last("api/announcement/searchAnnouncementList").json().get("tags").getAsString());
        List<String> texts = ThorHost.visibleTexts(home);
        texts.addAll(texts(popup.getContentView()));
        assertTrue(texts.containsAll(List.of("2019-04-16", "春节放假通知", "2019-04-07", "运费结算调整")));

        backend.seed("api/announcement/searchAnnouncementList", JsonParser.parseString("{\"hasNextPage\":false,\"list\":["
                + "{\"announcementTitle\":\"安全提醒\",\"ifRead\":\"0\",\"sendTime\":\"2019-04-07 08:00:00\"}]}"));
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) popup.getContentView().findViewById(R.id.srl)).autoLoadMore();
        assertTrue(until(() -> list.getAdapter().getItemCount() == 5));
        // The next page, pageNum 2, holds one notice on the same day as the first page's second
        // notice, so it adds one item, five in all.
        assertEquals("2", backend.last("api/announcement/searchAnnouncementList").json().get("pageNum").getAsString());

        backend.seed("api/announcement/readAll", null);
        // Read-all is followed by another count request, seeded zero here, and a zero count hides
        // the bell figure.
        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"0\"}"));
        popup.getContentView().findViewById(R.id.tv_read_all).performClick();
        assertTrue(ThorHost.runUntil(() -> count.getVisibility() == View.GONE, 5000));
        assertEquals("1", backend.last("api/announcement/readAll").json().get("tags").getAsString());
        // the home outlives the test and RxBus reaches it from later ones: a drop-down left showing would realign
        // on a later test's redraw, before that test has an application
        popup.dismiss();
    }

    /**
     * Collects the text of every TextView under root, depth first; views that are neither
     * TextViews nor groups add nothing.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aDriverWhoIsNoCarrierIsAskedToUpgradeAndThenFillsInTheQualifications() {
        logIn("0");
        // ifCarrier "0" leads to the upgrade dialog, while "1" in the next test switches the tabs
        // at once.
        backend.seed("api/companyCarrier/checkCarrierIdentity", JsonParser.parseString("{\"ifCarrier\":\"0\"}"));
        // The upgrade request is answered with true.
        backend.seed("api/companyCarrier/upgradeCarrier", true);
        MainActivity home = home(MainIndexEnum.ORDER).get();
        home.findViewById(R.id.tv_upgrade_carrier).performClick();
        assertTrue(ThorHost.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ExitCommonDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        // Confirming sends the upgrade, stores role "1" and opens the qualifications screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        Intent qualifications = started(home);
        assertEquals("com.dordavex.mine.view.myqualifications.MyQualificationsActivity", qualifications.getComponent().getClassName());
        assertNotNull(backend.last("api/companyCarrier/upgradeCarrier"));
        assertEquals("1", QiyaApp.getInstance().getUserManager().getUser().getUserRole());
    }

    @Test
    public void aDriverWhoIsACarrierAlreadyGetsTheCarrierTabs() {
        logIn("0");
        backend.seed("api/companyCarrier/checkCarrierIdentity", JsonParser.parseString("{\"ifCarrier\":\"1\"}"));
        MainActivity home = home(MainIndexEnum.ORDER).get();
        home.findViewById(R.id.tv_upgrade_carrier).performClick();
        // The tab rebuild is awaited; it lands on source supply and hides the upgrade link.
        assertTrue(ThorHost.runUntil(() -> tabs(home).size() == 4, 5000));
        assertEquals("货源", title(home));
        assertEquals(View.GONE, home.findViewById(R.id.tv_upgrade_carrier).getVisibility());
    }

    @Test
    public void theDispatchPinBarShowsOnRequestAndPostsItsClicks() {
        logIn("1");
        MainActivity home = home(MainIndexEnum.DISPATCH).get();
        View pin = home.findViewById(R.id.ll_pin);
        assertEquals(View.GONE, pin.getVisibility());
        List<Boolean> clicks = new ArrayList<>();
        // Collects isClickEnsure from each click message; errors on the subscription are ignored.
        RxBus.getInstanceBus().doSubscribe(MainADispatchPinChangeClickMsg.class, m -> clicks.add(m.isClickEnsure()), e -> { });

        // true shows the pin bar and false, further down, hides it.
        RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(true));
        assertTrue(ThorHost.runUntil(() -> pin.getVisibility() == View.VISIBLE, 5000));
        home.findViewById(R.id.tv_pin_ensure).performClick();
        home.findViewById(R.id.tv_pin_cancel).performClick();
        assertTrue(ThorHost.runUntil(() -> clicks.size() == 2, 5000));
        // Ensure posts true and cancel posts false, in click order.
        assertEquals(List.of(true, false), clicks);

        RxBus.getInstanceBus().post(new MainADispatchPinChangeMsg(false));
        assertTrue(ThorHost.runUntil(() -> pin.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void theWaybillTitleSwitchesToExternalWaybills() {
        logIn("0");
        MainActivity home = home(MainIndexEnum.ORDER).get();
        // On the waybill tab a title click opens a drop-down popup.
        home.findViewById(R.id.tv_title).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // Picking external waybills dismisses the popup and starts the external order list.
        popup.getContentView().findViewById(R.id.ll_external_order).performClick();
        assertFalse(popup.isShowing());
        assertEquals("com.dordavex.orders.view.ExternalOrderListActivity", started(home).getComponent().getClassName());

        home.findViewById(R.id.tv_tab_mine).performClick();
        home.findViewById(R.id.tv_title).performClick();
        // On the mine tab a title click creates no other popup, so the latest is still the waybill
        // one.
        assertEquals(popup, latestPopup());
    }

    @Test
    public void mainIndexEnumMapsTabsToIndicesByRole() {
        logIn("1");
        for (MainIndexEnum tab : MainIndexEnum.values()) {
            // For a carrier each tab's index equals its ordinal, and valueOfEnum maps that index
            // back to the tab.
            assertEquals(tab.ordinal(), tab.getIndex());
            assertEquals(tab, MainIndexEnum.valueOfEnum(tab.ordinal()));
        }
        // An index past the last tab falls back to MINE.
        assertEquals(MainIndexEnum.MINE, MainIndexEnum.valueOfEnum(7));

        logIn("0");
        // For a driver source supply, dispatch and waybill all map to 0 and mine to 1, so 0
        // resolves to ORDER and 3 to MINE.
        assertEquals(List.of(0, 0, 0, 1), List.of(MainIndexEnum.SOURCE_SUPPLY.getIndex(), MainIndexEnum.DISPATCH.getIndex(),
                MainIndexEnum.ORDER.getIndex(), MainIndexEnum.MINE.getIndex()));
        assertEquals(MainIndexEnum.ORDER, MainIndexEnum.valueOfEnum(0));
        assertEquals(MainIndexEnum.MINE, MainIndexEnum.valueOfEnum(3));
    }

    /** Opens the header's date query on the shown tab, queries today and waits for the result page to list the row. */
    private void queryToday(MainActivity home, String path, String row) throws Exception {
        home.findViewById(R.id.iv_query).performClick();
        // ThorHost.next yields the date-query activity the icon started, waiting up to ten
        // seconds.
        Activity byDate = ThorHost.next(home, 10000);
        // Querying without picking a date sends today as the start time, as the last check shows.
        byDate.findViewById(com.dordavex.orders.R.id.tv_query).performClick();
        Activity result = ThorHost.next(byDate, 10000);
        assertTrue(until(() -> ThorHost.visibleTexts(result).contains(row)));
        // The date in yyyy-MM-dd form, in the China locale, is what the request must carry as
        // startTime.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        assertEquals(today, backend.last(path).json().get("startTime").getAsString());
    }

    @Test
    public void theWaybillAndDispatchTabsOpenTheirSearchAndDateQuery() throws Exception {
        logIn("1");
        MainActivity home = home(MainIndexEnum.SOURCE_SUPPLY).get();
        View search = home.findViewById(R.id.iv_search), query = home.findViewById(R.id.iv_query);
        // The source supply and mine tabs hide both the search and query icons.
        assertEquals(List.of(View.GONE, View.GONE), List.of(search.getVisibility(), query.getVisibility()));
        home.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(List.of(View.GONE, View.GONE), List.of(search.getVisibility(), query.getVisibility()));

        home.findViewById(R.id.tv_tab_order).performClick();
        // Running pending main-thread work lets the header lay out before widths and positions are
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int bellEnd = home.findViewById(R.id.fl_notice).getRight();
        // Both icons must have been laid out to the right of the notice bell, and the search icon
        // must have width.
        assertTrue(search.getWidth() > 0 && search.getLeft() >= bellEnd && query.getLeft() >= bellEnd);
        search.performClick();
        assertEquals("com.dordavex.orders.view.search.OrderSearchActivity", started(home).getComponent().getClassName());
        // WaybillListTest.page builds a one-page answer whose row Y77 the result page must show.
        backend.seed("api/carrierOrderApp/searchList", com.dordavex.orders.WaybillListTest.page(false, "Y77"));
        queryToday(home, "api/carrierOrderApp/searchList", "运达单号 : Y77");

        // The dispatch tab shows the same icons but sends them to the dispatch search and the
        // dispatch list request.
        home.findViewById(R.id.tv_tab_dispatch).performClick();
        search.performClick();
        assertEquals("com.renmenex.thor.dispatchmodule.view.search.DispatchSearchActivity", started(home).getComponent().getClassName());
        backend.seed("api/dispatch/dispatchList", JsonParser.parseString("{\"list\":[{\"demandOrderId\":\"1\",\"customerOrderCode\":\"C1\","
                + "\"status\":\"1000\"}],\"isFirstPage\":true,\"isLastPage\":true}"));
        queryToday(home, "api/dispatch/dispatchList", "客单号：C1");
    }
}
