/*
 * Carries one order's details as strings and turns its status code into the label, action button
 * text, icon, badge background and text color that a view shows. Those five display methods all
 * switch on status, so it must be non-null when they run, since a Java switch on a null String
 * throws NullPointerException; codes they don't list fall to each default. As a Parcelable,
 * writeToParcel writes all twenty-six strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordavex.orders.R;

public class OrderBean implements Parcelable {

    /**
     * Every field keeps its value as a string, unparsed, and its getter returns it exactly as
     * stored, null included.
     */
    private String amount;
    private String capacity;
    private String carrierOrderCode;
    private String carrierOrderId;
    private String expectArrivalTime;
    private String goodsName;
    private String loadAreaName;
    private String loadCityName;
    private String loadDetailAddress;
    private String loadMobile;
    private String loadProvinceName;
    private String loadWarehouse;
    private String remark;
    /**
     * The codes the display switches handle are 10000 to 60000 in steps of 10000, plus 0 and 1.
     */
    private String status;
    private String unloadAreaName;
    private String unloadCityName;
    private String unloadDetailAddress;
    private String unloadMobile;
    private String unloadProvinceName;
    private String unloadTime;
    private String unloadWarehouse;
    private String customerOrderCode;
    // 是否有异议
    private String ifObjection;
    // 司机名称
    private String driverName;
    // 司机手机号
    private String driverMobile;
    private String vehicleNo;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * has to go in at the same position in the other, or every later value lands in the wrong
     * field.
     */
    protected OrderBean(Parcel in) {
        this.amount = in.readString();
        this.capacity = in.readString();
        this.carrierOrderCode = in.readString();
        this.carrierOrderId = in.readString();
        this.expectArrivalTime = in.readString();
        this.goodsName = in.readString();
        this.loadAreaName = in.readString();
        this.loadCityName = in.readString();
        this.loadDetailAddress = in.readString();
        this.loadMobile = in.readString();
        this.loadProvinceName = in.readString();
        this.loadWarehouse = in.readString();
        this.remark = in.readString();
        this.status = in.readString();
        this.unloadAreaName = in.readString();
        this.unloadCityName = in.readString();
        this.unloadDetailAddress = in.readString();
        this.unloadMobile = in.readString();
        this.unloadProvinceName = in.readString();
        this.unloadTime = in.readString();
        this.unloadWarehouse = in.readString();
        this.customerOrderCode = in.readString();
        this.ifObjection = in.readString();
        this.driverName = in.readString();
        this.driverMobile = in.readString();
        this.vehicleNo = in.readString();
    }

    /**
     * Android calls this to rebuild an OrderBean, or an array of them, from a Parcel; the only
     * constructor shown takes a Parcel.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    public String getAmount() {
        return this.amount;
    }

    /**
     * Names the action that ends the current waiting state: 10000 gives arrive at pickup site,
     * 20000 pick up, 30000 arrive at unload site, 40000 unload.
     */
    public String getButtonText() {
        switch (this.status) {
            case "20000":
                return "提货";
            case "40000":
                return "卸货";
            case "10000":
                return "到达提货地";
            case "30000":
                return "到达卸货地";
            // Every other code, including 50000, 60000, 0 and 1, gets an empty string, so no
            // action text exists for those states.
            default:
                return "";
        }
    }

    public String getCapacity() {
        return this.capacity;
    }

    public String getCarrierOrderCode() {
        return this.carrierOrderCode;
    }

    public String getCarrierOrderId() {
        return this.carrierOrderId;
    }

    public String getCustomerOrderCode() {
        return this.customerOrderCode;
    }

    public String getDriverMobile() {
        return this.driverMobile;
    }

    public String getDriverName() {
        return this.driverName;
    }

    public String getExpectArrivalTime() {
        return this.expectArrivalTime;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getIfObjection() {
        return this.ifObjection;
    }

    public String getLoadAreaName() {
        return this.loadAreaName;
    }

    public String getLoadCityName() {
        return this.loadCityName;
    }

    public String getLoadDetailAddress() {
        return this.loadDetailAddress;
    }

    public String getLoadMobile() {
        return this.loadMobile;
    }

    public String getLoadProvinceName() {
        return this.loadProvinceName;
    }

    public String getLoadWarehouse() {
        return this.loadWarehouse;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Chooses the badge background: 60000 gets the signed drawable, 0 the canceled one, and
     * everything else the waiting drawable.
     */
    public int getStateBgId() {
        switch (this.status) {
            case "10000":
            case "20000":
            case "30000":
            case "40000":
            case "50000":
            // default shares the waiting branch with the five in-progress codes, so 1 and any
            // unknown code also show the waiting background; for example status 1 falls through to
            // ordersmodule_order_status_wait_sign.
            default:
                return R.drawable.ordersmodule_order_status_wait_sign;
            case "0":
                return R.drawable.ordersmodule_order_status_canceled;
            case "60000":
                return R.drawable.ordersmodule_order_status_signed;
        }
    }

    /**
     * Picks the status icon per code; 10000 and 30000 return the same drawable, and both 0 and any
     * unlisted code return the canceled icon.
     */
    public int getStateImage() {
        switch (this.status) {
            case "10000":
                return R.drawable.icon_status_arrive_unload;
            case "20000":
                return R.drawable.icon_status_wait_load;
            case "30000":
                return R.drawable.icon_status_arrive_unload;
            case "40000":
                return R.drawable.icon_status_wait_unload;
            case "50000":
                return R.drawable.icon_status_wait_sign;
            case "60000":
                return R.drawable.icon_status_signed;
            case "0":
                return R.drawable.icon_status_canceled;
            case "1":
                return R.drawable.icon_status_to_audit;
            default:
                return R.drawable.icon_status_canceled;
        }
    }

    /**
     * Gives the status label: 10000 awaiting arrival at pickup site, 20000 awaiting pickup, 30000
     * awaiting arrival at unload site, 40000 awaiting unload, 50000 awaiting sign-off, 60000
     * signed, 0 canceled, 1 pending review.
     */
    public String getStateName() {
        switch (this.status) {
            case "10000":
                return "待到达提货地";
            case "20000":
                return "待提货";
            case "30000":
                return "待到达卸货地";
            case "40000":
                return "待卸货";
            case "50000":
                return "待签收";
            case "60000":
                return "已签收";
            case "0":
                return "已取消";
            case "1":
                return "待审核";
            // Unknown codes get an empty label rather than an exception.
            default:
                return "";
        }
    }

    /**
     * Sorts codes into three text colors: 10000 to 50000 and 1 use the unfinished color, 0 the
     * canceled color, and 60000 shares the other color with any unknown code.
     */
    public int getStateTextColorId() {
        switch (this.status) {
            case "10000":
            case "20000":
            case "30000":
            case "40000":
            case "50000":
                return R.color.ordersmodule_test_order_status_unfinished;
            case "0":
                return R.color.ordersmodule_test_order_status_canceled;
            // 1 is listed on its own but returns the same color as the in-progress codes.
            case "1":
                return R.color.ordersmodule_test_order_status_unfinished;
            case "60000":
            default:
                return R.color.ordersmodule_test_order_status_other;
        }
    }

    public String getStatus() {
        return this.status;
    }

    public String getUnloadAreaName() {
        return this.unloadAreaName;
    }

    public String getUnloadCityName() {
        return this.unloadCityName;
    }

    public String getUnloadDetailAddress() {
        return this.unloadDetailAddress;
    }

    public String getUnloadMobile() {
        return this.unloadMobile;
    }

    public String getUnloadProvinceName() {
        return this.unloadProvinceName;
    }

    public String getUnloadTime() {
        return this.unloadTime;
    }

    public String getUnloadWarehouse() {
        return this.unloadWarehouse;
    }

    public String getVehicleNo() {
        return this.vehicleNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCarrierOrderCode(String carrierOrderCode) {
        this.carrierOrderCode = carrierOrderCode;
    }

    public void setCarrierOrderId(String carrierOrderId) {
        this.carrierOrderId = carrierOrderId;
    }

    public void setCustomerOrderCode(String customerOrderCode) {
        this.customerOrderCode = customerOrderCode;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        this.expectArrivalTime = expectArrivalTime;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public void setLoadProvinceName(String loadProvinceName) {
        this.loadProvinceName = loadProvinceName;
    }

    public void setLoadWarehouse(String loadWarehouse) {
        this.loadWarehouse = loadWarehouse;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Changing status here changes what every display method returns on its next call, since none
     * of them caches a result.
     */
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

    public void setUnloadProvinceName(String unloadProvinceName) {
        this.unloadProvinceName = unloadProvinceName;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public void setUnloadWarehouse(String unloadWarehouse) {
        this.unloadWarehouse = unloadWarehouse;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, so customerOrderCode and the four fields after it
     * follow unloadWarehouse; the Parcel constructor depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.amount);
        parcel.writeString(this.capacity);
        parcel.writeString(this.carrierOrderCode);
        parcel.writeString(this.carrierOrderId);
        parcel.writeString(this.expectArrivalTime);
        parcel.writeString(this.goodsName);
        parcel.writeString(this.loadAreaName);
        parcel.writeString(this.loadCityName);
        parcel.writeString(this.loadDetailAddress);
        parcel.writeString(this.loadMobile);
        parcel.writeString(this.loadProvinceName);
        parcel.writeString(this.loadWarehouse);
        parcel.writeString(this.remark);
        // status is written fourteenth, so a reader that drops or adds a field before it would
        // hand the display switches a wrong code.
        parcel.writeString(this.status);
        parcel.writeString(this.unloadAreaName);
        parcel.writeString(this.unloadCityName);
        parcel.writeString(this.unloadDetailAddress);
        parcel.writeString(this.unloadMobile);
        parcel.writeString(this.unloadProvinceName);
        parcel.writeString(this.unloadTime);
        parcel.writeString(this.unloadWarehouse);
        parcel.writeString(this.customerOrderCode);
        parcel.writeString(this.ifObjection);
        parcel.writeString(this.driverName);
        parcel.writeString(this.driverMobile);
        // vehicleNo is written last, matching the final read in the Parcel constructor.
        parcel.writeString(this.vehicleNo);
    }

}
