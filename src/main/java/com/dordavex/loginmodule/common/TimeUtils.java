/*
 * Runs one shared once-per-second callback on the UI thread through a single static Timer, which
 * timeCancel stops and timeTask builds again when needed.
 */
package com.dordavex.loginmodule.common;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
    private static Timer timer = new Timer();
    private static TimerTask task = null;

    /**
     * 定时器任务的取消
     */
    public static void timeCancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 定时器任务
     */
    public static void timeTask(final Context context, final ItimeTaskListener listener) {
        // context must be an Activity, since each tick is posted with runOnUiThread so the
        // listener may touch views.
        task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.timeTask();
                    }
                });

            }
        };
        // A cancelled Timer cannot schedule again, so after timeCancel a fresh one is built here.
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick fires at once, then one every 1000 ms until timeCancel.
        timer.schedule(task, 0, 1000);
    }

    public interface ItimeTaskListener {
        void timeTask();
    }
}
