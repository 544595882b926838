/*
 * Robolectric tests for the bank-card screens: binding from the empty-state screen, a refused bind
 * and showing and unbinding a bound card. setUp seeds the carrier status for every test, and the
 * submit screen shows its contact name and masks its identity number. In the bind test the OCR
 * step returns nothing, so the number is typed and the bank name is filled in from it. The branch
 * field accepts only some input. A successful bind returns RESULT_OK and opens
 * ShowBankCardActivity, and a successful unbind opens NoBindBankCardActivity.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavex.mine.view.mybankcard.NoBindBankCardActivity;
import com.dordavex.mine.view.mybankcard.ShowBankCardActivity;
import com.dordavex.mine.view.mybankcard.SubmitBankCardActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
        // Every test gets this carrier status, which supplies the holder name and identity number
        // shown on the submit screen.
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString(
                "{\"contactName\":\"上海星禾物流有限公司\",\"identityNumber\":\"110101199003074514\"}"));
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardIsBoundWithTheBankFoundFromItsNumberWhileOcrIsRefused() throws Exception {
        NoBindBankCardActivity none = ThorHost.launch(NoBindBankCardActivity.class, new Intent());
        // Tapping the area with id rl on the empty-state screen opens the submit screen returned
        // by ThorHost.next.
        none.findViewById(R.id.rl).performClick();
        SubmitBankCardActivity submit = (SubmitBankCardActivity) ThorHost.next(none, 5000);
        // The 18-character identity number is shown with only its first three and last three
        // characters, the 12 between replaced by asterisks.
        assertTrue(MineTests.waitFor(() -> "110************514".equals(text(submit, R.id.id_tv)), 10000));
        assertEquals("上海星禾物流有限公司", text(submit, R.id.name_tv));

        submit.findViewById(R.id.bank_ocr_iv).performClick();
        MineTests.shoot(submit);
        // The wait only lets 500 ms pass; the card number field stays empty afterwards.
        MineTests.waitFor(() -> false, 500);
        assertEquals("", ((EditText) submit.findViewById(R.id.bank_card_number_et)).getText().toString());

        ((EditText) submit.findViewById(R.id.bank_card_number_et)).getText().append("6202001001000000000"); // typed into the field's own text
        // The bank name appears from the typed 19-digit number alone, with no bank chosen by hand.
        assertTrue(MineTests.waitFor(() -> "中国工商银行".equals(text(submit, R.id.bank_account_tv)), 10000));
        EditText branch = submit.findViewById(R.id.open_bank_account_et);
        branch.setText("上海分行abc");
        // The whole text with trailing Latin letters is refused and the field stays empty; the
        // same text without them is accepted next.
        assertEquals("", branch.getText().toString());
        branch.setText("上海分行");

        // A null body seeds an answer with no data for the bind request.
        backend.seed("api/companyCarrier/bindingCompanyBankCard", null);
        submit.findViewById(R.id.ensure_tv).performClick();
        assertTrue(MineTests.waitFor(submit::isFinishing, 10000));
        // The submit screen reports RESULT_OK to its caller before finishing.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(submit).getResultCode());
        JsonObject bound = backend.last("api/companyCarrier/bindingCompanyBankCard").json();
        assertEquals("中国工商银行", bound.get("bankAccountName").getAsString());
        assertEquals("上海分行", bound.get("braBankName").getAsString());
        assertEquals("6202001001000000000", bound.get("bankAccount").getAsString());
        // After binding, the screen showing the card is opened.
        assertEquals(ShowBankCardActivity.class.getName(), Shadows.shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongBankOrAccountIsRefused() {
        // Launched directly, so no card number is typed and no bank name is ever filled in; only
        // the branch is set.
        SubmitBankCardActivity submit = ThorHost.launch(SubmitBankCardActivity.class, new Intent());
        ((EditText) submit.findViewById(R.id.open_bank_account_et)).setText("上海分行");
        submit.findViewById(R.id.ensure_tv).performClick();
        // The toast is awaited rather than read at once.
        assertTrue(MineTests.waitFor(() -> "请选择开户行名称！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void theBoundCardIsShownMaskedAndCanBeUnbound() {
        // A bound card whose account has 19 digits.
        backend.seed("api/companyCarrier/getCompanyBankCardInfo", JsonParser.parseString("{\"bankAccount\":\"6222021001000000000\","
                + "\"bankAccountName\":\"中国工商银行\",\"braBankName\":\"上海分行\",\"customerBankAccountId\":\"b1\"}"));
        ShowBankCardActivity show = ThorHost.launch(ShowBankCardActivity.class, new Intent());
        // The account is shown as its first four and last four digits with two groups of four
        // asterisks between.
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(show).contains("6222 **** **** 0000"), 10000));
        assertTrue(ThorHost.visibleTexts(show).contains("中国工商银行"));

        backend.seed("api/companyCarrier/unBindCompanyBankCard", null);
        show.findViewById(R.id.unbind_tv).performClick();
        // Tapping unbind shows a dialog fragment under the tag DFIosStyleHint.
        assertTrue(MineTests.waitFor(() -> show.getSupportFragmentManager().findFragmentByTag("DFIosStyleHint") != null, 5000));
        TextView confirm = show.getSupportFragmentManager().findFragmentByTag("DFIosStyleHint").requireView().findViewById(R.id.right_button_tv);
        // Confirming is possible only once its button becomes enabled, which is awaited for up to
        // 6 s.
        assertTrue(MineTests.waitFor(confirm::isEnabled, 6000));
        confirm.performClick();
        assertTrue(MineTests.waitFor(show::isFinishing, 10000));
        // After unbinding, the empty-state screen is opened.
        assertEquals(NoBindBankCardActivity.class.getName(), Shadows.shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }
}
