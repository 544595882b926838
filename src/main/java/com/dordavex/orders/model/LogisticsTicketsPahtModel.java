/*
 * Holds an image's two path strings and a ticket id, and lets Android pass them between components
 * as a Parcelable. writeToParcel writes the three fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsTicketsPahtModel implements Parcelable {

    public LogisticsTicketsPahtModel() {
    }

    private String imagePath;
    private String imageRealPath;
    private String ticketsId;

    public String getImagePath() {
        return imagePath;
    }

    public String getImageRealPath() {
        return imageRealPath;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageRealPath(String imageRealPath) {
        this.imageRealPath = imageRealPath;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping two
        // lines would put each value in the other's field.
        dest.writeString(this.imagePath);
        dest.writeString(this.imageRealPath);
        dest.writeString(this.ticketsId);
    }


    protected LogisticsTicketsPahtModel(Parcel in) {
        this.imagePath = in.readString();
        this.imageRealPath = in.readString();
        this.ticketsId = in.readString();
    }

    /**
     * Android uses this to rebuild instances, or arrays of them, when reading them back out of a
     * Parcel.
     */
    public static final Creator<LogisticsTicketsPahtModel> CREATOR = new Creator<LogisticsTicketsPahtModel>() {
        @Override
        public LogisticsTicketsPahtModel createFromParcel(Parcel source) {
            return new LogisticsTicketsPahtModel(source);
        }

        @Override
        public LogisticsTicketsPahtModel[] newArray(int size) {
            return new LogisticsTicketsPahtModel[size];
        }
    };
}
