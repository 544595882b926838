/*
 * Carries the four text fields read from a business licence image. Each field starts as an empty
 * string, so getters return "" rather than null unless a setter is passed null.
 */
package com.dordavex.basemodule.model.mine_model;

public class OCRBusinessLicenseModel {

    private String companyName = "";
    private String expiryDate = "";
    private String legalPerson = "";
    private String taxID = "";

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The expiry date is raw text; no date parsing happens here.
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getTaxID() {
        return taxID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }
}
