/*
 * Holds the detail of one property: landlord, deposit method, lease period, rent, emergency code
 * and the list of StayInListEntity occupants. Several getters return display text rather than raw
 * values. They add a label or a unit, map a deposit code to text, or turn null into "". The Parcel
 * layout writes stayInList fourth, right after emergencyPwd, which is not the order the fields are
 * declared in. The constructor mirrors that layout.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 物业详情实体类
 */

public class TenementDetailEntity implements Parcelable {
    @SerializedName("landlordPhone")
    private String landlordPhone;
    @SerializedName("depositWay")
    private String depositWay;
    @SerializedName("emergencyPwd")
    private String emergencyPwd;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("landlordId")
    private String landlordId;
    @SerializedName("landlordName")
    private String landlordName;
    @SerializedName("stayInList")
    private List<StayInListEntity> stayInList;
    @SerializedName("landlordHear")
    private String landlordHear;
    @SerializedName("rental")
    private String rental;
    @SerializedName("isLongRent")
    private String isLongRent;

    public String getLandlordPhone() {
        if (TextUtils.isEmpty(landlordPhone)) {
            // The label is returned even with no phone, so the view always shows the prefix.
            return "电话：";
        }
        return "电话：" + landlordPhone;
    }

    public String getDepositWay() {
        if (TextUtils.isEmpty(depositWay))
            return "";

        // Only the codes "1", "2" and "3" map to a text. Any other value, such as "4" or "01",
        // falls through to "".
        switch (depositWay) {
            case "1":
                return "押一付一";
            case "2":
                return "押一付二";
            case "3":
                return "押一付三";
        }
        return "";
    }

    public String getEmergencyPwd() {
        return emergencyPwd;
    }

    public List<StayInListEntity> getStayInList() {
        return stayInList;
    }

    public String getStartTime() {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        return startTime;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(endTime)) {
            return "";
        }
        return endTime;
    }

    public String getLandlordId() {
        return landlordId;
    }

    public String getLandlordName() {
        if (TextUtils.isEmpty(landlordName)) {
            return "房东:";
        }
        return "房东:" + landlordName;
    }

    public String settingTime() {
        // Because both getters turn null into "", this never contains "null". With start "a" and
        // end "b" the result is "a-b", and with both missing it is just "-".
        return getStartTime() + "-" + getEndTime();
    }

    public String getLandlordHear() {
        return landlordHear;
    }

    public String getRental() {
        if (TextUtils.isEmpty(rental)) {
            return "";
        }
        // A stored value of "1500" is shown as "1500/月", and a missing value gives "" with no
        // unit.
        return rental + "/月";
    }

    public String getIsLongRent() {
        return isLongRent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.landlordPhone);
        dest.writeString(this.depositWay);
        dest.writeString(this.emergencyPwd);
        dest.writeTypedList(this.stayInList);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.landlordId);
        dest.writeString(this.landlordName);
        dest.writeString(this.landlordHear);
        dest.writeString(this.rental);
        dest.writeString(this.isLongRent);
    }

    public TenementDetailEntity() {
    }

    /**
     * The order here must match writeToParcel field for field, including stayInList in fourth
     * place.
     */
    protected TenementDetailEntity(Parcel in) {
        this.landlordPhone = in.readString();
        this.depositWay = in.readString();
        this.emergencyPwd = in.readString();
        this.stayInList = in.createTypedArrayList(StayInListEntity.CREATOR);
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.landlordId = in.readString();
        this.landlordName = in.readString();
        this.landlordHear = in.readString();
        this.rental = in.readString();
        this.isLongRent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenementDetailEntity> CREATOR = new Creator<TenementDetailEntity>() {
        @Override
        public TenementDetailEntity createFromParcel(Parcel source) {
            return new TenementDetailEntity(source);
        }

        @Override
        public TenementDetailEntity[] newArray(int size) {
            return new TenementDetailEntity[size];
        }
    };
}
