/*
 * Describes one group of picture evidence for a tracking record: a ticket type code and the paths
 * of its images. getTicketTypeText turns the code into a display label. The Parcelable members let
 * these objects travel between Android components.
 */
package com.dordavex.basemodule.model.dispatch_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 物流跟踪中的图片凭证实体
 */
public class LogisticsPictureEvidenceModel implements Parcelable {

    private String ticketType;
    private List<String> ticketPath;

    public List<String> getTicketPath() {
        return ticketPath;
    }

    public String getTicketType() {
        return ticketType;
    }

    /**
     * Maps the codes "2" to "6" to their labels; "1", null or any other value falls through to the
     * empty string. For example, "5" gives 到达提货地凭证.
     */
    public String getTicketTypeText() {

        String result = "";

        // equals is called on the constant, so a null ticketType just fails each check instead of
        // throwing.
        if ("2".equals(ticketType)) {
            result = "出库单";
        } else if ("3".equals(ticketType)) {
            result = "签收单/回单";
        } else if ("4".equals(ticketType)) {
            result = "其他单据";
        } else if ("5".equals(ticketType)) {
            result = "到达提货地凭证";
        } else if ("6".equals(ticketType)) {
            result = "到达卸货地凭证";
        }

        return result;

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
        // writeStringList pairs with createStringArrayList in the constructor, and a null list is
        // read back as null. The two fields must be read in the same order they are written here.
        dest.writeString(this.ticketType);
        dest.writeStringList(this.ticketPath);
    }

    public LogisticsPictureEvidenceModel() {
    }

    protected LogisticsPictureEvidenceModel(Parcel in) {
        this.ticketType = in.readString();
        // Produces a new ArrayList (or null), whatever List type was originally written.
        this.ticketPath = in.createStringArrayList();
    }

    /**
     * The framework uses createFromParcel to rebuild one evidence group and newArray to allocate
     * arrays of them.
     */
    public static final Creator<LogisticsPictureEvidenceModel> CREATOR = new Creator<LogisticsPictureEvidenceModel>() {
        @Override
        public LogisticsPictureEvidenceModel createFromParcel(Parcel source) {
            return new LogisticsPictureEvidenceModel(source);
        }

        @Override
        public LogisticsPictureEvidenceModel[] newArray(int size) {
            return new LogisticsPictureEvidenceModel[size];
        }
    };
}
