package com.dordavex.orders;

import android.os.Looper;

import com.dordavex.stubs.host.ThorHost;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * ThorHost.runUntil that also lets the main looper's clock move on, so that delayed posts and animations
 * (SmartRefreshLayout's autoRefresh, debounced input) run as they would on a device.
 */
final class Wait {

    private Wait() {
    }

    /**
     * The timeout goes to ThorHost.runUntil unchanged.
     */
    static boolean until(BooleanSupplier condition, long timeoutMillis) {
        return ThorHost.runUntil(() -> {
            // Each check first moves the main looper clock 50 ms, so delayed posts come due across
            // checks.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, timeoutMillis);
    }
}
