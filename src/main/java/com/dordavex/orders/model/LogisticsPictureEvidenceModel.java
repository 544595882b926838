/*
 * Represents one category of ticket photos: a type code and the list of image paths for it. It
 * adds a lookup from code to label and Parcelable support for passing it between Android
 * components.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LogisticsPictureEvidenceModel implements Parcelable {

    private String ticketType;
    private List<String> ticketPath;

    public static final Creator<LogisticsPictureEvidenceModel> CREATOR = new Creator<LogisticsPictureEvidenceModel>() {
        @Override
        public LogisticsPictureEvidenceModel createFromParcel(Parcel in) {
            return new LogisticsPictureEvidenceModel(in);
        }

        @Override
        public LogisticsPictureEvidenceModel[] newArray(int size) {
            return new LogisticsPictureEvidenceModel[size];
        }
    };

    public LogisticsPictureEvidenceModel() {
    }

    public List<String> getTicketPath() {
        return ticketPath;
    }

    public String getTicketType() {
        return ticketType;
    }

    /**
     * Looks up the label by exact match on the code, so "3" gives 签收单. A null code, or any value
     * outside "1" to "5", returns an empty string instead of throwing.
     */
    public String getTicketTypeText() {
        if ("1".equals(ticketType)) {
            return "提货单";
        } else if ("2".equals(ticketType)) {
            return "出库单";
        } else if ("3".equals(ticketType)) {
            return "签收单";
        } else if ("4".equals(ticketType)) {
            return "其他";
        } else if ("5".equals(ticketType)) {
            return "到库凭证";
        }
        return "";
    }

    public void setTicketPath(List<String> ticketPath) {
        this.ticketPath = ticketPath;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    @Override
    public String toString() {
        return "LogisticsPictureEvidenceModel{" +
                "ticketType='" + ticketType + '\'' +
                ", ticketPath=" + ticketPath +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type string goes first and the path list second, and the Parcel constructor reads
        // them in that same order.
        dest.writeString(this.ticketType);
        dest.writeStringList(this.ticketPath);

    }

    protected LogisticsPictureEvidenceModel(Parcel in) {
        this.ticketType = in.readString();
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        // ticketPath can therefore be null after unparcelling.
        this.ticketPath = in.createStringArrayList();
    }
}
