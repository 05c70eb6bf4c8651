/*
 * Holds one already-paid statement as parsed by Gson: the fee parts, a total, a push time and a
 * status, all kept as strings. Unlike ExpensesStateMentEntity, which adds up its total locally,
 * the total here is read as-is from the total field. It is Parcelable, and writeToParcel and the
 * Parcel constructor share one field order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Describe：账单-已缴费 账单
 */

public class ExpensesStatementListPayEntity implements Parcelable {
    @SerializedName("eId")
    private String eId;
    @SerializedName("gasFee")
    private String gasFee;
    @SerializedName("otherMoney")
    private String otherMoney;
    @SerializedName("total")
    private String total;
    @SerializedName("waterRate")
    private String waterRate;
    @SerializedName("pushTime")
    private String pushTime;
    @SerializedName("electricCharge")
    private String electricCharge;
    @SerializedName("utilitiesStatus")
    private String utilitiesStatus;
    @SerializedName("rental")
    private String rental;

    /**
     * Every getter in this class returns its field unchanged, so null and empty values reach
     * callers without any default.
     */
    public String getOtherMoney() {
        return otherMoney;
    }

    public String geteId() {
        return eId;
    }

    public String getGasFee() {
        return gasFee;
    }

    public String getTotal() {
        return total;
    }

    public String getWaterRate() {
        return waterRate;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getElectricCharge() {
        return electricCharge;
    }

    public String getUtilitiesStatus() {
        return utilitiesStatus;
    }

    public String getRental() {
        return rental;
    }

    /**
     * No-argument constructor; all fields start null.
     */
    public ExpensesStatementListPayEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eId);
        dest.writeString(this.gasFee);
        dest.writeString(this.total);
        dest.writeString(this.waterRate);
        dest.writeString(this.pushTime);
        dest.writeString(this.electricCharge);
        dest.writeString(this.utilitiesStatus);
        dest.writeString(this.rental);
        // otherMoney is declared third but is written last. The Parcel constructor also reads it
        // last, and only this shared order matters, not the order of the declarations.
        dest.writeString(this.otherMoney);
    }

    /**
     * Must read the fields in the same sequence writeToParcel wrote them, or values will land in
     * the wrong fields.
     */
    protected ExpensesStatementListPayEntity(Parcel in) {
        this.eId = in.readString();
        this.gasFee = in.readString();
        this.total = in.readString();
        this.waterRate = in.readString();
        this.pushTime = in.readString();
        this.electricCharge = in.readString();
        this.utilitiesStatus = in.readString();
        this.rental = in.readString();
        this.otherMoney = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<ExpensesStatementListPayEntity> CREATOR = new Creator<ExpensesStatementListPayEntity>() {
        @Override
        public ExpensesStatementListPayEntity createFromParcel(Parcel source) {
            return new ExpensesStatementListPayEntity(source);
        }

        @Override
        public ExpensesStatementListPayEntity[] newArray(int size) {
            return new ExpensesStatementListPayEntity[size];
        }
    };
}
