/*
 * Holds the full detail of one rental room as Gson fills it from JSON, mostly as raw strings.
 * Several getters turn coded or bare values into display text. Codes for lease state, elevator,
 * house type and deposit way map to fixed Chinese labels, and null or empty values mostly become
 * an empty string, so callers can concatenate the results without null checks. getHouseInfo joins
 * three of these getters into one line. All fields, including the string list, round-trip through
 * an Android Parcel in one fixed order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomDetailEntity implements Parcelable {
    /**
     * residentialArea :
     * landlordHeadUrl :
     * roomNumber :
     * latitude :
     * villageName :
     * leaseState :
     * isElevator :
     * roomId :
     * pic1 :
     * houseNo :
     * floor :
     * longitude :
     * tenementId :
     * landlordPhone :
     * address :
     * houseType :
     * roomArea :
     * landlordId :
     * rental :
     * landlordName :
     * toward :
     * depositWay :
     * roomTitle :
     * roomIntroduce :
     * facility :
     */

    @SerializedName("residentialArea")
    private String residentialArea;
    @SerializedName("landlordHeadUrl")
    private String landlordHeadUrl;
    @SerializedName("roomNumber")
    private String roomNumber;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("villageName")
    private String villageName;
    @SerializedName("leaseState")
    private String leaseState;
    @SerializedName("isElevator")
    private String isElevator;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("pic1")
    private String pic1;
    @SerializedName("houseNo")
    private String houseNo;
    @SerializedName("floor")
    private String floor;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("tenementId")
    private String tenementId;
    @SerializedName("landlordPhone")
    private String landlordPhone;
    @SerializedName("address")
    private String address;
    @SerializedName("houseType")
    private String houseType;
    @SerializedName("roomArea")
    private String roomArea;
    @SerializedName("landlordId")
    private String landlordId;
    @SerializedName("rental")
    private String rental;
    @SerializedName("landlordName")
    private String landlordName;
    @SerializedName("toward")
    private String toward;
    @SerializedName("depositWay")
    private String depositWay;
    @SerializedName("roomTitle")
    private String roomTitle;
    @SerializedName("roomIntroduce")
    private String roomIntroduce;
    @SerializedName("facility")
    private String facility;

    public List<String> getPicList() {
        return picList;
    }

    /**
     * Parcelled with writeStringList and read back with createStringArrayList, between facility
     * and isLongRent.
     */
    @SerializedName("picList")
    private List<String> picList;

    /**
     * Declared outside the main field block yet parcelled last, after picList. Its getter returns
     * the raw value unchanged.
     */
    @SerializedName("isLongRent")
    private String isLongRent;

    public String getIsLongRent() {
        return isLongRent;
    }

    public String getResidentialArea() {
        return residentialArea;
    }

    public String getLandlordHeadUrl() {
        return landlordHeadUrl;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getVillageName() {
        return villageName;
    }

    /**
     * Code "1" gives the whole-rent label and "2" the shared-rent label, each ending in a middle
     * dot and a space so text can follow. Unlike the other code getters, an unknown code is
     * returned unchanged, so "9" yields "9". Null or empty yields "".
     */
    public String getLeaseState() {
        if (TextUtils.isEmpty(leaseState)) {
            return "";
        }

        switch (leaseState) {
            case "1":
                return "整租 · ";
            case "2":
                return "合租 · ";
            default:
                return leaseState;
        }
    }

    /**
     * Maps "1" and "2" to the has-elevator and no-elevator labels. Any other value, null or empty
     * gives "", so nothing is shown when the flag is missing.
     */
    public String getIsElevator() {
        if (TextUtils.isEmpty(isElevator)) {
            return "";
        }

        switch (isElevator) {
            case "1":
                return "有电梯";
            case "2":
                return "无电梯";
            default:
                return "";
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPic1() {
        return pic1;
    }

    public String getHouseNo() {
        return houseNo;
    }

    /**
     * Appends the floor unit to the raw value, so "6" becomes "6层". The value is not checked to be
     * numeric.
     */
    public String getFloor() {
        if (TextUtils.isEmpty(floor)) {
            return "";
        }
        return floor + "层";
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTenementId() {
        return tenementId;
    }

    /**
     * Always returns the phone label, with "--" in place of the number when none is stored.
     * getLandlordPhoneStr returns the bare number, or "".
     */
    public String getLandlordPhone() {
        if (TextUtils.isEmpty(landlordPhone)) {
            return "电话:--";
        }
        return "电话:" + landlordPhone;
    }

    public String getLandlordPhoneStr() {
        if (TextUtils.isEmpty(landlordPhone)) {
            return "";
        }
        return landlordPhone;
    }

    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return address;
    }

    /**
     * Codes "1" to "4" map to the one- to four-room labels and "5" to the five-or-more label; any
     * other code gives "".
     */
    public String getHouseType() {
        if (TextUtils.isEmpty(houseType)) {
            return "";
        }

        switch (houseType) {
            case "1":
                return "一室";
            case "2":
                return "二室";
            case "3":
                return "三室";
            case "4":
                return "四室";
            case "5":
                return "五室及以上";
            default:
                return "";
        }
    }

    /**
     * Adds the square-metre sign, so "35" becomes "35㎡".
     */
    public String getRoomArea() {
        if (TextUtils.isEmpty(roomArea)) {
            return "";
        }
        return roomArea + "㎡";
    }

    public String getLandlordId() {
        return landlordId;
    }

    public String getRental() {
        return rental;
    }

    /**
     * Like getLandlordPhone, this prefixes a landlord label and falls back to "--" when the name
     * is null or empty.
     */
    public String getLandlordName() {
        if (TextUtils.isEmpty(landlordName)) {
            return "房东:--";
        }
        return "房东:" + landlordName;
    }

    public String getToward() {
        if (TextUtils.isEmpty(toward)) {
            return "";
        }
        return toward;
    }

    /**
     * Codes "1" to "3" map to the pay-one, pay-two and pay-three labels, "4" to pay-one-day and
     * "5" to pay-one-week. Anything else, including null or empty, gives "".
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

    /**
     * Joins the three display getters, adding no separator beyond the one getLeaseState supplies.
     * For example, leaseState "1", roomTitle "Sunny" and houseType "2" give "整租 · Sunny二室". Each
     * part becomes "" when missing, so the result is never null.
     */
    public String getHouseInfo() {
        return getLeaseState() + getRoomTitle() + getHouseType();
    }

    public String getRoomTitle() {
        if (TextUtils.isEmpty(roomTitle)) {
            return "";
        }
        return roomTitle;
    }

    public String getRoomIntroduce() {
        if (TextUtils.isEmpty(roomIntroduce)) {
            return "";
        }
        return roomIntroduce;
    }

    public String getFacility() {
        return facility;
    }

    public RoomDetailEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order defines the parcel layout. The Parcel constructor must read the same 27
     * values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.residentialArea);
        dest.writeString(this.landlordHeadUrl);
        dest.writeString(this.roomNumber);
        dest.writeString(this.latitude);
        dest.writeString(this.villageName);
        dest.writeString(this.leaseState);
        dest.writeString(this.isElevator);
        dest.writeString(this.roomId);
        dest.writeString(this.pic1);
        dest.writeString(this.houseNo);
        dest.writeString(this.floor);
        dest.writeString(this.longitude);
        dest.writeString(this.tenementId);
        dest.writeString(this.landlordPhone);
        dest.writeString(this.address);
        dest.writeString(this.houseType);
        dest.writeString(this.roomArea);
        dest.writeString(this.landlordId);
        dest.writeString(this.rental);
        dest.writeString(this.landlordName);
        dest.writeString(this.toward);
        dest.writeString(this.depositWay);
        dest.writeString(this.roomTitle);
        dest.writeString(this.roomIntroduce);
        dest.writeString(this.facility);
        dest.writeStringList(this.picList);
        dest.writeString(this.isLongRent);
    }

    /**
     * Reads the raw field values rather than the display forms, so a parcelled copy formats
     * exactly like the original.
     */
    protected RoomDetailEntity(Parcel in) {
        this.residentialArea = in.readString();
        this.landlordHeadUrl = in.readString();
        this.roomNumber = in.readString();
        this.latitude = in.readString();
        this.villageName = in.readString();
        this.leaseState = in.readString();
        this.isElevator = in.readString();
        this.roomId = in.readString();
        this.pic1 = in.readString();
        this.houseNo = in.readString();
        this.floor = in.readString();
        this.longitude = in.readString();
        this.tenementId = in.readString();
        this.landlordPhone = in.readString();
        this.address = in.readString();
        this.houseType = in.readString();
        this.roomArea = in.readString();
        this.landlordId = in.readString();
        this.rental = in.readString();
        this.landlordName = in.readString();
        this.toward = in.readString();
        this.depositWay = in.readString();
        this.roomTitle = in.readString();
        this.roomIntroduce = in.readString();
        this.facility = in.readString();
        this.picList = in.createStringArrayList();
        this.isLongRent = in.readString();
    }

    public static final Creator<RoomDetailEntity> CREATOR = new Creator<RoomDetailEntity>() {
        @Override
        public RoomDetailEntity createFromParcel(Parcel source) {
            return new RoomDetailEntity(source);
        }

        @Override
        public RoomDetailEntity[] newArray(int size) {
            return new RoomDetailEntity[size];
        }
    };
}
