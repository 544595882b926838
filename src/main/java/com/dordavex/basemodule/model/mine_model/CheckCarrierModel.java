/*
 * Holds ifAudit, ifCarrier and ifSubmitCert as Strings rather than booleans; the class does not
 * interpret them, so callers compare the text themselves and handle null, which each holds until
 * set.
 */
package com.dordavex.basemodule.model.mine_model;

public class CheckCarrierModel {
    private String ifAudit;
    private String ifCarrier;
    private String ifSubmitCert;

    public String getIfAudit() {
        return this.ifAudit;
    }

    public String getIfCarrier() {
        return this.ifCarrier;
    }

    public String getIfSubmitCert() {
        return this.ifSubmitCert;
    }

    public void setIfAudit(String ifAudit) {
        this.ifAudit = ifAudit;
    }

    public void setIfCarrier(String ifCarrier) {
        this.ifCarrier = ifCarrier;
    }

    public void setIfSubmitCert(String ifSubmitCert) {
        this.ifSubmitCert = ifSubmitCert;
    }
}
