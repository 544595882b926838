/*
 * Callback interface that delivers a reverse-geocoding RegeocodeResult together with its integer
 * rCode.
 */
package com.dordavex.basemodule.listener;

import com.amap.api.services.geocoder.RegeocodeResult;

public interface OnAddressSearchListener {

    void onResponse(RegeocodeResult result, int rCode);
}
