// Stand-in for the freight-platform location SDK (com.hdgq.locationlib, the Ministry of Transport's
// "网络货运" location SDK), which is delivered as a local AAR and not served by any registry.
package com.hdgq.locationlib.listener;

public interface OnResultListener {

    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
