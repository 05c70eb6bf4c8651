/*
 * Gson model for per-village rental and utility figures. It covers rent, gas, water, electricity
 * and other charges in "total" and "receive" variants, plus room, stay and status counts. All
 * values are kept as strings. Most getters turn a null or empty value into "" so callers can
 * display them directly, and getTotal builds a labelled string instead of returning the raw value.
 * Parceling writes sixteen strings in a fixed order, and the Parcel constructor reads them back in
 * the same order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AreaListEntity implements Parcelable {

    @SerializedName("village")
    private String village;

    @SerializedName("totalRental")
    private String totalRental;

    @SerializedName("receiveRental")
    private String receiveRental;

    @SerializedName("roomCount")
    private String roomCount;

    @SerializedName("stayCount")
    private String stayCount;

    @SerializedName("statusCount")
    private String statusCount;

    @SerializedName("totalGas")
    private String totalGas;

    @SerializedName("totalWater")
    private String totalWater;

    /**
     * The annotation value has to match the server's key letter for letter, so renaming the key
     * here alone would leave this field unfilled.
     */
    @SerializedName("totalEletric")
    private String totalEletric;

    @SerializedName("receiveGas")
    private String receiveGas;

    @SerializedName("receiveWater")
    private String receiveWater;

    @SerializedName("receiveEletric")
    private String receiveEletric;

    @SerializedName("total")
    private String total;

    @SerializedName("aid")
    private String aid;

    @SerializedName("totalOther")
    private String totalOther;

    @SerializedName("receiveOther")
    private String receiveOther;


    /**
     * Unlike most getters, this one and getReceiveOther return the raw value, which may be null.
     */
    public String getTotalOther() {
        return totalOther;
    }

    public String getReceiveOther() {
        return receiveOther;
    }

    /**
     * The only setter, which lets a caller change the village name after deserialization.
     * getVillage still maps a null or empty value to "".
     */
    public void setVillage(String village) {
        this.village = village;
    }

    public String getVillage() {
        // TextUtils.isEmpty is true for both null and "", so either gives "".
        if (TextUtils.isEmpty(village)) {
            return "";
        }
        return village;
    }

    public String getTotalRental() {
        if (TextUtils.isEmpty(totalRental)) {
            return "";
        }
        return totalRental;
    }

    public String getReceiveRental() {
        if (TextUtils.isEmpty(receiveRental)) {
            return "";
        }
        return receiveRental;
    }

    public String getRoomCount() {
        if (TextUtils.isEmpty(roomCount)) {
            return "";
        }
        return roomCount;
    }

    public String getStayCount() {
        if (TextUtils.isEmpty(stayCount)) {
            return "";
        }
        return stayCount;
    }

    public String getStatusCount() {
        if (TextUtils.isEmpty(statusCount)) {
            return "";
        }
        return statusCount;
    }

    public String getTotalGas() {
        if (TextUtils.isEmpty(totalGas)) {
            return "";
        }
        return totalGas;
    }

    public String getTotalWater() {
        if (TextUtils.isEmpty(totalWater)) {
            return "";
        }
        return totalWater;
    }

    public String getTotalEletric() {
        if (TextUtils.isEmpty(totalEletric)) {
            return "";
        }
        return totalEletric;
    }

    /**
     * Returns the raw field without the empty-string default that the other total and receive
     * getters apply, so a caller may get null here.
     */
    public String getReceiveGas() {
        return receiveGas;
    }

    public String getReceiveWater() {
        if (TextUtils.isEmpty(receiveWater)) {
            return "";
        }
        return receiveWater;
    }

    public String getReceiveEletric() {
        if (TextUtils.isEmpty(receiveEletric)) {
            return "";
        }
        return receiveEletric;
    }

    /**
     * Always returns a labelled string. With total null or empty, only the label is returned.
     * Otherwise the label is followed by the value, so a total of "120" yields "合计: 120".
     */
    public String getTotal() {
        if (TextUtils.isEmpty(total)) {
            return "合计：";
        }
        return "合计: " + total;
    }

    /**
     * Returns the raw value, which may be null.
     */
    public String getAid() {
        return aid;
    }

    public AreaListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sixteen writes follow the field declaration order, and the Parcel constructor reads
        // in the same sequence. A new field must be added at the same position in both places.
        dest.writeString(this.village);
        dest.writeString(this.totalRental);
        dest.writeString(this.receiveRental);
        dest.writeString(this.roomCount);
        dest.writeString(this.stayCount);
        dest.writeString(this.statusCount);
        dest.writeString(this.totalGas);
        dest.writeString(this.totalWater);
        dest.writeString(this.totalEletric);
        dest.writeString(this.receiveGas);
        dest.writeString(this.receiveWater);
        dest.writeString(this.receiveEletric);
        dest.writeString(this.total);
        dest.writeString(this.aid);
        dest.writeString(this.totalOther);
        dest.writeString(this.receiveOther);
    }

    protected AreaListEntity(Parcel in) {
        this.village = in.readString();
        this.totalRental = in.readString();
        this.receiveRental = in.readString();
        this.roomCount = in.readString();
        this.stayCount = in.readString();
        this.statusCount = in.readString();
        this.totalGas = in.readString();
        this.totalWater = in.readString();
        this.totalEletric = in.readString();
        this.receiveGas = in.readString();
        this.receiveWater = in.readString();
        this.receiveEletric = in.readString();
        this.total = in.readString();
        this.aid = in.readString();
        this.totalOther = in.readString();
        this.receiveOther = in.readString();
    }

    /**
     * Lets a Parcel reader rebuild an instance through the protected constructor, or allocate an
     * array of the given size.
     */
    public static final Creator<AreaListEntity> CREATOR = new Creator<AreaListEntity>() {
        @Override
        public AreaListEntity createFromParcel(Parcel source) {
            return new AreaListEntity(source);
        }

        @Override
        public AreaListEntity[] newArray(int size) {
            return new AreaListEntity[size];
        }
    };
}
