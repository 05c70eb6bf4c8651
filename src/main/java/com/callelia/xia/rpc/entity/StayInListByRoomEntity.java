/*
 * Holds one occupant listed for a room: Gson fills phone, ID card and name from the JSON keys
 * named in the annotations, and the getters expose them read-only. The object can be passed
 * between Android components as a Parcelable.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 根据房间获取居住人列表
 */

public class StayInListByRoomEntity implements Parcelable {

    @SerializedName("phone")
    private String phone;
    @SerializedName("idCard")
    private String idCard;
    @SerializedName("name")
    private String name;

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.idCard);
        dest.writeString(this.name);
    }

    public StayInListByRoomEntity() {
    }

    /**
     * The three strings must be read in the same order writeToParcel writes them (phone, idCard,
     * name). If the order differs, values end up in the wrong fields with no error.
     */
    protected StayInListByRoomEntity(Parcel in) {
        this.phone = in.readString();
        this.idCard = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StayInListByRoomEntity> CREATOR = new Creator<StayInListByRoomEntity>() {
        @Override
        public StayInListByRoomEntity createFromParcel(Parcel source) {
            return new StayInListByRoomEntity(source);
        }

        @Override
        public StayInListByRoomEntity[] newArray(int size) {
            return new StayInListByRoomEntity[size];
        }
    };
}
