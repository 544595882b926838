/*
 * Singleton that runs Runnables on the main thread through a Handler bound to the main Looper.
 */
package com.dordavex.basemodule.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 在主线程执行
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    private final Executor mMainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // post always queues the runnable, even when called on the main thread, so it runs
            // later and never inline before execute returns.
            handler.post(r);
        }
    };

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        mMainExecutor.execute(runnable);
    }
}
