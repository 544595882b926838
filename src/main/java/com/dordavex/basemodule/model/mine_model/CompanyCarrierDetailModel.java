/*
 * Holds one carrier company's verification record as plain string fields: audit state, contact
 * details, identity, business licence and road transport certificate data, and source and target
 * paths for each uploaded document image. Every field is a String. It is filled through setters or
 * restored from a Parcel, and the class adds no validation or derived values. writeToParcel and
 * the Parcel constructor move the record between Android components and must keep the same order
 * for all 39 fields. clone returns a shallow field-by-field copy.
 */
package com.dordavex.basemodule.model.mine_model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Cloneable is what lets super.clone() in clone() succeed instead of throwing
 * CloneNotSupportedException.
 */
public class CompanyCarrierDetailModel implements Parcelable,Cloneable {
    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds the
     * object. createFromParcel hands off to the protected Parcel constructor, so the read order
     * lives in one place next to writeToParcel.
     */
    public static final Creator<CompanyCarrierDetailModel> CREATOR = new Creator<CompanyCarrierDetailModel>() {
        @Override
        public CompanyCarrierDetailModel createFromParcel(Parcel source) {
            return new CompanyCarrierDetailModel(source);
        }

        @Override
        public CompanyCarrierDetailModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new CompanyCarrierDetailModel[size];
        }
    };

    @Override
    public Object clone() {
        // Starts as null so that the method returns null if the catch branch runs.
        CompanyCarrierDetailModel o = null;
        try {
            o = (CompanyCarrierDetailModel)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Every field stays null until a setter runs or the Parcel constructor reads it. That includes
     * flag-like fields such as auditStatus, ifLegal and the IsForever fields, which are strings,
     * not booleans, so any check on them has to handle null.
     */
    private String auditReason;
    private String auditStatus;  //认证状态
    /**
     * The class keeps no link between auditStatus and this label. Setting one does not update the
     * other.
     */
    private String auditStatusLabel;
    private String authStatus;
    private String authorizationFileIsAmend;  //是否更换授权书
    private String companyId;
    private String companyName;
    private String contactName;
    private String contactPhone;
    private String customerCarrierId;
    /**
     * Each of the five documents (authorization file, identity face, identity national side, road
     * transport certificate, trading certificate) has a separate Src and Target path field. The
     * class stores each one on its own and never copies one into the other.
     */
    private String fileSrcPathAuthorizationFile;
    private String fileTargetPathAuthorizationFile;
    private String fileSrcPathIdentityFaceFile;  //证件人像面Url
    private String fileSrcPathIdentityNationalFile;  //证件国徽面Url
    private String fileSrcPathRoadTransportCertificateImage;  //道路运输证Url
    private String fileSrcPathTradingCertificateImage;  //营业执照Url
    private String fileTargetPathIdentityFaceFile;
    private String fileTargetPathIdentityNationalFile;
    private String fileTargetPathRoadTransportCertificateImage;
    private String fileTargetPathTradingCertificateImage;
    private String ifLegal;  //是否法人
    /**
     * Like auditStatusLabel, this is stored apart from ifLegal, and nothing keeps the two in step.
     */
    private String ifLegalLabel;
    /**
     * Nothing here checks this flag against identityValidity. Both strings are kept exactly as
     * given.
     */
    private String identityIsForever;  //证件是否长期
    private String identityNumber;  //证件号码
    private String identityValidity;  //证件有效日期
    private String remark;
    /**
     * Stored independently of roadTransportCertificateValidityTime. The same holds for
     * tradingCertificateIsForever and tradingCertificateValidityTime.
     */
    private String roadTransportCertificateIsForever;
    private String roadTransportCertificateNumber;
    private String roadTransportCertificateValidityTime;
    private String tradingCertificateIsForever;
    private String tradingCertificateValidityTime;
    private String type;
    /**
     * Kept apart from type, with no mapping between the two in this class.
     */
    private String typeLabel;
    private String legalPerson;
    private String unifiedSocialCreditCode;
    //道路运输证持有人
    private String roadTransportCertificateOwner;

    //联系方式
    private String contactType;

    //承运商是否可上传
    private String ifAllowedUpload;

    //是否已人脸识别
    private String ifFaceRecognition;

    /**
     * The getters return the stored reference as it is, null included, with no default
     * substituted.
     */
    public String getAuditReason() {
        return auditReason;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatusLabel() {
        return auditStatusLabel;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAuthorizationFileIsAmend() {
        return authorizationFileIsAmend;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactType() {
        return contactType;
    }

    public String getCustomerCarrierId() {
        return customerCarrierId;
    }

    public String getFileSrcPathAuthorizationFile() {
        return fileSrcPathAuthorizationFile;
    }

    public String getFileSrcPathIdentityFaceFile() {
        return fileSrcPathIdentityFaceFile;
    }

    public String getFileSrcPathIdentityNationalFile() {
        return fileSrcPathIdentityNationalFile;
    }

    public String getFileSrcPathRoadTransportCertificateImage() {
        return fileSrcPathRoadTransportCertificateImage;
    }

    public String getFileSrcPathTradingCertificateImage() {
        return fileSrcPathTradingCertificateImage;
    }

    public String getFileTargetPathAuthorizationFile() {
        return fileTargetPathAuthorizationFile;
    }

    public String getFileTargetPathIdentityFaceFile() {
        return fileTargetPathIdentityFaceFile;
    }

    public String getFileTargetPathIdentityNationalFile() {
        return fileTargetPathIdentityNationalFile;
    }

    public String getFileTargetPathRoadTransportCertificateImage() {
        return fileTargetPathRoadTransportCertificateImage;
    }

    public String getFileTargetPathTradingCertificateImage() {
        return fileTargetPathTradingCertificateImage;
    }

    public String getIdentityIsForever() {
        return identityIsForever;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getIdentityValidity() {
        return identityValidity;
    }

    public String getIfAllowedUpload() {
        return ifAllowedUpload;
    }

    public String getIfFaceRecognition() {
        return ifFaceRecognition;
    }

    public String getIfLegal() {
        return ifLegal;
    }

    public String getIfLegalLabel() {
        return ifLegalLabel;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoadTransportCertificateIsForever() {
        return roadTransportCertificateIsForever;
    }

    public String getRoadTransportCertificateNumber() {
        return roadTransportCertificateNumber;
    }

    public String getRoadTransportCertificateOwner() {
        return roadTransportCertificateOwner;
    }

    public String getRoadTransportCertificateValidityTime() {
        return roadTransportCertificateValidityTime;
    }

    public String getTradingCertificateIsForever() {
        return tradingCertificateIsForever;
    }

    public String getTradingCertificateValidityTime() {
        return tradingCertificateValidityTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    /**
     * The setters assign the given value directly. Null and empty strings are accepted without
     * checks.
     */
    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditStatusLabel(String auditStatusLabel) {
        this.auditStatusLabel = auditStatusLabel;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthorizationFileIsAmend(String authorizationFileIsAmend) {
        this.authorizationFileIsAmend = authorizationFileIsAmend;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public void setCustomerCarrierId(String customerCarrierId) {
        this.customerCarrierId = customerCarrierId;
    }

    public void setFileSrcPathAuthorizationFile(String fileSrcPathAuthorizationFile) {
        this.fileSrcPathAuthorizationFile = fileSrcPathAuthorizationFile;
    }

    public void setFileSrcPathIdentityFaceFile(String fileSrcPathIdentityFaceFile) {
        this.fileSrcPathIdentityFaceFile = fileSrcPathIdentityFaceFile;
    }

    public void setFileSrcPathIdentityNationalFile(String fileSrcPathIdentityNationalFile) {
        this.fileSrcPathIdentityNationalFile = fileSrcPathIdentityNationalFile;
    }

    public void setFileSrcPathRoadTransportCertificateImage(String fileSrcPathRoadTransportCertificateImage) {
        this.fileSrcPathRoadTransportCertificateImage = fileSrcPathRoadTransportCertificateImage;
    }

    public void setFileSrcPathTradingCertificateImage(String fileSrcPathTradingCertificateImage) {
        this.fileSrcPathTradingCertificateImage = fileSrcPathTradingCertificateImage;
    }

    public void setFileTargetPathAuthorizationFile(String fileTargetPathAuthorizationFile) {
        this.fileTargetPathAuthorizationFile = fileTargetPathAuthorizationFile;
    }

    public void setFileTargetPathIdentityFaceFile(String fileTargetPathIdentityFaceFile) {
        this.fileTargetPathIdentityFaceFile = fileTargetPathIdentityFaceFile;
    }

    public void setFileTargetPathIdentityNationalFile(String fileTargetPathIdentityNationalFile) {
        this.fileTargetPathIdentityNationalFile = fileTargetPathIdentityNationalFile;
    }

    public void setFileTargetPathRoadTransportCertificateImage(String fileTargetPathRoadTransportCertificateImage) {
        this.fileTargetPathRoadTransportCertificateImage = fileTargetPathRoadTransportCertificateImage;
    }

    public void setFileTargetPathTradingCertificateImage(String fileTargetPathTradingCertificateImage) {
        this.fileTargetPathTradingCertificateImage = fileTargetPathTradingCertificateImage;
    }

    public void setIdentityIsForever(String identityIsForever) {
        this.identityIsForever = identityIsForever;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setIdentityValidity(String identityValidity) {
        this.identityValidity = identityValidity;
    }

    public void setIfAllowedUpload(String ifAllowedUpload) {
        this.ifAllowedUpload = ifAllowedUpload;
    }

    public void setIfFaceRecognition(String ifFaceRecognition) {
        this.ifFaceRecognition = ifFaceRecognition;
    }

    public void setIfLegal(String ifLegal) {
        this.ifLegal = ifLegal;
    }

    public void setIfLegalLabel(String ifLegalLabel) {
        this.ifLegalLabel = ifLegalLabel;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoadTransportCertificateIsForever(String roadTransportCertificateIsForever) {
        this.roadTransportCertificateIsForever = roadTransportCertificateIsForever;
    }

    public void setRoadTransportCertificateNumber(String roadTransportCertificateNumber) {
        this.roadTransportCertificateNumber = roadTransportCertificateNumber;
    }

    public void setRoadTransportCertificateOwner(String roadTransportCertificateOwner) {
        this.roadTransportCertificateOwner = roadTransportCertificateOwner;
    }

    public void setRoadTransportCertificateValidityTime(String roadTransportCertificateValidityTime) {
        this.roadTransportCertificateValidityTime = roadTransportCertificateValidityTime;
    }

    public void setTradingCertificateIsForever(String tradingCertificateIsForever) {
        this.tradingCertificateIsForever = tradingCertificateIsForever;
    }

    public void setTradingCertificateValidityTime(String tradingCertificateValidityTime) {
        this.tradingCertificateValidityTime = tradingCertificateValidityTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is needed to create a blank instance. It leaves every field null.
     */
    public CompanyCarrierDetailModel() {

    }

    @Override
    public int describeContents() {
        // Zero tells Parcelable users that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores values by position only, so the writes here must match the reads in
        // the Parcel constructor one for one. For example, swapping the companyId and companyName
        // writes would make the receiver put the name into companyId and the id into companyName,
        // with no error raised.
        dest.writeString(this.auditReason);
        dest.writeString(this.auditStatus);
        dest.writeString(this.auditStatusLabel);
        dest.writeString(this.authStatus);
        dest.writeString(this.authorizationFileIsAmend);
        dest.writeString(this.companyId);
        dest.writeString(this.companyName);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
        dest.writeString(this.customerCarrierId);
        dest.writeString(this.fileSrcPathAuthorizationFile);
        // The authorization file's Target path is written straight after its Src path. The other
        // four Target paths come after all Src paths. The constructor follows this same order.
        dest.writeString(this.fileTargetPathAuthorizationFile);
        dest.writeString(this.fileSrcPathIdentityFaceFile);
        dest.writeString(this.fileSrcPathIdentityNationalFile);
        dest.writeString(this.fileSrcPathRoadTransportCertificateImage);
        dest.writeString(this.fileSrcPathTradingCertificateImage);
        dest.writeString(this.fileTargetPathIdentityFaceFile);
        dest.writeString(this.fileTargetPathIdentityNationalFile);
        dest.writeString(this.fileTargetPathRoadTransportCertificateImage);
        dest.writeString(this.fileTargetPathTradingCertificateImage);
        dest.writeString(this.ifLegal);
        dest.writeString(this.ifLegalLabel);
        dest.writeString(this.identityIsForever);
        dest.writeString(this.identityNumber);
        dest.writeString(this.identityValidity);
        dest.writeString(this.remark);
        dest.writeString(this.roadTransportCertificateIsForever);
        dest.writeString(this.roadTransportCertificateNumber);
        dest.writeString(this.roadTransportCertificateValidityTime);
        dest.writeString(this.tradingCertificateIsForever);
        dest.writeString(this.tradingCertificateValidityTime);
        dest.writeString(this.type);
        dest.writeString(this.typeLabel);
        dest.writeString(this.legalPerson);
        dest.writeString(this.unifiedSocialCreditCode);
        // These last four fields come after the rest in both methods. A new field must be written
        // and read at the same position in both places, or every value after it shifts by one.
        dest.writeString(this.roadTransportCertificateOwner);
        dest.writeString(this.contactType);
        dest.writeString(this.ifAllowedUpload);
        dest.writeString(this.ifFaceRecognition);
    }

    /**
     * Reads the 39 strings in exactly the order writeToParcel wrote them. A null written with
     * writeString is read back as null, so unset fields survive the round trip as null.
     */
    protected CompanyCarrierDetailModel(Parcel in) {
        this.auditReason = in.readString();
        this.auditStatus = in.readString();
        this.auditStatusLabel = in.readString();
        this.authStatus = in.readString();
        this.authorizationFileIsAmend = in.readString();
        this.companyId = in.readString();
        this.companyName = in.readString();
        this.contactName = in.readString();
        this.contactPhone = in.readString();
        this.customerCarrierId = in.readString();
        this.fileSrcPathAuthorizationFile = in.readString();
        this.fileTargetPathAuthorizationFile = in.readString();
        this.fileSrcPathIdentityFaceFile = in.readString();
        this.fileSrcPathIdentityNationalFile = in.readString();
        this.fileSrcPathRoadTransportCertificateImage = in.readString();
        this.fileSrcPathTradingCertificateImage = in.readString();
        this.fileTargetPathIdentityFaceFile = in.readString();
        this.fileTargetPathIdentityNationalFile = in.readString();
        this.fileTargetPathRoadTransportCertificateImage = in.readString();
        this.fileTargetPathTradingCertificateImage = in.readString();
        this.ifLegal = in.readString();
        this.ifLegalLabel = in.readString();
        this.identityIsForever = in.readString();
        this.identityNumber = in.readString();
        this.identityValidity = in.readString();
        this.remark = in.readString();
        this.roadTransportCertificateIsForever = in.readString();
        this.roadTransportCertificateNumber = in.readString();
        this.roadTransportCertificateValidityTime = in.readString();
        this.tradingCertificateIsForever = in.readString();
        this.tradingCertificateValidityTime = in.readString();
        this.type = in.readString();
        this.typeLabel = in.readString();
        this.legalPerson = in.readString();
        this.unifiedSocialCreditCode = in.readString();
        this.roadTransportCertificateOwner = in.readString();
        this.contactType = in.readString();
        this.ifAllowedUpload = in.readString();
        this.ifFaceRecognition = in.readString();
    }

}
