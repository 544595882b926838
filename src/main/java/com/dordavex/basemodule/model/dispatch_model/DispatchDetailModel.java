/*
 * Detail of a demand order, kept as flat strings plus a list of DispatchDetailGoodsInfo, and made
 * Parcelable so it can be passed whole between Android components. Setters fill it field by field.
 * writeToParcel flattens 36 strings and one typed list into a fixed sequence, and the protected
 * Parcel constructor reads that same sequence back, with CREATOR calling it on the receiving side.
 * The two sequences are positional: any field that is added, removed or moved must change in both
 * at the same index, or every later field is read into the wrong member.
 */
package com.dordavex.basemodule.model.dispatch_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Descrip:需求订单详情(接单拉车)
 */
public class DispatchDetailModel implements Parcelable {
    /**
     * amount, arrangedAmount and notArrangedAmount are all text, not numbers. Nothing here checks
     * that arranged plus not-arranged equals amount, so any such sum needs parsing by the caller.
     */
    private String amount;
    private String arrangedAmount;
    private String capacity;
    //客户订单号
    private String customerOrderCode;
    /**
     * demandOrderCode and demandOrderId are separate fields; the class never derives one from the
     * other.
     */
    private String demandOrderCode;
    private String demandOrderId;
    /**
     * dispatchCount is kept as a string like the amounts, so a count such as "3" must be parsed
     * before use.
     */
    private String dispatchCount;
    private String dispatchMobile;
    /**
     * This is the only list-typed member. It is parcelled with writeTypedList and rebuilt through
     * DispatchDetailGoodsInfo.CREATOR, so every element must be a DispatchDetailGoodsInfo.
     */
    private List<DispatchDetailGoodsInfo> goodsList;
    private String goodsUnit;
    /**
     * The province, city, area and detail parts of the load address are stored apart. The class
     * never joins them into one address string, so display code must combine them in the order it
     * wants.
     */
    private String loadAreaName;
    private String loadCityName;
    private String loadDetailAddress;
    //装货点联系电话
    private String loadMobile;
    //装货点联系人
    private String loadPerson;
    private String loadProvinceName;
    //装货点仓库
    private String loadWarehouse;
    private String notArrangedAmount;
    //指导车价
    private String quotePrice;
    /**
     * quotePriceType is kept next to quotePrice as text, and this class gives its values no
     * meaning.
     */
    private String quotePriceType;
    private String remark;
    /**
     * status is a raw string code with no mapping here, unlike DispatchRecordOrderInfoModel, which
     * turns its own status into a label.
     */
    private String status;
    /**
     * The unload address parts mirror the load ones: they are stored separately and never
     * concatenated here.
     */
    private String unloadAreaName;
    private String unloadCityName;
    private String unloadDetailAddress;
    //卸货点联系电话
    private String unloadMobile;
    //卸货点联系人
    private String unloadPerson;
    /**
     * unloadTime, like signingTime, is stored as text and is never parsed into a date in this
     * class.
     */
    private String unloadTime;
    //卸货点仓库
    private String unloadWarehouse;
    private String cancelReason;
    /**
     * ifObjection holds a string flag, and no boolean conversion happens in this class.
     */
    private String ifObjection;
    //合同编号
    private String contractCode;
    /**
     * signStatus and signStatusLabel are independent fields; setting one does not update the
     * other.
     */
    private String signStatus;
    private String signStatusLabel;
    private String onlineContractId;
    private String signingTime;
    private String companyCarrierId;

    public String getAmount() {
        return amount;
    }

    public String getArrangedAmount() {
        return arrangedAmount;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCompanyCarrierId() {
        return companyCarrierId;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getCustomerOrderCode() {
        return customerOrderCode;
    }

    public String getDemandOrderCode() {
        return demandOrderCode;
    }

    public String getDemandOrderId() {
        return demandOrderId;
    }

    public String getDispatchCount() {
        return dispatchCount;
    }

    public String getDispatchMobile() {
        return dispatchMobile;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through the returned list show up
     * in this object and in its next parcel.
     */
    public List<DispatchDetailGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getIfObjection() {
        return ifObjection;
    }

    public String getLoadAreaName() {
        return loadAreaName;
    }

    public String getLoadCityName() {
        return loadCityName;
    }

    public String getLoadDetailAddress() {
        return loadDetailAddress;
    }

    public String getLoadMobile() {
        return loadMobile;
    }

    public String getLoadPerson() {
        return loadPerson;
    }

    public String getLoadProvinceName() {
        return loadProvinceName;
    }

    public String getLoadWarehouse() {
        return loadWarehouse;
    }

    public String getNotArrangedAmount() {
        return notArrangedAmount;
    }

    public String getOnlineContractId() {
        return onlineContractId;
    }

    public String getQuotePrice() {
        return quotePrice;
    }

    public String getQuotePriceType() {
        return quotePriceType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getSignStatusLabel() {
        return signStatusLabel;
    }

    public String getSigningTime() {
        return signingTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUnloadAreaName() {
        return unloadAreaName;
    }

    public String getUnloadCityName() {
        return unloadCityName;
    }

    public String getUnloadDetailAddress() {
        return unloadDetailAddress;
    }

    public String getUnloadMobile() {
        return unloadMobile;
    }

    public String getUnloadPerson() {
        return unloadPerson;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public String getUnloadWarehouse() {
        return unloadWarehouse;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArrangedAmount(String arrangedAmount) {
        this.arrangedAmount = arrangedAmount;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCompanyCarrierId(String companyCarrierId) {
        this.companyCarrierId = companyCarrierId;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDemandOrderCode(String demandOrderCode) {
        this.demandOrderCode = demandOrderCode;
    }

    public void setDemandOrderId(String demandOrderId) {
        this.demandOrderId = demandOrderId;
    }

    public void setDispatchCount(String dispatchCount) {
        this.dispatchCount = dispatchCount;
    }

    public void setDispatchMobile(String dispatchMobile) {
        this.dispatchMobile = dispatchMobile;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list by the caller change this
     * model too.
     */
    public void setGoodsList(List<DispatchDetailGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setIfObjection(String ifObjection) {
        this.ifObjection = ifObjection;
    }

    public void setLoadAreaName(String loadAreaName) {
        this.loadAreaName = loadAreaName;
    }

    public void setLoadCityName(String loadCityName) {
        this.loadCityName = loadCityName;
    }

    public void setLoadDetailAddress(String loadDetailAddress) {
        this.loadDetailAddress = loadDetailAddress;
    }

    public void setLoadMobile(String loadMobile) {
        this.loadMobile = loadMobile;
    }

    public void setLoadPerson(String loadPerson) {
        this.loadPerson = loadPerson;
    }

    public void setLoadProvinceName(String loadProvinceName) {
        this.loadProvinceName = loadProvinceName;
    }

    public void setLoadWarehouse(String loadWarehouse) {
        this.loadWarehouse = loadWarehouse;
    }

    public void setNotArrangedAmount(String notArrangedAmount) {
        this.notArrangedAmount = notArrangedAmount;
    }

    public void setOnlineContractId(String onlineContractId) {
        this.onlineContractId = onlineContractId;
    }

    public void setQuotePrice(String quotePrice) {
        this.quotePrice = quotePrice;
    }

    public void setQuotePriceType(String quotePriceType) {
        this.quotePriceType = quotePriceType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setSignStatusLabel(String signStatusLabel) {
        this.signStatusLabel = signStatusLabel;
    }

    public void setSigningTime(String signingTime) {
        this.signingTime = signingTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnloadAreaName(String unloadAreaName) {
        this.unloadAreaName = unloadAreaName;
    }

    public void setUnloadCityName(String unloadCityName) {
        this.unloadCityName = unloadCityName;
    }

    public void setUnloadDetailAddress(String unloadDetailAddress) {
        this.unloadDetailAddress = unloadDetailAddress;
    }

    public void setUnloadMobile(String unloadMobile) {
        this.unloadMobile = unloadMobile;
    }

    public void setUnloadPerson(String unloadPerson) {
        this.unloadPerson = unloadPerson;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public void setUnloadWarehouse(String unloadWarehouse) {
        this.unloadWarehouse = unloadWarehouse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read in the Parcel constructor at the same position. A
        // null String is written as null and comes back as null.
        dest.writeString(this.amount);
        dest.writeString(this.arrangedAmount);
        dest.writeString(this.capacity);
        dest.writeString(this.customerOrderCode);
        dest.writeString(this.demandOrderCode);
        dest.writeString(this.demandOrderId);
        dest.writeString(this.dispatchCount);
        dest.writeString(this.dispatchMobile);
        // This is the ninth slot. writeTypedList writes the list size and then each element
        // through its own writeToParcel. A null list is written with size -1, and
        // createTypedArrayList returns null for it, so null survives the round trip.
        dest.writeTypedList(this.goodsList);
        dest.writeString(this.goodsUnit);
        dest.writeString(this.loadAreaName);
        dest.writeString(this.loadCityName);
        dest.writeString(this.loadDetailAddress);
        dest.writeString(this.loadMobile);
        dest.writeString(this.loadPerson);
        dest.writeString(this.loadProvinceName);
        dest.writeString(this.loadWarehouse);
        dest.writeString(this.notArrangedAmount);
        dest.writeString(this.quotePrice);
        dest.writeString(this.quotePriceType);
        dest.writeString(this.remark);
        dest.writeString(this.status);
        dest.writeString(this.unloadAreaName);
        dest.writeString(this.unloadCityName);
        dest.writeString(this.unloadDetailAddress);
        dest.writeString(this.unloadMobile);
        dest.writeString(this.unloadPerson);
        dest.writeString(this.unloadTime);
        dest.writeString(this.unloadWarehouse);
        // The last eight values follow the declaration order, from cancelReason at slot 30 to
        // companyCarrierId at slot 37.
        dest.writeString(this.cancelReason);
        dest.writeString(this.ifObjection);
        dest.writeString(this.contractCode);
        dest.writeString(this.signStatus);
        dest.writeString(this.signStatusLabel);
        dest.writeString(this.onlineContractId);
        dest.writeString(this.signingTime);
        dest.writeString(this.companyCarrierId);
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public DispatchDetailModel() {
    }

    /**
     * Reads the 37 values in the exact order writeToParcel wrote them. Reading one too few or one
     * too many shifts every later field.
     */
    protected DispatchDetailModel(Parcel in) {
        this.amount = in.readString();
        this.arrangedAmount = in.readString();
        this.capacity = in.readString();
        this.customerOrderCode = in.readString();
        this.demandOrderCode = in.readString();
        this.demandOrderId = in.readString();
        this.dispatchCount = in.readString();
        this.dispatchMobile = in.readString();
        // Must use DispatchDetailGoodsInfo.CREATOR to match the writeTypedList call. It builds a
        // new ArrayList of freshly unparcelled goods, not the original list object.
        this.goodsList = in.createTypedArrayList(DispatchDetailGoodsInfo.CREATOR);
        this.goodsUnit = in.readString();
        this.loadAreaName = in.readString();
        this.loadCityName = in.readString();
        this.loadDetailAddress = in.readString();
        this.loadMobile = in.readString();
        this.loadPerson = in.readString();
        this.loadProvinceName = in.readString();
        this.loadWarehouse = in.readString();
        this.notArrangedAmount = in.readString();
        this.quotePrice = in.readString();
        this.quotePriceType = in.readString();
        this.remark = in.readString();
        this.status = in.readString();
        this.unloadAreaName = in.readString();
        this.unloadCityName = in.readString();
        this.unloadDetailAddress = in.readString();
        this.unloadMobile = in.readString();
        this.unloadPerson = in.readString();
        this.unloadTime = in.readString();
        this.unloadWarehouse = in.readString();
        this.cancelReason = in.readString();
        this.ifObjection = in.readString();
        this.contractCode = in.readString();
        this.signStatus = in.readString();
        this.signStatusLabel = in.readString();
        this.onlineContractId = in.readString();
        this.signingTime = in.readString();
        this.companyCarrierId = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to unparcel this type. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of the given size
     * filled with nulls.
     */
    public static final Parcelable.Creator<DispatchDetailModel> CREATOR = new Parcelable.Creator<DispatchDetailModel>() {
        @Override
        public DispatchDetailModel createFromParcel(Parcel source) {
            return new DispatchDetailModel(source);
        }

        @Override
        public DispatchDetailModel[] newArray(int size) {
            return new DispatchDetailModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
