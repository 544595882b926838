/*
 * Robolectric tests that drive the qualification activity from a seeded status: personal and
 * enterprise submissions, the later road-licence upload, changing the admin, real-name completion
 * and leaving early. open() seeds the detail with fixed contact and company fields plus the test's
 * status fields. The tests then follow the fragments that replace each other in R.id.mFl, using
 * screen(). Photos go through shoot() or the picker helper and are counted by their upload
 * requests. Each test ends by checking the backend's last request body and the screen or activity
 * that follows.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.dialog.FaceDialog;

import com.dordavex.mainmodule.view.MainActivity;
import com.dordavex.mine.view.myqualifications.*;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The carrier's qualification flow, from the status the backend holds: personal and enterprise certification. */
@RunWith(RobolectricTestRunner.class)
public class QualificationsTest {

    /**
     * Path of the status request; open() seeds it, and the road-licence test counts its requests.
     */
    static final String DETAIL = "api/companyCarrier/getQualificationDetail";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
    }

    /** Opens my qualifications on the status given (JSON fields of the detail) and waits for its first screen. */
    static MyQualificationsActivity open(BackendStandIn backend, String status) {
        // The status text is spliced in after the fixed members, so it must be comma-separated
        // JSON members with no trailing comma. For example, "\"auditStatus\":\"3\"" ends the
        // object with ...,"auditStatus":"3"}.
        backend.seed(DETAIL, JsonParser.parseString("{\"contactName\":\"张三\",\"contactPhone\":\"13800000000\","
                + "\"companyId\":\"c1\",\"companyName\":\"上海星禾物流有限公司\",\"legalPerson\":\"李四\"," + status + "}"));
        MyQualificationsActivity activity = ThorHost.launch(MyQualificationsActivity.class, new Intent());
        // Waits until some fragment sits in the frame with its view created, whatever its class.
        assertTrue(MineTests.waitFor(() -> shown(activity) != null && shown(activity).getView() != null, 10000));
        return activity;
    }

    /**
     * Returns the fragment in R.id.mFl, or null before the first screen is added.
     */
    static Fragment shown(MyQualificationsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mFl);
    }

    /** Waits for the screen of the given class in the activity's frame and returns its view. */
    static View screen(MyQualificationsActivity activity, Class<?> fragment) {
        // Both conditions are checked again on each round, so a screen that is replaced during the
        // wait must still match at the end.
        assertTrue(MineTests.waitFor(() -> fragment.isInstance(shown(activity)) && shown(activity).getView() != null, 10000));
        return shown(activity).requireView();
    }

    /**
     * Answers an upload with a single-element array; the relativePath is what the save requests
     * are expected to send back.
     */
    static void seedUpload(BackendStandIn backend, String relativePath) {
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/" + relativePath
                + "\",\"relativePath\":\"" + relativePath + "\"}]"));
    }

    /** Photographs a document with the OCR camera; OCR refuses, the photo is uploaded all the same. */
    static void shoot(BackendStandIn backend, MyQualificationsActivity activity, View target, String relativePath) throws Exception {
        // The upload answer is seeded and the count taken before the click, so the wait below
        // looks for exactly one new upload. The 300 ms afterwards give the screen looper time to
        // apply it.
        seedUpload(backend, relativePath);
        long before = uploads(backend);
        target.performClick();
        MineTests.shoot(activity);
        assertTrue(MineTests.waitFor(() -> uploads(backend) == before + 1, 10000));
        MineTests.waitFor(() -> false, 300);
    }

    /**
     * Counts every upload request the backend has seen in this test, so callers compare against a
     * count taken beforehand.
     */
    static long uploads(BackendStandIn backend) {
        return backend.requests().stream().filter(r -> r.path.endsWith("uploadFileImage")).count();
    }

    /** The date picker is open: the person picks the first day of next year. */
    static String pickDate() {
        // DatePickerDialog months start at 0, so month 0 and day 1 is the first of January. With
        // the current year Y, the dialog is set to Y + 1 and the method returns "Y+1-01-01", which
        // is the text the form is expected to show.
        assertTrue(MineTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        picker.updateDate(year, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ThorHost.runUntil(() -> true, 0);
        return year + "-01-01";
    }

    /** Whether the activity started the given screen (screens started before are passed over). */
    static boolean opened(android.app.Activity activity, Class<?> cls) {
        // Drains the started-intent queue until one matches, so intents before the match are
        // consumed. With no match the queue is left empty and false is returned.
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the shown text view with the given text (the toolbar's views have no ids). */
    static void clickText(View root, String text) {
        // Recurses through the whole tree and clicks every shown TextView whose text matches, not
        // only the first.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPersonStartsCertificationWithTypedIdentityWhileOcrIsRefused() throws Exception {
        // auditStatus "3" puts the start-certification button on the detail screen; type "2" is
        // expected back as the personal type in the save.
        MyQualificationsActivity activity = open(backend, "\"auditStatus\":\"3\",\"contactType\":\"2\",\"type\":\"2\"");
        View detail = screen(activity, MyQualificationsDetailFragment.class);
        assertEquals("开始认证", text(detail, R.id.mEnsureBt));
        detail.findViewById(R.id.mEnsureBt).performClick();
        View select = screen(activity, MyQualificationsSelectFragment.class);
        select.findViewById(R.id.mPersonalLl).performClick();
        View edit = screen(activity, MyQualificationsPersonalEditFragment.class);
        assertTrue(ThorHost.visibleTexts(activity).contains("个人资质认证"));

        shoot(backend, activity, edit.findViewById(R.id.id_front_uv).findViewById(R.id.all_view), "f/id1.jpg");
        // With OCR refused, the id number stays empty and is typed by hand.
        assertEquals("", text(edit, R.id.et_id_card));
        shoot(backend, activity, edit.findViewById(R.id.id_back_uv).findViewById(R.id.all_view), "f/id2.jpg");
        ((EditText) edit.findViewById(R.id.et_id_card)).setText("11010119900307451x");
        edit.findViewById(R.id.et_id_validate).performClick();
        String validity = pickDate();
        assertEquals(validity, text(edit, R.id.et_id_validate));

        // saveCompany answers true; the personal flow then finishes the activity and starts
        // MainActivity.
        backend.seed("api/companyCarrier/saveCompany", true);
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(MineTests.waitFor(activity::isFinishing, 10000));
        JsonObject sent = backend.last("api/companyCarrier/saveCompany").json();
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("f/id1.jpg", sent.get("identityFaceFile").getAsString());
        assertEquals("f/id2.jpg", sent.get("identityNationalFile").getAsString());
        assertEquals("11010119900307451X", sent.get("identityNumber").getAsString());
        assertEquals(validity, sent.get("identityValidity").getAsString());
        assertEquals("张三", sent.get("contactName").getAsString());
        assertTrue(opened(activity, MainActivity.class));
    }

    @Test
    public void anEnterpriseSendsItsFirstStepAndTheResultLeadsHome() throws Exception {
        MyQualificationsActivity activity = open(backend, "\"auditStatus\":\"3\",\"contactType\":\"2\",\"type\":\"1\"");
        screen(activity, MyQualificationsDetailFragment.class).findViewById(R.id.mEnsureBt).performClick();
        screen(activity, MyQualificationsSelectFragment.class).findViewById(R.id.mEnterpriseLl).performClick();
        View form = screen(activity, MyQualificationsEnterprise1of4Fragment.class);
        // The phone line is built from contactPhone in the seeded detail.
        assertEquals("手机号：13800000000", text(form, R.id.mPhoneNumberTv));

        // The four photos are shot in turn; after the refused OCR, the company name also stays
        // empty.
        shoot(backend, activity, form.findViewById(R.id.mUploadBusinessCl), "f/bl.jpg");
        assertEquals("", text(form, R.id.mCompanyNameEt));
        shoot(backend, activity, form.findViewById(R.id.mUploadRoadCl), "f/road.jpg");
        shoot(backend, activity, form.findViewById(R.id.mUploadId1Cl), "f/id1.jpg");
        shoot(backend, activity, form.findViewById(R.id.mUploadId2Cl), "f/id2.jpg");
        ((EditText) form.findViewById(R.id.mCompanyNameEt)).setText("上海星禾物流有限公司");
        ((EditText) form.findViewById(R.id.mLegalPersonEt)).setText("李四");
        ((EditText) form.findViewById(R.id.mTaxIdEt)).setText("91310115ma1k4xxx8b");
        // Clicking the licence row sets the permanent validity that the request is expected to
        // carry.
        form.findViewById(R.id.mCompanyLicenceLl).performClick();
        ((EditText) form.findViewById(R.id.mNameEt)).setText("李四");
        ((EditText) form.findViewById(R.id.mIdNumberEt)).setText("110101199003074514");
        form.findViewById(R.id.mIdLicenceEt).performClick();
        String validity = pickDate();

        backend.seed("api/companyCarrier/saveCompany", true);
        form.findViewById(R.id.mEnsureBt).performClick();
        // On success, the enterprise flow replaces the form with the result screen instead of
        // finishing.
        View result = screen(activity, MyQualificationsResultFragment.class);
        JsonObject sent = backend.last("api/companyCarrier/saveCompany").json();
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("f/bl.jpg", sent.get("tradingCertificateImage").getAsString());
        assertEquals("f/road.jpg", sent.get("roadTransportCertificateImage").getAsString());
        assertEquals("f/id2.jpg", sent.get("identityNationalFile").getAsString());
        assertEquals("永久", sent.get("tradingCertificateValidityTime").getAsString());
        assertEquals("91310115MA1K4XXX8B", sent.get("unifiedSocialCreditCode").getAsString());
        assertEquals(validity, sent.get("identityValidity").getAsString());
        // ifLegal "1" is expected for this submission, in which the typed name matches the seeded
        // legal person.
        assertEquals("1", sent.get("ifLegal").getAsString());

        assertEquals("企业信息提交成功", text(result, R.id.tv_title));
        assertEquals("手机号 : 13800000000", text(result, R.id.tv_phone));
        result.findViewById(R.id.tv_confirm).performClick();
        assertTrue(MineTests.waitFor(activity::isFinishing, 5000));
        assertTrue(opened(activity, MainActivity.class));
    }

    @Test
    public void backBeforeTheStatusHasArrivedAsksBeforeLeaving() {
        MyQualificationsActivity activity;
        synchronized (backend) { // the backend answers no request while the test holds it
            activity = ThorHost.launch(MyQualificationsActivity.class, new Intent());
            activity.onBackPressed();
        }
        // No status has arrived, yet back shows the leave-confirmation popup and the activity
        // keeps running.
        PopupWindow asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(asked.isShowing());
        assertTrue(ThorHost.visibleTexts(asked.getContentView()).contains("马上要完成了，退出认证后会妨碍您的账号使用权限，您确定退出吗？"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAuditedPersonUploadsTheRoadTransportLicenceLater() throws Exception {
        // Declares a camera on the package manager before the upload screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        MyQualificationsActivity activity = open(backend, "\"auditStatus\":\"1\",\"authStatus\":\"6\",\"contactType\":\"1\","
                + "\"type\":\"2\",\"ifAllowedUpload\":\"1\"");
        View detail = screen(activity, MyQualificationsDetailFragment.class);
        assertEquals("上传道路经营许可证", text(detail, R.id.mEnsureBt));
        detail.findViewById(R.id.mEnsureBt).performClick();
        View upload = screen(activity, MyQualificationsUploadRoadTransportFileFragment.class);
        // Ensure with no photo chosen only toasts.
        upload.findViewById(R.id.ensure_bt).performClick();
        assertEquals("请先选择上传的道路运输许可证！", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.upload_road_transport_file).findViewById(R.id.all_view).performClick();
        MineTests.waitFor(() -> false, 200);
        // The upload view asks with request code 233, not the picker's default.
        MineTests.pickPhotos(activity, 233, 1);
        seedUpload(backend, "f/road.jpg");
        backend.seed("api/companyCarrier/uploadRoadTransportFile", null);
        // The upload answer and the save answer are in place before this second of looper time,
        // and before ensure is clicked.
        MineTests.waitFor(() -> false, 1000);
        upload.findViewById(R.id.ensure_bt).performClick();
        // Success fetches the detail again, so the count reaches 2 and the detail screen comes
        // back.
        assertTrue(MineTests.waitFor(() -> backend.requests().stream().filter(r -> r.path.endsWith("getQualificationDetail")).count() == 2, 10000));
        assertEquals("f/road.jpg", backend.last("api/companyCarrier/uploadRoadTransportFile").json().get("roadTransportCertificateImage").getAsString());
        screen(activity, MyQualificationsDetailFragment.class);
    }

    @Test
    public void theAdminIsChangedToAVerifiedLegalPersonWhileOcrIsRefused() throws Exception {
        MyQualificationsActivity activity = open(backend, "\"auditStatus\":\"1\",\"authStatus\":\"6\",\"contactType\":\"2\",\"type\":\"1\"");
        screen(activity, MyQualificationsDetailFragment.class);
        // auditStatus "1" for the earlier change lets the change-admin form open directly.
        backend.seed("api/companyCarrier/searchCarrierHasChangedAccount", JsonParser.parseString("{\"auditStatus\":\"1\"}"));
        clickText(activity.getWindow().getDecorView(), "更改管理员");
        View form = screen(activity, MyQualificationsChangeAdminFragment.class);
        // The check is asked with the companyId of the seeded detail, and the name field is
        // prefilled from its legalPerson.
        assertEquals("c1", backend.last("api/companyCarrier/searchCarrierHasChangedAccount").json().get("companyId").getAsString());
        assertEquals("李四", text(form, R.id.mNameEt));

        shoot(backend, activity, form.findViewById(R.id.id_1_uv).findViewById(R.id.all_view), "f/id1.jpg");
        assertEquals("", text(form, R.id.mIdNumberEt));
        shoot(backend, activity, form.findViewById(R.id.id_2_uv).findViewById(R.id.all_view), "f/id2.jpg");
        ((EditText) form.findViewById(R.id.mIdNumberEt)).setText("110101199003074514");
        // Clicking the validity row sets the permanent validity that is sent later.
        form.findViewById(R.id.mIdLicenceLl).performClick();

        backend.seed("api/companyCarrier/searchEnableContractPhone", JsonParser.parseString(
                "[{\"carrierContactId\":\"k1\",\"contactName\":\"王五\",\"contactPhone\":\"13700000000\"}]"));
        form.findViewById(R.id.mPhoneNumberTv).performClick();
        // The phone picker is a child fragment of the change-admin screen, so it is looked up in
        // that fragment's child manager.
        Fragment changeAdmin = shown(activity);
        assertTrue(MineTests.waitFor(() -> changeAdmin.getChildFragmentManager().findFragmentByTag("DFChangeAdminSelectPhoneNumber") != null, 5000));
        RecyclerView phones = changeAdmin.getChildFragmentManager().findFragmentByTag("DFChangeAdminSelectPhoneNumber").requireView().findViewById(R.id.rv_phone);
        assertTrue(MineTests.waitFor(() -> phones.getChildCount() == 1, 10000));
        phones.getChildAt(0).performClick();
        // Choosing a contact writes its name and phone into the field; its carrierContactId goes
        // into the final request.
        assertEquals("王五 13700000000", text(form, R.id.mPhoneNumberTv));

        backend.seed("api/bestSign/verifyPersonThreeElements", JsonParser.parseString("{\"isSuccess\":true}"));
        form.findViewById(R.id.mPhoneNumberVerificationTv).performClick();
        // A successful three-element check reveals the code row.
        assertTrue(MineTests.waitFor(() -> form.findViewById(R.id.mVerificationCodeLl).getVisibility() == View.VISIBLE, 10000));
        backend.seed("api/verificationCode/getVerificationCode", "ok");
        form.findViewById(R.id.mVerificationCodeVerificationTv).performClick();
        // Once the code is requested for the chosen contact's mobile, the code button switches to
        // a countdown text.
        assertTrue(MineTests.waitFor(() -> text(form, R.id.mVerificationCodeVerificationTv).contains("秒"), 10000));
        assertEquals("13700000000", backend.last("api/verificationCode/getVerificationCode").json().get("mobile").getAsString());
        ((EditText) form.findViewById(R.id.mVerificationCodeEt)).setText("123456");
        backend.seed("api/companyCarrier/addOrModifyCarrierNewAccount", null);
        form.findViewById(R.id.mEnsureBt).performClick();
        // Success returns to the detail screen with a toast.
        screen(activity, MyQualificationsDetailFragment.class);
        assertEquals("更换管理员成功！", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.last("api/companyCarrier/addOrModifyCarrierNewAccount").json();
        assertEquals("1", sent.get("ifLegal").getAsString());
        assertEquals("f/id1.jpg", sent.get("identityFaceFile").getAsString());
        assertEquals("李四", sent.get("contactName").getAsString());
        assertEquals("永久", sent.get("identityValidity").getAsString());
        assertEquals("k1", sent.get("carrierContactId").getAsString());
        assertEquals("123456", sent.get("verificationCode").getAsString());
    }

    /**
     * Ends with the key and its colon, so a caller appends a quoted "0" or "1" to finish the
     * status.
     */
    private static final String TO_VERIFY = "\"auditStatus\":\"1\",\"authStatus\":\"2\",\"type\":\"2\",\"contactType\":\"1\","
            + "\"identityNumber\":\"110101199003074514\",\"ifFaceRecognition\":";

    @Test
    public void anAuditedPersonCompletesTheRealNameWithAnSmsCode() {
        // ifFaceRecognition "0" takes the SMS route, and the code typed below is sent with the
        // request.
        MyQualificationsActivity activity = open(backend, TO_VERIFY + "\"0\"");
        View auth = screen(activity, MyQualificationsPersonalAuthFragment.class);
        assertEquals("张三", text(auth, R.id.tv_name));
        assertEquals("完成认证", text(auth, R.id.bt_save));
        backend.seed("api/companyCarrier/getVerifyCode", null);
        auth.findViewById(R.id.tv_code).performClick();
        // Both the code request and the button's sent-state text are waited for.
        assertTrue(MineTests.waitFor(() -> backend.last("api/companyCarrier/getVerifyCode") != null && text(auth, R.id.tv_code).startsWith("已发送"), 10000));
        ((EditText) auth.findViewById(R.id.et_code)).setText("1234");
        backend.seed("api/companyCarrier/authCarrierPerson", null);
        auth.findViewById(R.id.bt_save).performClick();
        // Success starts MyQualificationsActivity again, and opened() drains the queue until it
        // finds it.
        assertTrue(MineTests.waitFor(() -> opened(activity, MyQualificationsActivity.class), 10000));
        JsonObject sent = backend.last("api/companyCarrier/authCarrierPerson").json();
        assertEquals("1234", sent.get("verificationCode").getAsString());
        assertEquals("0", sent.get("ifFaceRecognition").getAsString());
    }

    @Test
    public void faceVerificationEndsInItsFailureBranchAsTheLicenceIsRefused() {
        // ifFaceRecognition "1" turns the same button into the face-recognition entry.
        MyQualificationsActivity activity = open(backend, TO_VERIFY + "\"1\"");
        View auth = screen(activity, MyQualificationsPersonalAuthFragment.class);
        assertEquals("人脸识别", text(auth, R.id.bt_save));
        backend.seed("api/companyCarrier/faceRecognition", JsonParser.parseString("{\"faceId\":\"fc1\",\"orderNo\":\"o1\",\"tencentAppId\":\"a1\"}"));
        auth.findViewById(R.id.bt_save).performClick();
        assertTrue(MineTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FaceDialog, 5000));
        // Confirming the FaceDialog starts the face check. The test then expects a toast
        // mentioning the licence and no authCarrierPerson request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(MineTests.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("licence"), 10000));
        JsonObject asked = backend.last("api/companyCarrier/faceRecognition").json();
        // The face request carries the identity number from the status and the contact name.
        assertEquals("110101199003074514", asked.get("identityNumber").getAsString());
        assertEquals("张三", asked.get("name").getAsString());
        assertEquals(null, backend.last("api/companyCarrier/authCarrierPerson"));
    }

    /**
     * Waits for the hint fragment and matches the line against its two text rows joined together,
     * so a line in either row is found. It returns that fragment's view so the test can press one
     * of its buttons.
     */
    private static View hint(MyQualificationsActivity activity, String line) {
        assertTrue(MineTests.waitFor(() -> {
            Fragment df = activity.getSupportFragmentManager().findFragmentByTag("DFIosStyleHint");
            return df != null && df.getView() != null && (text(df.getView(), R.id.two_context_tv) + text(df.getView(), R.id.three_context_tv)).contains(line);
        }, 5000));
        return activity.getSupportFragmentManager().findFragmentByTag("DFIosStyleHint").requireView();
    }

    @Test
    public void aPendingAdminChangeIsAnnouncedAndARejectedOneIsResubmittedFromItsAudit() {
        MyQualificationsActivity activity = open(backend, "\"auditStatus\":\"1\",\"authStatus\":\"6\",\"contactType\":\"2\",\"type\":\"1\"");
        screen(activity, MyQualificationsDetailFragment.class);
        // auditStatus "0" for the pending change shows a hint instead of the form; its left button
        // closes the hint and leaves the detail screen in place.
        backend.seed("api/companyCarrier/searchCarrierHasChangedAccount", JsonParser.parseString("{\"auditStatus\":\"0\"}"));
        clickText(activity.getWindow().getDecorView(), "更改管理员");
        hint(activity, "工作人员将于1～3个工作日进行审核").findViewById(R.id.left_button_tv).performClick();
        assertTrue(shown(activity) instanceof MyQualificationsDetailFragment);

        // auditStatus "2" with a reason shows that reason in the hint. Its right button opens the
        // form for resubmission, filled from the audit detail fetched by companyAdminAuditId.
        backend.seed("api/companyCarrier/searchCarrierHasChangedAccount", JsonParser.parseString(
                "{\"auditStatus\":\"2\",\"auditReason\":\"授权书不清晰\",\"companyAdminAuditId\":\"a1\"}"));
        backend.seed("api/companyCarrier/searchAccountAuditDetail", JsonParser.parseString("{\"companyAdminAuditId\":\"a1\","
                + "\"authorizationFile\":\"f/auth.jpg\",\"authorizationFilePath\":\"http://127.0.0.1/f/auth.jpg\",\"contactId\":\"k1\","
                + "\"contactName\":\"王五\",\"contactPhone\":\"13700000000\",\"identityFaceFile\":\"f/id1.jpg\",\"identityFaceFilePath\":\"\","
                + "\"identityNationalFile\":\"f/id2.jpg\",\"identityNationalFilePath\":\"\",\"identityNumber\":\"110101199003074514\","
                + "\"identityValidity\":\"\",\"identityIsForever\":\"1\",\"ifLegal\":\"0\",\"identityStatus\":\"2\"}"));
        // 300 ms of looper time pass before the second click on the change-admin text.
        MineTests.waitFor(() -> false, 300);
        clickText(activity.getWindow().getDecorView(), "更改管理员");
        hint(activity, "授权书不清晰").findViewById(R.id.right_button_tv).performClick();
        View form = screen(activity, MyQualificationsChangeAdminFragment.class);
        // The form fills asynchronously from the audit detail, so the name is waited for.
        assertTrue(MineTests.waitFor(() -> "王五".equals(text(form, R.id.mNameEt)), 10000));
        assertEquals("a1", backend.last("api/companyCarrier/searchAccountAuditDetail").json().get("companyAdminAuditId").getAsString());
        assertEquals("13700000000", text(form, R.id.mPhoneNumberTv));
        // identityIsForever "1" shows the permanent validity text, and with ifLegal "0" the
        // authorization row is visible.
        assertEquals("永久", text(form, R.id.mIdLicenceEt));
        assertEquals(View.VISIBLE, form.findViewById(R.id.mImContactPowerRl).getVisibility());
    }
}
