/*
 * Stand-in for JPush's JCommonService (cn.jpush:jpush, not served; see README, "Stand-ins").
 * The service JPush keeps its connection in; there is no push server here, so it does nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
