/*
 * Region tree node that can be parcelled, deep-copied and sorted. Children are parcelled and
 * cloned recursively. Ordering uses the pinyin field, which has to be set before sorting.
 */
package com.dordavex.basemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县树（level 1 省，2 市，3 县）；按拼音排序
 */
public class ProvinceCityModel implements Parcelable, Cloneable, Comparable<ProvinceCityModel> {

    private long id;
    private int level;
    private String name;
    private long parentId;
    private List<ProvinceCityModel> subjections;
    /**
     * This field and select are transient, so Gson skips them; only the setters or unparcelling
     * set them, and both still travel in the parcel.
     */
    private transient String pinyin;
    private transient boolean select;

    public ProvinceCityModel(long id, int level, String name, long parentId, List<ProvinceCityModel> subjections) {
        this.id = id;
        this.level = level;
        this.name = name;
        this.parentId = parentId;
        this.subjections = subjections;
    }

    protected ProvinceCityModel(Parcel in) {
        id = in.readLong();
        level = in.readInt();
        name = in.readString();
        parentId = in.readLong();
        // Rebuilds the children recursively through the same CREATOR; a null list, written as a -1
        // count, comes back as null.
        subjections = in.createTypedArrayList(CREATOR);
        pinyin = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<ProvinceCityModel> CREATOR = new Creator<ProvinceCityModel>() {
        @Override
        public ProvinceCityModel createFromParcel(Parcel in) {
            return new ProvinceCityModel(in);
        }

        @Override
        public ProvinceCityModel[] newArray(int size) {
            return new ProvinceCityModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeLong(parentId);
        dest.writeTypedList(subjections);
        dest.writeString(pinyin);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 深拷贝（下级列表也复制）
     */
    @NonNull
    @Override
    public ProvinceCityModel clone() throws CloneNotSupportedException {
        // super.clone copies primitives and references. The children list is then replaced, so the
        // copy shares no list with the original, while strings stay shared.
        ProvinceCityModel copy = (ProvinceCityModel) super.clone();
        if (subjections != null) {
            List<ProvinceCityModel> list = new ArrayList<>(subjections.size());
            for (ProvinceCityModel m : subjections) {
                // The recursion clones every level, so changing select on a copied city leaves the
                // original untouched.
                list.add(m.clone());
            }
            copy.subjections = list;
        }
        return copy;
    }

    @Override
    public int compareTo(ProvinceCityModel o) {
        // A null pinyin counts as empty and sorts first. The comparison works on UTF-16 code units
        // and is case-sensitive: "anhui" sorts before "beijing", but "Beijing" sorts before
        // "anhui".
        String a = pinyin == null ? "" : pinyin;
        String b = o.pinyin == null ? "" : o.pinyin;
        // If no node has a pinyin, all nodes compare equal, and a stable sort keeps the input
        // order.
        return a.compareTo(b);
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public List<ProvinceCityModel> getSubjections() {
        return subjections;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
