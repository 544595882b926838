/*
 * Mutable holder of eleven String fields describing one blacklist item, with a plain getter and
 * setter for each. Nothing is validated or derived: every field starts null, setters store
 * whatever they receive, and getters hand it back unchanged, so formatting and parsing fall to the
 * code that fills or reads the object.
 */
package com.dordavex.basemodule.model.mine_model;

public class BlacklistItemModel {
    /**
     * The id of this entry; like the other fields it may be null until its setter runs.
     */
    private String blackListId;
    private String companyEntrustName;
    private String customerOrderCode;
    private String demandOrderCode;
    private String entrustContactName;
    private String entrustContactPhone;
    private String publisherLabel;
    /**
     * Held as text, not a date type, so its format is whatever the source supplied and no parsing
     * or ordering happens here.
     */
    private String pullBlackTime;
    /**
     * Paired in name with pullBlackTypeLabel below, but the two are set independently, so nothing
     * keeps them in step; changing one leaves the other as it was.
     */
    private String pullBlackType;
    private String pullBlackTypeLabel;
    /**
     * Unlike pullBlackType, status has no label field beside it.
     */
    private String status;

    public String getBlackListId() {
        return this.blackListId;
    }

    public String getCompanyEntrustName() {
        return this.companyEntrustName;
    }

    public String getCustomerOrderCode() {
        return this.customerOrderCode;
    }

    public String getDemandOrderCode() {
        return this.demandOrderCode;
    }

    public String getEntrustContactName() {
        return this.entrustContactName;
    }

    public String getEntrustContactPhone() {
        return this.entrustContactPhone;
    }

    public String getPublisherLabel() {
        return this.publisherLabel;
    }

    public String getPullBlackTime() {
        return this.pullBlackTime;
    }

    public String getPullBlackType() {
        return this.pullBlackType;
    }

    public String getPullBlackTypeLabel() {
        return this.pullBlackTypeLabel;
    }

    public String getStatus() {
        return this.status;
    }

    public void setBlackListId(String blackListId) {
        this.blackListId = blackListId;
    }

    public void setCompanyEntrustName(String companyEntrustName) {
        this.companyEntrustName = companyEntrustName;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setEntrustContactName(String entrustContactName) {
        this.entrustContactName = entrustContactName;
    }

    public void setEntrustContactPhone(String entrustContactPhone) {
        this.entrustContactPhone = entrustContactPhone;
    }

    public void setPublisherLabel(String publisherLabel) {
        this.publisherLabel = publisherLabel;
    }

    public void setPullBlackTime(String pullBlackTime) {
        this.pullBlackTime = pullBlackTime;
    }

    public void setPullBlackType(String pullBlackType) {
        this.pullBlackType = pullBlackType;
    }

    public void setPullBlackTypeLabel(String pullBlackTypeLabel) {
        this.pullBlackTypeLabel = pullBlackTypeLabel;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
