/*
 * Parcelable holder for one image in its local, network, relative and watermarked forms, plus an
 * optional Uri and resource id. Parcelling writes and reads the eight fields in one fixed order.
 * type and localPath have no setters, so they are fixed at construction or by unparcelling.
 */
package com.dordavex.basemodule.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择、显示、上传的一张图片：type 1 为"添加"格，2 为网络图片
 */
public class ImageBean implements Parcelable {

    private int type;

    private String id;

    private String netPath;

    private String relativePath;

    private String localPath;

    private String waterMarkPath;

    private Uri imageUri;

    private int resId;

    public ImageBean(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0, which is neither the add-slot value nor the network value.
     */
    public ImageBean(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two string reads would
     * silently swap their values, and mixing up an int read with a string read corrupts everything
     * after it.
     */
    protected ImageBean(Parcel in) {
        type = in.readInt();
        id = in.readString();
        netPath = in.readString();
        relativePath = in.readString();
        localPath = in.readString();
        waterMarkPath = in.readString();
        // A null Uri written by writeParcelable comes back as null.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        resId = in.readInt();
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(netPath);
        dest.writeString(relativePath);
        dest.writeString(localPath);
        dest.writeString(waterMarkPath);
        dest.writeParcelable(imageUri, flags);
        dest.writeInt(resId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getWaterMarkPath() {
        return waterMarkPath;
    }

    public void setWaterMarkPath(String waterMarkPath) {
        this.waterMarkPath = waterMarkPath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
