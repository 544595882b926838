/*
 * Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight, WbCloudFaceLiveSdk), which no registry here serves (see README, "Stand-ins"):
 * an error: its domain, code, description and reason.
 */
package com.webank.facelight.contants;

public class WbFaceError {
    /** 传入参数有误（含 licence 校验失败） */
    public static final String WBFaceErrorDomainParams = "WBFaceErrorDomainParams";
    public static final String WBFaceErrorCodeKeyLicenceError = "11001";

    private String domain;
    private String code;
    private String desc;
    private String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
