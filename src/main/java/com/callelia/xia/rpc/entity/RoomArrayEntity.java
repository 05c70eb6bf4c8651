/*
 * Describes one room whose values are loaded through setters. The object is then passed on either
 * by Gson under the annotated JSON keys or as a Parcelable. Only sign has a getter here, so the
 * other fields are read back only through serialization. writeToParcel and the Parcel constructor
 * walk the same ten fields in the same order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomArrayEntity implements Parcelable {

    @SerializedName("roomNumber")
    private String roomNumber;
    @SerializedName("roomTitle")
    private String roomTitle;
    @SerializedName("roomArea")
    private String roomArea;
    @SerializedName("rental")
    private String rental;
    @SerializedName("pics")
    private String pics;
    @SerializedName("video")
    private String video;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Kept as an int, unlike the other fields, so it is parcelled with writeInt and must be read
     * with readInt at the same position. If it is never set, it is 0.
     */
    @SerializedName("depositWay")
    private int depositWay;
    @SerializedName("toward")
    private String toward;
    @SerializedName("facility")
    private String facility;
    /**
     * Serialized last in the parcel, even though its accessors appear earlier in the class.
     */
    @SerializedName("sign")
    private String sign;

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRental(String rental) {
        this.rental = rental;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setDepositWay(int depositWay) {
        this.depositWay = depositWay;
    }

    public void setToward(String toward) {
        this.toward = toward;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public RoomArrayEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomNumber);
        dest.writeString(this.roomTitle);
        dest.writeString(this.roomArea);
        dest.writeString(this.rental);
        dest.writeString(this.pics);
        dest.writeString(this.video);
        // The one int slot sits between video and toward, and the constructor reads it at the same
        // point.
        dest.writeInt(this.depositWay);
        dest.writeString(this.toward);
        dest.writeString(this.facility);
        dest.writeString(this.sign);
    }

    /**
     * Each read mirrors a write in writeToParcel. Reordering either side without the other shifts
     * the following values and misreads the int slot.
     */
    protected RoomArrayEntity(Parcel in) {
        this.roomNumber = in.readString();
        this.roomTitle = in.readString();
        this.roomArea = in.readString();
        this.rental = in.readString();
        this.pics = in.readString();
        this.video = in.readString();
        this.depositWay = in.readInt();
        this.toward = in.readString();
        this.facility = in.readString();
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<RoomArrayEntity> CREATOR = new Parcelable.Creator<RoomArrayEntity>() {
        @Override
        public RoomArrayEntity createFromParcel(Parcel source) {
            return new RoomArrayEntity(source);
        }

        @Override
        public RoomArrayEntity[] newArray(int size) {
            return new RoomArrayEntity[size];
        }
    };
}
