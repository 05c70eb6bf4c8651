/*
 * Holds a named facility together with a selected flag. Unlike the other entities here it has
 * setters, so a screen can toggle the selection or rename the item in place. It is Parcelable so
 * the current selection state survives being passed between components.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SupportingFacilitiesEntity implements Parcelable {

    @SerializedName("isSelect")
    private boolean isSelect;
    @SerializedName("supportingName")
    private String supportingName;

    public SupportingFacilitiesEntity(boolean isSelect, String supportingName) {
        this.isSelect = isSelect;
        this.supportingName = supportingName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSupportingName() {
        return supportingName;
    }

    public void setSupportingName(String supportingName) {
        this.supportingName = supportingName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.supportingName);
    }

    public SupportingFacilitiesEntity() {
    }

    protected SupportingFacilitiesEntity(Parcel in) {
        this.isSelect = in.readByte() != 0;
        this.supportingName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SupportingFacilitiesEntity> CREATOR = new Creator<SupportingFacilitiesEntity>() {
        @Override
        public SupportingFacilitiesEntity createFromParcel(Parcel source) {
            return new SupportingFacilitiesEntity(source);
        }

        @Override
        public SupportingFacilitiesEntity[] newArray(int size) {
            return new SupportingFacilitiesEntity[size];
        }
    };
}
