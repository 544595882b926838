/*
 * Read-only holder for one driver's details: name, sex, phone, ID number and four document images.
 * Each image has a relative-path field paired with a displayable-address field: identityFace,
 * identityNational, driversLicense and qualification. Only getters exist, so the fields are set
 * from outside only through reflection, and any key missing from the source stays null.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * 司机详情（图片字段：File 为相对路径，Path 为可显示的地址）
 */
public class DriverDetailModel {

    private String driverName;

    private String driverSex;

    private String driverPhone;

    // 身份证号
    private String identityNumber;

    private String identityFaceFile;

    private String identityFaceFilePath;

    private String identityNationalFile;

    private String identityNationalFilePath;

    // 驾驶证
    private String driversLicense;

    /**
     * Display address paired with driversLicense; unlike the identity pairs, this pair's names
     * carry no File suffix.
     */
    private String driversLicensePath;

    // 从业资格证
    private String qualification;

    private String qualificationPath;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverSex() {
        return driverSex;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getIdentityFaceFile() {
        return identityFaceFile;
    }

    public String getIdentityFaceFilePath() {
        return identityFaceFilePath;
    }

    public String getIdentityNationalFile() {
        return identityNationalFile;
    }

    public String getIdentityNationalFilePath() {
        return identityNationalFilePath;
    }

    public String getDriversLicense() {
        return driversLicense;
    }

    public String getDriversLicensePath() {
        return driversLicensePath;
    }

    public String getQualification() {
        return qualification;
    }

    public String getQualificationPath() {
        return qualificationPath;
    }
}
