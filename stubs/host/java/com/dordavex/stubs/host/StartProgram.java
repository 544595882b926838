/*
 * The start command (see README): starts the app at its launcher, WelcomeActivity, under Robolectric with QiyaApp,
 * against the backend stand-in seeded from stubs/backend/seed.json, and follows the screens it opens. For each screen
 * it prints the visible texts and saves a PNG under target/start/.
 */
package com.dordavex.stubs.host;

import android.app.Activity;
import android.content.Intent;

import com.dordavex.mainmodule.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

public class StartProgram {

    /** How many screens the start follows. */
    private static final int SCREENS = Integer.getInteger("screens", 4);

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            ThorHost.backend();
            ThorHost.registerRoutes();
            Activity screen = ThorHost.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
            for (int i = 1; screen != null && i <= SCREENS; i++) {
                ThorHost.runUntil(() -> false, 500);
                String name = screen.getClass().getSimpleName();
                File png = ThorHost.savePng(screen, new File("target/start/" + i + "-" + name + ".png"));
                System.out.println("== " + name + "  " + png);
                ThorHost.visibleTexts(screen).forEach(t -> System.out.println("   " + t));
                screen = ThorHost.next(screen, 10000);
            }
        }
    }
}
