/*
 * Starts screens of other modules by fully qualified class name. getIntent builds an explicit
 * Intent from a name, and startActivity launches that Intent from any Context. navigationToHome
 * and navigationToLogin are built on these two methods. getFragment and getActivity instead create
 * an instance of a class by reflection and return null when that fails.
 */
package com.dordavex.basemodule.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.MainIndexEnum;

/**
 * 按类名打开页面，模块之间不直接依赖
 */
public class ReflectUtils {

    /**
     * Must match the home activity's full class name exactly; a mismatch shows up only at launch,
     * as an ActivityNotFoundException.
     */
    public static final String HOME_ACTIVITY = "com.dordavex.mainmodule.view.MainActivity";

    public static final String LOGIN_ACTIVITY = "com.dordavex.loginmodule.view.LoginActivity";

    /**
     * 首页打开的 tab，见 MainIndexEnum.getIndex()
     */
    public static final String HOME_INDEX = "index";

    /**
     * setClassName with a Context takes that context's package name, so the target class must be
     * declared in this app's manifest.
     */
    public static Intent getIntent(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK or Android throws. An Activity keeps the launch in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithName(Context context, String className) {
        startActivity(context, getIntent(context, className));
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void navigationToHome(Context context, MainIndexEnum index) {
        // Converts the enum to its int index, so both overloads put the same kind of extra.
        navigationToHome(context, index.getIndex());
    }

    public static void navigationToHome(Context context, int index) {
        Intent intent = getIntent(context, HOME_ACTIVITY).putExtra(HOME_INDEX, index);
        // CLEAR_TOP finishes any activities above an existing home instance, and SINGLE_TOP hands
        // this intent to that instance instead of recreating it, so the index arrives as a new
        // intent. When no home instance exists, a new one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(context, intent);
    }

    public static void navigationToLogin(Context context) {
        startActivityWithName(context, LOGIN_ACTIVITY);
    }

    public static Fragment getFragment(String className) {
        // Any exception inside newInstance yields null, and the cast lets null through. A class
        // that is not a Fragment throws ClassCastException here, outside the try.
        return (Fragment) newInstance(className);
    }

    /**
     * Returns the bare instance. An Activity created this way is neither attached to the system
     * nor started.
     */
    public static Object getActivity(String className) {
        return newInstance(className);
    }

    private static Object newInstance(String className) {
        try {
            // The class needs an accessible no-argument constructor. Every exception, including
            // ClassNotFoundException and InstantiationException, is caught below and reduced to a
            // log line and a null return.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.e("ReflectUtils", e.toString());
            return null;
        }
    }
}
