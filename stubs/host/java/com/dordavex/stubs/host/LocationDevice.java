/*
 * Stand-in for the phone's position under Robolectric (a device): AMap's location client answers each start with the
 * fix held in LocationDevice.fix, as a phone with a GPS fix would; with none held it stays silent, as AMap 5.5.0 does
 * here. Registered for every test in src/test/resources/robolectric.properties.
 */
package com.dordavex.stubs.host;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AMapLocationClient.class)
public class LocationDevice {
    public static AMapLocation fix;
    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void stopLocation() {
    }

    @Implementation
    protected void startLocation() {
        if (fix != null && listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
