/*
 * Holds a scanned code together with a location and a timestamp, all as strings, and lets the
 * three travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in the same order, and CREATOR calls that constructor on the
 * receiving side.
 */
package com.dordavex.basemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QrCodeInfoModel implements Parcelable {
  private String qrCode;
  private String location;
  private String timestamp;

  public String getLocation() {
    return location;
  }

  public String getQrCode() {
    return qrCode;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setQrCode(String qrCode) {
    this.qrCode = qrCode;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here is qrCode, location, timestamp. The Parcel constructor must read them back in
    // exactly this order, because a Parcel carries no field names.
    dest.writeString(this.qrCode);
    dest.writeString(this.location);
    dest.writeString(this.timestamp);
  }

  public QrCodeInfoModel() {
  }

  protected QrCodeInfoModel(Parcel in) {
    this.qrCode = in.readString();
    this.location = in.readString();
    this.timestamp = in.readString();
  }

  public static final Parcelable.Creator<QrCodeInfoModel> CREATOR = new Parcelable.Creator<QrCodeInfoModel>() {
    @Override
    public QrCodeInfoModel createFromParcel(Parcel source) {
      return new QrCodeInfoModel(source);
    }

    @Override
    public QrCodeInfoModel[] newArray(int size) {
      return new QrCodeInfoModel[size];
    }
  };
}
