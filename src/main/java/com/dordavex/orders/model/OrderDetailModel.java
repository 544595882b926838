/*
 * Holds one order's detail as strings plus a list of goods items, and derives display values from
 * the status code: a background drawable, a state label and an action button label. The same
 * status must be non-null before any of those three is called, since a switch on a null String
 * throws NullPointerException. Two upload flags become booleans by comparing them with "1". The
 * class is Parcelable: writeToParcel sets a fixed field order, and both the Parcel constructor
 * (used by CREATOR) and readFromParcel read that same order back, so the three must always change
 * together.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;
import com.dordavex.orders.R;

import java.util.List;

public class OrderDetailModel implements Parcelable {

    private String cancelOperatorName;
    private String cancelReason;
    private String cancelTime;
    private String carrierOrderCode;
    /**
     * Goods items travel through a parcel as a typed list; a null list is written as null and
     * comes back as null, not as an empty list.
     */
    private List<CarrierOrderDetailGoodsInfo> carrierOrderDetailGoodsInfo;
    private String carrierOrderId;
    private String dispatchMobile;
    private String expectArrivalTime;
    private String loadAreaName;
    private String loadCityName;
    private String loadDetailAddress;
    private String loadMobile;
    private String loadPerson;
    private String loadProvinceName;
    private String loadWarehouse;
    private String remark;
    /**
     * Status code string that getStateBg, getStateName and getButtonText switch on; it must be set
     * (non-null) before any of them runs.
     */
    private String status;
    private String unloadAreaName;
    private String unloadCityName;
    private String unloadDetailAddress;
    private String unloadMobile;
    private String unloadPerson;
    private String unloadProvinceName;
    private String unloadWarehouse;


    private String goodsUnit;
    private String customerOrderCode;
    /**
     * Starts as "" rather than null, so an instance filled only through setters that skip this
     * field still returns "" here and writes "" into a parcel.
     */
    private String totalAmount = "";
    private String totalCapacity = "";
    private String vehicleNo;
    private String driverName;
    private String driverMobile;
    private String ifObjection;
    private String ticketsAuditStatus;  //小票审核状态
    private String ticketsAuditStatusDesc;
    private String unloadUploadStatus;                 //卸货节点是否已上传路测：1：已上传
    private String loadUploadStatus;                   //提货节点是否已上传路测：1：已上传
    private String loadAreaCode; //发货区域编码
    private String unloadAreaCode; //卸货区域编码


    public String getCancelOperatorName() {
        return cancelOperatorName;
    }

    public void setCancelOperatorName(String cancelOperatorName) {
        this.cancelOperatorName = cancelOperatorName;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCarrierOrderCode() {
        return carrierOrderCode;
    }

    public void setCarrierOrderCode(String carrierOrderCode) {
        this.carrierOrderCode = carrierOrderCode;
    }

    public List<CarrierOrderDetailGoodsInfo> getCarrierOrderDetailGoodsInfo() {
        return carrierOrderDetailGoodsInfo;
    }

    public void setCarrierOrderDetailGoodsInfo(List<CarrierOrderDetailGoodsInfo> carrierOrderDetailGoodsInfo) {
        this.carrierOrderDetailGoodsInfo = carrierOrderDetailGoodsInfo;
    }

    public String getCarrierOrderId() {
        return carrierOrderId;
    }

    public void setCarrierOrderId(String carrierOrderId) {
        this.carrierOrderId = carrierOrderId;
    }

    public String getDispatchMobile() {
        return dispatchMobile;
    }

    public void setDispatchMobile(String dispatchMobile) {
        this.dispatchMobile = dispatchMobile;
    }

    public String getExpectArrivalTime() {
        return expectArrivalTime;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        this.expectArrivalTime = expectArrivalTime;
    }

    public String getLoadAreaName() {
        return loadAreaName;
    }

    public void setLoadAreaName(String loadAreaName) {
        this.loadAreaName = loadAreaName;
    }

    public String getLoadCityName() {
        return loadCityName;
    }

    public void setLoadCityName(String loadCityName) {
        this.loadCityName = loadCityName;
    }

    public String getLoadDetailAddress() {
        return loadDetailAddress;
    }

    public void setLoadDetailAddress(String loadDetailAddress) {
        this.loadDetailAddress = loadDetailAddress;
    }

    public String getLoadMobile() {
        return loadMobile;
    }

    public void setLoadMobile(String loadMobile) {
        this.loadMobile = loadMobile;
    }

    public String getLoadPerson() {
        return loadPerson;
    }

    public void setLoadPerson(String loadPerson) {
        this.loadPerson = loadPerson;
    }

    public String getLoadProvinceName() {
        return loadProvinceName;
    }

    public void setLoadProvinceName(String loadProvinceName) {
        this.loadProvinceName = loadProvinceName;
    }

    public String getLoadWarehouse() {
        return loadWarehouse;
    }

    public void setLoadWarehouse(String loadWarehouse) {
        this.loadWarehouse = loadWarehouse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnloadAreaName() {
        return unloadAreaName;
    }

    public void setUnloadAreaName(String unloadAreaName) {
        this.unloadAreaName = unloadAreaName;
    }

    public String getUnloadCityName() {
        return unloadCityName;
    }

    public void setUnloadCityName(String unloadCityName) {
        this.unloadCityName = unloadCityName;
    }

    public String getUnloadDetailAddress() {
        return unloadDetailAddress;
    }

    public void setUnloadDetailAddress(String unloadDetailAddress) {
        this.unloadDetailAddress = unloadDetailAddress;
    }

    public String getUnloadMobile() {
        return unloadMobile;
    }

    public void setUnloadMobile(String unloadMobile) {
        this.unloadMobile = unloadMobile;
    }

    public String getUnloadPerson() {
        return unloadPerson;
    }

    public void setUnloadPerson(String unloadPerson) {
        this.unloadPerson = unloadPerson;
    }

    public String getUnloadProvinceName() {
        return unloadProvinceName;
    }

    public void setUnloadProvinceName(String unloadProvinceName) {
        this.unloadProvinceName = unloadProvinceName;
    }

    public String getUnloadWarehouse() {
        return unloadWarehouse;
    }

    public void setUnloadWarehouse(String unloadWarehouse) {
        this.unloadWarehouse = unloadWarehouse;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }


    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }


    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }


    public String getIfObjection() {
        return ifObjection;
    }

    public void setIfObjection(String ifObjection) {
        this.ifObjection = ifObjection;
    }

    public String getTicketsAuditStatus() {
        return ticketsAuditStatus;
    }

    public void setTicketsAuditStatus(String ticketsAuditStatus) {
        this.ticketsAuditStatus = ticketsAuditStatus;
    }

    public String getTicketsAuditStatusDesc() {
        return ticketsAuditStatusDesc;
    }

    public void setTicketsAuditStatusDesc(String ticketsAuditStatusDesc) {
        this.ticketsAuditStatusDesc = ticketsAuditStatusDesc;
    }


    public String getLoadUploadStatus() {
        return loadUploadStatus;
    }

    public void setLoadUploadStatus(String loadUploadStatus) {
        this.loadUploadStatus = loadUploadStatus;
    }

    public String getUnloadUploadStatus() {
        return unloadUploadStatus;
    }

    public void setUnloadUploadStatus(String unloadUploadStatus) {
        this.unloadUploadStatus = unloadUploadStatus;
    }

    /**
     * Equality is tested on the literal "1", so a null, empty or any other value gives false
     * instead of throwing; isRoadSdkSynchronizeUnload follows the same rule for the unload flag.
     */
    public boolean isRoadSdkSynchronizeLoad() {
        return "1".equals(getLoadUploadStatus());
    }

    public boolean isRoadSdkSynchronizeUnload() {
        return "1".equals(getUnloadUploadStatus());
    }

    public String getLoadAreaCode() {
        return loadAreaCode;
    }

    public void setLoadAreaCode(String loadAreaCode) {
        this.loadAreaCode = loadAreaCode;
    }

    public String getUnloadAreaCode() {
        return unloadAreaCode;
    }

    public void setUnloadAreaCode(String unloadAreaCode) {
        this.unloadAreaCode = unloadAreaCode;
    }

    /**
     * Returns a drawable resource id for the status badge. "60000" and "1" share the sign
     * background, "40000" and "30000" share the wait-unloading one, and "0" gets the cancel one.
     * Every other value, including "50000", "20000" and "10000", which do have labels in
     * getStateName, falls to the default wait background. For example, status "20000" gives
     * ordersmodule_bg_state_wait.
     */
    public int getStateBg() {
        switch (status) {
            case "60000":
            case "1":
                return R.drawable.ordersmodule_bg_state_sign;
            case "40000":
            case "30000":
                return R.drawable.ordersmodule_bg_state_wait_unloading;
            case "0":
                return R.drawable.ordersmodule_bg_state_cancel;
            default:
                return R.drawable.ordersmodule_bg_state_wait;
        }
    }

    /**
     * Maps each of the eight known codes to a fixed Chinese label; a code outside the cases leaves
     * result at "", so callers get an empty label, never null.
     */
    public String getStateName() {
        String result = "";

        switch (status) {
            // For the four steps "10000" to "40000", the label here is the button text from
            // getButtonText with a leading 待. For example, "40000" gives label 待卸货 and button 卸货.
            case "50000":
                result = "待签收";
                break;
            case "60000":
                result = "已签收";
                break;
            case "40000":
                result = "待卸货";
                break;
            case "30000":
                result = "待到达卸货地";
                break;
            case "20000":
                result = "待提货";
                break;
            case "10000":
                result = "待到达提货地";
                break;
            case "1":
                result = "待审核";
                break;
            case "0":
                result = "已取消";
                break;
        }
        return result;
    }

    /**
     * Returns the action label for the next step, or "" when no action applies. Only "40000",
     * "30000", "20000" and "10000" set text; every other code, listed or not, returns "".
     */
    public String getButtonText() {
        String buttonText = "";
        switch (status) {
            // Both codes fall through to the break with buttonText still "", so these states show
            // no action text.
            case "50000":
            case "60000":

                break;
            case "40000":
                buttonText = "卸货";
                break;
            case "30000":
                buttonText = "到达卸货地";
                break;
            case "20000":
                buttonText = "提货";
                break;
            case "10000":
                buttonText = "到达提货地";
                break;
            // "1" and "0" also leave buttonText empty; they are listed only to mirror
            // getStateName.
            case "1":

                break;
            case "0":

                break;
        }
        return buttonText;
    }

    /**
     * Empty instance for filling through setters. All fields stay null except totalAmount and
     * totalCapacity, which hold "".
     */
    public OrderDetailModel() {
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order differs from the declaration order (carrierOrderId comes before the goods list).
     * Any new field must be written here and read at the same position in both readFromParcel and
     * the Parcel constructor, or every later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cancelOperatorName);
        dest.writeString(this.cancelReason);
        dest.writeString(this.cancelTime);
        dest.writeString(this.carrierOrderCode);
        dest.writeString(this.carrierOrderId);
        // The goods list sits between carrierOrderId and dispatchMobile in the stream; readers
        // rebuild it with CarrierOrderDetailGoodsInfo.CREATOR at the same position.
        dest.writeTypedList(this.carrierOrderDetailGoodsInfo);
        dest.writeString(this.dispatchMobile);
        dest.writeString(this.expectArrivalTime);
        dest.writeString(this.loadAreaName);
        dest.writeString(this.loadCityName);
        dest.writeString(this.loadDetailAddress);
        dest.writeString(this.loadMobile);
        dest.writeString(this.loadPerson);
        dest.writeString(this.loadProvinceName);
        dest.writeString(this.loadWarehouse);
        dest.writeString(this.remark);
        dest.writeString(this.status);
        dest.writeString(this.unloadAreaName);
        dest.writeString(this.unloadCityName);
        dest.writeString(this.unloadDetailAddress);
        dest.writeString(this.unloadMobile);
        dest.writeString(this.unloadPerson);
        dest.writeString(this.unloadProvinceName);
        dest.writeString(this.unloadWarehouse);
        dest.writeString(this.goodsUnit);
        dest.writeString(this.customerOrderCode);
        dest.writeString(this.totalAmount);
        dest.writeString(this.totalCapacity);
        dest.writeString(this.vehicleNo);
        dest.writeString(this.driverName);
        dest.writeString(this.driverMobile);
        dest.writeString(this.ifObjection);
        dest.writeString(this.ticketsAuditStatus);
        dest.writeString(this.ticketsAuditStatusDesc);
        dest.writeString(this.unloadUploadStatus);
        dest.writeString(this.loadUploadStatus);
        dest.writeString(this.loadAreaCode);
        dest.writeString(this.unloadAreaCode);
    }

    /**
     * Refills an existing instance from a parcel with the same sequence as the Parcel constructor.
     * CREATOR does not use it; it serves callers that already hold an object.
     */
    public void readFromParcel(Parcel source) {
        this.cancelOperatorName = source.readString();
        this.cancelReason = source.readString();
        this.cancelTime = source.readString();
        this.carrierOrderCode = source.readString();
        this.carrierOrderId = source.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so the list field
        // may be null after reading.
        this.carrierOrderDetailGoodsInfo = source.createTypedArrayList(CarrierOrderDetailGoodsInfo.CREATOR);
        this.dispatchMobile = source.readString();
        this.expectArrivalTime = source.readString();
        this.loadAreaName = source.readString();
        this.loadCityName = source.readString();
        this.loadDetailAddress = source.readString();
        this.loadMobile = source.readString();
        this.loadPerson = source.readString();
        this.loadProvinceName = source.readString();
        this.loadWarehouse = source.readString();
        this.remark = source.readString();
        this.status = source.readString();
        this.unloadAreaName = source.readString();
        this.unloadCityName = source.readString();
        this.unloadDetailAddress = source.readString();
        this.unloadMobile = source.readString();
        this.unloadPerson = source.readString();
        this.unloadProvinceName = source.readString();
        this.unloadWarehouse = source.readString();
        this.goodsUnit = source.readString();
        this.customerOrderCode = source.readString();
        this.totalAmount = source.readString();
        this.totalCapacity = source.readString();
        this.vehicleNo = source.readString();
        this.driverName = source.readString();
        this.driverMobile = source.readString();
        this.ifObjection = source.readString();
        this.ticketsAuditStatus = source.readString();
        this.ticketsAuditStatusDesc = source.readString();
        this.unloadUploadStatus = source.readString();
        this.loadUploadStatus = source.readString();
        this.loadAreaCode = source.readString();
        this.unloadAreaCode = source.readString();
    }

    /**
     * CREATOR's entry point for rebuilding an instance; the read sequence mirrors writeToParcel
     * one field at a time.
     */
    protected OrderDetailModel(Parcel in) {
        this.cancelOperatorName = in.readString();
        this.cancelReason = in.readString();
        this.cancelTime = in.readString();
        this.carrierOrderCode = in.readString();
        this.carrierOrderId = in.readString();
        this.carrierOrderDetailGoodsInfo = in.createTypedArrayList(CarrierOrderDetailGoodsInfo.CREATOR);
        this.dispatchMobile = in.readString();
        this.expectArrivalTime = in.readString();
        this.loadAreaName = in.readString();
        this.loadCityName = in.readString();
        this.loadDetailAddress = in.readString();
        this.loadMobile = in.readString();
        this.loadPerson = in.readString();
        this.loadProvinceName = in.readString();
        this.loadWarehouse = in.readString();
        this.remark = in.readString();
        this.status = in.readString();
        this.unloadAreaName = in.readString();
        this.unloadCityName = in.readString();
        this.unloadDetailAddress = in.readString();
        this.unloadMobile = in.readString();
        this.unloadPerson = in.readString();
        this.unloadProvinceName = in.readString();
        this.unloadWarehouse = in.readString();
        this.goodsUnit = in.readString();
        this.customerOrderCode = in.readString();
        this.totalAmount = in.readString();
        this.totalCapacity = in.readString();
        this.vehicleNo = in.readString();
        this.driverName = in.readString();
        this.driverMobile = in.readString();
        this.ifObjection = in.readString();
        this.ticketsAuditStatus = in.readString();
        this.ticketsAuditStatusDesc = in.readString();
        this.unloadUploadStatus = in.readString();
        this.loadUploadStatus = in.readString();
        this.loadAreaCode = in.readString();
        this.unloadAreaCode = in.readString();
    }

    /**
     * Android requires this static field to rebuild instances from a parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<OrderDetailModel> CREATOR = new Creator<OrderDetailModel>() {
        @Override
        public OrderDetailModel createFromParcel(Parcel source) {
            return new OrderDetailModel(source);
        }

        @Override
        public OrderDetailModel[] newArray(int size) {
            return new OrderDetailModel[size];
        }
    };
}
