/*
 * Gson model for a record with the string keys "batt", "imei", "cmd", "imsi" and "mac". Its plain
 * getters may return null. It is parcelable, with the five values written and read in one fixed
 * order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DecodeEntity implements Parcelable {

    @SerializedName("batt")
    private String batt;

    @SerializedName("imei")
    private String imei;

    @SerializedName("cmd")
    private String cmd;

    @SerializedName("imsi")
    private String imsi;

    @SerializedName("mac")
    private String mac;

    public String getBatt() {
        return batt;
    }

    public String getMac() {
        return mac;
    }

    public String getImei() {
        return imei;
    }

    public String getCmd() {
        return cmd;
    }

    public String getImsi() {
        return imsi;
    }

    public DecodeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is batt, imei, cmd, imsi, mac, which differs from the getter order. The
     * constructor below must keep this write order, not the getter order, or the values land in
     * the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.batt);
        dest.writeString(this.imei);
        dest.writeString(this.cmd);
        dest.writeString(this.imsi);
        dest.writeString(this.mac);
    }

    /**
     * Mirrors writeToParcel exactly: five readString calls in the same sequence.
     */
    protected DecodeEntity(Parcel in) {
        this.batt = in.readString();
        this.imei = in.readString();
        this.cmd = in.readString();
        this.imsi = in.readString();
        this.mac = in.readString();
    }

    public static final Creator<DecodeEntity> CREATOR = new Creator<DecodeEntity>() {
        @Override
        public DecodeEntity createFromParcel(Parcel source) {
            return new DecodeEntity(source);
        }

        @Override
        public DecodeEntity[] newArray(int size) {
            return new DecodeEntity[size];
        }
    };
}
