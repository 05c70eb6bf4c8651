/*
 * Holds one room's statement of charges as parsed by Gson, and passes it between Android
 * components as a Parcelable. Fee amounts, the pending count and the day count all arrive as
 * strings. Most fee getters turn empty values into "" for display. getTotal and
 * getExpensesPayCount parse the values as numbers only when they are called. getTotal and
 * getRental apply the same rule, keyed on eId and expirationDay, for whether rent counts toward
 * the amount due. writeToParcel and the Parcel constructor must handle the sixteen fields in the
 * same order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ExpensesStateMentEntity implements Parcelable {
    //待缴费数量
    @SerializedName("expensesPayCount")
    private String expensesPayCount;

    public void setExpensesPayCount(String expensesPayCount) {
        this.expensesPayCount = expensesPayCount;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public void setWaterRate(String waterRate) {
        this.waterRate = waterRate;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRental(String rental) {
        this.rental = rental;
    }

    public void setExpirationDay(String expirationDay) {
        this.expirationDay = expirationDay;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setElectricCharge(String electricCharge) {
        this.electricCharge = electricCharge;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setOtherMoney(String otherMoney) {
        this.otherMoney = otherMoney;
    }

    /**
     * Bill id. Whether it is empty decides, in getTotal and getRental, if rent is always included
     * or only under the 14-day rule.
     */
    @SerializedName("eId")
    private String eId;

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteId() {
        return eId;
    }

    /**
     * Empty or null becomes "" so the value can be shown directly; getTotal reads the raw field
     * instead and counts an empty value as 0.0.
     */
    public String getOtherMoney() {
        if (TextUtils.isEmpty(otherMoney)) {
            return "";
        }
        return otherMoney;
    }

    /**
     * Joins room number, house number and village name, for example room "3", house "201" and
     * village V give "3-201|V"; an empty room or house number leaves its slot blank, as in
     * "-201|V".
     */
    public String getName() {
        return getRoomNumber() + "-" + getHouseNo() + "|" + getVillageName();
    }

    @SerializedName("otherMoney")
    private String otherMoney;//其他费用

    /**
     * Returns -1 when the count is empty or null, so callers can tell "no value" from zero; a
     * non-integer string makes Integer.parseInt throw NumberFormatException.
     */
    public int getExpensesPayCount() {
        if (TextUtils.isEmpty(expensesPayCount)) {
            return -1;
        }
        return Integer.parseInt(expensesPayCount);
    }

    /**
     * Sums water, electricity, gas, other fees and rent as doubles. Example with no eId,
     * expirationDay "10", rental "1000", waterRate "30.5", electricCharge "20", gasFee empty and
     * otherMoney "5": rent stays "1000", so the sum is 30.5+20+0+5+1000 and the result is
     * "1055.5".
     */
    public String getTotal() {
        //14天判断：无账单ID时，剩余天数不足14天才计入租金
        String rent;
        if (TextUtils.isEmpty(eId)) {
            // A value of exactly 14 or more sets rent to "0", and so does an empty expirationDay;
            // a non-numeric expirationDay throws NumberFormatException here.
            if (!TextUtils.isEmpty(expirationDay) && Integer.parseInt(expirationDay) < 14) {
                rent = rental;
            } else {
                rent = "0";
            }
        } else {
            // With a bill id the rental always counts and expirationDay is never parsed.
            rent = rental;
        }

        // Each empty or null part counts as 0.0, and String.valueOf(double) always adds a decimal
        // part, so a sum of 1000 is returned as "1000.0"; a non-numeric fee string throws
        // NumberFormatException.
        return String.valueOf(Double.parseDouble(TextUtils.isEmpty(waterRate) ? "0.0" : waterRate) + Double.parseDouble(TextUtils.isEmpty(electricCharge) ? "0.0" : electricCharge)
                + Double.parseDouble(TextUtils.isEmpty(gasFee) ? "0.0" : gasFee) + Double.parseDouble(TextUtils.isEmpty(otherMoney) ? "0.0" : otherMoney)
                + Double.parseDouble(TextUtils.isEmpty(rent) ? "0.0" : rent));
    }

    @SerializedName("hId")
    private String hId;
    @SerializedName("gasFee")
    private String gasFee;
    @SerializedName("roomNumber")
    private String roomNumber;
    @SerializedName("villageName")
    private String villageName;
    @SerializedName("waterRate")
    private String waterRate;
    //房间ID
    @SerializedName("roomId")
    private String roomId;
    //租金
    @SerializedName("rental")
    private String rental;
    //到期剩余天数
    @SerializedName("expirationDay")
    private String expirationDay;
    @SerializedName("houseNo")
    private String houseNo;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;

    public String getHouseNo() {
        if (TextUtils.isEmpty(houseNo)) {
            return "";
        }
        return houseNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getElectricCharge() {
        if (TextUtils.isEmpty(electricCharge)) {
            return "";
        }
        return electricCharge;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    @SerializedName("electricCharge")
    private String electricCharge;
    //到期剩余时间
    @SerializedName("expirationDate")
    private String expirationDate;

    public String gethId() {
        return hId;
    }

    public String getGasFee() {
        if (TextUtils.isEmpty(gasFee)) {
            return "";
        }
        return gasFee;
    }

    public String getRoomNumber() {
        if (TextUtils.isEmpty(roomNumber)) {
            return "";
        }
        return roomNumber;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getWaterRate() {
        if (TextUtils.isEmpty(waterRate)) {
            return "";
        }
        return waterRate;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Like getTotal, an empty expirationDay returns "0" only when eId is not set. Keep the two in
     * step if the 14-day rule changes.
     */
    public String getRental() {
        // Tested first, so an empty expirationDay never reaches Integer.parseInt when there is no
        // bill id.
        if (TextUtils.isEmpty(expirationDay) && TextUtils.isEmpty(eId)) {
            return "0";
        }
        if (TextUtils.isEmpty(eId)) {
            // Example: expirationDay "13" returns rental and "14" returns "0", matching the cutoff
            // in getTotal.
            if (Integer.parseInt(expirationDay) < 14) {
                return rental;
            } else {
                return "0";
            }
        } else {
            return rental;
        }
    }

    public String getExpirationDay() {
        return expirationDay;
    }

    /**
     * No-argument constructor used for plain creation; every field stays null until a setter or
     * parsing fills it.
     */
    public ExpensesStateMentEntity() {
    }

    /**
     * Parcel stores values by position with no names, so this order is the format itself and must
     * match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expensesPayCount);
        dest.writeString(this.hId);
        dest.writeString(this.gasFee);
        dest.writeString(this.roomNumber);
        dest.writeString(this.villageName);
        dest.writeString(this.waterRate);
        dest.writeString(this.roomId);
        dest.writeString(this.rental);
        dest.writeString(this.expirationDay);
        dest.writeString(this.houseNo);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.electricCharge);
        dest.writeString(this.expirationDate);
        dest.writeString(this.otherMoney);
        dest.writeString(this.eId);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a new field has to go
     * into the same position in both methods.
     */
    protected ExpensesStateMentEntity(Parcel in) {
        this.expensesPayCount = in.readString();
        this.hId = in.readString();
        this.gasFee = in.readString();
        this.roomNumber = in.readString();
        this.villageName = in.readString();
        this.waterRate = in.readString();
        this.roomId = in.readString();
        this.rental = in.readString();
        this.expirationDay = in.readString();
        this.houseNo = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.electricCharge = in.readString();
        this.expirationDate = in.readString();
        this.otherMoney = in.readString();
        this.eId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<ExpensesStateMentEntity> CREATOR = new Creator<ExpensesStateMentEntity>() {
        @Override
        public ExpensesStateMentEntity createFromParcel(Parcel source) {
            return new ExpensesStateMentEntity(source);
        }

        @Override
        public ExpensesStateMentEntity[] newArray(int size) {
            return new ExpensesStateMentEntity[size];
        }
    };
}
