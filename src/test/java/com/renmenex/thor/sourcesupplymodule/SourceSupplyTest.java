package com.renmenex.thor.sourcesupplymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SourceSupplyMsg;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;
import com.dordavex.basemodule.utils.CountDownUtil;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmenex.thor.TabHost;
import com.renmenex.thor.sourcesupplymodule.view.QuotePriceActivity;
import com.renmenex.thor.sourcesupplymodule.view.SourceDetailActivity;
import com.renmenex.thor.sourcesupplymodule.view.SourceSupplyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SourceSupplyTest {

    static final String LIST = "api/demandEnquiry/getBiddingEnquiryList";
    static final String DETAIL = "api/demandEnquiry/getDemandEnquiryDetail";
    static final String QUOTE = "api/demandEnquiry/quotePrice";
    /**
     * Detail payload shared by several tests; they derive variants from it with `String.replace`,
     * so the exact substrings they replace must stay in this text.
     */
    static final String ENQUIRY = "{\"demandEnquiryId\":\"e1\",\"demandOrderId\":\"d1\",\"demandOrderCode\":\"Y1\",\"demandEnquiryStatus\":\"10\","
            + "\"orderMode\":\"1\",\"quoteCountDown\":\"600\",\"goodsUnit\":\"2\",\"goodsAmount\":\"10吨\",\"loadCityName\":\"上海\","
            + "\"loadAreaName\":\"浦东\",\"unloadCityName\":\"南京\",\"unloadAreaName\":\"江宁\",\"goodsList\":[{\"goodsName\":\"钢材\",\"amount\":\"10\"}]}";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
    }

    /**
     * Turns a JSON array of strings into a `List<String>` so it can be compared with `List.of(..)`
     * by `assertEquals`. An empty array gives an empty list.
     */
    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }

    @Test
    public void theRealTimeListShowsTheEnquiriesAndTheFilterChoicesGoIntoTheRequest() {
        backend.seed(LIST, JsonParser.parseString("{\"isFirstPage\":true,\"isLastPage\":true,\"list\":[{\"demandEnquiryId\":\"e1\","
                + "\"demandEnquiryStatus\":\"20\",\"orderMode\":\"1\",\"publishTime\":\"10:00\",\"loadDetailAddress\":\"上海浦东\","
                + "\"unloadDetailAddress\":\"南京江宁\",\"goodsAmount\":\"10吨\"}]}"));
        ActivityController<TabHost> host = TabHost.open(SourceSupplyFragment.class);
        // Waits for the seeded row's load address, because the list loads asynchronously after the
        // tab opens.
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(host.get()).contains("上海浦东"), 10000));
        assertTrue(ThorHost.visibleTexts(host.get()).containsAll(List.of("实时货源", "我的货源", "竞价中", "南京江宁", "10吨")));
        // The first list request carries the default filter, `enquiryType` 1 with an empty status
        // list, before any filter is chosen.
        JsonObject first = backend.last(LIST).json();
        assertEquals(1, first.get("enquiryType").getAsInt());
        assertEquals(0, first.getAsJsonArray("enquiryStatus").size());

        host.get().findViewById(R.id.screen_ll).performClick();
        Fragment tab = host.get().tab;
        // The filter dialog is added to the tab fragment's child manager, not the activity's, so
        // it is looked up there by its tag.
        assertTrue(ThorHost.runUntil(() -> tab.getChildFragmentManager().findFragmentByTag("DFSourceSupplyListFilter") != null, 5000));
        View filter = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("DFSourceSupplyListFilter")).getDialog()
                .getWindow().getDecorView();
        // Passes a condition that never holds, so the call only lets 100 ms go by for the dialog
        // to lay out before its texts are clicked.
        ThorHost.runUntil(() -> false, 100);
        TabHost.click(filter, "待抢单");
        TabHost.click(filter, "竞价中");
        TabHost.click(filter, "10-30");
        // Counts the requests before confirming so the wait below notices the new list request
        // rather than the first one.
        int before = backend.requests().size();
        filter.findViewById(R.id.ensure_tv).performClick();
        assertTrue(ThorHost.runUntil(() -> backend.requests().size() > before, 10000));
        JsonObject filtered = backend.last(LIST).json();
        // The test expects the two chosen statuses as "1" and "2", the "10-30" amount choice as
        // "2", and empty lists for the filters left alone.
        assertEquals(List.of("1", "2"), strings(filtered.getAsJsonArray("enquiryStatus")));
        assertEquals(List.of("2"), strings(filtered.getAsJsonArray("amount")));
        assertEquals(List.of(), strings(filtered.getAsJsonArray("publishTime")));
        assertEquals(0, filtered.getAsJsonArray("loadProvinces").size());
        host.destroy();
    }

    @Test
    public void aCountdownReceivedInAnAppLeftOpenStartsFromItsFullTime() {
        // the stopwatch outlives a test; a tick an earlier test's main looper dropped leaves its observeOn stuck
        io.reactivex.disposables.Disposable stale = ReflectionHelpers.getField(CountDownUtil.getInstance(), "mDisposable");
        if (stale != null) {
            stale.dispose();
        }
        backend.seed(LIST, JsonParser.parseString("{\"isFirstPage\":true,\"isLastPage\":true,\"list\":[]}"));
        ActivityController<TabHost> host = TabHost.open(SourceSupplyFragment.class);
        // Lets the app-wide count reach at least 3 before the enquiry arrives. A countdown of 600
        // must then still show 10:00 (600 s = 10 min) rather than 600 minus the elapsed count,
        // such as 09:57.
        assertTrue(ThorHost.runUntil(() -> CountDownUtil.getInstance().getCurrentCount() >= 3, 10000));
        // Seeded after the first tab has loaded, so only the request made when switching to the
        // other tab gets this row.
        backend.seed(LIST, JsonParser.parseString("{\"isFirstPage\":true,\"isLastPage\":true,\"list\":[{\"demandEnquiryId\":\"e1\","
                + "\"demandEnquiryStatus\":\"10\",\"orderMode\":\"3\",\"quoteCountDown\":\"600\",\"loadDetailAddress\":\"上海浦东\"}]}"));
        TabHost.click(host.get().getWindow().getDecorView(), "我的货源");
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(host.get()).contains("待抢单(倒计时 10:00)"), 10000));
        host.destroy();
    }

    @Test
    public void anEnquiryCanBeRefusedOrQuotedByACertifiedCarrier() {
        backend.seed(DETAIL, JsonParser.parseString(ENQUIRY));
        // Seeded so the refuse call answers errcode 0.
        backend.seed("api/demandEnquiry/refuseDemandEnquiry", JsonParser.parseString("\"\""));
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"auditStatus\":\"1\",\"authStatus\":\"6\"}"));
        ActivityController<SourceDetailActivity> screen = Robolectric.buildActivity(SourceDetailActivity.class,
                new Intent().putExtra("id", "e1")).setup();
        SourceDetailActivity detail = screen.get();
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("需求单号 : Y1"), 10000));
        assertTrue(ThorHost.visibleTexts(detail).containsAll(List.of("待抢单", "上海浦东", "南京江宁", "10吨", "拒绝询价", "抢单报价")));

        detail.findViewById(R.id.tv_goods_detail).performClick();
        assertTrue(ThorHost.runUntil(() -> TabHost.dialogTexts().containsAll(List.of("钢材", "10吨")), 5000));

        detail.findViewById(R.id.tv_refuse_order).performClick();
        assertTrue(ThorHost.runUntil(() -> backend.last("api/demandEnquiry/refuseDemandEnquiry") != null, 10000));
        assertEquals("e1", backend.last("api/demandEnquiry/refuseDemandEnquiry").json().get("demandEnquiryId").getAsString());

        detail.findViewById(R.id.tv_confirm).performClick();
        // A one-element array lets the lambda below store the started intent, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so the result is kept from the
        // first non-null call.
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null, 10000));
        assertEquals(QuotePriceActivity.class.getName(), started[0].getComponent().getClassName());
        // The quote screen receives the whole parsed enquiry as a Parcelable under "sourceDetail",
        // not only its id.
        assertEquals("e1", ((SourceDetailModel) started[0].getParcelableExtra("sourceDetail")).getDemandEnquiryId());
        screen.destroy();
    }

    @Test
    public void anEnquiryWithoutCountdownIsFetchedOnceAndShowsNoClock() {
        // A countdown of "0" makes this enquiry one without a running clock.
        backend.seed(DETAIL, JsonParser.parseString(ENQUIRY.replace("\"quoteCountDown\":\"600\"", "\"quoteCountDown\":\"0\"")));
        ActivityController<SourceDetailActivity> screen = Robolectric.buildActivity(SourceDetailActivity.class,
                new Intent().putExtra("id", "e1")).setup();
        SourceDetailActivity detail = screen.get();
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("待抢单"), 10000));
        // Lets 1.5 s pass so any repeated fetch would have been sent before the count below.
        ThorHost.runUntil(() -> false, 1500);
        // Exactly one detail request is expected, so nothing in the screen re-fetches the enquiry
        // while it stays open.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals(DETAIL)).count());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_clock_bg).getVisibility());
        screen.destroy();
    }

    @Test
    public void aQuoteNeedsATypeAndAPriceAboveZeroAndIsCappedAtTheLimit() {
        backend.seed(QUOTE, JsonParser.parseString("\"\""));
        List<SourceSupplyMsg> posted = new ArrayList<>();
        // The quote screen is launched directly, with the model parsed by Gson from the same JSON
        // the detail path returns.
        SourceDetailModel enquiry = new Gson().fromJson(ENQUIRY, SourceDetailModel.class);
        QuotePriceActivity quote = ThorHost.launch(QuotePriceActivity.class, new Intent().putExtra("sourceDetail", enquiry));
        // Collects `SourceSupplyMsg` posts on the bus, and `addDisposable` ties the subscription
        // to the activity.
        quote.addDisposable(RxBus.getInstanceBus().doSubscribe(SourceSupplyMsg.class, posted::add, e -> { }));
        assertTrue(ThorHost.visibleTexts(quote).contains("抢单报价"));

        quote.findViewById(R.id.tv_confirm).performClick();
        // Confirming before a type is picked only shows a toast; the price check follows once a
        // type is chosen.
        assertEquals("请选择报价类型", ShadowToast.getTextOfLatestToast());
        quote.findViewById(R.id.rb_unit_price).performClick();
        assertTrue(ThorHost.visibleTexts(quote).contains("元/吨"));
        quote.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入大于0的报价金额", ShadowToast.getTextOfLatestToast());

        EditText price = quote.findViewById(R.id.et_price);
        // 60000.555 is over the limit and has three decimals, and the field is expected to hold
        // 49999.99 instead.
        price.setText("60000.555");
        assertEquals("49999.99", price.getText().toString());
        quote.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ThorHost.runUntil(quote::isFinishing, 10000));
        JsonObject sent = backend.last(QUOTE).json();
        assertEquals("e1", sent.get("demandEnquiryId").getAsString());
        assertEquals("49999.99", sent.get("quotePrice").getAsString());
        // Choosing the unit-price button is expected to send `quotePriceType` "1".
        assertEquals("1", sent.get("quotePriceType").getAsString());
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        // The bus message is posted after the quote succeeds, so the test waits for it rather than
        // checking right away.
        assertTrue(ThorHost.runUntil(() -> !posted.isEmpty(), 5000));
        assertEquals("e1", posted.get(0).getId());
    }

    @Test
    public void theQuoteScreenShowsAFixedPriceOrTheEarlierQuoteToChange() throws Exception {
        // Mode "2" with a carrier price makes the enquiry one with a fixed freight, shown as a
        // one-price amount instead of a price to enter.
        SourceDetailModel fixed = new Gson().fromJson(ENQUIRY.replace("\"orderMode\":\"1\"",
                "\"orderMode\":\"2\",\"carrierPrice\":\"500\",\"carrierPriceType\":\"2\""), SourceDetailModel.class);
        QuotePriceActivity fixedQuote = ThorHost.launch(QuotePriceActivity.class, new Intent().putExtra("sourceDetail", fixed));
        assertTrue(ThorHost.visibleTexts(fixedQuote).containsAll(List.of("该货源为固定运费，确认后即抢单成功", "一口价 500元")));

        // The first replace changes every quoted "10", which covers the status and also the
        // goods-list amount. The second appends an earlier quote and remark after the goods list,
        // so the detail screen offers to modify the quote.
        backend.seed(DETAIL, JsonParser.parseString(ENQUIRY.replace("\"10\"", "\"20\"")
                .replace("}]}", "}],\"quotePrice\":\"800\",\"quotePriceType\":\"2\",\"remark\":\"周末装货\"}")));
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"auditStatus\":\"1\",\"authStatus\":\"6\"}"));
        backend.seed("api/demandEnquiry/modifyQuotePrice", JsonParser.parseString("\"\""));
        SourceDetailActivity detail = ThorHost.launch(SourceDetailActivity.class, new Intent().putExtra("id", "e1"));
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(detail).contains("修改报价"), 10000));
        detail.findViewById(R.id.tv_confirm).performClick();
        Activity quote = ThorHost.next(detail, 10000);
        // The quote screen opened from an already quoted enquiry is expected to be prefilled with
        // the earlier price and remark.
        assertTrue(ThorHost.visibleTexts(quote).containsAll(List.of("修改报价", "800", "周末装货")));
        quote.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ThorHost.runUntil(quote::isFinishing, 10000));
        JsonObject sent = backend.last("api/demandEnquiry/modifyQuotePrice").json();
        // Confirming unchanged values posts them to the modify path rather than the quote path
        // used for a first quote.
        assertEquals(List.of("800", "2", "周末装货"), List.of(sent.get("quotePrice").getAsString(),
                sent.get("quotePriceType").getAsString(), sent.get("remark").getAsString()));
    }
}
