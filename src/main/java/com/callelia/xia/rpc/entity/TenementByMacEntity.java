/*
 * Pairs a room count with a nested TenementEntity, both filled by Gson. When parceled, the nested
 * TenementEntity is written through its own Parcelable code, so changes to that class affect this
 * one too.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TenementByMacEntity implements Parcelable {

    @SerializedName("roomCount")
    private Integer roomCount;
    @SerializedName("tenement")
    private TenementEntity tenement;

    public Integer getRoomCount() {
        return roomCount;
    }

    public TenementEntity getTenement() {
        return tenement;
    }

    public TenementByMacEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because roomCount is a boxed Integer. It writes a type tag, so a null
        // count survives the round trip as null instead of failing as writeInt would.
        dest.writeValue(this.roomCount);
        dest.writeParcelable(this.tenement, flags);
    }

    protected TenementByMacEntity(Parcel in) {
        this.roomCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader is needed so readParcelable can find TenementEntity's CREATOR. A null
        // written by writeParcelable comes back as null.
        this.tenement = in.readParcelable(TenementEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TenementByMacEntity> CREATOR = new Parcelable.Creator<TenementByMacEntity>() {
        @Override
        public TenementByMacEntity createFromParcel(Parcel source) {
            return new TenementByMacEntity(source);
        }

        @Override
        public TenementByMacEntity[] newArray(int size) {
            return new TenementByMacEntity[size];
        }
    };
}
