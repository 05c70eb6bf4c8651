/*
 * Wraps a list of room results: Gson fills the records list, and each nested Records item exposes
 * listing fields, some formatted for display. Both the wrapper and Records are Parcelable. The
 * wrapper writes its list as a typed list and rebuilds it through Records.CREATOR, so each item's
 * writeToParcel and Parcel constructor must keep the same field order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomListEntity implements Parcelable {

    /**
     * Gson leaves this null when the key is absent, and getRecords returns it as is, so callers
     * must check it before iterating.
     */
    @SerializedName("records")
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.records);
    }

    public RoomListEntity() {
    }

    protected RoomListEntity(Parcel in) {
        // Rebuilds each element with Records.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.records = in.createTypedArrayList(Records.CREATOR);
    }

    public static final Parcelable.Creator<RoomListEntity> CREATOR = new Parcelable.Creator<RoomListEntity>() {
        @Override
        public RoomListEntity createFromParcel(Parcel source) {
            return new RoomListEntity(source);
        }

        @Override
        public RoomListEntity[] newArray(int size) {
            return new RoomListEntity[size];
        }
    };

    /**
     * One listing row. The fields hold raw strings from JSON, and any formatting happens only in
     * the getters.
     */
    public static class Records implements Parcelable {

        @SerializedName("toward")
        private String toward;
        @SerializedName("address")
        private String address;
        @SerializedName("distance")
        private String distance;
        @SerializedName("homeIntroduce")
        private String homeIntroduce;
        @SerializedName("houseType")
        private String houseType;
        @SerializedName("roomArea")
        private String roomArea;
        @SerializedName("houseTitle")
        private String houseTitle;
        @SerializedName("roomPic1")
        private String roomPic1;
        @SerializedName("villageName")
        private String villageName;
        @SerializedName("isElevator")
        private String isElevator;
        @SerializedName("roomId")
        private String roomId;
        @SerializedName("rental")
        private String rental;
        @SerializedName("isLongRent")
        private String isLongRent;
        @SerializedName("depositWay")
        private String depositWay;

        /**
         * Returns "" instead of null, so getRoomArea can append the orientation without printing
         * "null".
         */
        public String getToward() {
            if (TextUtils.isEmpty(toward)){
                return "";
            }
            return toward;
        }

        public String getAddress() {
            if (TextUtils.isEmpty(address)){
                return "";
            }
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getHomeIntroduce() {
            return homeIntroduce;
        }

        /**
         * Unlike RoomDetailEntity.getHouseType, this returns the raw code rather than a label.
         */
        public String getHouseType() {
            return houseType;
        }

        /**
         * Uses the same code table as RoomDetailEntity.getDepositWay except for code "4", which
         * yields a seven-day label here. Unknown, null or empty codes give "".
         */
        public String getDepositWay() {
            if (TextUtils.isEmpty(depositWay)){
                return "";
            }
            switch (depositWay){
                case "1":{
                    return "付一";
                }

                case "2":{
                    return "付二";
                }

                case "3":{
                    return "付三";
                }

                case "4":{
                    return "付7天";
                }

                case "5":{
                    return "付一周";
                }

                default:{
                    return "";
                }
            }
        }

        /**
         * Joins area and orientation: roomArea "35" with toward "南" gives "35㎡/南", and with no
         * toward it gives "35㎡/". An empty area returns "" even when toward is set.
         */
        public String getRoomArea() {
            if (TextUtils.isEmpty(roomArea)){
                return "";
            }
            return roomArea + "㎡/" +  getToward();
        }

        public String getHouseTitle() {
            if (TextUtils.isEmpty(houseTitle)){
                return "";
            }
            return houseTitle;
        }

        public String getRoomPic1() {
            return roomPic1;
        }

        public String getVillageName() {
            return villageName;
        }

        /**
         * True only when the code is exactly "1". TextUtils.equals accepts null, so a missing flag
         * reads as false instead of throwing.
         */
        public boolean getIsElevator() {
            return TextUtils.equals(isElevator,"1");
        }

        public String getRoomId() {
            return roomId;
        }

        /**
         * Missing rent becomes "" for display instead of null.
         */
        public String getRental() {
            if (TextUtils.isEmpty(rental)){
                return "";
            }
            return rental;
        }

        public String getIsLongRent() {
            return isLongRent;
        }

        public Records() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel layout shared with the Parcel constructor below. A
            // new field must be added at the same position on both sides.
            dest.writeString(this.toward);
            dest.writeString(this.address);
            dest.writeString(this.distance);
            dest.writeString(this.homeIntroduce);
            dest.writeString(this.houseType);
            dest.writeString(this.roomArea);
            dest.writeString(this.houseTitle);
            dest.writeString(this.roomPic1);
            dest.writeString(this.villageName);
            dest.writeString(this.isElevator);
            dest.writeString(this.roomId);
            dest.writeString(this.rental);
            dest.writeString(this.isLongRent);
            dest.writeString(this.depositWay);
        }

        /**
         * Mirrors the fourteen writes in writeToParcel, with depositWay last on both sides.
         */
        protected Records(Parcel in) {
            this.toward = in.readString();
            this.address = in.readString();
            this.distance = in.readString();
            this.homeIntroduce = in.readString();
            this.houseType = in.readString();
            this.roomArea = in.readString();
            this.houseTitle = in.readString();
            this.roomPic1 = in.readString();
            this.villageName = in.readString();
            this.isElevator = in.readString();
            this.roomId = in.readString();
            this.rental = in.readString();
            this.isLongRent = in.readString();
            this.depositWay = in.readString();
        }

        public static final Parcelable.Creator<Records> CREATOR = new Parcelable.Creator<Records>() {
            @Override
            public Records createFromParcel(Parcel source) {
                return new Records(source);
            }

            @Override
            public Records[] newArray(int size) {
                return new Records[size];
            }
        };
    }
}
