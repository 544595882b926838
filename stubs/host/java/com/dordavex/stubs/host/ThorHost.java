/*
 * The host's part of running the app under Robolectric (see README, "Stand-ins"): what an Android device and its
 * build would do for the app, and nothing of the app itself.
 * - the backend stand-in, on the address of the app's base_url setting, seeded from stubs/backend/seed.json;
 * - ARouter's route tables, registered as the arouter-register Gradle plugin does (there is no dex to scan here);
 * - launching the activity that the app started, letting the main looper and the app's I/O threads run,
 *   and reading a screen: its visible texts and a PNG of it.
 */
package com.dordavex.stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.stubs.backend.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class ThorHost {

    private static BackendStandIn backend;

    private ThorHost() {
    }

    /** The backend stand-in, started once on the port of the app's base_url, seeded from stubs/backend/seed.json. */
    public static synchronized BackendStandIn backend() throws IOException {
        if (backend == null) {
            backend = new BackendStandIn(URI.create(RetroAPIFactory.BASEURL).getPort());
        }
        backend.reset();
        return backend.seedFile(Paths.get("stubs/backend/seed.json"));
    }

    /** Registers every generated ARouter table, as the arouter-register plugin does at build time. */
    public static void registerRoutes() throws Exception {
        URL routes = ThorHost.class.getClassLoader().getResource("com/alibaba/android/arouter/routes");
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : new File(routes.toURI()).list()) {
            if (name.endsWith(".class") && !name.contains("$$Group$$")) {
                register.invoke(null, "com.alibaba.android.arouter.routes." + name.replace(".class", ""));
            }
        }
        // ARouter.init ran once per JVM, before the tables were there: point it at this test's application and
        // look up its interceptor service again, as init does
        Class<?> arouter = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        java.lang.reflect.Field context = arouter.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        Method afterInit = arouter.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** Creates, starts and resumes an activity, as the system does for an intent it resolved. */
    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads); false on timeout. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for the activity to start another one and launches it; null if none was started in time. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long timeoutMillis) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        if (started[0] == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return launch(cls, started[0]);
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees inside a view (a dialog's window, a popup's content). */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file (needs Robolectric's native graphics). */
    public static File savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
