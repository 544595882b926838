/*
 * Decides whether an image load should still start for a given Context. It unwraps ContextWrapper
 * layers until it reaches an Activity, and rejects the load when that Activity is finishing or
 * destroyed. A null context is rejected; a context with no Activity behind it, such as the
 * Application, is accepted.
 */
package com.dordavex.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Glide 加载前检查宿主 Activity 是否还活着
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
