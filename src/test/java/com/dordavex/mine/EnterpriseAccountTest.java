package com.dordavex.mine;

import static com.dordavex.mine.QualificationsTest.open;
import static com.dordavex.mine.QualificationsTest.screen;
import static com.dordavex.mine.QualificationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.view.search.SearchActivity;
import com.dordavex.mine.view.myqualifications.MyQualificationsActivity;
import com.dordavex.mine.view.myqualifications.MyQualificationsDetailFragment;
import com.dordavex.mine.view.myqualifications.MyQualificationsEnterprise1of4Fragment;
import com.dordavex.mine.view.myqualifications.MyQualificationsEnterprise2of3Fragment;
import com.dordavex.mine.view.myqualifications.MyQualificationsEnterprise2of4Fragment;
import com.dordavex.mine.view.myqualifications.MyQualificationsEnterprise3of4Fragment;
import com.dordavex.mine.view.myqualifications.MyQualificationsResultFragment;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** An audited enterprise's public account: filled in (2/4), or the admin's identity confirmed instead (2/3), then the payment (3/4). */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAccountTest {

    /**
     * This JSON is incomplete: callers append the quoted authStatus. "3" opens with "继续认证" and
     * leads to the account form (2/4). "4" opens with "确认打款金额" and leads to the payment step
     * (3/4).
     */
    private static final String AUDITED = "\"auditStatus\":\"1\",\"contactType\":\"2\",\"type\":\"1\",\"authStatus\":";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
        MineTests.logIn("1");
    }

    /**
     * Only valid at authStatus "3", where the detail button reads "继续认证".
     */
    private static View accountForm(MyQualificationsActivity activity) {
        View detail = screen(activity, MyQualificationsDetailFragment.class);
        assertEquals("继续认证", text(detail, R.id.mEnsureBt));
        detail.findViewById(R.id.mEnsureBt).performClick();
        return screen(activity, MyQualificationsEnterprise2of4Fragment.class);
    }

    /**
     * Only looks at rows laid out as children, so the item must be on screen. Fails naming the
     * missing item.
     */
    private static void clickItem(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.name_tv)).getText().toString())) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void thePublicAccountIsSentWithTheBankSearchedAndTheCityPicked() {
        MyQualificationsActivity activity = open(backend, AUDITED + "\"3\"");
        View form = accountForm(activity);

        form.findViewById(R.id.mBankNameEt).performClick();
        assertTrue(MineTests.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        // The search screen is started on the application, so the test takes that intent and
        // launches it itself.
        SearchActivity search = ThorHost.launch(SearchActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.mSearchEt)).setText("工商");
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(search).contains("中国工商银行"), 10000));
        clickItem(search.findViewById(R.id.rv), "中国工商银行");
        assertTrue(MineTests.waitFor(() -> "中国工商银行".equals(text(form, R.id.mBankNameEt)), 5000));

        form.findViewById(R.id.mProvinceCityEt).performClick();
        Fragment twoOfFour = QualificationsTest.shown(activity);
        // The picker is a dialog fragment in the 2/4 fragment's child manager. Its view must exist
        // before its list can be read.
        assertTrue(MineTests.waitFor(() -> twoOfFour.getChildFragmentManager().findFragmentByTag("DFProvinceCity") != null
                && ((DialogFragment) twoOfFour.getChildFragmentManager().findFragmentByTag("DFProvinceCity")).getView() != null, 5000));
        View picker = twoOfFour.getChildFragmentManager().findFragmentByTag("DFProvinceCity").requireView();
        RecyclerView rv = picker.findViewById(R.id.rv);
        // The same list swaps in place from provinces to the picked province's cities. 5 and 3 are
        // the row counts the test data gives.
        assertTrue(MineTests.waitFor(() -> rv.getChildCount() == 5, 5000));
        clickItem(rv, "江苏省");
        assertTrue(MineTests.waitFor(() -> rv.getChildCount() == 3, 5000));
        clickItem(rv, "苏州市");
        picker.findViewById(R.id.ensure_tv).performClick();
        // Province and city are joined with one space.
        assertEquals("江苏省 苏州市", text(form, R.id.mProvinceCityEt));

        ((EditText) form.findViewById(R.id.mBankNumberEt)).setText("6222021001000000000");
        ((EditText) form.findViewById(R.id.mAccountOpeningBranchEt)).setText("苏州园区支行");
        backend.seed("api/companyCarrier/authCarrierAccount", null);
        form.findViewById(R.id.mEnsureBt).performClick();
        View result = screen(activity, MyQualificationsResultFragment.class);
        assertEquals("对公账户信息提交成功", text(result, R.id.tv_title));
        JsonObject sent = backend.last("api/companyCarrier/authCarrierAccount").json();
        assertEquals("6222021001000000000", sent.get("bankAccount").getAsString());
        // The bank's code from the search result is sent as bankId, alongside its display name.
        assertEquals("ICBC", sent.get("bankId").getAsString());
        assertEquals("中国工商银行", sent.get("bankName").getAsString());
        assertEquals("苏州园区支行", sent.get("accountOpeningBranch").getAsString());
        assertEquals("江苏省", sent.get("provinceName").getAsString());
        assertEquals("苏州市", sent.get("cityName").getAsString());
    }

    /**
     * Builds the getPersonDetail body, with changeTimes as today's change count passed as a
     * string.
     */
    private static String person(String changeTimes) {
        return "{\"changeTimes\":\"" + changeTimes + "\",\"companyCarrierId\":\"cc1\",\"contactId\":\"p1\",\"contactName\":\"李四\","
                + "\"contactPhone\":\"13900000000\",\"identityFaceFile\":\"f/id1.jpg\",\"identityFaceFilePath\":\"http://127.0.0.1/f/id1.jpg\","
                + "\"identityNationalFile\":\"f/id2.jpg\",\"identityNationalFilePath\":\"http://127.0.0.1/f/id2.jpg\","
                + "\"identityNumber\":\"110101199003074514\",\"ifLegal\":\"1\",\"ifLegalLabel\":\"是\","
                + "\"roadTransportCertificateImage\":\"\",\"roadTransportCertificateImagePath\":\"\"}";
    }

    private static void confirmPopup() {
        assertTrue(MineTests.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void theIdentityCanBeChangedFourTimesADayFromTheFirstStep() {
        backend.seed("api/companyCarrier/getPersonDetail", JsonParser.parseString(person("4")));
        MyQualificationsActivity activity = open(backend, AUDITED + "\"3\"");
        accountForm(activity).findViewById(R.id.mOtherTv).performClick();
        View confirm = screen(activity, MyQualificationsEnterprise2of3Fragment.class);
        assertTrue(MineTests.waitFor(() -> "我是法人".equals(text(confirm, R.id.mAuthorizationTypeTv)), 10000));
        confirm.findViewById(R.id.mChangeTv).performClick();
        // At changeTimes "4" the change is refused with a toast. At "3" it is let through after a
        // confirm popup.
        assertTrue(MineTests.waitFor(() -> "您今天已经更改4次信息，请明天再试！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The count is reseeded between clicks and the next click is let through, so the count is
        // not taken from the first load alone.
        backend.seed("api/companyCarrier/getPersonDetail", JsonParser.parseString(person("3")));
        MineTests.waitFor(() -> false, 1000);
        confirm.findViewById(R.id.mChangeTv).performClick();
        confirmPopup();
        View firstStep = screen(activity, MyQualificationsEnterprise1of4Fragment.class);
        assertEquals("李四", text(firstStep, R.id.mLegalPersonEt));
        // On the first step the company name stays locked, while the name field can be edited.
        assertTrue(!firstStep.findViewById(R.id.mCompanyNameEt).isEnabled() && firstStep.findViewById(R.id.mNameEt).isEnabled());
    }

    @Test
    public void changingThePublicAccountReopensItsFormFilledIn() {
        backend.seed("api/companyCarrier/getConfirmPaymentPageInfo", JsonParser.parseString("{\"changeTimes\":\"0\"}"));
        backend.seed("api/companyCarrier/getAccountDetail", JsonParser.parseString("{\"bankAccount\":\"6222021001000000000\","
                + "\"bankAccountName\":\"中国工商银行\",\"bankCityId\":\"320500\",\"bankCityName\":\"苏州市\",\"bankCode\":\"ICBC\","
                + "\"bankProvinceId\":\"320000\",\"bankProvinceName\":\"江苏省\",\"braBankName\":\"苏州园区支行\",\"changeTimes\":\"1\","
                + "\"companyCarrierId\":\"cc1\"}"));
        MyQualificationsActivity activity = open(backend, AUDITED + "\"4\"");
        screen(activity, MyQualificationsDetailFragment.class).findViewById(R.id.mEnsureBt).performClick();
        screen(activity, MyQualificationsEnterprise3of4Fragment.class).findViewById(R.id.mOtherTv).performClick();
        // Choosing the other option on the payment step asks for confirmation, then reopens the
        // account form filled from getAccountDetail.
        confirmPopup();
        View form = screen(activity, MyQualificationsEnterprise2of4Fragment.class);
        assertEquals("中国工商银行", text(form, R.id.mBankNameEt));
        assertEquals("江苏省 苏州市", text(form, R.id.mProvinceCityEt));
        backend.seed("api/companyCarrier/authCarrierAccount", null);
        form.findViewById(R.id.mEnsureBt).performClick();
        screen(activity, MyQualificationsResultFragment.class);
        JsonObject sent = backend.last("api/companyCarrier/authCarrierAccount").json();
        assertEquals("6222021001000000000", sent.get("bankAccount").getAsString());
        assertEquals("ICBC", sent.get("bankId").getAsString());
        // The city id is taken from bankCityId without picking the city again.
        assertEquals("320500", sent.get("cityId").getAsString());
        assertEquals("苏州园区支行", sent.get("accountOpeningBranch").getAsString());
    }

    @Test
    public void theAdminConfirmsTheIdentityWithACodeInsteadOfAnAccount() {
        backend.seed("api/companyCarrier/getPersonDetail", JsonParser.parseString(person("1")));
        MyQualificationsActivity activity = open(backend, AUDITED + "\"3\"");
        accountForm(activity).findViewById(R.id.mOtherTv).performClick();
        View confirm = screen(activity, MyQualificationsEnterprise2of3Fragment.class);
        assertTrue(MineTests.waitFor(() -> "我是法人".equals(text(confirm, R.id.mAuthorizationTypeTv)), 10000));
        assertEquals("李四", text(confirm, R.id.mLegalPersonNameTv));

        backend.seed("api/companyCarrier/getVerifyCode", null);
        confirm.findViewById(R.id.mGetCodeTv).performClick();
        // Once a code is requested, the button switches to a resend label.
        assertTrue(MineTests.waitFor(() -> text(confirm, R.id.mGetCodeTv).startsWith("重新发送"), 10000));
        ((EditText) confirm.findViewById(R.id.mCodeEt)).setText("123456");
        backend.seed("api/companyCarrier/authCarrierPerson", null);
        confirm.findViewById(R.id.mEnsureBt).performClick();
        assertEquals("资料提交成功", text(screen(activity, MyQualificationsResultFragment.class), R.id.tv_title));
        JsonObject sent = backend.last("api/companyCarrier/authCarrierPerson").json();
        assertEquals("123456", sent.get("verificationCode").getAsString());
        // The code path sends ifFaceRecognition "0".
        assertEquals("0", sent.get("ifFaceRecognition").getAsString());
    }

    @Test
    public void thePaymentReceivedIsConfirmed() {
        backend.seed("api/companyCarrier/getConfirmPaymentPageInfo", JsonParser.parseString("{\"changeTimes\":\"0\",\"payDate\":\"5月1日\","
                + "\"recDate\":\"5月2日\",\"recTailNumber\":\"0000\",\"revCompanyName\":\"上海星禾物流有限公司\"}"));
        MyQualificationsActivity activity = open(backend, AUDITED + "\"4\"");
        View detail = screen(activity, MyQualificationsDetailFragment.class);
        assertEquals("确认打款金额", text(detail, R.id.mEnsureBt));
        detail.findViewById(R.id.mEnsureBt).performClick();
        View payment = screen(activity, MyQualificationsEnterprise3of4Fragment.class);
        assertTrue(MineTests.waitFor(() -> text(payment, R.id.mHintTv).contains("给上海星禾物流有限公司尾号0000的账户"), 10000));

        payment.findViewById(R.id.mEnsureBt).performClick();
        // An empty amount is refused with the 0.01–0.99 range message.
        assertTrue(MineTests.waitFor(() -> "请输入0.01~0.99之间的数字哟".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Lets 1.1 s pass before the next submit click.
        MineTests.waitFor(() -> false, 1100);

        ((EditText) payment.findViewById(R.id.mEt)).setText("0.358");
        // The amount field keeps two decimals by cutting, not rounding: "0.358" becomes "0.35",
        // where rounding would give "0.36".
        assertEquals("0.35", text(payment, R.id.mEt));
        backend.seed("api/companyCarrier/confirmAccountPayment", null);
        payment.findViewById(R.id.mEnsureBt).performClick();
        assertEquals("打款金额确认成功", text(screen(activity, MyQualificationsResultFragment.class), R.id.tv_title));
        // The amount is sent exactly as the field shows it.
        assertEquals("0.35", backend.last("api/companyCarrier/confirmAccountPayment").json().get("amount").getAsString());
    }
}
