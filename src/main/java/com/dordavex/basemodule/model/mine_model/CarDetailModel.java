/*
 * Mutable holder of seventeen String fields for one vehicle record, each with a plain getter and
 * setter and no checks. Every value starts null and each setter stores its argument as given, so
 * the getters return exactly what was last set. Fields that look related are not linked, and
 * numeric-looking values are not parsed; both jobs fall to the code that fills or reads the
 * object.
 */
package com.dordavex.basemodule.model.mine_model;

public class CarDetailModel {
    /**
     * A String, not an int, so a value such as "3" must be parsed by the reader; null means it was
     * never set.
     */
    private String driveShaftNumber;
    /**
     * Stored apart from drivingLicenseBackImagePath; setting either leaves the other untouched, so
     * code that replaces one should decide whether to replace the other too.
     */
    private String drivingLicenseBackImage;
    private String drivingLicenseBackImagePath;
    /**
     * Same independent image and path pairing as the back-side fields above.
     */
    private String drivingLicenseFrontImage;
    private String drivingLicenseFrontImagePath;
    /**
     * Kept as text, so a value like "10.5" stays a string; any arithmetic or comparison needs an
     * explicit parse and a plan for null or non-numeric input.
     */
    private String loadingTonnage;
    /**
     * Third image and path pair, again with no link enforced between the two fields.
     */
    private String roadTransportCertificateImage;
    private String roadTransportCertificateImagePath;
    private String roadTransportCertificateOwner;
    /**
     * Code and label are two free-standing fields; the class does not look one up from the other,
     * so both must be set for them to agree.
     */
    private String vehicleColorCode;
    private String vehicleColorCodeLabel;
    private String vehicleId;
    /**
     * Same unlinked code and label pairing as the colour fields.
     */
    private String vehicleMassType;
    private String vehicleMassTypeLabel;
    private String vehicleNumber;
    /**
     * Third code and label pair, set independently like the other two.
     */
    private String vehicleTypeCode;
    private String vehicleTypeLabel;

    public String getDriveShaftNumber() {
        return this.driveShaftNumber;
    }

    public String getDrivingLicenseBackImage() {
        return this.drivingLicenseBackImage;
    }

    public String getDrivingLicenseBackImagePath() {
        return this.drivingLicenseBackImagePath;
    }

    public String getDrivingLicenseFrontImage() {
        return this.drivingLicenseFrontImage;
    }

    public String getDrivingLicenseFrontImagePath() {
        return this.drivingLicenseFrontImagePath;
    }

    public String getLoadingTonnage() {
        return this.loadingTonnage;
    }

    public String getRoadTransportCertificateImage() {
        return this.roadTransportCertificateImage;
    }

    public String getRoadTransportCertificateImagePath() {
        return this.roadTransportCertificateImagePath;
    }

    public String getRoadTransportCertificateOwner() {
        return this.roadTransportCertificateOwner;
    }

    public String getVehicleColorCode() {
        return this.vehicleColorCode;
    }

    public String getVehicleColorCodeLabel() {
        return this.vehicleColorCodeLabel;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleMassType() {
        return this.vehicleMassType;
    }

    public String getVehicleMassTypeLabel() {
        return this.vehicleMassTypeLabel;
    }

    public String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public String getVehicleTypeCode() {
        return this.vehicleTypeCode;
    }

    public String getVehicleTypeLabel() {
        return this.vehicleTypeLabel;
    }

    public void setDriveShaftNumber(String driveShaftNumber) {
        this.driveShaftNumber = driveShaftNumber;
    }

    public void setDrivingLicenseBackImage(String drivingLicenseBackImage) {
        this.drivingLicenseBackImage = drivingLicenseBackImage;
    }

    public void setDrivingLicenseBackImagePath(String drivingLicenseBackImagePath) {
        this.drivingLicenseBackImagePath = drivingLicenseBackImagePath;
    }

    public void setDrivingLicenseFrontImage(String drivingLicenseFrontImage) {
        this.drivingLicenseFrontImage = drivingLicenseFrontImage;
    }

    public void setDrivingLicenseFrontImagePath(String drivingLicenseFrontImagePath) {
        this.drivingLicenseFrontImagePath = drivingLicenseFrontImagePath;
    }

    public void setLoadingTonnage(String loadingTonnage) {
        this.loadingTonnage = loadingTonnage;
    }

    public void setRoadTransportCertificateImage(String roadTransportCertificateImage) {
        this.roadTransportCertificateImage = roadTransportCertificateImage;
    }

    public void setRoadTransportCertificateImagePath(String roadTransportCertificateImagePath) {
        this.roadTransportCertificateImagePath = roadTransportCertificateImagePath;
    }

    public void setRoadTransportCertificateOwner(String roadTransportCertificateOwner) {
        this.roadTransportCertificateOwner = roadTransportCertificateOwner;
    }

    public void setVehicleColorCode(String vehicleColorCode) {
        this.vehicleColorCode = vehicleColorCode;
    }

    public void setVehicleColorCodeLabel(String vehicleColorCodeLabel) {
        this.vehicleColorCodeLabel = vehicleColorCodeLabel;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleMassType(String vehicleMassType) {
        this.vehicleMassType = vehicleMassType;
    }

    public void setVehicleMassTypeLabel(String vehicleMassTypeLabel) {
        this.vehicleMassTypeLabel = vehicleMassTypeLabel;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVehicleTypeCode(String vehicleTypeCode) {
        this.vehicleTypeCode = vehicleTypeCode;
    }

    public void setVehicleTypeLabel(String vehicleTypeLabel) {
        this.vehicleTypeLabel = vehicleTypeLabel;
    }
}
