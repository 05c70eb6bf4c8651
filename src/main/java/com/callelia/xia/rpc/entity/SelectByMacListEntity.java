/*
 * Holds four string values that Gson maps from the mac, aesKey, tbtmac and encrypt keys. Callers
 * read them through getters only, and the object moves between Android components as a Parcelable.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelectByMacListEntity implements Parcelable {
    @SerializedName("mac")
    private String mac;
    @SerializedName("aesKey")
    private String aesKey;
    @SerializedName("tbtmac")
    private String tbtmac;
    @SerializedName("encrypt")
    private String encrypt;

    public String getMac() {
        return mac;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getTbtmac() {
        return tbtmac;
    }

    public String getEncrypt() {
        return encrypt;
    }

    /**
     * Left empty so Gson can create the instance and then fill its fields.
     */
    public SelectByMacListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout. The Parcel constructor reads the same four strings
        // in the same order, so changing one side alone would swap values between fields.
        dest.writeString(this.mac);
        dest.writeString(this.aesKey);
        dest.writeString(this.tbtmac);
        dest.writeString(this.encrypt);
    }

    protected SelectByMacListEntity(Parcel in) {
        this.mac = in.readString();
        this.aesKey = in.readString();
        this.tbtmac = in.readString();
        this.encrypt = in.readString();
    }

    public static final Parcelable.Creator<SelectByMacListEntity> CREATOR = new Parcelable.Creator<SelectByMacListEntity>() {
        @Override
        public SelectByMacListEntity createFromParcel(Parcel source) {
            return new SelectByMacListEntity(source);
        }

        @Override
        public SelectByMacListEntity[] newArray(int size) {
            return new SelectByMacListEntity[size];
        }
    };
}
