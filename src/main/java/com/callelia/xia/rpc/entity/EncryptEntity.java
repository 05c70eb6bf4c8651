/*
 * Gson model holding a single "encrypt" string from the JSON, returned unchanged by its getter and
 * parcelled as one string.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EncryptEntity implements Parcelable {

    @SerializedName("encrypt")
    private String encrypt;

    public String getEncrypt() {
        return encrypt;
    }

    public EncryptEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.encrypt);
    }

    /**
     * Reads the one string written by writeToParcel, so a null written there comes back as null.
     */
    protected EncryptEntity(Parcel in) {
        this.encrypt = in.readString();
    }

    public static final Creator<EncryptEntity> CREATOR = new Creator<EncryptEntity>() {
        @Override
        public EncryptEntity createFromParcel(Parcel source) {
            return new EncryptEntity(source);
        }

        @Override
        public EncryptEntity[] newArray(int size) {
            return new EncryptEntity[size];
        }
    };
}
