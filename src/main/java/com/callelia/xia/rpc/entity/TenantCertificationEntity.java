/*
 * Holds a tenant id and a certification value returned by the server. Gson fills both fields from
 * the named JSON keys, and the object is Parcelable with a fixed read and write order of tenantId,
 * then lCertification.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 得到是否认证
 * */

public class TenantCertificationEntity implements Parcelable {

    @SerializedName("tenantId")
    private String tenantId;
    @SerializedName("lCertification")
    private String lCertification;

    public String getTenantId() {
        return tenantId;
    }

    public String getlCertification() {
        return lCertification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tenantId);
        dest.writeString(this.lCertification);
    }

    public TenantCertificationEntity() {
    }

    protected TenantCertificationEntity(Parcel in) {
        // This order mirrors writeToParcel. Swapping the two reads would silently exchange the id
        // and the certification value.
        this.tenantId = in.readString();
        this.lCertification = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantCertificationEntity> CREATOR = new Creator<TenantCertificationEntity>() {
        @Override
        public TenantCertificationEntity createFromParcel(Parcel source) {
            return new TenantCertificationEntity(source);
        }

        @Override
        public TenantCertificationEntity[] newArray(int size) {
            return new TenantCertificationEntity[size];
        }
    };
}
