/*
 * Robolectric tests for the vehicle list and the add/edit vehicle screens, run against a
 * BackendStandIn. setUp logs in through MineTests.logIn, grants storage permissions and seeds the
 * vehicle count and a two-vehicle list. Each test seeds a response for a path before the click
 * that sends that request. Because results arrive asynchronously, the tests poll with
 * MineTests.waitFor and then read the last recorded request body with backend.last(path).json() to
 * check what the screen sent.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.view.search.SearchActivity;
import com.dordavex.mine.view.AddCarActivity;
import com.dordavex.mine.view.CarActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * List path, used both to seed the list and to inspect the search request the list sends.
     */
    private static final String CARS = "api/vehicle/getVehicleList";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
        MineTests.logIn("1");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The count response gives vehicleCount "2", which the list header must show. The list
        // holds v1, which has a type, a tonnage of 8000 and an auditStatus of -1, and v2, which
        // has neither type nor tonnage.
        backend.seed("api/companyCarrier/driverAndVehicleCount", JsonParser.parseString("{\"vehicleCount\":\"2\",\"driverCount\":\"1\"}"));
        backend.seed(CARS, JsonParser.parseString("{\"hasNextPage\":false,\"list\":["
                + "{\"vehicleId\":\"v1\",\"vehicleNumber\":\"沪A12345\",\"vehicleTypeLabel\":\"厢式货车\",\"loadingTonnage\":\"8000\",\"auditStatus\":\"-1\"},"
                + "{\"vehicleId\":\"v2\",\"vehicleNumber\":\"苏B67890\",\"auditStatus\":\"1\"}]}"));
    }

    /**
     * Returns only after v1's plate is visible, so callers act on a list that has already received
     * its first response; the assertion fails after 10 s.
     */
    private CarActivity openList() {
        CarActivity cars = ThorHost.launch(CarActivity.class, new Intent());
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(cars).contains("沪A12345"), 10000));
        return cars;
    }

    @Test
    public void theListShowsTheVehiclesTheCountAndSearches() {
        CarActivity cars = openList();
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(cars).contains("现有车辆：2 辆"), 10000));
        // The tonnage "8000" is expected with a "kg" suffix.
        assertTrue(ThorHost.visibleTexts(cars).contains("8000kg"));

        ((EditText) cars.findViewById(R.id.et_search)).setText("沪A");
        // Typing "沪A" must send a new list request whose vehicleNumber field is the typed text;
        // the request is found by polling, not right after setText.
        assertTrue(MineTests.waitFor(() -> "沪A".equals(backend.last(CARS).json().get("vehicleNumber").getAsString()), 10000));
    }

    @Test
    public void deletingAVehicleRemovesItAndARefusedDeleteKeepsIt() {
        CarActivity cars = openList();
        RecyclerView list = cars.findViewById(R.id.rv_list);
        // The first delete fails with code 40010. The test expects that message as a toast and
        // both rows still in the adapter.
        backend.seedError("api/vehicle/deleteVehicle", 40010, "车辆有在途运单，不能删除");
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ExitCommonDialog dialog = (ExitCommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除车辆吗？", dialog.getTv_title().getText().toString());
        dialog.getBt_confirm().performClick();
        assertTrue(MineTests.waitFor(() -> "车辆有在途运单，不能删除".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, list.getAdapter().getItemCount());

        // Reseeding the same path with true makes the second attempt succeed, so the item count
        // drops from 2 to 1.
        backend.seed("api/vehicle/deleteVehicle", true);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((ExitCommonDialog) ShadowDialog.getLatestDialog()).getBt_confirm().performClick();
        assertTrue(MineTests.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        // Row 0 is v1, following the seeded list order, so the delete request must carry vehicleId
        // v1.
        assertEquals("v1", backend.last("api/vehicle/deleteVehicle").json().get("vehicleId").getAsString());
        assertTrue(MineTests.waitFor(() -> !ThorHost.visibleTexts(cars).contains("沪A12345"), 5000));
    }

    @Test
    public void onlyAnAuditedCarrierMayAddAVehicle() {
        CarActivity cars = openList();
        // auditStatus "0" must produce the refusal toast and must start no activity.
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"auditStatus\":\"0\"}"));
        cars.findViewById(R.id.tv_confirm).performClick();
        assertTrue(MineTests.waitFor(() -> "由于您的账号未通过资质审核，请完善资质信息后增加车辆".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Shadows.shadowOf(cars).getNextStartedActivity());

        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"auditStatus\":\"1\"}"));
        // The condition never holds, so this only lets about 1.1 s pass before the next click; the
        // same pause is used before repeated save clicks below.
        MineTests.waitFor(() -> false, 1100);
        cars.findViewById(R.id.tv_confirm).performClick();
        // A one-element array lets the polling lambda store the intent it finds, because a lambda
        // can only capture effectively final locals.
        Intent[] add = new Intent[1];
        assertTrue(MineTests.waitFor(() -> (add[0] = Shadows.shadowOf(cars).getNextStartedActivity()) != null, 10000));
        assertEquals(AddCarActivity.class.getName(), add[0].getComponent().getClassName());
        // Adding a vehicle passes an empty id, whereas editing passes the vehicle id (see
        // editingLoadsTheVehicle).
        assertEquals("", add[0].getStringExtra("id"));
    }

    /**
     * Empties the queue of started activities first, so that the peek below can only see the
     * intent opened by this upload click. It waits up to 5 s without asserting.
     */
    private static void clickUpload(AddCarActivity add, int uploadView) {
        while (Shadows.shadowOf(add).getNextStartedActivity() != null) {
            // the screens opened before
        }
        add.findViewById(uploadView).findViewById(R.id.all_view).performClick();
        // peek, unlike getNextStartedActivity, leaves the intent queued for the photo-picking step
        // that follows.
        MineTests.waitFor(() -> Shadows.shadowOf(add).peekNextStartedActivity() != null, 5000);
    }

    @Test
    public void aNewVehicleIsSavedWithItsTypeColourAndLicencePictures() throws Exception {
        AddCarActivity add = ThorHost.launch(AddCarActivity.class, new Intent().putExtra("id", ""));
        assertTrue(ThorHost.visibleTexts(add).contains("新增车辆"));
        ((EditText) add.findViewById(R.id.et_car_no)).setText("沪A12345");
        ((EditText) add.findViewById(R.id.et_car_axle)).setText("3");

        // The colour dictionary is seeded before the click that requests it; the request must
        // carry codeType "2".
        backend.seed("api/dictionaryCode/getCodeList", JsonParser.parseString("{\"codeList\":[{\"code\":\"1\",\"name\":\"蓝色\"},{\"code\":\"2\",\"name\":\"黄色\"}]}"));
        add.findViewById(R.id.rl_car_color).performClick();
        assertTrue(MineTests.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        RecyclerView colors = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        // Waits up to 5 s for both colour rows to be laid out, so getChildAt(1) exists.
        MineTests.waitFor(() -> colors.getChildCount() == 2, 5000);
        // Index 1 is the second entry, 黄色 with code "2", which later becomes vehicleColorCode in
        // the save body.
        colors.getChildAt(1).performClick();
        assertEquals("黄色", ((TextView) add.findViewById(R.id.tv_car_color)).getText().toString());
        assertEquals("2", backend.last("api/dictionaryCode/getCodeList").json().get("codeType").getAsString());

        add.findViewById(R.id.tv_car_type).performClick();
        // The type field starts SearchActivity. The test builds that activity itself from the
        // recorded intent, because Robolectric does not launch started activities.
        Intent searching = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class, searching).setup();
        SearchActivity search = searchScreen.get();
        // Seeded after the search screen is set up but before typing, so the search typed below
        // receives this single-entry list.
        backend.seed("api/dictionaryCode/getCodeList", JsonParser.parseString("{\"codeList\":[{\"code\":\"X1\",\"name\":\"厢式货车\"}]}"));
        ((EditText) search.findViewById(R.id.mSearchEt)).setText("厢");
        assertTrue(MineTests.waitFor(() -> ThorHost.visibleTexts(search).contains("厢式货车"), 10000));
        // The type search asks the dictionary with codeType "3", unlike colour's "2".
        assertEquals("3", backend.last("api/dictionaryCode/getCodeList").json().get("codeType").getAsString());
        ((RecyclerView) search.findViewById(R.id.rv)).getChildAt(0).performClick();
        assertTrue(MineTests.waitFor(() -> "厢式货车".equals(((TextView) add.findViewById(R.id.tv_car_type)).getText().toString()), 5000));
        searchScreen.destroy(); // as the system does once it has finished: its search no longer answers later tests' searches

        add.findViewById(R.id.rl_car_mass).performClick();
        android.view.View mass = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The mass popup offers exactly these two texts. Clicking tv_out picks the second one,
        // which is saved as vehicleMassType "2".
        assertEquals(java.util.Arrays.asList("4.5吨以下", "4.5吨以上"), ThorHost.visibleTexts(mass));
        mass.findViewById(R.id.tv_out).performClick();

        // pictures[i] goes with views[i]: front licence, back licence and road transport
        // certificate.
        String[] pictures = {"f/front.jpg", "f/back.jpg", "f/road.jpg"};
        int[] views = {R.id.driver_front_uv, R.id.driver_black_uv, R.id.road_uv};
        for (int i = 0; i < 3; i++) {
            // Each upload response returns the path as relativePath, and the save body is expected
            // to carry that relative path.
            backend.seed("api/uploadFile/uploadFileImage", JsonParser.parseString("[{\"src\":\"http://127.0.0.1/" + pictures[i]
                    + "\",\"relativePath\":\"" + pictures[i] + "\"}]"));
            clickUpload(add, views[i]);
            MineTests.pickPhotos(add, i + 1, 1);
            // Copied to a local so the lambda captures an effectively final value. The request
            // count is cumulative across iterations, so after the i-th pass it must equal i + 1.
            long uploads = i + 1;
            assertTrue(MineTests.waitFor(() -> backend.requests().stream().filter(r -> r.path.endsWith("uploadFileImage")).count() == uploads, 10000));
            // A fixed 300 ms pause after each upload before the next tile is clicked.
            MineTests.waitFor(() -> false, 300);
        }

        backend.seed("api/vehicle/saveVehicle", true);
        add.findViewById(R.id.bt_save).performClick();
        // Finishing the screen is the sign that the save succeeded; only after that is the
        // recorded save request read.
        assertTrue(MineTests.waitFor(add::isFinishing, 10000));
        JsonObject saved = backend.last("api/vehicle/saveVehicle").json();
        assertEquals("沪A12345", saved.get("vehicleNumber").getAsString());
        assertEquals("X1", saved.get("vehicleTypeCode").getAsString());
        assertEquals("2", saved.get("vehicleColorCode").getAsString());
        assertEquals("2", saved.get("vehicleMassType").getAsString());
        assertEquals("3", saved.get("driveShaftNumber").getAsString());
        // Of the three uploads, only the front licence and road certificate paths are checked in
        // the save body.
        assertEquals("f/front.jpg", saved.get("drivingLicenseFrontImage").getAsString());
        assertEquals("f/road.jpg", saved.get("roadTransportCertificateImage").getAsString());
        assertEquals("新增车辆成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCarNumberOrAxleCountOrAMissingLicenceIsRefused() {
        // Shows the order of the save checks: the plate pattern first, then the axle count (1 is
        // refused, 2 gets past this check), then the front licence upload.
        AddCarActivity add = ThorHost.launch(AddCarActivity.class, new Intent().putExtra("id", ""));
        ((EditText) add.findViewById(R.id.et_car_no)).setText("ABC123");
        add.findViewById(R.id.bt_save).performClick();
        assertEquals("请维护正确的车牌号", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_car_no)).setText("沪A12345");
        ((EditText) add.findViewById(R.id.et_car_axle)).setText("1");
        MineTests.waitFor(() -> false, 1100);
        add.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入大于2的车轴数", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_car_axle)).setText("2");
        MineTests.waitFor(() -> false, 1100);
        add.findViewById(R.id.bt_save).performClick();
        assertEquals("请上传行驶证主页", ShadowToast.getTextOfLatestToast());
        // last returns null here because no save request was recorded: every refusal happened
        // before any request was sent.
        assertNull(backend.last("api/vehicle/saveVehicle"));
    }

    @Test
    public void editingLoadsTheVehicle() {
        // Seeded before the launch, because an intent with a non-empty id makes the screen request
        // the detail as it opens.
        backend.seed("api/vehicle/getVehicleDetail", JsonParser.parseString("{\"vehicleId\":\"v1\",\"vehicleNumber\":\"沪A12345\","
                + "\"vehicleMassType\":\"1\",\"vehicleMassTypeLabel\":\"4.5吨以下\",\"vehicleTypeCode\":\"X1\",\"vehicleTypeLabel\":\"厢式货车\","
                + "\"vehicleColorCode\":\"2\",\"vehicleColorCodeLabel\":\"黄色\",\"driveShaftNumber\":\"2\"}"));
        AddCarActivity add = ThorHost.launch(AddCarActivity.class, new Intent().putExtra("id", "v1"));
        boolean loaded = MineTests.waitFor(() -> ThorHost.visibleTexts(add).contains("厢式货车"), 10000);
        assertTrue(loaded);
        // In edit mode the title text differs from add mode, and the labels from the detail
        // response fill the fields.
        assertTrue(ThorHost.visibleTexts(add).containsAll(java.util.Arrays.asList("修改车辆", "沪A12345", "4.5吨以下", "黄色")));
        assertEquals("v1", backend.last("api/vehicle/getVehicleDetail").json().get("vehicleId").getAsString());
    }

    @Test
    public void theExampleTileShowsTheExamplePicture() {
        AddCarActivity add = ThorHost.launch(AddCarActivity.class, new Intent().putExtra("id", ""));
        add.findViewById(R.id.road_example_uv).findViewById(R.id.all_view).performClick();
        // The example tile shows a dialog fragment tagged "dfCarImageExample". The test waits for
        // it to exist before calling requireView, which would throw if the fragment had no view.
        assertTrue(MineTests.waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("dfCarImageExample") != null, 5000));
        android.view.View example = add.getSupportFragmentManager().findFragmentByTag("dfCarImageExample").requireView();
        assertEquals("道路运输证示例", ((TextView) example.findViewById(R.id.tv_example_title)).getText().toString());
    }
}
