/*
 * Holds a login result parsed by Gson: a token plus nested landlord and tenant login objects, kept
 * Parcelable so it can pass between Android components. The nested objects are written with
 * writeParcelable and read back with their own class loaders. Writing and reading both follow the
 * order token, landlord, tenant.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LandlordAppLoginEntity implements Parcelable {
    @SerializedName("token")
    private String token;

    public TenantLoginEntity getTenant() {
        return tenant;
    }

    public String getToken() {
        return token;
    }

    public LandlordLoginEntity getLandlord() {
        return landlord;
    }

    @SerializedName("landlord")
    private LandlordLoginEntity landlord;

    @SerializedName("tenant")
    private TenantLoginEntity tenant;

    public LandlordAppLoginEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // writeParcelable writes the class name before the object's contents, so a null landlord
        // or tenant is written as null and read back as null.
        dest.writeParcelable(this.landlord, flags);
        dest.writeParcelable(this.tenant, flags);
    }

    protected LandlordAppLoginEntity(Parcel in) {
        this.token = in.readString();
        // Each nested type's class loader lets readParcelable find that type's CREATOR by the
        // class name written earlier.
        this.landlord = in.readParcelable(LandlordLoginEntity.class.getClassLoader());
        this.tenant = in.readParcelable(TenantLoginEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LandlordAppLoginEntity> CREATOR = new Creator<LandlordAppLoginEntity>() {
        @Override
        public LandlordAppLoginEntity createFromParcel(Parcel source) {
            return new LandlordAppLoginEntity(source);
        }

        @Override
        public LandlordAppLoginEntity[] newArray(int size) {
            return new LandlordAppLoginEntity[size];
        }
    };
}
