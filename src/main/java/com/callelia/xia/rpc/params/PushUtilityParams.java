/*
 * Mutable request body for one room's monthly charges: rent, water, gas, electricity and other
 * money, plus a month and an eId. Every amount is a string, so callers must format numbers
 * themselves and the server receives them as JSON strings.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class PushUtilityParams {


    @SerializedName("month")
    private String month;
    @SerializedName("eRental")
    private String eRental;
    @SerializedName("waterRate")
    private String waterRate;
    @SerializedName("gasFee")
    private String gasFee;
    @SerializedName("electricCharge")
    private String electricCharge;
    @SerializedName("otherMoney")
    private String otherMoney;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("eId")
    private String eId;

    public void setOtherMoney(String otherMoney) {
        this.otherMoney = otherMoney;
    }

    /**
     * seteId and seteRental keep the field's lower-case first letter; the JSON keys come from the
     * annotations, not from these setter names.
     */
    public void seteId(String eId) {
        this.eId = eId;
    }

    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    public void setWaterRate(String waterRate) {
        this.waterRate = waterRate;
    }

    public void seteRental(String eRental) {
        this.eRental = eRental;
    }

    public void setElectricCharge(String electricCharge) {
        this.electricCharge = electricCharge;
    }



    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
