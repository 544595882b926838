/*
 * A Robolectric test of the online-contract list. It seeds two signable contracts, waits for their
 * rows in the visible tab's list and checks each row's click. setUp registers routes and logs in a
 * carrier first, because a click starts a screen in another module.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.constants.ContractPreviewDetailEnum;
import com.dordavex.mine.view.OnlineContractActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineContractTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
        MineTests.logIn("1");
    }

    @Test
    public void contractsAreListedAndOneToSignOpensItsPreview() {
        // Both contracts can be signed. oc1 is linked to a dispatch order and has contractStatus
        // "1"; oc2 has no order and contractStatus "2".
        backend.seed("api/onlineSignContract/getOnlineSignContractList", JsonParser.parseString("{\"hasNextPage\":false,\"list\":["
                + "{\"onlineSigningContractId\":\"oc1\",\"contractCode\":\"HT-001\",\"signStatus\":\"10\",\"signStatusLabel\":\"待签约\","
                + "\"ifCanSignContract\":\"1\",\"contractStatus\":\"1\",\"contractType\":\"2\",\"contractTypeLabel\":\"单次合同\",\"demandOrderCode\":\"H01\",\"demandOrderId\":\"d1\"},"
                + "{\"onlineSigningContractId\":\"oc2\",\"contractCode\":\"HT-002\",\"signStatus\":\"10\",\"signStatusLabel\":\"待签约\","
                + "\"ifCanSignContract\":\"1\",\"contractStatus\":\"2\",\"contractType\":\"1\",\"contractTypeLabel\":\"长期合同\"}]}"));
        OnlineContractActivity contracts = ThorHost.launch(OnlineContractActivity.class, new Intent());
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(contracts).contains("HT-001"), 10000));
        // At least one list request carries an empty signStatus.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("getOnlineSignContractList")
                && r.json().get("signStatus").getAsString().isEmpty()));
        assertTrue(ThorHost.visibleTexts(contracts).contains("关联H单："));
        assertTrue(ThorHost.visibleTexts(contracts).contains("签约"));

        // each tab's page holds an rv_list: wait for the one found here, not only for any page's rows
        RecyclerView list = contracts.findViewById(R.id.rv_list);
        assertTrue(ThorHost.runUntil(() -> list.getChildCount() == 2, 10000));
        list.getChildAt(1).performClick();
        // The second row, with contractStatus "2", only toasts and starts nothing.
        assertEquals("已过期！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        list.getChildAt(0).performClick();
        // The preview is started through the application, so its intent is read from the
        // application's shadow. The intent carries the contract id and the sign mode as extras.
        Intent preview = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renmenex.thor.dispatchmodule.view.ContractPreviewDetailActivity", preview.getComponent().getClassName());
        assertEquals("oc1", preview.getStringExtra("id"));
        assertEquals(ContractPreviewDetailEnum.sign, preview.getSerializableExtra("typeEnum"));
    }
}
