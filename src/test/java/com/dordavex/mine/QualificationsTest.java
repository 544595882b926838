package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The carrier's qualification flow, from the status the backend holds: personal and enterprise certification. */
@RunWith(RobolectricTestRunner.class)
public class QualificationsTest {

    static final String DETAIL = "api/companyCarrier/getQualificationDetail";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
    }

    /** Opens my qualifications on the status given (JSON fields of the detail) and waits for its first screen. */
    static MyQualificationsActivity open(BackendStandIn backend, String status) {
        backend.seed(DETAIL, JsonParser.parseString("{\"contactName\":\"张三\",\"contactPhone\":\"13800000000\","
                + "\"companyId\":\"c1\",\"companyName\":\"上海星禾物流有限公司\",\"legalPerson\":\"李四\"," + status + "}"));
        MyQualificationsActivity activity = ThorHost.launch(MyQualificationsActivity.class, new Intent());
        assertTrue(MineTests.waitFor(() -> shown(activity) != null && shown(activity).getView() != null, 10000));
        return activity;
    }

    static Fragment shown(MyQualificationsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mFl);
    }

    /** Waits for the screen of the given class in the activity's frame and returns its view. */
    static View screen(MyQualificationsActivity activity, Class<?> fragment) {
        assertTrue(MineTests.waitFor(() -> fragment.isInstance(shown(activity)) && shown(activity).getView() != null, 10000));
        return shown(activity).requireView();
    }

    static void seedUpload(BackendStandIn backend, String relativePath) {
        backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/" + relativePath
                + "\",\"relativePath\":\"" + relativePath + "\"}]"));
    }

    /** Photographs a document with the OCR camera; OCR refuses, the photo is uploaded all the same. */
    static void shoot(BackendStandIn backend, MyQualificationsActivity activity, View target, String relativePath) throws Exception {
        seedUpload(backend, relativePath);
        long before = uploads(backend);
        target.performClick();
        MineTests.shoot(activity);
        assertTrue(MineTests.waitFor(() -> uploads(backend) == before + 1, 10000));
        MineTests.waitFor(() -> false, 300);
    }

    static long uploads(BackendStandIn backend) {
        return backend.requests().stream().filter(r -> r.path.endsWith("uploadFileImage")).count();
    }

    /** The date picker is open: the person picks the first day of next year. */
    static String pickDate() {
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
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPersonStartsCertificationWithTypedIdentityWhileOcrIsRefused() throws Exception {
        MyQualificationsActivity activity = open(backend, "\"auditStatus\":\"3\",\"contactType\":\"2\",\"type\":\"2\"");
        View detail = screen(activity, MyQualificationsDetailFragment.class);
        assertEquals("开始认证", text(detail, R.id.mEnsureBt));
        detail.findViewById(R.id.mEnsureBt).performClick();
        View select = screen(activity, MyQualificationsSelectFragment.class);
        select.findViewById(R.id.mPersonalLl).performClick();
        View edit = screen(activity, MyQualificationsPersonalEditFragment.class);
        assertTrue(ThorHost.visibleTexts(activity).contains("个人资质认证"));

        shoot(backend, activity, edit.findViewById(R.id.id_front_uv).findViewById(R.id.all_view), "f/id1.jpg");
        assertEquals("", text(edit, R.id.et_id_card));
        shoot(backend, activity, edit.findViewById(R.id.id_back_uv).findViewById(R.id.all_view), "f/id2.jpg");
        ((EditText) edit.findViewById(R.id.et_id_card)).setText("11010119900307451x");
        edit.findViewById(R.id.et_id_validate).performClick();
        String validity = pickDate();
        assertEquals(validity, text(edit, R.id.et_id_validate));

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
        assertEquals("手机号：13800000000", text(form, R.id.mPhoneNumberTv));

        shoot(backend, activity, form.findViewById(R.id.mUploadBusinessCl), "f/bl.jpg");
        assertEquals("", text(form, R.id.mCompanyNameEt));
        shoot(backend, activity, form.findViewById(R.id.mUploadRoadCl), "f/road.jpg");
        shoot(backend, activity, form.findViewById(R.id.mUploadId1Cl), "f/id1.jpg");
        shoot(backend, activity, form.findViewById(R.id.mUploadId2Cl), "f/id2.jpg");
        ((EditText) form.findViewById(R.id.mCompanyNameEt)).setText("上海星禾物流有限公司");
        ((EditText) form.findViewById(R.id.mLegalPersonEt)).setText("李四");
        ((EditText) form.findViewById(R.id.mTaxIdEt)).setText("91310115ma1k4xxx8b");
        form.findViewById(R.id.mCompanyLicenceLl).performClick();
        ((EditText) form.findViewById(R.id.mNameEt)).setText("李四");
        ((EditText) form.findViewById(R.id.mIdNumberEt)).setText("110101199003074514");
        form.findViewById(R.id.mIdLicenceEt).performClick();
        String validity = pickDate();

        backend.seed("api/companyCarrier/saveCompany", true);
        form.findViewById(R.id.mEnsureBt).performClick();
        View result = screen(activity, MyQualificationsResultFragment.class);
        JsonObject sent = backend.last("api/companyCarrier/saveCompany").json();
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("f/bl.jpg", sent.get("tradingCertificateImage").getAsString());
        assertEquals("f/road.jpg", sent.get("roadTransportCertificateImage").getAsString());
        assertEquals("f/id2.jpg", sent.get("identityNationalFile").getAsString());
        assertEquals("永久", sent.get("tradingCertificateValidityTime").getAsString());
        assertEquals("91310115MA1K4XXX8B", sent.get("unifiedSocialCreditCode").getAsString());
        assertEquals(validity, sent.get("identityValidity").getAsString());
        assertEquals("1", sent.get("ifLegal").getAsString());

        assertEquals("企业信息提交成功", text(result, R.id.tv_title));
        assertEquals("手机号 : 13800000000", text(result, R.id.tv_phone));
        result.findViewById(R.id.tv_confirm).performClick();
        assertTrue(MineTests.waitFor(activity::isFinishing, 5000));
        assertTrue(opened(activity, MainActivity.class));
    }
}
