// Stand-in for the freight-platform location SDK (com.hdgq.locationlib.LocationOpenApi). The real SDK signs the app in
// to the Ministry of Transport platform with its appId/appSecurity and then reports the vehicle's positions for each
// started waybill. That sign-in cannot be had here, so init always refuses, and start/stop without a signed-in SDK
// fail as the real SDK does.
package com.hdgq.locationlib;

import android.app.Activity;
import android.content.Context;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public class LocationOpenApi {

    private static boolean signedIn;

    public static void init(Activity activity, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        signedIn = false;
        listener.onFailure("888884", "SDK鉴权失败：无法连接交通部平台验证 appId " + appId);
    }

    public static void start(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        if (checkSignedIn(shippingNoteInfos, listener)) {
            listener.onSuccess();
        }
    }

    public static void stop(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        if (checkSignedIn(shippingNoteInfos, listener)) {
            listener.onSuccess();
        }
    }

    private static boolean checkSignedIn(ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        if (shippingNoteInfos == null || shippingNoteInfos.length == 0) {
            listener.onFailure("100001", "运单信息为空");
            return false;
        }
        if (!signedIn) {
            listener.onFailure("100002", "SDK未初始化");
            return false;
        }
        return true;
    }
}
