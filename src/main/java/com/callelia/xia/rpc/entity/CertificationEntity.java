/*
 * Gson model that maps the JSON keys "lid" and "lcertification" onto the fields tenantId and
 * lCertification, and parcels both as strings in that order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CertificationEntity implements Parcelable {

    /**
     * The field name differs from the JSON key. Gson matches on the annotation value, so renaming
     * the field does not affect parsing.
     */
    @SerializedName("lid")
    private String tenantId;

    @SerializedName("lcertification")
    private String lCertification;


    public String getTenantId() {
        return tenantId;
    }

    public String getlCertification() {
        return lCertification;
    }

    public CertificationEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tenantId);
        dest.writeString(this.lCertification);
    }

    /**
     * Reads tenantId and then lCertification, mirroring writeToParcel. Swapping either order would
     * exchange the two values.
     */
    protected CertificationEntity(Parcel in) {
        this.tenantId = in.readString();
        this.lCertification = in.readString();
    }

    public static final Creator<CertificationEntity> CREATOR = new Creator<CertificationEntity>() {
        @Override
        public CertificationEntity createFromParcel(Parcel source) {
            return new CertificationEntity(source);
        }

        @Override
        public CertificationEntity[] newArray(int size) {
            return new CertificationEntity[size];
        }
    };
}
