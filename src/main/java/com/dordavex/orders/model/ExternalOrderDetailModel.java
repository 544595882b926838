/*
 * Holds one external carrier order's detail. It covers the order id and code, the load and unload
 * locations (each split into province, city, area, detail address, warehouse and company), the
 * status code, totals, the goods unit and a goods list. It is Parcelable: writeToParcel and the
 * Parcel constructor walk the eighteen strings and then the goods list in one shared order.
 * CREATOR rebuilds instances through that constructor. getStateName turns the status code into a
 * Chinese text label, while getStatus gives the raw code.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordavex.basemodule.model.order_model.CarrierOrderDetailGoodsInfo;

import java.util.List;

public class ExternalOrderDetailModel implements Parcelable {

    /**
     * The load fields and the unload fields below form matching sets of six; keep them paired in
     * the parcel code as well.
     */
    private String externalCarrierOrderCode;
    private String externalCarrierOrderId;
    private String goodsUnit;
    private String loadAreaName;
    private String loadCityName;
    private String loadCompanyName;
    private String loadDetailAddress;
    private String loadProvinceName;
    private String loadWarehouse;
    /**
     * The status arrives as a string code; getStateName recognises only "0", "1" and "2".
     */
    private String status;
    /**
     * Both totals are strings that are not parsed here, so any formatting or arithmetic happens
     * elsewhere.
     */
    private String totalAmount;
    private String totalCapacity;
    private String unloadAreaName;
    private String unloadCityName;
    private String unloadCompanyName;
    private String unloadDetailAddress;
    private String unloadProvinceName;
    private String unloadWarehouse;
    /**
     * The goods rows use CarrierOrderDetailGoodsInfo, which must be Parcelable with a CREATOR for
     * the typed list calls below to compile.
     */
    private List<CarrierOrderDetailGoodsInfo> goodsList;


    /**
     * Static CREATOR that Android uses to unparcel this type; newArray only sizes an empty array.
     */
    public static final Creator<ExternalOrderDetailModel> CREATOR = new Creator<ExternalOrderDetailModel>() {
        @Override
        public ExternalOrderDetailModel createFromParcel(Parcel in) {
            return new ExternalOrderDetailModel(in);
        }

        @Override
        public ExternalOrderDetailModel[] newArray(int size) {
            return new ExternalOrderDetailModel[size];
        }
    };

    /**
     * The only constructor, so the compiler adds no no-argument one. It reads in the exact order
     * writeToParcel writes: the eighteen strings first, then the goods list. Any mismatch shifts
     * every later field.
     */
    protected ExternalOrderDetailModel(Parcel in) {
        externalCarrierOrderCode = in.readString();
        externalCarrierOrderId = in.readString();
        goodsUnit = in.readString();
        loadAreaName = in.readString();
        loadCityName = in.readString();
        loadCompanyName = in.readString();
        loadDetailAddress = in.readString();
        loadProvinceName = in.readString();
        loadWarehouse = in.readString();
        status = in.readString();
        totalAmount = in.readString();
        totalCapacity = in.readString();
        unloadAreaName = in.readString();
        unloadCityName = in.readString();
        unloadCompanyName = in.readString();
        unloadDetailAddress = in.readString();
        unloadProvinceName = in.readString();
        unloadWarehouse = in.readString();
        // Reads the list written by writeTypedList, so a null goods list comes back as null and an
        // empty one as empty.
        goodsList = in.createTypedArrayList(CarrierOrderDetailGoodsInfo.CREATOR);
    }

    /**
     * Writes the eighteen strings and then the goods list; the Parcel constructor depends on this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(externalCarrierOrderCode);
        dest.writeString(externalCarrierOrderId);
        dest.writeString(goodsUnit);
        dest.writeString(loadAreaName);
        dest.writeString(loadCityName);
        dest.writeString(loadCompanyName);
        dest.writeString(loadDetailAddress);
        dest.writeString(loadProvinceName);
        dest.writeString(loadWarehouse);
        dest.writeString(status);
        dest.writeString(totalAmount);
        dest.writeString(totalCapacity);
        dest.writeString(unloadAreaName);
        dest.writeString(unloadCityName);
        dest.writeString(unloadCompanyName);
        dest.writeString(unloadDetailAddress);
        dest.writeString(unloadProvinceName);
        dest.writeString(unloadWarehouse);
        // Must stay last, matching the final read in the Parcel constructor.
        dest.writeTypedList(goodsList);
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents flags for this parcel.
        return 0;
    }

    public String getExternalCarrierOrderCode() {
        return externalCarrierOrderCode;
    }

    public String getExternalCarrierOrderId() {
        return externalCarrierOrderId;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this model.
     */
    public List<CarrierOrderDetailGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getLoadAreaName() {
        return loadAreaName;
    }

    public String getLoadCityName() {
        return loadCityName;
    }

    public String getLoadCompanyName() {
        return loadCompanyName;
    }

    public String getLoadDetailAddress() {
        return loadDetailAddress;
    }

    public String getLoadProvinceName() {
        return loadProvinceName;
    }

    public String getLoadWarehouse() {
        return loadWarehouse;
    }

    /**
     * Maps the status code to a label: "0" gives 已取消, "1" gives 待卸货 and "2" gives 已签收. For
     * example, status "1" yields 待卸货.
     */
    public String getStateName() {
        String state;
        switch (status) {
            case "0":
                state = "已取消";
                break;
            case "1":
                state = "待卸货";
                break;
            case "2":
                state = "已签收";
                break;
            // Any other code, such as "3", yields an empty string rather than an error.
            default:
                state = "";
        }
        return state;
    }

    /**
     * Returns the raw code as received; use getStateName for the text label.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returned exactly as stored, with no number formatting applied.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public String getUnloadAreaName() {
        return unloadAreaName;
    }

    public String getUnloadCityName() {
        return unloadCityName;
    }

    public String getUnloadCompanyName() {
        return unloadCompanyName;
    }

    public String getUnloadDetailAddress() {
        return unloadDetailAddress;
    }

    public String getUnloadProvinceName() {
        return unloadProvinceName;
    }

    public String getUnloadWarehouse() {
        return unloadWarehouse;
    }

    public void setExternalCarrierOrderCode(String externalCarrierOrderCode) {
        this.externalCarrierOrderCode = externalCarrierOrderCode;
    }

    public void setExternalCarrierOrderId(String externalCarrierOrderId) {
        this.externalCarrierOrderId = externalCarrierOrderId;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here and in any
     * parcel written afterwards.
     */
    public void setGoodsList(List<CarrierOrderDetailGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setLoadAreaName(String loadAreaName) {
        this.loadAreaName = loadAreaName;
    }

    public void setLoadCityName(String loadCityName) {
        this.loadCityName = loadCityName;
    }

    public void setLoadCompanyName(String loadCompanyName) {
        this.loadCompanyName = loadCompanyName;
    }

    public void setLoadDetailAddress(String loadDetailAddress) {
        this.loadDetailAddress = loadDetailAddress;
    }

    public void setLoadProvinceName(String loadProvinceName) {
        this.loadProvinceName = loadProvinceName;
    }

    public void setLoadWarehouse(String loadWarehouse) {
        this.loadWarehouse = loadWarehouse;
    }

    /**
     * Only "0", "1" or "2" make getStateName return a non-empty label.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public void setUnloadAreaName(String unloadAreaName) {
        this.unloadAreaName = unloadAreaName;
    }

    public void setUnloadCityName(String unloadCityName) {
        this.unloadCityName = unloadCityName;
    }

    public void setUnloadCompanyName(String unloadCompanyName) {
        this.unloadCompanyName = unloadCompanyName;
    }

    public void setUnloadDetailAddress(String unloadDetailAddress) {
        this.unloadDetailAddress = unloadDetailAddress;
    }

    public void setUnloadProvinceName(String unloadProvinceName) {
        this.unloadProvinceName = unloadProvinceName;
    }

    public void setUnloadWarehouse(String unloadWarehouse) {
        this.unloadWarehouse = unloadWarehouse;
    }
}
