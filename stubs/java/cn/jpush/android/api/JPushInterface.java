/*
 * Stand-in for JPush's JPushInterface (cn.jpush:jpush, not served; see README, "Stand-ins").
 * Only what the app calls. There is no push server here: the alias that JPush would bind this device to is kept
 * in the app's SharedPreferences "jpush" under "alias".
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Binds this device to the alias (the user's phone number), as JPush does for pushes sent to that alias. */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias).apply();
    }
}
