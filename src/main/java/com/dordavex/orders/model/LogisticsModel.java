/*
 * Holds one logistics event as strings: id, date, time, operator, description, ticket count and
 * ticket type. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor are the two halves of that transfer and must list the
 * seven fields in the same order. CREATOR is how the platform reaches the Parcel constructor when
 * reading.
 */
package com.dordavex.orders.model;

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

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances. newArray supplies
     * correctly typed arrays when a parcel holds several events.
     */
    public static final Creator<LogisticsModel> CREATOR = new Creator<LogisticsModel>() {
        @Override
        public LogisticsModel createFromParcel(Parcel in) {
            return new LogisticsModel(in);
        }

        @Override
        public LogisticsModel[] newArray(int size) {
            return new LogisticsModel[size];
        }
    };

    /**
     * Lets an event be built by hand through the setters; all fields start null.
     */
    public LogisticsModel() {
    }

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

    public String getTicketTypeText() {
        if ("1".equals(ticketType)) {
            return "上传凭证";
        } else if ("2".equals(ticketType)) {
            return "上传凭证";
        } else if ("3".equals(ticketType)) {
            return "上传凭证";
        } else if ("4".equals(ticketType)) {
            return "上传凭证";
        } else if ("5".equals(ticketType)) {
            return "上传凭证";
        } else if ("6".equals(ticketType)) {
            return "上传凭证";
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

    @Override
    public int describeContents() {
        // Returning zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel entries carry no names, so this order is the whole format, with eventId first and
        // ticketType last. A new field must go in at the same position here and in the Parcel
        // constructor.
        dest.writeString(eventId);
        dest.writeString(eventDate);
        dest.writeString(eventTime);
        dest.writeString(operatorName);
        dest.writeString(eventDesc);
        dest.writeString(ticketCount);
        dest.writeString(ticketType);
    }


    /**
     * Reads the fields back in the exact order writeToParcel used. A mismatch would not fail; it
     * would quietly put values into the wrong fields. A null written by writeString reads back as
     * null.
     */
    protected LogisticsModel(Parcel in) {
        eventId = in.readString();
        eventDate = in.readString();
        eventTime = in.readString();
        operatorName = in.readString();
        eventDesc = in.readString();
        ticketCount = in.readString();
        ticketType = in.readString();
    }
}
