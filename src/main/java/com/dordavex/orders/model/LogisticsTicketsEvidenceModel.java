/*
 * Groups one ticket type code with its LogisticsTicketsPahtModel entries and gives the code a
 * display label. It implements Parcelable so the group can be passed between Android components.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LogisticsTicketsEvidenceModel implements Parcelable {

    private String ticketType;
    /**
     * Starts as an empty list, so a freshly built instance returns a non-null list. The setter,
     * the two-argument constructor and unparcelling can still replace it with null.
     */
    private List<LogisticsTicketsPahtModel> ticketsList = new ArrayList<>();

    public static final Creator<LogisticsTicketsEvidenceModel> CREATOR = new Creator<LogisticsTicketsEvidenceModel>() {
        @Override
        public LogisticsTicketsEvidenceModel createFromParcel(Parcel in) {
            return new LogisticsTicketsEvidenceModel(in);
        }

        @Override
        public LogisticsTicketsEvidenceModel[] newArray(int size) {
            return new LogisticsTicketsEvidenceModel[size];
        }
    };

    public String getTicketType() {
        return ticketType;
    }

    /**
     * Uses the same table as LogisticsTicketsEvidenceEditModel: for example "5" gives 到达提货地凭证,
     * while "1", null or any unknown code gives an empty string.
     */
    public String getTicketTypeText() {
        if ("2".equals(ticketType)){
            return "出库单";
        }else if ("3".equals(ticketType)){
            return "签收单/回单";
        }else if ("4".equals(ticketType)){
            return "其他单据";
        }else if ("5".equals(ticketType)){
            return "到达提货地凭证";
        }else if ("6".equals(ticketType)){
            return "到达卸货地凭证";
        }
        return "";
    }

    public List<LogisticsTicketsPahtModel> getTicketsList() {
        return ticketsList;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setTicketsList(List<LogisticsTicketsPahtModel> ticketsList) {
        this.ticketsList = ticketsList;
    }

    public LogisticsTicketsEvidenceModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ticketType);
        // Each element is written through its own writeToParcel. LogisticsTicketsPahtModel must
        // therefore implement Parcelable and provide the CREATOR used when reading.
        dest.writeTypedList(this.ticketsList);
    }

    public LogisticsTicketsEvidenceModel(String ticketType, List<LogisticsTicketsPahtModel> ticketsList) {
        this.ticketType = ticketType;
        this.ticketsList = ticketsList;
    }

    /**
     * Reads the type and then the list, matching the write order. createTypedArrayList builds a
     * new list that replaces the empty one from the field initializer.
     */
    protected LogisticsTicketsEvidenceModel(Parcel in) {
        this.ticketType = in.readString();
        this.ticketsList = in.createTypedArrayList(LogisticsTicketsPahtModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
