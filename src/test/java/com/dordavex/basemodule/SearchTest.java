/*
 * Runs the search screen and the search dialog against ThorHost's BackendStandIn. Each test seeds
 * a JSON answer or an error for an endpoint path, then opens SearchActivity through the router
 * helper or shows DFSearch on Host. It types into mSearchEt and checks the list, the request body
 * the backend recorded, and the SearchResultMsg posted on RxBus when a row is tapped. Routes are
 * registered before every test, ahead of any router call.
 */
package com.dordavex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.constants.SearchTypeEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SearchResultMsg;
import com.dordavex.basemodule.model.SearchDriverAndVehicleModel;
import com.dordavex.basemodule.model.SearchRequestParameterModel;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.view.nodata.NoDataFragment;
import com.dordavex.basemodule.view.search.DFSearch;
import com.dordavex.basemodule.view.search.SearchActivity;
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * These endpoint paths both seed answers and look up the last request sent to each endpoint.
     */
    private static final String CAR_NUMBER = "api/dispatch/searchDriverAndVehicle";
    private static final String NAME_AND_PHONE = "api/driver/getDriverByPhone";
    private static final String BANK = "api/dictionaryCode/getDictionaryCodeList";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
    }

    /**
     * The router helper's start shows up on the application's shadow, so the intent is taken from
     * there and launched through ThorHost. The boolean decides whether typing alone triggers a
     * search, which the name-and-phone test relies on.
     */
    private SearchActivity openSearch(boolean isListenerEt, SearchTypeEnum type, SearchRequestParameterModel model) {
        ARouterManagerUtils.gotoBMSearchActivity(isListenerEt, type, model, KeyboardTypeEnum.SYSTEM);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ThorHost.launch(SearchActivity.class, started);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv);
    }

    private static int count(RecyclerView rv) {
        // Returns -1 while no adapter is set, so a wait for an empty list (count 0) cannot pass
        // before the adapter is attached.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void carNumberSearchShowsDriversAndPicksOne() {
        backend.seed(CAR_NUMBER, JsonParser.parseString(
                "[{\"vehicleNo\":\"沪A12345\",\"driverName\":\"张三\",\"driverPhone\":\"13800000000\"}]"));
        // The model's third value, 3, comes back unchanged as the item position of the posted
        // result.
        SearchActivity search = openSearch(false, SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE, new SearchRequestParameterModel("", "", 3));
        assertEquals("请输入车牌号", ((EditText) search.findViewById(R.id.mSearchEt)).getHint().toString());

        ((EditText) search.findViewById(R.id.mSearchEt)).setText("沪A1");
        search.findViewById(R.id.mSearchTv).performClick();
        RecyclerView rv = list(search.getWindow().getDecorView());
        // Both the adapter count and the laid-out child count must reach 1, because child 0 is
        // read and tapped next and a counted row may not have a view yet.
        assertTrue(ThorHost.runUntil(() -> count(rv) == 1 && rv.getChildCount() == 1, 10000));
        // The request body carries the typed text under vehicleNo.
        assertEquals("沪A1", backend.last(CAR_NUMBER).json().get("vehicleNo").getAsString());
        assertTrue(ThorHost.visibleTexts(search).containsAll(java.util.Arrays.asList("沪A12345", "张三", "13800000000")));

        List<SearchResultMsg<?>> results = new ArrayList<>();
        // The subscription is handed to the activity through addDisposable. Tapping a row posts
        // one SearchResultMsg with the row's model and the search type, then the screen finishes.
        search.addDisposable(RxBus.getInstanceBus().doSubscribe(SearchResultMsg.class, results::add, e -> { }));
        rv.getChildAt(0).performClick();
        assertTrue(ThorHost.runUntil(() -> !results.isEmpty(), 5000));
        assertEquals("沪A12345", ((SearchDriverAndVehicleModel) results.get(0).getValue()).getVehicleNo());
        assertEquals(SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE, results.get(0).getSearchTypeEnum());
        assertEquals(3, results.get(0).getItemPosition());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aCarNumberSearchStillAnswersAfterOneHasFailed() {
        // The first search gets HTTP 500. Waiting until the backend has recorded that request
        // ensures the failing call went out before the answer is reseeded, and the second search
        // must still fill the list.
        backend.seedError(CAR_NUMBER, 500, "服务器异常");
        SearchActivity search = openSearch(false, SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE, new SearchRequestParameterModel("", "沪A", 0));
        search.findViewById(R.id.mSearchTv).performClick();
        assertTrue(ThorHost.runUntil(() -> backend.last(CAR_NUMBER) != null, 10000));

        backend.seed(CAR_NUMBER, JsonParser.parseString("[{\"vehicleNo\":\"沪A12345\",\"driverName\":\"张三\",\"driverPhone\":\"1\"}]"));
        ((EditText) search.findViewById(R.id.mSearchEt)).setText("沪A1");
        search.findViewById(R.id.mSearchTv).performClick();
        RecyclerView rv = list(search.getWindow().getDecorView());
        assertTrue(ThorHost.runUntil(() -> count(rv) == 1, 10000));
        assertEquals("沪A1", backend.last(CAR_NUMBER).json().get("vehicleNo").getAsString());
    }

    @Test
    public void emptyCarNumberSearchClearsTheListWithoutARequest() {
        backend.seed(CAR_NUMBER, JsonParser.parseString("[{\"vehicleNo\":\"沪A12345\",\"driverName\":\"张三\",\"driverPhone\":\"1\"}]"));
        SearchActivity search = openSearch(false, SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE, new SearchRequestParameterModel("", "沪A", 0));
        // The search runs without any typing and still gets the row, so the field starts non-empty
        // from the model.
        search.findViewById(R.id.mSearchTv).performClick();
        RecyclerView rv = list(search.getWindow().getDecorView());
        assertTrue(ThorHost.runUntil(() -> count(rv) == 1, 10000));
        // The count is taken after the first search, so the final check shows that an empty search
        // clears the list to 0 without sending anything.
        int requests = backend.requests().size();
        EditText et = search.findViewById(R.id.mSearchEt);
        assertTrue(ThorHost.runUntil(et::hasFocus, 5000));

        et.setText("");
        search.findViewById(R.id.mSearchTv).performClick();
        assertTrue(ThorHost.runUntil(() -> count(rv) == 0, 5000));
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void nameAndPhoneSearchAsYouTypeShowsNoDataForNoDriver() {
        backend.seed(NAME_AND_PHONE, JsonParser.parseString("[]"));
        // isListenerEt is true, so setting the text alone sends the request. c-9 from the model
        // goes out as companyCarrierId beside the typed text under driverNameAndPhone.
        SearchActivity search = openSearch(true, SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE, new SearchRequestParameterModel("c-9", "", 0));

        ((EditText) search.findViewById(R.id.mSearchEt)).setText("李");
        assertTrue(ThorHost.runUntil(() -> backend.last(NAME_AND_PHONE) != null, 10000));
        assertEquals("李", backend.last(NAME_AND_PHONE).json().get("driverNameAndPhone").getAsString());
        assertEquals("c-9", backend.last(NAME_AND_PHONE).json().get("companyCarrierId").getAsString());
        // An empty array answer shows a NoDataFragment. Once a later answer holds a driver, the
        // phone number appears and that fragment is no longer visible.
        assertTrue(ThorHost.runUntil(() -> noDataShown(search), 5000));

        backend.seed(NAME_AND_PHONE, JsonParser.parseString(
                "[{\"driverId\":\"d1\",\"driverIdentityNumber\":\"\",\"driverName\":\"李四\",\"driverPhone\":\"13900000000\"}]"));
        ((EditText) search.findViewById(R.id.mSearchEt)).setText("李四");
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(search).contains("13900000000"), 10000));
        assertFalse(noDataShown(search));
    }

    private static boolean noDataShown(AppCompatActivity activity) {
        // Returns true only for a NoDataFragment that is currently visible, so one that has been
        // added but hidden counts as not shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoDataFragment && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** A screen that opens the search dialog (as DispatchCarActivity does). */
    public static class Host extends BaseActivity<BasePresenter> {
        @Override
        public int getContentView() {
            return R.layout.bm_f_no_data;
        }

        @Override
        protected void initView() {
        }

        @Override
        public void configToolbar(CustomToolbar toolbar) {
        }
    }

    @Test
    public void bankSearchPutsTheTypedNameFirstUnlessTheFirstResultIsIt() {
        // The same two banks answer every search, whatever name is sent.
        backend.seed(BANK, JsonParser.parseString(
                "{\"codeList\":[{\"code\":\"CMB\",\"name\":\"招商银行\"},{\"code\":\"ICBC\",\"name\":\"工商银行\"}]}"));
        AppCompatActivity host = Robolectric.buildActivity(Host.class).setup().get();
        DFSearch.newInstance(false, SearchTypeEnum.BIND_BANK_CARD, new SearchRequestParameterModel(), KeyboardTypeEnum.SYSTEM)
                .show(host.getSupportFragmentManager(), "DFSearch");
        assertTrue(ThorHost.runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("DFSearch") != null
                && host.getSupportFragmentManager().findFragmentByTag("DFSearch").getView() != null, 5000));
        View dialog = host.getSupportFragmentManager().findFragmentByTag("DFSearch").getView();
        RecyclerView rv = list(dialog);

        // an empty search lists every bank as it is
        assertTrue(ThorHost.runUntil(() -> count(rv) == 2, 10000));
        // The opening search sends an empty name.
        assertEquals("", backend.last(BANK).json().get("name").getAsString());

        ((EditText) dialog.findViewById(R.id.mSearchEt)).setText("招商");
        dialog.findViewById(R.id.mSearchTv).performClick();
        // 招商 matches neither seeded name exactly, so the typed text is put first and the list has
        // 3 rows. 招商银行 equals the first result's name, so nothing is added and the list stays at
        // 2.
        assertTrue(ThorHost.runUntil(() -> count(rv) == 3 && rv.getChildCount() == 3, 10000));
        assertEquals("招商", ((TextView) rv.getChildAt(0).findViewById(R.id.tv)).getText().toString());

        ((EditText) dialog.findViewById(R.id.mSearchEt)).setText("招商银行");
        dialog.findViewById(R.id.mSearchTv).performClick();
        assertTrue(ThorHost.runUntil(() -> count(rv) == 2 && "招商银行".equals(backend.last(BANK).json().get("name").getAsString()), 10000));

        List<SearchResultMsg<?>> results = new ArrayList<>();
        host.getWindow().getDecorView();
        // This subscription comes straight from RxBus and is tied to nothing, so it is disposed by
        // hand once a result has arrived.
        io.reactivex.disposables.Disposable d = RxBus.getInstanceBus().doSubscribe(SearchResultMsg.class, results::add, e -> { });
        ThorHost.runUntil(() -> rv.getChildCount() == 2, 5000);
        // Tapping the second bank posts a BIND_BANK_CARD result and dismisses the dialog, after
        // which its tag no longer finds a fragment.
        rv.getChildAt(1).performClick();
        assertTrue(ThorHost.runUntil(() -> !results.isEmpty(), 5000));
        d.dispose();
        assertEquals(SearchTypeEnum.BIND_BANK_CARD, results.get(0).getSearchTypeEnum());
        assertTrue(ThorHost.runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("DFSearch") == null, 5000));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("DFSearch"));
    }
}
