/*
 * Holds one logistics event of an external order: id, date, time, operator, description and ticket
 * count, all as strings. It is Parcelable, so it can travel in an Android Intent or Bundle.
 * writeToParcel and the Parcel constructor handle the six fields in the same order, and CREATOR
 * builds instances through that constructor.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalLogisticsModel implements Parcelable {
    private String eventId;
    /**
     * Date and time are separate strings; nothing here combines or parses them.
     */
    private String eventDate;
    private String eventTime;
    private String operatorName;
    private String eventDesc;
    /**
     * The count is kept as a string, so it must be parsed before any arithmetic.
     */
    private String ticketCount;

    public String getEventDate() {
        return eventDate;
    }

    /**
     * 获取物流事件描述
     *
     * @return the eventDesc.
     */
    public String getEventDesc() {
        return eventDesc;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getTicketCount() {
        return ticketCount;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * 设置物流事件描述
     *
     * @param eventDesc the eventDesc.
     */
    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    /**
     * Static CREATOR that Android looks up to unparcel this type; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<ExternalLogisticsModel> CREATOR = new Creator<ExternalLogisticsModel>() {
        @Override
        public ExternalLogisticsModel createFromParcel(Parcel in) {
            return new ExternalLogisticsModel(in);
        }

        @Override
        public ExternalLogisticsModel[] newArray(int size) {
            // Only allocates an empty array of the requested size for Android to fill.
            return new ExternalLogisticsModel[size];
        }
    };

    /**
     * The only constructor, so the compiler adds no no-argument one. It reads the fields in
     * exactly the order writeToParcel writes them. Adding or moving a field means changing both
     * methods, or values land in the wrong fields.
     */
    protected ExternalLogisticsModel(Parcel in) {
        eventId = in.readString();
        eventDate = in.readString();
        eventTime = in.readString();
        operatorName = in.readString();
        eventDesc = in.readString();
        ticketCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor relies on: id, date, time,
        // operator, description, count.
        dest.writeString(eventId);
        dest.writeString(eventDate);
        dest.writeString(eventTime);
        dest.writeString(operatorName);
        dest.writeString(eventDesc);
        dest.writeString(ticketCount);
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents, since only strings are written.
        return 0;
    }
}
