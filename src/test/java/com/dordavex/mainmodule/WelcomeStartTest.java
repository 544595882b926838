/*
 * Robolectric tests for WelcomeActivity's start-up path, driven by what the backend answers. The
 * figure answer decides whether a welcome image with a skip control is shown. The config answer
 * can point to a newer province list that is downloaded and then served by
 * ProvinceCityUtils.readFile. The Hawk flag isFirstIn decides between the guide on a first launch
 * and the login screen later. Because the downloaded list would otherwise carry over to later
 * tests, the second test deletes the saved file and resets ProvinceCityUtils' static cache in a
 * finally block.
 */
package com.dordavex.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dordavex.basemodule.utils.ProvinceCityUtils;
import com.dordavex.mainmodule.view.GuideActivity;
import com.dordavex.mainmodule.view.WelcomeActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = ThorHost.backend();
    }

    @Test
    public void firstLaunchShowsTheSeededFigureThenTheGuide() throws Exception {
        // A figure with a show time of "1" and an image, so the welcome screen shows it with its
        // skip control.
        backend.seed("api/appConfig/getStarTheFigure", JsonParser.parseString(
                "{\"figureShowTime\":\"1\",\"starTheFigure\":\"http://127.0.0.1:18321/files/w.png\"}"));
        WelcomeActivity welcome = ThorHost.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));

        assertTrue(ThorHost.runUntil(() -> welcome.findViewById(R.id.fl_skip).getVisibility() == View.VISIBLE, 10000));
        assertNotNull(backend.last("api/appConfig/getConfig"));
        // The config request is sent during start-up, and the test expects its token field to be
        // empty.
        assertEquals("", backend.last("api/appConfig/getConfig").json().get("token").getAsString());
        // ThorHost.next waits up to 10 s for the welcome screen to start another activity and
        // returns that activity.
        Activity next = ThorHost.next(welcome, 10000);
        assertTrue(next instanceof GuideActivity);
        // Hawk's default of true is used, so false proves the flag was written during the first
        // launch.
        assertEquals(false, Hawk.get("isFirstIn", true));
    }

    @Test
    public void aNewerProvinceListIsDownloadedAndReadAfterwards() throws Exception {
        // The bundled province asset is the base list, so the served file differs from it only by
        // the entry added below.
        JsonObject provinces = JsonParser.parseReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("province_city.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // A province with one child city is appended as a marker; the wait below succeeds only
        // once its name can be read back.
        provinces.getAsJsonArray("subjections").add(JsonParser.parseString("{\"id\":440000,\"level\":1,\"name\":\"广东省\","
                + "\"parentId\":0,\"subjections\":[{\"id\":440100,\"level\":2,\"name\":\"广州市\",\"parentId\":440000,\"subjections\":[]}]}"));
        // Version "2" together with a source URL makes the welcome screen fetch the list from that
        // URL.
        backend.seed("api/appConfig/getConfig", JsonParser.parseString(
                "{\"appJsonVersion\":\"2\",\"appJsonSrc\":\"http://127.0.0.1:18321/files/province_city.json\"}"));
        // The modified list is served as raw UTF-8 bytes at the path the config points to.
        backend.seedBytes("files/province_city.json", provinces.toString().getBytes(StandardCharsets.UTF_8));
        ThorHost.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        try {
            assertTrue(ThorHost.runUntil(() -> {
                try {
                    // readFile declares CloneNotSupportedException, so it is rethrown unchecked to
                    // fit the boolean condition lambda.
                    return ProvinceCityUtils.readFile().getSubjections().stream().anyMatch(p -> "广东省".equals(p.getName()));
                } catch (CloneNotSupportedException e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
        } finally {
            // the later tests read the bundled list again
            new File(ProvinceCityUtils.ALL_NAME).delete();
            // The private static field model is cleared through reflection; the null target is
            // allowed because the field is static.
            Field cached = ProvinceCityUtils.class.getDeclaredField("model");
            cached.setAccessible(true);
            cached.set(null, null);
        }
    }

    @Test
    public void failedFigureOnALaterLaunchGoesToLoginWithoutUser() {
        // A stored false marks this as a later launch, so the guide is skipped.
        Hawk.put("isFirstIn", false);
        // The figure request fails with HTTP 500, yet the welcome screen still moves on, to the
        // login screen because no user is set.
        backend.seedError("api/appConfig/getStarTheFigure", 500, "服务器错误");
        WelcomeActivity welcome = ThorHost.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));

        Intent[] started = new Intent[1];
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(welcome).getNextStartedActivity()) != null, 10000));
        assertEquals("com.dordavex.loginmodule.view.LoginActivity", started[0].getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
