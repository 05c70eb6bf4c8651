/*
 * Holds one property record with thirteen string fields: area, ids, lease state, house type,
 * coordinates, MAC value, emergency code, landlord id, village name, address and house number.
 * Gson fills the fields from the "t"-prefixed JSON keys. Most getters return the raw string.
 * getTleaseState maps a code to a label, and getThouseTypeInt turns the house type into an int.
 * TenementByMacEntity nests one of these and parcels it through the writeToParcel and Parcel
 * constructor pair below. That pair uses the same thirteen-field order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TenementEntity implements Parcelable {

    @SerializedName("tresidentialArea")
    private String tresidentialArea;
    @SerializedName("tid")
    private String tid;
    @SerializedName("tleaseState")
    private String tleaseState;
    @SerializedName("thouseType")
    private String thouseType;
    @SerializedName("tatid")
    private String tatid;
    @SerializedName("tlongitude")
    private String tlongitude;
    @SerializedName("tlatitude")
    private String tlatitude;
    @SerializedName("tmac")
    private String tmac;
    @SerializedName("temergencyPwd")
    private String temergencyPwd;
    @SerializedName("tlandlordId")
    private String tlandlordId;
    @SerializedName("tvillageName")
    private String tvillageName;
    @SerializedName("taddress")
    private String taddress;
    @SerializedName("thouseNo")
    private String thouseNo;

    public String getTresidentialArea() {
        return tresidentialArea;
    }

    public String getTid() {
        return tid;
    }

    //	租约状态	1 整租    2 合租
    public String getTleaseState() {
        if(TextUtils.isEmpty(tleaseState))
            return "";
        // "1" maps to whole rent and "2" to shared rent. Null, empty or any other code gives "".
        switch (tleaseState) {
            case "1":
                return "整租";
            case "2":
                return "合租";
        }
        return "";
    }

    public String getThouseType() {
        return thouseType;
    }

    public int getThouseTypeInt(){
        if(TextUtils.isEmpty(thouseType)){
            return 0;
        }else{
            // An empty or null value gives 0. Otherwise Integer.parseInt requires a plain whole
            // number: "3" gives 3, while "3.0" or " 3" throws NumberFormatException.
            return Integer.parseInt(thouseType);
        }
    }

    public String getTatid() {
        return tatid;
    }

    //经度
    public String getTlongitude() {
        return tlongitude;
    }

    //纬度
    public String getTlatitude() {
        return tlatitude;
    }

    public String getTmac() {
        return tmac;
    }

    //紧急开锁码
    public String getTemergencyPwd() {
        return temergencyPwd;
    }

    //房东id
    public String getTlandlordId() {
        return tlandlordId;
    }

    public String getTvillageName() {
        return tvillageName;
    }

    public String getTaddress() {
        return taddress;
    }

    public String getThouseNo() {
        return thouseNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tresidentialArea);
        dest.writeString(this.tid);
        dest.writeString(this.tleaseState);
        dest.writeString(this.thouseType);
        dest.writeString(this.tatid);
        dest.writeString(this.tlongitude);
        dest.writeString(this.tlatitude);
        dest.writeString(this.tmac);
        dest.writeString(this.temergencyPwd);
        dest.writeString(this.tlandlordId);
        dest.writeString(this.tvillageName);
        dest.writeString(this.taddress);
        dest.writeString(this.thouseNo);
    }

    public TenementEntity() {
    }

    /**
     * The reads follow writeToParcel one for one. Inserting a field in only one of the two methods
     * shifts every later value.
     */
    protected TenementEntity(Parcel in) {
        this.tresidentialArea = in.readString();
        this.tid = in.readString();
        this.tleaseState = in.readString();
        this.thouseType = in.readString();
        this.tatid = in.readString();
        this.tlongitude = in.readString();
        this.tlatitude = in.readString();
        this.tmac = in.readString();
        this.temergencyPwd = in.readString();
        this.tlandlordId = in.readString();
        this.tvillageName = in.readString();
        this.taddress = in.readString();
        this.thouseNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenementEntity> CREATOR = new Creator<TenementEntity>() {
        @Override
        public TenementEntity createFromParcel(Parcel source) {
            return new TenementEntity(source);
        }

        @Override
        public TenementEntity[] newArray(int size) {
            return new TenementEntity[size];
        }
    };
}
