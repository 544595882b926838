/*
 * Covers signing a contract from the dispatch list through to its confirmation. The test seeds a
 * list order that may be signed, opens DispatchFragment in TabHost and taps sign, capturing the
 * intent that tap starts. It then launches the contract screen with that intent, waits for the
 * preview page to load, and drives the sign popup: request a code, type it, confirm.
 */
package com.renmenex.thor.dispatchmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.constants.ContractPreviewDetailEnum;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;
import com.renmenex.thor.TabHost;
import com.renmenex.thor.dispatchmodule.view.ContractPreviewDetailActivity;
import com.renmenex.thor.dispatchmodule.view.DispatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContractPreviewTest {

    /**
     * Path whose recorded request proves the signing was confirmed for contract k1.
     */
    static final String CONFIRM = "api/onlineSignContract/confirmSignContract";

    @Test
    public void aContractSignedFromTheListIsConfirmedWithTheTextedCode() throws Exception {
        BackendStandIn backend = ThorHost.backend();
        // The single order carries onlineContractId k1 and ifCanSignContract "1", which the sign
        // button on its row relies on.
        backend.seed(DispatchListTest.LIST, JsonParser.parseString("{\"isFirstPage\":true,\"isLastPage\":true,\"list\":[{\"demandOrderId\":\"1\","
                + "\"demandOrderCode\":\"Y1\",\"status\":\"1000\",\"goodsUnit\":\"2\",\"ifObjection\":\"0\",\"evaluateId\":\"\","
                + "\"onlineContractId\":\"k1\",\"companyCarrierId\":\"cc\",\"ifCanSignContract\":\"1\"}]}"));
        ActivityController<TabHost> host = TabHost.open(DispatchFragment.class);
        // The list is looked up inside the pager, not directly in the activity.
        RecyclerView rv = host.get().findViewById(R.id.vp).findViewById(R.id.rv);
        assertTrue(ThorHost.runUntil(() -> rv.getChildCount() == 1, 10000));
        rv.getChildAt(0).findViewById(R.id.sign_contract_tv).performClick();
        // A one-element array lets the lambda hand the started intent back to the test.
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(host.get()).getNextStartedActivity()) != null, 5000));
        assertEquals(ContractPreviewDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(ContractPreviewDetailEnum.sign, started[0].getSerializableExtra("typeEnum"));
        // The list host is destroyed once its intent is captured; the contract screen is then
        // launched directly from that intent.
        host.destroy();

        // All four replies are seeded before launch, since the contract screen requests the
        // preview as it starts.
        backend.seed("api/onlineSignContract/getContractPreview", JsonParser.parseString(
                "{\"onlineSigningContractId\":\"k1\",\"url\":\"http://127.0.0.1:18321/contract/k1.html\"}"));
        backend.seed("api/onlineSignContract/getSignContractContactInfo", JsonParser.parseString(
                "{\"onlineSigningContractId\":\"k1\",\"ifFirstSignContract\":\"1\",\"type\":\"2\",\"userAccount\":\"13800000001\"}"));
        backend.seed("api/verificationCode/getVerificationCode", JsonParser.parseString("\"\""));
        backend.seed(CONFIRM, JsonParser.parseString("{}"));
        ContractPreviewDetailActivity contract = ThorHost.launch(ContractPreviewDetailActivity.class, started[0]);
        WebView page = contract.findViewById(R.id.mWebView);
        // The WebView must load exactly the URL from the seeded preview reply.
        assertTrue(ThorHost.runUntil(() -> "http://127.0.0.1:18321/contract/k1.html".equals(Shadows.shadowOf(page).getLastLoadedUrl()), 10000));
        assertEquals("k1", backend.last("api/onlineSignContract/getContractPreview").json().get("onlineSigningContractId").getAsString());

        contract.findViewById(R.id.mSignTv).performClick();
        PopupWindow[] sign = new PopupWindow[1];
        // The sign popup is found as the application's latest popup window and must also be
        // showing.
        assertTrue(ThorHost.runUntil(() -> (sign[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && sign[0].isShowing(), 10000));
        View popup = sign[0].getContentView();
        // The popup is expected to show this notice for the seeded contact info.
        assertTrue(ThorHost.visibleTexts(popup).contains("您还未生成电子签名，提交系统时将自动生成电子签名，请知晓！"));
        // A code must be requested before one is typed and confirmed; the wait below ensures the
        // request was sent.
        popup.findViewById(R.id.tv_code).performClick();
        assertTrue(ThorHost.runUntil(() -> backend.last("api/verificationCode/getVerificationCode") != null, 10000));
        ((EditText) popup.findViewById(R.id.et_code)).setText("123456");
        popup.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ThorHost.runUntil(contract::isFinishing, 10000));
        assertEquals("k1", backend.last(CONFIRM).json().get("onlineSigningContractId").getAsString());
        // The contract screen is expected to finish with RESULT_OK after the confirm reply.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(contract).getResultCode());
    }
}
