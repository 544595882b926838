/*
 * Robolectric tests that put MineFragment in a minimal host activity, log in with a role, seed
 * backend answers, and then check which rows show and which screens the rows start. setUp gets the
 * backend and registers routes before any screen opens. open() logs in, builds the host and waits
 * for the user-info request, so anything the first load reads must be seeded before open().
 * seedStatus fills the carrier-status answer, which the row clicks read, so it is seeded after
 * open() but before each click.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.mine.view.MineFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** The home screen comes later; the Mine tab is hosted here as it would be there. */
    public static class Host extends BaseActivity<BasePresenter> {
        @Override
        public int getContentView() {
            // The layout returned here must hold the R.id.mFl container, because initView adds the
            // fragment into it.
            return R.layout.mm_a_my_qualifications;
        }

        @Override
        protected void initView() {
            // commitNow runs the transaction synchronously, so the fragment's view is attached
            // when Robolectric's setup() returns, and findViewById on the host reaches the
            // fragment's rows.
            getSupportFragmentManager().beginTransaction().add(R.id.mFl, new MineFragment()).commitNow();
        }

        @Override
        public void configToolbar(CustomToolbar toolbar) {
        }
    }

    /**
     * Set in setUp before every test; all seeds and recorded requests in a test go through it.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
        ThorHost.registerRoutes();
    }

    /**
     * Logs in before building the activity, so the user with the given role and a token exist when
     * the fragment first loads. It then gives the fragment up to 5 s to request the user info;
     * that wait's result is not checked, so each test asserts on what it needs afterwards.
     */
    private Host open(String role) {
        MineTests.logIn(role);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ThorHost.runUntil(() -> backend.last("api/user/getMineInfo") != null, 5000);
        return host;
    }

    /**
     * Reads only the view's own visibility flag: INVISIBLE and GONE both count as not shown, and a
     * hidden parent is not considered. An id that is not in the host's hierarchy makes
     * findViewById return null and the call throw.
     */
    private static boolean shown(Host host, int id) {
        return host.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the checkCarrierStatus answer by concatenation, so values must not contain quotes.
     * seedStatus(b, "1", "1", "3", "2") seeds
     * {"ifCarrier":"1","auditStatus":"1","authStatus":"3","contactType":"2"}.
     */
    private static void seedStatus(BackendStandIn backend, String ifCarrier, String auditStatus, String authStatus, String contactType) {
        backend.seed("api/companyCarrier/checkCarrierStatus", JsonParser.parseString("{\"ifCarrier\":\"" + ifCarrier + "\",\"auditStatus\":\""
                + auditStatus + "\",\"authStatus\":\"" + authStatus + "\",\"contactType\":\"" + contactType + "\"}"));
    }

    @Test
    public void theTabShowsTheUserAndTheCountsAndItsRowsFollowTheRole() {
        // Seeded before open(), because the fragment requests the user info while the host is
        // being set up.
        backend.seed("api/user/getMineInfo", JsonParser.parseString("{\"userName\":\"李四\",\"userAccount\":\"13900000000\","
                + "\"userRole\":\"1\",\"vehiclesCount\":\"3\",\"driversCount\":\"5\"}"));
        Host host = open("1");
        // The answer is applied asynchronously, so the test waits for the seeded name instead of
        // asserting straight after open().
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(host).contains("李四"), 10000));
        assertTrue(ThorHost.visibleTexts(host).containsAll(java.util.Arrays.asList("13900000000", "3", "5")));
        for (int id : new int[]{R.id.rl_my_qualifications, R.id.ll_center_card, R.id.rl_black, R.id.rl_complain, R.id.ll_bank, R.id.ll_online_contract}) {
            assertTrue(shown(host, id));
        }
        // With role "1" the upgrade row is hidden, while the six carrier rows checked above are
        // visible.
        assertEquals(View.GONE, host.findViewById(R.id.rl_car_owner).getVisibility());
        // open() logged in a user with a different name, so this shows the fragment replaced the
        // stored user with the one the backend returned.
        assertEquals("李四", QiyaApp.getInstance().getUserManager().getUser().getUserName());
    }

    @Test
    public void aDriverUpgradedToCarrierSeesAllCarrierRowsOnTheNextLoad() {
        // The login says "0" but the backend answers "1", and the rows follow the backend's role,
        // not the stored one.
        backend.seed("api/user/getMineInfo", JsonParser.parseString("{\"userName\":\"王五\",\"userAccount\":\"13700000000\",\"userRole\":\"1\"}"));
        Host host = open("0");
        assertTrue(ThorHost.runUntil(() -> shown(host, R.id.rl_my_qualifications), 10000));
        for (int id : new int[]{R.id.ll_center_card, R.id.rl_black, R.id.rl_complain, R.id.ll_bank, R.id.ll_online_contract}) {
            assertTrue(shown(host, id));
        }
    }

    @Test
    public void aDriverSeesTheUpgradeRowAndNoCarrierRows() {
        backend.seed("api/user/getMineInfo", JsonParser.parseString("{\"userName\":\"王五\",\"userAccount\":\"13700000000\",\"userRole\":\"0\"}"));
        Host host = open("0");
        assertTrue(ThorHost.runUntil(() -> ThorHost.visibleTexts(host).contains("王五"), 10000));
        assertTrue(shown(host, R.id.rl_car_owner));
        assertTrue(shown(host, R.id.rl_feedback));
        for (int id : new int[]{R.id.rl_my_qualifications, R.id.ll_center_card, R.id.rl_black, R.id.rl_complain, R.id.ll_bank, R.id.ll_online_contract}) {
            assertEquals(View.GONE, host.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aDriverWithoutCarrierRightsIsOfferedTheUpgradeAndOneWithThemGoesOn() {
        // The status seeded right after open() is what the row click reads; ifCarrier "0" leads to
        // the upgrade dialog instead of the lines screen.
        Host host = open("0");
        seedStatus(backend, "0", "", "", "");
        host.findViewById(R.id.rl_focus_line).performClick();
        assertTrue(ThorHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitCommonDialog, 10000));
        ExitCommonDialog upgrade = (ExitCommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("升级车主", upgrade.getBt_confirm().getText().toString());
        upgrade.getBt_confirm().performClick();
        assertEquals("com.dordavex.mine.view.myqualifications.MyQualificationsActivity",
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        seedStatus(backend, "1", "1", "", "");
        // A condition that never holds makes runUntil simply run for 1100 ms, which separates the
        // two clicks on the same row.
        ThorHost.runUntil(() -> false, 1100);
        host.findViewById(R.id.rl_focus_line).performClick();
        // A one-element array lets the lambda keep the intent it found, because lambdas may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(host).getNextStartedActivity()) != null, 10000));
        assertEquals("com.dordavex.mine.view.MyLinesActivity", started[0].getComponent().getClassName());
        // Once the status check reports ifCarrier "1", the stored user's role is expected to read
        // "1".
        assertEquals("1", QiyaApp.getInstance().getUserManager().getUser().getUserRole());
    }

    @Test
    public void onlyAVerifiedAdministratorReachesTheBankCardAndItOpensTheBindingWhenThereIsNone() {
        Host host = open("1");
        // authStatus "3" with contactType "2" is expected to get a toast and to start nothing. The
        // second round, with authStatus "6", gets through.
        seedStatus(backend, "1", "1", "3", "2");
        host.findViewById(R.id.ll_bank).performClick();
        assertTrue(ThorHost.runUntil(() -> "只有已实名认证的管理员可以操作".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());

        seedStatus(backend, "1", "1", "6", "2");
        // An empty bankAccount is what sends the click to the binding screen.
        backend.seed("api/companyCarrier/getCompanyBankCardInfo", JsonParser.parseString("{\"bankAccount\":\"\"}"));
        ThorHost.runUntil(() -> false, 1100);
        host.findViewById(R.id.ll_bank).performClick();
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(host).getNextStartedActivity()) != null, 10000));
        assertEquals("com.dordavex.mine.view.mybankcard.NoBindBankCardActivity", started[0].getComponent().getClassName());
    }

    @Test
    public void theCarrierRowsOpenTheirScreens() {
        Host host = open("1");
        // These rows start their screens synchronously, so each intent is read straight after its
        // click with no wait.
        host.findViewById(R.id.rl_feedback).performClick();
        assertEquals("com.dordavex.mine.view.FeedBackActivity", Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.rl_focus_line).performClick();
        assertEquals("com.dordavex.mine.view.MyLinesActivity", Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The complain and blacklist starts are recorded on the application's shadow rather than
        // the host's, so they are read from there.
        host.findViewById(R.id.rl_complain).performClick();
        assertEquals("com.dordavex.mine.view.AddComplainActivity",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.rl_black).performClick();
        assertEquals("com.dordavex.mine.view.MyBlackListActivity",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The online-contract row checks the carrier status first, so its start comes later and is
        // waited for.
        seedStatus(backend, "1", "1", "6", "2");
        host.findViewById(R.id.ll_online_contract).performClick();
        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(host).getNextStartedActivity()) != null, 10000));
        assertEquals("com.dordavex.mine.view.OnlineContractActivity", started[0].getComponent().getClassName());
    }
}
