/*
 * Single-field bean carrying a carrierOrderId string, with no logic beyond its getter and setter.
 */
package com.dordavex.basemodule.model;

public class VerificationYQrCodeResponseModel {
    private String carrierOrderId;

    public String getCarrierOrderId() {
        return carrierOrderId;
    }

    public void setCarrierOrderId(String carrierOrderId) {
        this.carrierOrderId = carrierOrderId;
    }
}
