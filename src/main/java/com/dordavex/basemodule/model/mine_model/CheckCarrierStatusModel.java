/*
 * Mutable holder of eleven String fields for one carrier check, each with a plain getter and
 * setter. Every value starts null, and setters store their argument as given without checks. Its
 * ifCarrier field shares a name with one in CheckCarrierModel, but the two classes hold separate
 * values and nothing here keeps them equal.
 */
package com.dordavex.basemodule.model.mine_model;

public class CheckCarrierStatusModel {
    /**
     * auditStatus, authStatus and identityStatus are independent; changing one does not touch the
     * others, so a caller wanting one overall state must combine them itself.
     */
    private String auditStatus;
    private String authStatus;
    /**
     * carrierContactId and companyCarrierId are separate fields with no check that they refer to
     * related records.
     */
    private String carrierContactId;
    private String companyCarrierId;
    private String companyType;
    private String contactName;
    private String contactPhone;
    private String contactType;
    /**
     * Kept as a String, which keeps any leading zeros or letters exactly as given; no format check
     * is done.
     */
    private String identityNumber;
    private String identityStatus;
    private String ifCarrier;

    public String getAuditStatus() {
        return this.auditStatus;
    }

    public String getAuthStatus() {
        return this.authStatus;
    }

    public String getCarrierContactId() {
        return this.carrierContactId;
    }

    public String getCompanyCarrierId() {
        return this.companyCarrierId;
    }

    public String getCompanyType() {
        return this.companyType;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public String getContactType() {
        return this.contactType;
    }

    public String getIdentityNumber() {
        return this.identityNumber;
    }

    public String getIdentityStatus() {
        return this.identityStatus;
    }

    public String getIfCarrier() {
        return this.ifCarrier;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setCarrierContactId(String carrierContactId) {
        this.carrierContactId = carrierContactId;
    }

    public void setCompanyCarrierId(String companyCarrierId) {
        this.companyCarrierId = companyCarrierId;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setIfCarrier(String ifCarrier) {
        this.ifCarrier = ifCarrier;
    }
}
