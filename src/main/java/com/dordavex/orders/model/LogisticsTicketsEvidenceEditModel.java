/*
 * Pairs a ticket type code with the ImageBean list being edited for it, and makes the pair
 * Parcelable so it can be passed between Android components. ImageBean must also be Parcelable,
 * since its CREATOR rebuilds the list when reading.
 */
package com.dordavex.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordavex.basemodule.model.ImageBean;

import java.util.ArrayList;

public class LogisticsTicketsEvidenceEditModel implements Parcelable {
    private String ticketType;



    /**
     * Stays null unless it is set through the two-argument constructor, the setter or
     * unparcelling. The no-arg constructor leaves it null.
     */
    private ArrayList<ImageBean> ticketsPahtImageBean;

    public static final Creator<LogisticsTicketsEvidenceEditModel> CREATOR = new Creator<LogisticsTicketsEvidenceEditModel>() {
        @Override
        public LogisticsTicketsEvidenceEditModel createFromParcel(Parcel in) {
            return new LogisticsTicketsEvidenceEditModel(in);
        }

        @Override
        public LogisticsTicketsEvidenceEditModel[] newArray(int size) {
            return new LogisticsTicketsEvidenceEditModel[size];
        }
    };

    public String getTicketType() {
        return ticketType;
    }

    /**
     * Maps codes "2" through "6" to labels, and "1", null or any other value give an empty string.
     * This table differs from the one in LogisticsPictureEvidenceModel, where "1" has a label and
     * "6" has none.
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

    public ArrayList<ImageBean> getTicketsPahtImageBean() {
        return ticketsPahtImageBean;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setTicketsPahtImageBean(ArrayList<ImageBean> ticketsPahtImageBean) {
        this.ticketsPahtImageBean = ticketsPahtImageBean;
    }

    public LogisticsTicketsEvidenceEditModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ticketType);
        // writeTypedList writes each ImageBean through that bean's own writeToParcel. A null list
        // is recorded as null and reads back as null.
        dest.writeTypedList(this.ticketsPahtImageBean);
    }

    public LogisticsTicketsEvidenceEditModel(String ticketType, ArrayList<ImageBean> ticketsPahtImageBean) {
        this.ticketType = ticketType;
        this.ticketsPahtImageBean = ticketsPahtImageBean;
    }

    protected LogisticsTicketsEvidenceEditModel(Parcel in) {
        this.ticketType = in.readString();
        // Mirrors writeToParcel: the type string first, then the list rebuilt with
        // ImageBean.CREATOR.
        this.ticketsPahtImageBean = in.createTypedArrayList(ImageBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
