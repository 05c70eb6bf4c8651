/*
 * Carries five charge amounts as strings from the JSON reply and sums them on demand through
 * getTotal. Parcelling writes and reads the five strings in one fixed order, so the writing and
 * reading sides must change together.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RentDetailEntity implements Parcelable {

    @SerializedName("eelectricCharge")
    private String eelectricCharge;
    @SerializedName("eotherMoney")
    private String eotherMoney;
    @SerializedName("egasFee")
    private String egasFee;
    @SerializedName("erental")
    private String erental;
    @SerializedName("ewaterRate")
    private String ewaterRate;

    public String getEelectricCharge() {
        return eelectricCharge;
    }

    public String getEotherMoney() {
        return eotherMoney;
    }

    public String getEgasFee() {
        return egasFee;
    }

    public String getErental() {
        return erental;
    }

    public String getEwaterRate() {
        return ewaterRate;
    }

    /**
     * A null or empty amount counts as 0.0 before parsing. Any other text must be a number that
     * Double.parseDouble accepts, or a NumberFormatException reaches the caller. Example:
     * eelectricCharge "12.5", erental "300" and the rest empty sum to 312.5, returned as "312.5".
     * A whole sum keeps its decimal, so 300 comes back as "300.0".
     */
    public String getTotal(){
        double total =	Double.parseDouble(TextUtils.isEmpty(eelectricCharge)?"0.0":eelectricCharge) +
                        Double.parseDouble(TextUtils.isEmpty(eotherMoney)?"0.0":eotherMoney)        +
                        Double.parseDouble(TextUtils.isEmpty(egasFee)?"0.0":egasFee)                +
                        Double.parseDouble(TextUtils.isEmpty(erental)?"0.0":erental)                +
                        Double.parseDouble(TextUtils.isEmpty(ewaterRate)?"0.0":ewaterRate);
        return  String.valueOf(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eelectricCharge);
        dest.writeString(this.eotherMoney);
        dest.writeString(this.egasFee);
        dest.writeString(this.erental);
        dest.writeString(this.ewaterRate);
    }

    public RentDetailEntity() {
    }

    /**
     * The field order mirrors writeToParcel; a mismatch would put one charge's value into another
     * charge's field.
     */
    protected RentDetailEntity(Parcel in) {
        this.eelectricCharge = in.readString();
        this.eotherMoney = in.readString();
        this.egasFee = in.readString();
        this.erental = in.readString();
        this.ewaterRate = in.readString();
    }

    public static final Creator<RentDetailEntity> CREATOR = new Creator<RentDetailEntity>() {
        @Override
        public RentDetailEntity createFromParcel(Parcel source) {
            return new RentDetailEntity(source);
        }

        @Override
        public RentDetailEntity[] newArray(int size) {
            return new RentDetailEntity[size];
        }
    };
}
