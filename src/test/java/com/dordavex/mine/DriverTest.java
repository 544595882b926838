package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.mine.view.AddDriverActivity;
import com.dordavex.mine.view.DriverActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Covers the driver list and the add/edit driver form.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {

    private static final String DRIVERS = "api/driver/getDriverList";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        MineTests.logIn("1");
        // Storage permissions are granted up front for the photo picking in the form.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both counts arrive as strings, and driverCount "2" shows as "现有司机：2 名".
        backend.seed("api/companyCarrier/driverAndVehicleCount", JsonParser.parseString("{\"vehicleCount\":\"2\",\"driverCount\":\"2\"}"));
        backend.seed(DRIVERS, JsonParser.parseString("{\"hasNextPage\":false,\"list\":["
                + "{\"driverId\":\"d1\",\"driverName\":\"赵六\",\"driverPhone\":\"13600000000\",\"auditStatus\":\"-1\"},"
                + "{\"driverId\":\"d2\",\"driverName\":\"钱七\",\"driverPhone\":\"13500000000\",\"auditStatus\":\"1\"}]}"));
    }

    @Test
    public void theListShowsTheDriversSearchesAndDeletes() {
        DriverActivity drivers = ThorHost.launch(DriverActivity.class, new Intent());
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(drivers).containsAll(java.util.Arrays.asList("赵六", "现有司机：2 名")), 10000));
        RecyclerView list = drivers.findViewById(R.id.rv_list);
        // Reseeded before typing so that the search response holds only the matching driver.
        backend.seed(DRIVERS, JsonParser.parseString("{\"hasNextPage\":false,\"list\":["
                + "{\"driverId\":\"d1\",\"driverName\":\"赵六\",\"driverPhone\":\"13600000000\",\"auditStatus\":\"-1\"}]}"));
        ((EditText) drivers.findViewById(R.id.et_search)).setText("136");
        // Typing alone triggers the search, with the text sent as driverNameAndPhone.
        assertTrue(MineTests.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("136", backend.last(DRIVERS).json().get("driverNameAndPhone").getAsString());

        backend.seed("api/driver/deleteDriver", null);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ExitCommonDialog dialog = (ExitCommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除司机吗？", dialog.getTv_title().getText().toString());
        dialog.getBt_confirm().performClick();
        assertTrue(MineTests.waitFor(() -> list.getAdapter().getItemCount() == 0, 10000));
        assertEquals("d1", backend.last("api/driver/deleteDriver").json().get("driverId").getAsString());
    }

    @Test
    public void aNewDriverIsSavedWithSexAndIdentityPictures() throws Exception {
        AddDriverActivity add = ThorHost.launch(AddDriverActivity.class, new Intent().putExtra("id", ""));
        assertTrue(ThorHost.visibleTexts(add).contains("新增司机"));
        ((EditText) add.findViewById(R.id.et_driver_name)).setText("孙八");
        ((EditText) add.findViewById(R.id.et_driver_phone)).setText("13800000001");
        ((EditText) add.findViewById(R.id.et_driver_card)).setText("110101199003074514");
        add.findViewById(R.id.rl_sex).performClick();
        // The sex choice is a popup window reached through the application shadow. Picking woman
        // is sent as driverSex "2".
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman).performClick();
        assertTrue(ThorHost.visibleTexts(add).contains("女"));

        String[] pictures = {"f/id1.jpg", "f/id2.jpg", "f/driving.jpg"};
        int[] views = {R.id.id_1_uv, R.id.id_2_uv, R.id.driver_uv};
        // Fills the identity front, identity back and driving licence tiles in turn, each with its
        // own seeded upload.
        for (int i = 0; i < 3; i++) {
            backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/" + pictures[i]
                    + "\",\"relativePath\":\"" + pictures[i] + "\"}]"));
            // Drains intents left by earlier pickers so that the peek below sees only the one this
            // click starts.
            while (Shadows.shadowOf(add).getNextStartedActivity() != null) {
                // the pickers opened before
            }
            add.findViewById(views[i]).findViewById(R.id.all_view).performClick();
            MineTests.waitFor(() -> Shadows.shadowOf(add).peekNextStartedActivity() != null, 5000);
            MineTests.pickPhotos(add, i + 1, 1);
            // Copied into a final local for the lambda. Exactly one upload is expected per tile,
            // so i + 1 in total.
            long uploads = i + 1;
            assertTrue(MineTests.waitFor(() -> backend.requests().stream().filter(r -> r.path.endsWith("uploadFileImage")).count() == uploads, 10000));
            MineTests.waitFor(() -> false, 300);
        }

        backend.seed("api/driver/saveDriver", true);
        add.findViewById(R.id.bt_save).performClick();
        assertTrue(MineTests.waitFor(add::isFinishing, 10000));
        JsonObject saved = backend.last("api/driver/saveDriver").json();
        assertEquals("孙八", saved.get("driverName").getAsString());
        assertEquals("2", saved.get("driverSex").getAsString());
        assertEquals("13800000001", saved.get("driverPhone").getAsString());
        assertEquals("f/id1.jpg", saved.get("identityFaceFile").getAsString());
        assertEquals("f/driving.jpg", saved.get("driversLicense").getAsString());
        // No qualification picture was chosen, so that field is sent as JSON null.
        assertTrue(saved.get("qualification").isJsonNull());
        assertEquals("新增司机成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongNamePhoneOrIdNumberIsRefusedBeforeAnyRequest() {
        AddDriverActivity add = ThorHost.launch(AddDriverActivity.class, new Intent().putExtra("id", ""));
        // Each of the first three cases breaks one field: a Latin name, a 7-digit phone, or a
        // 14-character identity number. The last case is valid and gets through to the picture
        // check.
        String[][] cases = {
                {"Tom", "13800000001", "110101199003074514"},
                {"孙八", "1380000", "110101199003074514"},
                {"孙八", "13800000001", "11010119900307"},
                {"孙八", "13800000001", "110101199003074514"}};
        String[] answers = {"请维护正确的司机信息", "请维护正确的司机信息", "请维护正确的司机信息", "请上传身份证头像面"};
        for (int i = 0; i < cases.length; i++) {
            ((EditText) add.findViewById(R.id.et_driver_name)).setText(cases[i][0]);
            ((EditText) add.findViewById(R.id.et_driver_phone)).setText(cases[i][1]);
            ((EditText) add.findViewById(R.id.et_driver_card)).setText(cases[i][2]);
            // Cleared each round so that a case showing no toast cannot pass on the previous
            // case's message.
            ShadowToast.reset();
            add.findViewById(R.id.bt_save).performClick();
            assertEquals(cases[i][0] + "/" + cases[i][1], answers[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals reached the backend.
        assertNull(backend.last("api/driver/saveDriver"));
    }

    @Test
    public void editingLoadsTheDriver() {
        backend.seed("api/driver/getDriverDetail", JsonParser.parseString("{\"driverName\":\"赵六\",\"driverSex\":\"2\","
                + "\"driverPhone\":\"13600000000\",\"identityNumber\":\"110101199003074514\"}"));
        // A non-empty id opens the form in edit mode, titled "修改司机" and loaded from
        // getDriverDetail. An empty id gives "新增司机".
        AddDriverActivity add = ThorHost.launch(AddDriverActivity.class, new Intent().putExtra("id", "d1"));
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(add).contains("赵六"), 10000));
        assertTrue(ThorHost.visibleTexts(add).containsAll(java.util.Arrays.asList("修改司机", "女", "13600000000")));
        assertEquals("d1", backend.last("api/driver/getDriverDetail").json().get("driverId").getAsString());
    }
}
