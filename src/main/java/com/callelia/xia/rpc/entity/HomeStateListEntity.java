/*
 * Holds a page of house rental records parsed by Gson from a records array, with each element a
 * nested Records object, and makes both types Parcelable. The Records getters turn stored codes
 * and raw strings into display text. Rent gets a per-month or per-day unit, deposit and status
 * codes map to Chinese labels, and empty values become "" so they can be shown directly. The outer
 * list is parceled as a typed list that Records.CREATOR rebuilds.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeStateListEntity implements Parcelable {
    @SerializedName("records")
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    /**
     * One record. getStatus gives a display label while getStatusStr keeps the raw status code, so
     * logic that branches on status should compare against getStatusStr.
     */
    public static class Records implements Parcelable {
        @SerializedName("landlordPhone")
        private String landlordPhone;
        @SerializedName("hId")
        private String hId;
        @SerializedName("address")
        private String address;
        @SerializedName("isLoneRent")
        private String isLoneRent;
        @SerializedName("roomArea")
        private String roomArea;
        @SerializedName("roomPic1")
        private String roomPic1;
        @SerializedName("roomId")
        private String roomId;

        /**
         * The contact label is added only when a number exists, so an empty or null number yields
         * "" rather than a bare label.
         */
        public String getLandlordPhone() {
            if (TextUtils.isEmpty(landlordPhone)) {
                return "";
            }
            return "房东联系方式：" + landlordPhone;
        }

        public String getEndTime() {
            return endTime;
        }

        public String gethId() {
            return hId;
        }

        public String getAddress() {
            if (TextUtils.isEmpty(address)) {
                return "";
            }
            return address;
        }

        public String getIsLoneRent() {
            return isLoneRent;
        }

        public String getRoomArea() {
            if (TextUtils.isEmpty(roomArea)) {
                return "";
            }
            return roomArea;
        }


        /**
         * Both parts are blanked when empty, so area "30" and orientation "S" give "30/S", while
         * two empty fields give "/".
         */
        public String getRoomAreaAndWard() {
            return getRoomArea() + "/" + getToward();
        }

        public String getRoomPic1() {
            return roomPic1;
        }

        public String getRoomId() {
            return roomId;
        }

        /**
         * Example: rental "1500" with isLoneRent "1" gives "1500元/月" (per month); any other
         * isLoneRent, null included, gives "1500元/天" (per day); an empty rental gives "" with no
         * unit.
         */
        public String getRental() {
            if (TextUtils.isEmpty(rental)) {
                return "";
            }
            if (TextUtils.equals(isLoneRent, "1")) {
                return rental + "元/月";
            } else {
                return rental + "元/天";
            }
        }

        public String getToward() {
            if (TextUtils.isEmpty(toward)) {
                return "";
            }
            return toward;
        }

        /**
         * Codes 1 to 3 map to pay-one, pay-two and pay-three labels, 4 to pay by the day and 5 to
         * pay by the week; any other code gives "", just as an empty code does.
         */
        public String getDepositWay() {
            if (TextUtils.isEmpty(depositWay)) {
                return "";
            }
            switch (depositWay) {
                case "1":
                    return "付一";
                case "2":
                    return "付二";
                case "3":
                    return "付三";
                case "4":
                    return "付一天";
                case "5":
                    return "付一周";
                default:
                    return "";
            }
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Puts a fixed rental-time label in front of the raw start and end values joined by a
         * hyphen.
         */
        public String getTime() {
            return "租赁时间：" + getStartTime() + "-" + getEndTime();
        }

        public String getHouseTitle() {
            if (TextUtils.isEmpty(houseTitle)) {
                return "";
            }
            return houseTitle;
        }

        /**
         * Codes 1 to 5 follow the status field's comment; an unknown code is returned unchanged,
         * whereas getDepositWay blanks unknown codes.
         */
        public String getStatus() {
            if (TextUtils.isEmpty(status)) {
                return "";
            }
            switch (status) {
                case "1":
                    return "待审核";
                case "2":
                    return "待入住";
                case "3":
                    return "入住中";
                case "4":
                    return "解除绑定";
                case "5":
                    return "已驳回";
                default:
                    return status;
            }
        }

        public String getStatusStr() {
            return status;
        }

        @SerializedName("rental")
        private String rental;
        @SerializedName("toward")
        private String toward;
        @SerializedName("depositWay")
        private String depositWay;
        //租赁开始时间
        @SerializedName("startTime")
        private String startTime;
        //租赁结束时间
        @SerializedName("endTime")
        private String endTime;
        //房间标题
        @SerializedName("houseTitle")
        private String houseTitle;
        //租客操作绑定租客状态 1：待审核 2：待入住3：入住中  4.解除绑定 5.已驳回
        @SerializedName("status")
        private String status;

        /**
         * No-argument constructor; all fields start null.
         */
        public Records() {
        }

        /**
         * Field order here is the Parcel format and must match the Records Parcel constructor
         * exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.landlordPhone);
            dest.writeString(this.hId);
            dest.writeString(this.address);
            dest.writeString(this.isLoneRent);
            dest.writeString(this.roomArea);
            dest.writeString(this.roomPic1);
            dest.writeString(this.roomId);
            dest.writeString(this.rental);
            dest.writeString(this.toward);
            dest.writeString(this.depositWay);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.houseTitle);
            dest.writeString(this.status);
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        protected Records(Parcel in) {
            this.landlordPhone = in.readString();
            this.hId = in.readString();
            this.address = in.readString();
            this.isLoneRent = in.readString();
            this.roomArea = in.readString();
            this.roomPic1 = in.readString();
            this.roomId = in.readString();
            this.rental = in.readString();
            this.toward = in.readString();
            this.depositWay = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.houseTitle = in.readString();
            this.status = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each element, and by Android
         * for standalone Records.
         */
        public static final Creator<Records> CREATOR = new Creator<Records>() {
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

    /**
     * writeTypedList writes each element through Records.writeToParcel; a null list is written as
     * length -1 and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.records);
    }

    public HomeStateListEntity() {
    }

    protected HomeStateListEntity(Parcel in) {
        // Passing Records.CREATOR makes each element go through the Records Parcel constructor,
        // matching how writeTypedList wrote it.
        this.records = in.createTypedArrayList(Records.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeStateListEntity> CREATOR = new Creator<HomeStateListEntity>() {
        @Override
        public HomeStateListEntity createFromParcel(Parcel source) {
            return new HomeStateListEntity(source);
        }

        @Override
        public HomeStateListEntity[] newArray(int size) {
            return new HomeStateListEntity[size];
        }
    };
}
