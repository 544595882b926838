/*
 * Carries one tracking event as seven string fields: id, date, time, operator, description, ticket
 * count and ticket type. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the
 * framework rebuilds instances from a Parcel through CREATOR.
 */
package com.dordavex.basemodule.model.dispatch_model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsModel implements Parcelable {

    private String eventId;
    private String eventDate;
    private String eventTime;
    private String operatorName;
    private String eventDesc;
    private String ticketCount;
    private String ticketType;

    public String getEventDate() {
        return eventDate;
    }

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

    public String getTicketType() {
        return ticketType;
    }

    public String getTicketTypeText(){
        if("1".equals(ticketType) ){

        }else if("2".equals(ticketType)){

        }else if("3".equals(ticketType)){

        }else if("4".equals(ticketType)){

        }else if("5".equals(ticketType)){

        }else if("6".equals(ticketType)){

        }
        return "上传凭证";
    }


    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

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

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }


    /**
     * Zero signals that no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is written with writeString, which accepts null, so unset fields come back as
     * null after the round trip. A new field must be added both here and in the Parcel
     * constructor, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeString(this.eventDate);
        dest.writeString(this.eventTime);
        dest.writeString(this.operatorName);
        dest.writeString(this.eventDesc);
        dest.writeString(this.ticketCount);
        dest.writeString(this.ticketType);
    }

    /**
     * Lets callers build an empty event and fill it through the setters.
     */
    public LogisticsModel() {
    }

    /**
     * Reads the seven strings back in exactly the order writeToParcel wrote them. If the order
     * differed, values would shift into the wrong fields, for example eventDate landing in
     * eventId.
     */
    protected LogisticsModel(Parcel in) {
        this.eventId = in.readString();
        this.eventDate = in.readString();
        this.eventTime = in.readString();
        this.operatorName = in.readString();
        this.eventDesc = in.readString();
        this.ticketCount = in.readString();
        this.ticketType = in.readString();
    }

    /**
     * The Parcelable contract requires this field. The framework calls createFromParcel to rebuild
     * one event and newArray to allocate arrays of events, which start out filled with null.
     */
    public static final Parcelable.Creator<LogisticsModel> CREATOR = new Parcelable.Creator<LogisticsModel>() {
        @Override
        public LogisticsModel createFromParcel(Parcel source) {
            return new LogisticsModel(source);
        }

        @Override
        public LogisticsModel[] newArray(int size) {
            return new LogisticsModel[size];
        }
    };
}
